// Stand-in for the host platform's start-up class: not the host's code, only what the parts call.
package de.bramelin.pf.boot;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** The host's command line: "-Dname=value" options are its properties, the other words its arguments. */
public class Main {

    private static final Properties properties = new Properties();
    private static final List<String> args = new ArrayList<>();

    /** Takes the host's command line (the stand-in starts nothing else). */
    public static synchronized void main(String[] commandLine) {
        properties.clear();
        args.clear();
        for (String a : commandLine) {
            int eq = a.indexOf('=');
            if (a.startsWith("-D") && eq > 2) {
                properties.setProperty(a.substring(2, eq), a.substring(eq + 1));
            } else {
                args.add(a);
            }
        }
    }

    /** The property's value, or null when it is not set. */
    public static synchronized String getProperty(String name) {
        return properties.getProperty(name);
    }

    public static synchronized int getArgCount() {
        return args.size();
    }

    /** The argument at index, or null when there is none. */
    public static synchronized String getArg(int index) {
        return index >= 0 && index < args.size() ? args.get(index) : null;
    }
}
