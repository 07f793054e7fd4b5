/*
 * Drives a simulation through Java calls in a fixed order: readProperties loads and checks
 * parameters from a file, readInput reads the input file between two day indices, and run builds
 * the result table, rebuilds the models, steps through every input line and can write the results
 * to a file. readProperties and readInput print a "FATAL" line instead of throwing, so a failure
 * there only surfaces when run or initInput later finds the parameters or input invalid. initInput
 * builds and returns an Input with a given delta instead of reading a file.
 */
package org.lanvatia.psh.jfruit2.main;

import java.io.File;

import org.apache.commons.cli.ParseException;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.lanvatia.psh.jfruit2.config.ParametersFactory;
import org.lanvatia.psh.jfruit2.data.Input;
import org.lanvatia.psh.jfruit2.data.Result;

public class JLaunch extends Launch {

    public JLaunch() {
        super();
    }

    public JLaunch(ParametersFactory paramFct) {
        super(paramFct);
    }

    public void readProperties(String pathname) {
        try {
            File fParam = new File(pathname);
            if (!fParam.exists()) {
                // ParseException only reports the missing file; it is caught just below and
                // printed, never thrown to the caller.
                throw new ParseException("File " + fParam.getPath() + " not found");
            }
            paramFct.load(fParam, null);
            // readInput, run and initInput all test paramFct.isValid() before going on.
            paramFct.writeAndCheck();
            paramFct.print();
        } catch (Exception e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            System.out.println("FATAL : " + message);
        } catch (Error e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            System.out.println("FATAL : " + message);
        }
    }

    public void readInput(int begin, int end, String pathname) {
        try {
            if ((paramFct == null) || (!paramFct.isValid())) {
                throw new ConfigurationException("Parameters must be read before calling \"readInput\" method");
            }
            input = new Input(paramFct);
            File fInput = new File(pathname);
            this.begin = begin;
            // The stored end is the value fromFile returns, which may differ from the requested
            // end.
            this.end = input.fromFile(fInput, begin, end);
        } catch (Exception e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            System.out.println("FATAL : " + message);
        } catch (Error e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            System.out.println("FATAL : " + message);
        }
    }

    /**
     * Unlike the two read methods, failures here propagate to the caller.
     */
    public void run(String pathname) throws ArithmeticException, Exception, Error {
        if ((paramFct == null) || (!paramFct.isValid())) {
            throw new ConfigurationException("Parameters must be read before calling \"run\" method");
        }
        if ((input == null) || (!input.isValid())) {
            throw new ConfigurationException("Input File must be read before calling \"run\" method");
        }
        result = new Result();
        int active = paramFct.getJfruit2Param().getActive();
        result.init(input.getLength(), input.getAge2Minute(), active);
        input.resetLine();
        newModel();
        loop();
        // With a null pathname the results stay in memory and are reachable only through
        // getResult.
        if (pathname != null) {
            File fOutput = new File(pathname);
            result.toFile(fOutput);
        }
    }

    /**
     * Throws instead of printing, so the caller learns directly that parameters were not loaded.
     */
    public Input initInput(int delta) throws ConfigurationException {
        if ((paramFct == null) || (!paramFct.isValid())) {
            throw new ConfigurationException("Parameters must be read before calling \"initInput\" method");
        }
        input = new Input(paramFct);
        input.setDelta(delta);
        input.init(2);
        input.alloc();
        newModel();
        return input;

    }
}
