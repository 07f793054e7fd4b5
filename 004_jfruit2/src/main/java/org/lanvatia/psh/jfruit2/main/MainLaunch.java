package org.lanvatia.psh.jfruit2.main;

import java.awt.EventQueue;

import org.lanvatia.psh.jfruit2.data.Input;
import org.lanvatia.psh.jfruit2.data.Result;

/**
 * Command line launcher: initialyzes a number of objects (Input, Result, Model, Value, ...) from the command line,
 * runs the models for each time and writes the results in a file
 *
 */
public class MainLaunch extends Launch {

    private LineOptions opt;

    /**
     * Main program called from command line
     *
     * @param args the input parameters on command line
     *
     */
    public static void main(final String[] args) {
        // The whole run executes on the AWT event thread.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new MainLaunch(args);
            }
        });
    }

    /**
     * Reads parameters, then input, then runs all lines and writes the output file; the order
     * matters since each step uses the previous one.
     */
    private MainLaunch(String[] args) {

        super();

        try {
            opt = new LineOptions();
            opt.parse(args);
            // With help the usage was already printed, so nothing else is done.
            if (opt.getHelp()) {
                return;
            }
            paramFct.load(opt.getFParam(), null);
            paramFct.writeAndCheck();
            opt.print();
            paramFct.print();
            input = new Input(paramFct);
            begin = opt.getBegin();
            // The end returned by the reader replaces the one from the command line.
            end = input.fromFile(opt.getFInput(), begin, opt.getEnd());
            int active = paramFct.getJfruit2Param().getActive();
            result = new Result();
            result.init(input.getLength(), input.getAge2Minute(), active);
            newModel();
            loop();
            result.toFile(opt.getFOutput());
        } catch (ArithmeticException e) {
            // Arithmetic errors without a message are silently dropped.
            if (e.getMessage() != null) {
                System.out.println("FATAL : " + e.getMessage());
            }
        } catch (Exception e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            System.out.println("FATAL : " + message);
        } catch (Error e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            System.out.println("FATAL : " + message);
        }
    }
}
