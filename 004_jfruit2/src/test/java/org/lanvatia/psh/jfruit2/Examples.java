package org.lanvatia.psh.jfruit2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import org.lanvatia.psh.jfruit2.data.Result;

/** The shipped example files, and copies of them with some lines changed. */
public final class Examples {

    /**
     * Resolved against the basedir property when the build sets it, else the working directory.
     */
    public static final File DIR = new File(System.getProperty("basedir", "."), "examples");

    public static String path(String name) {
        return new File(DIR, name).getPath();
    }

    /** Copy of NAME.properties with each key of kv set to the value after it (null drops it). */
    public static String props(Path dir, String name, String... kv) throws IOException {
        List<String> lines = Files.readAllLines(new File(DIR, name + ".properties").toPath());
        // kv holds key/value pairs, so its length must be even; an odd length throws at kv[i + 1].
        // A later pair for the same key wins.
        for (int i = 0; i < kv.length; i += 2) {
            String key = kv[i];
            // Only lines written as "key = value" match. The " =" stops one key from matching
            // another that merely starts with it.
            lines.removeIf(l -> l.startsWith(key + " ="));
            if (kv[i + 1] != null) {
                lines.add(key + " = " + kv[i + 1]);
            }
        }
        // Each call makes a new uniquely named file, so several copies of one example can sit in
        // the same dir.
        Path p = Files.createTempFile(dir, name, ".properties");
        Files.write(p, lines);
        return p.toString();
    }

    /** Copy of NAME.csv changed by edit (line 0 is the header). */
    public static String csv(Path dir, String name, Consumer<List<String>> edit) throws IOException {
        List<String> lines = Files.readAllLines(new File(DIR, name + ".csv").toPath());
        edit.accept(lines);
        Path p = Files.createTempFile(dir, name, ".csv");
        Files.write(p, lines);
        return p.toString();
    }

    public static double[] col(Result r, String name) {
        // Names run two ahead of data indexes. A name that is not there gives index -3.
        return r.getData(r.getNames().indexOf(name) - 2);
    }
}
