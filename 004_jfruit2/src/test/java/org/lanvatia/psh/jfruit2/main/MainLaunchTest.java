/*
 * Runs MainLaunch.main with options -b begin, -e end, -i input, -p parameters and -o output, and
 * checks what it prints and writes. A good run prints nothing and writes the output CSV. Each
 * failure prints a FATAL line and creates no file. Also covers help, a malate setting with no
 * root, and every shipped example running with finite values in all cells.
 */
package org.lanvatia.psh.jfruit2.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lanvatia.psh.jfruit2.Examples.path;
import static org.lanvatia.psh.jfruit2.Examples.props;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class MainLaunchTest {

    @TempDir
    Path tmp;

    /** Runs the command line to its end and returns what it printed. */
    static String launch(String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The autoflush PrintStream lets buf hold everything that main prints.
        System.setOut(new PrintStream(buf, true));
        try {
            MainLaunch.main(args);
            // invokeAndWait blocks until this empty task runs on the AWT event thread, after
            // events queued before it, so their output is captured before System.out is restored.
            EventQueue.invokeAndWait(() -> { });
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }

    @Test
    void commandLineRunsGrowthExample() throws Exception {
        Path out = tmp.resolve("out.csv");
        // Empty output means success; the file then holds a header plus 48 rows.
        assertEquals("", launch("-b", "100", "-e", "101", "-i", path("growth.csv"), "-p", path("growth.properties"), "-o", out.toString()));
        List<String> lines = Files.readAllLines(out);
        assertEquals(49, lines.size());
        assertTrue(lines.get(0).startsWith("age_d;age_h;pip;piv;pp;pv;"));
        // Each row starts with age_d;age_h: the first row is day 100 at hour 1, the last is day
        // 101 at hour 24.
        assertEquals("100;1;", lines.get(1).substring(0, 6));
        assertEquals("101;24;", lines.get(48).substring(0, 7));
    }

    @Test
    void helpAndErrors() throws Exception {
        String out = tmp.resolve("out.csv").toString();
        assertTrue(launch("-h").startsWith("usage: jfruit2 -b <value> [-e <value>] [-h] -i <file> -o <file> -p <file>"));
        // With no arguments the four required options are listed; -e is optional, as the usage
        // line shows.
        assertEquals("FATAL : Missing required options: b, i, p, o", launch().trim());
        assertEquals("FATAL : CMDOPT : File none.csv not found",
                launch("-b", "100", "-i", "none.csv", "-p", path("growth.properties"), "-o", out).trim());
        assertEquals("FATAL : CMDOPT : Value out of range : 0 <= begin <= 365 (value=400)",
                launch("-b", "400", "-i", path("growth.csv"), "-p", path("growth.properties"), "-o", out).trim());
        // The lower bound of end is begin, so with begin 100 an end of 99 is out of range.
        assertEquals("FATAL : CMDOPT : Value out of range : 100 <= end <= 365 (value=99)",
                launch("-b", "100", "-e", "99", "-i", path("growth.csv"), "-p", path("growth.properties"), "-o", out).trim());
        // growth.csv holds days 100 and 101, so beginning at 102 finds no rows.
        assertEquals("FATAL : Input file error : no data found for begin and end values",
                launch("-b", "102", "-i", path("growth.csv"), "-p", path("growth.properties"), "-o", out).trim());
        // Only the end of the output is checked; other lines may come before the FATAL line.
        assertTrue(launch("-b", "100", "-i", path("growth.csv"), "-p", props(tmp, "growth", "Growth.q10", "5"), "-o", out)
                .endsWith("FATAL : Invalid parameters : see jfruit2.log" + System.lineSeparator()));
        // None of the failed runs above created the output file.
        assertFalse(Files.exists(Path.of(out)));
    }

    /** With n0 = 2 the coupling ratio of mu is 0 at pH 1/3, a pole and no root of the charge balance. */
    @Test
    void malatePoleIsNoRoot() throws Exception {
        // Only n0 is changed in the malate copy; the run stops with the FATAL message about the
        // charge balance.
        assertTrue(launch("-b", "100", "-i", path("malate.csv"), "-p", props(tmp, "malate", "Malate.n0", "2"), "-o", tmp.resolve("out.csv").toString())
                .startsWith("FATAL : Malate : no root of the charge balance found"));
    }

    /**
     * Each example runs every row to the end (exitOnError is set in each, so an error stops the
     * run) with finite values in the columns of its models.
     */
    @ParameterizedTest
    @CsvSource({
        "growth, 48, pip;w;s;pf;v",
        "sugar, 48, dD;mSol;mSta;mSyn;cSolDM;cStaFM",
        "sugar2, 48, mSuc;mSor;mGlu;mFru;mSta;mSyn",
        "citrate, 48, cit;cCitW;cCit;cCitS",
        "malate, 48, malate;deltaPsi;pH;mu",
        "growthQ, 2, waterBalance;water;fresh_mass",
        "growth-sugar, 48, w;s;dD;mSol;mSta;mSyn",
        "growth-sugar2, 48, w;s;mSuc;mSor;mGlu;mFru;mSta;mSyn",
        "growth-citrate, 48, w;s;cit",
        "growth-sugar-citrate-malate, 48, w;s;mSol;cit;malate;pH",
        "growth-sugar2-citrate-malate, 48, w;s;mSuc;cit;malate;pH"})
    void eachModelRunsToTheEnd(String name, int rows, String columns) throws Exception {
        Path out = tmp.resolve(name + ".csv");
        // No -e is given, yet growth still yields 48 rows, as it does with -e 101 in
        // commandLineRunsGrowthExample.
        assertEquals("", launch("-b", "100", "-i", path(name + ".csv"), "-p", path(name + ".properties"), "-o", out.toString()));
        List<String> lines = Files.readAllLines(out);
        // rows + 1 counts the header; growthQ gives just 2 rows.
        assertEquals(rows + 1, lines.size());
        List<String> header = List.of(lines.get(0).split(";"));
        for (String c : columns.split(";")) {
            // The column name is the failure message, so a missing column is named in the report.
            assertTrue(header.contains(c), c);
        }
        for (String line : lines.subList(1, lines.size())) {
            for (String cell : line.split(";")) {
                // parseDouble throws on any cell that is not a number, so such a cell fails the
                // test as surely as NaN or infinity.
                assertTrue(Double.isFinite(Double.parseDouble(cell)), name + ": " + line);
            }
        }
    }
}
