/*
 * Lazily created singleton that configures log4j: the jfruit2 logger gets a console appender for
 * errors and a file appender writing jfruit2.log, the summary child logger is set to INFO, and the
 * org.apache.commons logger shares the console appender. The MDC key timeJf2, shown in both
 * layouts, starts at " : 0 00:00" and Launch updates it to the current input age. Setters adjust
 * console following, file appending and verbosity after creation. When running from a jar,
 * construction also writes the manifest's version and revision to summary.
 */
package org.lanvatia.psh.jfruit2.main;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.EnhancedPatternLayout;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.RollingFileAppender;

public final class Log {

    private static volatile Log instance = null;
    private static final Logger logger = Logger.getLogger("org.lanvatia.psh.jfruit2");
    private static final Logger summary = Logger.getLogger("org.lanvatia.psh.jfruit2.summary");
    private static final Logger apache = Logger.getLogger("org.apache.commons");

    /**
     * The first call builds the instance; later calls return the same one, so the appenders are
     * configured once.
     */
    public static final Log getInstance() throws IOException {
        if (instance == null) {
            instance = new Log();
        }
        return instance;
    }

    private Log() throws IOException {

        // Default parameters
        logger.setAdditivity(false);
        // With additivity off and old appenders removed, jfruit2 messages reach only the two
        // appenders added below, not the root logger.
        logger.removeAllAppenders();

        logger.setLevel(Level.WARN);
        summary.setLevel(Level.INFO);

        MDC.put("timeJf2", " : 0 00:00");
        Layout layout = new EnhancedPatternLayout("%-5p%X{timeJf2} : %m : at %l%n");
        ConsoleAppender appender = new ConsoleAppender(layout, ConsoleAppender.SYSTEM_OUT);
        appender.setName("console");
        // summary inherits these appenders from its parent, but this ERROR threshold keeps its
        // INFO lines off the console, so they reach only the file.
        appender.setThreshold(Level.ERROR);

        appender.activateOptions();
        logger.addAppender(appender);
        // The commons logger only gets this console appender; its own level is left unchanged.
        apache.addAppender(appender);

        layout = new EnhancedPatternLayout("%-5p%X{timeJf2} : %m%n");
        // jfruit2.log is a relative path, so it is created in the working directory.
        RollingFileAppender rfLogger = new RollingFileAppender(layout, "jfruit2.log");
        // With no backup index, reaching 200MB truncates the file instead of rolling it into a
        // backup.
        rfLogger.setMaxBackupIndex(0);
        rfLogger.setMaxFileSize("200MB");
        rfLogger.setName("file");
        // Append off means each run overwrites the previous log; setAppend can change this later.
        rfLogger.setAppend(false);

        rfLogger.activateOptions();
        logger.addAppender(rfLogger);

        writeVersion();
    }

    public void setFollow(boolean newValue) {
        // Following makes the console appender write to the current System.out, so a later
        // redirection is honored; activateOptions applies the change.
        ConsoleAppender consoleAppender = (ConsoleAppender) logger.getAppender("console");
        if (consoleAppender != null) {
            consoleAppender.setFollow(newValue);
            consoleAppender.activateOptions();
        }
    }

    public void setAppend(boolean append) {
        // Only file appenders attached directly to the jfruit2 logger are changed; the console
        // appender is skipped.
        Enumeration<?> e = logger.getAllAppenders();
        while (e.hasMoreElements()) {
            Object appender = e.nextElement();
            if (appender instanceof FileAppender) {
                ((FileAppender) appender).setAppend(append);
                ((FileAppender) appender).activateOptions();
            }
        }
    }

    /**
     * Maps verbosity -1 to OFF for both loggers, 0 to FATAL, 1 to ERROR, 2 to WARN, 3 to INFO, 4
     * to DEBUG, and any other value to WARN. summary is reset to INFO first, so a call after -1
     * turns it back on. The console's ERROR threshold still applies at every level.
     */
    public void setLevel(int verbosity) {

        /*
         * Dynamic parameters at runtime
         */
        summary.setLevel(Level.INFO);  // By default on any logger
        switch (verbosity) {
            case -1:
                logger.setLevel(Level.OFF);
                summary.setLevel(Level.OFF);
                break;
            case 0:
                logger.setLevel(Level.FATAL);
                break;
            case 1:
                logger.setLevel(Level.ERROR);
                break;
            case 2:
                logger.setLevel(Level.WARN);   // By default on jfruit2
                break;
            case 3:
                logger.setLevel(Level.INFO);
                break;
            case 4:
                logger.setLevel(Level.DEBUG);
                break;
            default:
                logger.setLevel(Level.WARN);   // By default on jfruit2
                break;
        }

    }

    private void writeVersion() throws IOException {
        // A class loaded from a jar resolves to a "jar:" URL; any other protocol returns without
        // logging a version.
        URL url = Log.class.getResource("Log.class");
        String protocol = url.getProtocol();
        
        if (!protocol.equalsIgnoreCase("jar")) {
            // Not run from jar
            return;
        }
        
        JarURLConnection jarConnection = (JarURLConnection) url.openConnection();        
        Manifest manifest = jarConnection.getManifest();
        
        Attributes attributes = manifest.getMainAttributes();
        // An attribute missing from the manifest is logged as "null".
        String version = attributes.getValue("Project-Version");
        String revision = attributes.getValue("Project-Revision");
        
        // Write version and revision from the jar manifest in log
        summary.info("JAR    : Version=" + version);
        summary.info("JAR    : Revision=" + revision);
    }

}
