/*
 * Parses command-line arguments with Commons CLI into begin and end indices and the input,
 * parameter and output files, checking ranges and that the input and parameter files exist. parse
 * first looks only for -h; when it is found, it prints usage and leaves the other fields unset, so
 * callers must check getHelp first. Otherwise a strict parse requires -b, -i, -p and -o, and -e is
 * optional. print writes the parsed values to the summary logger.
 */
package org.lanvatia.psh.jfruit2.main;

import java.io.File;
import java.net.URISyntaxException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LineOptions {

    protected static final Logger summary = LoggerFactory.getLogger("org.lanvatia.psh.jfruit2.summary");
    /**
     * Gives summary lines such as "CMDOPT : LineOptions.begin=10".
     */
    protected final String prefix = "CMDOPT : " + getClass().getSimpleName() + ".";

    /**
     * Display jfruit2 help
     *
     */
    private boolean help;
    /**
     * Index of the first observation date in the input file
     *
     */
    private int begin;
    /**
     * Index of the last observation date in the input file
     *
     */
    private int end;
    /**
     * Input file
     *
     */
    private File fInput;
    /**
     * Parameter file
     *
     */
    private File fParam;
    /**
     * Output file
     *
     */
    private File fOutput;
    /**
     * All options
     *
     */
    private Options allOptions = new Options();
    /**
     * Special options : one option without argument (-h)
     *
     */
    private Options specialOptions = new Options();

    public boolean getHelp() {
        return help;
    }

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public File getFInput() {
        return fInput;
    }

    public File getFParam() {
        return fParam;
    }

    public File getFOutput() {
        return fOutput;
    }

    public LineOptions() {
        super();
        buildOptions();
    }

    public void parse(String args[]) throws ParseException, URISyntaxException {

        CommandLineParser parser = new DefaultParser();
        // A first lenient pass over the help option alone, stopping at unknown arguments, so -h
        // works without the required options; a help option after other options counts too.
        CommandLine specialCmd = parser.parse(specialOptions, args, true);

        help = specialCmd.hasOption('h');
        for (String arg : args) {
            // Options.hasOption strips leading hyphens, so both "-h" and "--help" match here.
            help |= arg.startsWith("-") && specialOptions.hasOption(arg);
        }

        if (help) {

            HelpFormatter formatter = new HelpFormatter();
            // A width of 256 keeps each option's description on one line; the final true adds an
            // automatic usage line.
            formatter.setWidth(256);
            formatter.printHelp("jfruit2", allOptions, true);

        } else {

            // stopAtNonOption is false here, so an unknown option or a missing required option
            // throws a ParseException.
            CommandLine allCmd = parser.parse(allOptions, args, false);

            // A Number-typed option parses to a Long, or to a Double when the text contains a dot;
            // intValue truncates, so "-b 10.7" gives begin=10.
            begin = ((Number) allCmd.getParsedOptionValue("b")).intValue();
            // Both bounds are inclusive: 0 and 365 are accepted, while -1 and 366 are rejected.
            if ((begin < 0) || (begin > 365)) {
                throw new ParseException("CMDOPT : Value out of range : 0 <= begin <= 365 (value=" + begin + ")");
            }

            fInput = (File) allCmd.getOptionObject('i');
            if (!fInput.exists()) {
                throw new ParseException("CMDOPT : File " + fInput.getPath() + " not found");
            }

            fParam = (File) allCmd.getOptionObject('p');
            if (!fParam.exists()) {
                throw new ParseException("CMDOPT : File " + fParam.getPath() + " not found");
            }
            // The output file is not checked for existence, since it is written later.
            fOutput = (File) allCmd.getOptionObject('o');

            // end stays 0 when -e is absent; when given, it must lie between begin and 365, so
            // begin=100 with end=50 is rejected.
            end = 0;
            if (allCmd.hasOption('e')) {
                end = ((Number) allCmd.getParsedOptionValue("e")).intValue();
                if ((end < begin) || (end > 365)) {
                    throw new ParseException("CMDOPT : Value out of range : " + begin + " <= end <= 365" + " (value=" + end + ")");
                }
            }

        }
    }

    /**
     * Build command options (path, activation, tuning parameters, ...)
     *
     */
    private void buildOptions() {

        Option opt = new Option("b", "begin", true, "Beginning date [dab]");
        opt.setArgName("value");
        opt.setType(Number.class);
        opt.setRequired(true);
        allOptions.addOption(opt);

        opt = new Option("i", "in", true, "Input file");
        opt.setArgName("file");
        opt.setType(File.class);
        opt.setRequired(true);
        allOptions.addOption(opt);

        opt = new Option("p", "param", true, "Parameters file");
        opt.setArgName("file");
        opt.setType(File.class);
        opt.setRequired(true);
        allOptions.addOption(opt);

        opt = new Option("o", "out", true, "Output file");
        opt.setArgName("file");
        opt.setType(File.class);
        opt.setRequired(true);
        allOptions.addOption(opt);

        opt = new Option("e", "end", true, "End date [dab]");
        opt.setArgName("value");
        opt.setType(Number.class);
        allOptions.addOption(opt);

        // The same Option object goes into both sets, so -h is listed in the full help and is also
        // recognised by the lenient first pass.
        opt = new Option("h", "help", false, "Display help and exit");
        allOptions.addOption(opt);
        specialOptions.addOption(opt);
    }

    public void print() {

        summary.info(prefix + "begin=" + begin);
        summary.info(prefix + "end=" + end);
        summary.info(prefix + "fInput='" + fInput + "'");
        summary.info(prefix + "fParam='" + fParam + "'");
        summary.info(prefix + "fOuput='" + fOutput + "'");
    }
}
