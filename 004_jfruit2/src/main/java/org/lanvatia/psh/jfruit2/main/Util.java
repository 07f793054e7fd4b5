package org.lanvatia.psh.jfruit2.main;

import org.lanvatia.psh.jfruit2.data.Result;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Error reporting shared by the models and the output cells of the current Result.
 */
public final class Util {

    private static final Logger logger = LoggerFactory.getLogger("org.lanvatia.psh.jfruit2");
    private static final Logger summary = LoggerFactory.getLogger("org.lanvatia.psh.jfruit2.summary");

    /** Result of the run in progress, set by Result.init. */
    private static Result result;
    /** jfruit2.exitOnError, set when the parameters are checked. */
    private static boolean exitOnError;

    private Util() {
    }

    public static void setResult(Result r) {
        result = r;
    }

    public static void setExitOnError(boolean exit) {
        exitOnError = exit;
    }

    /**
     * Logs the message and counts it in the current Result; with exitOnError the run stops with an
     * ArithmeticException carrying the message.
     */
    public static void error(String message) {
        // The message is logged and counted before any throw, so a stopped run still records it.
        logger.error(message);
        if (result != null) {
            result.incNbError();
        }
        if (exitOnError) {
            // ArithmeticException is unchecked, so it passes through the models up to whoever
            // drives the run.
            throw new ArithmeticException(message);
        }
    }

    /**
     * Text of an output cell; a value that is not finite is written NA and counted in the current
     * Result.
     */
    public static String double2Str(double value) {
        if (Double.isFinite(value)) {
            return Double.toString(value);
        }
        // Before Result.init no Result is set, and the value still becomes NA without being
        // counted.
        if (result != null) {
            result.incNbNotFinite();
        }
        return "NA";
    }

    public static void infoAboutResult(int nbNotFinite, int nbError) {
        summary.info("RESULT : nbNotFinite=" + nbNotFinite);
        summary.info("RESULT : nbError=" + nbError);
        // The summary always gets both counts, and the warning appears only when either is
        // nonzero.
        if (nbNotFinite > 0 || nbError > 0) {
            logger.warn("Result : " + nbNotFinite + " value(s) not finite, " + nbError + " error(s)");
        }
    }
}
