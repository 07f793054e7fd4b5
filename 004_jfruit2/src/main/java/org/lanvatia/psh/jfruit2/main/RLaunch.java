package org.lanvatia.psh.jfruit2.main;

import java.io.File;

import org.apache.commons.cli.ParseException;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.lanvatia.psh.jfruit2.data.Input;
import org.lanvatia.psh.jfruit2.data.Result;
import org.rosuda.REngine.REXPReference;
import org.rosuda.REngine.REngine;
import org.rosuda.REngine.REngineStdOutput;

/**
 * Launcher called from R through REngine; messages go to the R console and results are assigned as
 * R variables.
 */
public class RLaunch extends Launch {

    private REngine rEngine;
    private REngineStdOutput rstdout;

    
    private enum ReadFrom {
        FILE, DATAFRAME
    };

    /**
     * Read parameters from file in argument
     *
     * @param rexp R reference that contains a file name
     *
     */
    public void paramFromFile(REXPReference rexp) {
        // The reference holds a file path.
        readParameters(ReadFrom.FILE, rexp);
    }

    /**
     * Read parameters from properties dataframe
     *
     * @param rexp R reference that contains a properties dataframe
     *
     */
    public void paramFromDataframe(REXPReference rexp) {
        readParameters(ReadFrom.DATAFRAME, rexp);
    }

    /**
     * Read parameters from a file or a properties dataframe
     *
     * @param from Kind of source held by the reference
     * @param rexp R reference that contains a file name or a properties dataframe
     *
     */
    private void readParameters(ReadFrom from, REXPReference rexp) {

        // Reset so an engine from an earlier call is never used if initR fails.
        rEngine = null;

        try {

            // Initialize rEngine
            initR(rexp);

            // Start
            rstdout.RWriteConsole(rEngine, "reading parameters ..." + newline, 0);
            rstdout.RFlushConsole(rEngine);

            // From a file, the parameters are also sent back to R as a dataframe; from a dataframe
            // they are only loaded.
            switch (from) {
                case FILE:
                    File fParam = new File(rexp.asString());
                    if (!fParam.exists()) {
                        throw new ParseException("R - File " + fParam.getPath() + " not found");
                    }
                    paramFct.load(fParam, null);
                    paramFct.writeAndCheck();
                    paramFct.print();
                    // Assign R variable for the dataframe (base name of file)
                    String name = fParam.getName();
                    int index = name.lastIndexOf('.');
                    // The extension is dropped only if the dot is not the first character, e.g.
                    // "params.txt" gives "params" but ".txt" stays ".txt".
                    if (index > 0 && index < name.length()) {
                        name = name.substring(0, index);
                    }
                    rEngine.assign(name, paramFct.toR());
                    break;
                case DATAFRAME:
                    paramFct.fromR(rexp.asList());
                    paramFct.writeAndCheck();
                    paramFct.print();
                    break;

            }

            // End
            rstdout.RWriteConsole(rEngine, "done." + newline, 0);
            rstdout.RFlushConsole(rEngine);

        } catch (UnsupportedOperationException e) {
            // When no engine is available the message goes to standard output, since the R console
            // cannot be reached.
            System.out.println("Initialization failed : " + e.getMessage() + newline);
        } catch (Exception e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            // Stream 1 is used for errors, 0 for normal messages.
            rstdout.RWriteConsole(rEngine, "" + message + newline, 1);
            rstdout.RFlushConsole(rEngine);
        }
    }

    /**
     * Read input file in argument and beginning/end day values
     *
     * @param begin The begin day number in input file
     * @param end The end day number in input file
     * @param rexp R reference that contains a file name
     *
     */
    public void inputFromFile(int begin, int end, REXPReference rexp) {
        readInput(ReadFrom.FILE, begin, end, rexp);
    }

    /**
     * Read input dataframe in argument and beginning/end day values
     *
     * @param begin The begin day number in input
     * @param end The end day number in input
     * @param rexp R reference that contains an input dataframe
     *
     */
    public void inputFromDataframe(int begin, int end, REXPReference rexp) {
        readInput(ReadFrom.DATAFRAME, begin, end, rexp);
    }

    /**
     * Read input from a file or a dataframe and beginning/end day values
     *
     * @param begin The begin day number in input
     * @param end The end day number in input
     * @param rexp R reference that contains a file name or a data frame
     *
     */
    private void readInput(ReadFrom from, int begin, int end, REXPReference rexp) {

        rEngine = null;

        try {

            // Initialize rEngine
            initR(rexp);

            // Check dependencies
            if ((paramFct == null) || (!paramFct.isValid())) {
                throw new ConfigurationException("Parameters must be read before calling \"inputFrom\" method");
            }

            // Start
            rstdout.RWriteConsole(rEngine, "reading input ..." + newline, 0);
            rstdout.RFlushConsole(rEngine);

            switch (from) {
                case FILE:
                    input = new Input(paramFct);
                    File fInput = new File(rexp.asString());
                    this.begin = begin;
                    // From a file the reader decides the real end; from a dataframe the requested
                    // end is stored as given.
                    this.end = input.fromFile(fInput, begin, end);
                    break;
                case DATAFRAME:
                    input = new Input(paramFct);
                    this.begin = begin;
                    this.end = end;
                    input.fromR(rexp.asList(), begin, end);
                    break;

            }

            // End
            rstdout.RWriteConsole(rEngine, "done." + newline, 0);
            rstdout.RFlushConsole(rEngine);

        } catch (UnsupportedOperationException e) {
            System.out.println("Initialization failed : " + e.getMessage() + newline);
        } catch (Exception e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            rstdout.RWriteConsole(rEngine, "" + message + newline, 1);
            rstdout.RFlushConsole(rEngine);
        }
    }

    /**
     * Run the model and export results to R
     *
     * @param rexp R reference that contains the result name
     *
     */
    public void run(REXPReference rexp) {

        rEngine = null;

        try {

            // Initialize R data
            initR(rexp);

            // Check dependencies
            if ((paramFct == null) || (!paramFct.isValid())) {
                throw new ConfigurationException("Parameters must be read before calling \"run\" method");
            }
            if ((input == null) || (!input.isValid())) {
                throw new ConfigurationException("Input File must be read before calling \"run\" method");
            }

            // Start
            rstdout.RWriteConsole(rEngine, "running model ..." + newline, 0);
            rstdout.RFlushConsole(rEngine);

            // Build result arrays
            result = new Result();
            int active = paramFct.getJfruit2Param().getActive();
            result.init(input.getLength(), input.getAge2Minute(), active);
            // Input is rewound and models rebuilt so repeated runs start from the first line.
            input.resetLine();
            newModel();
            loop();
            // The reference holds the name of the R variable receiving the results.
            result.toR(rexp.asString(), rEngine);

            // End
            rstdout.RWriteConsole(rEngine, "done." + newline, 0);
            rstdout.RFlushConsole(rEngine);

        } catch (UnsupportedOperationException e) {
            System.out.println("Initialization failed : " + e.getMessage() + newline);
        } catch (ArithmeticException e) {
            if (e.getMessage() != null) {
                rstdout.RWriteConsole(rEngine, "" + e.getMessage() + newline, 1);
                rstdout.RFlushConsole(rEngine);
            }
        } catch (Exception e) {
            rstdout.RWriteConsole(rEngine, "" + e.getMessage() + newline, 1);
            rstdout.RFlushConsole(rEngine);
        }
    }

    /**
     * Initialize R data
     *
     * @param rexp R input reference
     *
     * @throws UnsupportedOperationException One of the references cannot be
     * initialized
     *
     */
    private void initR(REXPReference rexp) throws UnsupportedOperationException {
        // Initialize R data
        rEngine = rexp.getEngine();
        // Every call needs an engine from its reference; without one no R output is possible.
        if (rEngine == null) {
            throw new UnsupportedOperationException("rEngine cannot be initialized");
        }
        // The console writer is created once and reused across calls.
        if (rstdout == null) {
            rstdout = new REngineStdOutput();
        }
    }
}
