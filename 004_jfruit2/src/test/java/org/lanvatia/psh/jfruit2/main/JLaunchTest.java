/*
 * Drives JLaunch as a caller would: read the parameters, read a file or feed rows one by one, run
 * or step, then read the Result. Checks the order of calls the class requires and how errors are
 * counted with exitOnError on and off. readProperties and readInput report failures as FATAL lines
 * on standard output rather than exceptions, which is why printed captures System.out.
 */
package org.lanvatia.psh.jfruit2.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lanvatia.psh.jfruit2.Examples.col;
import static org.lanvatia.psh.jfruit2.Examples.path;
import static org.lanvatia.psh.jfruit2.Examples.props;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.apache.commons.configuration2.ex.ConfigurationException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lanvatia.psh.jfruit2.data.Input;
import org.lanvatia.psh.jfruit2.data.Result;

class JLaunchTest {

    @TempDir
    Path tmp;

    static JLaunch read(String params, int begin, int end, String input) {
        JLaunch j = new JLaunch();
        j.readProperties(params);
        j.readInput(begin, end, input);
        return j;
    }

    @Test
    void readRunAndResult() throws Exception {
        JLaunch j = read(path("growth.properties"), 100, 101, path("growth.csv"));
        Path out = tmp.resolve("out.csv");
        j.run(out.toString());
        // 49 lines are one header plus 24 rows for each of days 100 and 101.
        assertEquals(49, Files.readAllLines(out).size());
        // A second run with null writes no file but still fills getResult.
        j.run(null);
        Result r = j.getResult();
        assertEquals(48, r.getLength());
        assertEquals(0, r.getNbError());
        // col finds a name in getNames and subtracts 2 to get its data index; s must rise strictly
        // over all 48 rows.
        double[] s = col(r, "s");
        for (int l = 1; l < 48; l++) {
            assertTrue(s[l] > s[l - 1]);
        }
        double[] w = col(r, "w");
        // w is column 23 of the CSV, and the file holds the same text Double.toString gives for
        // w[47].
        assertEquals(Files.readAllLines(out).get(48).split(";")[23], Double.toString(w[47]));
    }

    @Test
    void stepByStep() throws Exception {
        JLaunch j = new JLaunch();
        j.readProperties(path("growth.properties"));
        Input in = j.initInput(60);
        // t (K), h_a (kg/kg), psi_x, cpm (mol/kg), rho: the converted units of the input file
        double[] day = {294.15, 0.7, -5, 0.00055, 250};
        // This first row at 144000 sets the start; each loop adds the next hour and then calls
        // step once.
        in.fromArray(100 * 1440, day);
        double w = 50;
        for (int h = 1; h <= 3; h++) {
            in.fromArray(100 * 1440 + 60 * h, day);
            j.step();
            double[] v = j.getValues();
            assertEquals(27, v.length);
            assertTrue(Arrays.stream(v).allMatch(Double::isFinite));
            // w is index 21 here, two less than its CSV column 23, since the two age columns are
            // left out.
            assertTrue(v[21] > w, "w grows at night");
            w = v[21];
        }
    }

    @Test
    void callsOutOfOrder() throws Exception {
        JLaunch j = new JLaunch();
        // run and initInput throw before parameters are read, while readInput and readProperties
        // print a FATAL line instead.
        assertEquals("Parameters must be read before calling \"run\" method",
                assertThrows(ConfigurationException.class, () -> j.run(null)).getMessage());
        assertEquals("Parameters must be read before calling \"initInput\" method",
                assertThrows(ConfigurationException.class, () -> j.initInput(60)).getMessage());
        assertEquals("FATAL : Parameters must be read before calling \"readInput\" method", printed(() -> j.readInput(100, 101, path("growth.csv"))));
        // The missing file leaves j without parameters, so the next line's readProperties is the
        // first that succeeds.
        assertEquals("FATAL : File none.properties not found", printed(() -> j.readProperties("none.properties")));
        j.readProperties(path("growth.properties"));
        assertEquals("Input File must be read before calling \"run\" method",
                assertThrows(ConfigurationException.class, () -> j.run(null)).getMessage());
    }

    static String printed(Runnable r) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The autoflush PrintStream lets buf hold all output, and the finally block restores
        // System.out even if r throws.
        System.setOut(new PrintStream(buf, true));
        try {
            r.run();
        } finally {
            System.setOut(out);
        }
        return buf.toString().trim();
    }

    /** A fruit too big for its area bound (aF >= 2000) is an error at init and on every step. */
    @Test
    void utilErrorWithExitOnErrorOnAndOff() throws Exception {
        // The flat key/value pairs w0 300, gamma 10 and eta 0.99 give a fruit whose aF passes the
        // bound of 2000.
        String[] big = {"Growth.w0", "300", "Growth.gamma", "10", "Growth.eta", "0.99"};
        JLaunch off = read(props(tmp, "growth", concat(big, "jfruit2.exitOnError", "false", "jfruit2.verbosity", "-1")), 100, 100, path("growth.csv"));
        off.run(null);
        // With exitOnError off the run finishes day 100. There is one error at init plus one on
        // each of its 24 steps, so the count is more than 24.
        assertTrue(off.getResult().getNbError() > 24);
        JLaunch on = read(props(tmp, "growth", concat(big, "jfruit2.exitOnError", "true")), 100, 100, path("growth.csv"));
        // With exitOnError on the run stops at the first error, an ArithmeticException, after
        // counting just 1 error.
        assertTrue(assertThrows(ArithmeticException.class, () -> on.run(null)).getMessage().startsWith("Value out of range : 0 < aF < 2000"));
        assertEquals(1, on.getResult().getNbError());
    }

    static String[] concat(String[] a, String... b) {
        // Arrays.copyOf pads with nulls up to the full length; b is then copied into that tail.
        String[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
