/*
 * Checks how Input reads growth.csv for a day range: unit conversion, the number of rows, ages in
 * minutes, and the checks on the hourly time grid. It also checks linear interpolation inside one
 * step. Parameters are loaded once for the class by @BeforeAll, and each test builds its own Input
 * from them.
 */
package org.lanvatia.psh.jfruit2.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.lanvatia.psh.jfruit2.Examples.csv;
import static org.lanvatia.psh.jfruit2.Examples.path;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lanvatia.psh.jfruit2.config.ParametersFactory;

class InputTest {

    static ParametersFactory pf = new ParametersFactory();

    @TempDir
    Path tmp;

    @BeforeAll
    static void params() throws Exception {
        pf.load(new File(path("growth.properties")), null);
        pf.writeAndCheck();
    }

    @Test
    void daySelection() throws Exception {
        Input in = new Input(pf);
        // end 0 reads to the last day and returns it
        assertEquals(101, in.fromFile(new File(path("growth.csv")), 101, 0));
        // Day 101 gives 24 rows, one every 60 minutes.
        assertEquals(24, in.getLength());
        assertEquals(60, in.getDelta());
        // The age is in minutes: 101 × 1440 + 60 = 145500, the first row at 01:00, which is also
        // what getAgeLog shows.
        assertEquals(101 * 1440 + 60, in.getAgeM());
        assertEquals("101 01:00", in.getAgeLog());
        // converted units: t in K, h_a in kg/kg, cpm in mol/kg
        assertEquals(15.80 + 273.15, in.getData(0), 1e-9);
        assertEquals(0.873, in.getData(1), 1e-9);
        assertEquals(0.000507, in.getData(3), 1e-12);

        in = new Input(pf);
        // With begin and end both 100, only day 100 is read, and its number is returned.
        assertEquals(100, in.fromFile(new File(path("growth.csv")), 100, 100));
        assertEquals(24, in.getLength());
        // a second load into the same input holds only its own rows
        assertEquals(101, in.fromFile(new File(path("growth.csv")), 100, 0));
        assertEquals(48, in.getLength());
        // After the second load the first row is day 100 at 01:00, so the age is 144000 + 60.
        assertEquals(100 * 1440 + 60, in.getAgeM());
    }

    @Test
    void timeGridMustBeRegular() throws Exception {
        File missing = new File(csv(tmp, "growth", l -> l.remove(6)));
        assertEquals("Input error : invalid length (expected to be = 24, value=23)",
                assertThrows(IllegalArgumentException.class, () -> new Input(pf).fromFile(missing, 100, 100)).getMessage());
        File repeated = new File(csv(tmp, "growth", l -> l.set(6, l.get(7))));
        assertEquals("Input error : invalid value age[5] (expected to be = 144360, value=144420)",
                assertThrows(IllegalArgumentException.class, () -> new Input(pf).fromFile(repeated, 100, 100)).getMessage());
        File backwards = new File(csv(tmp, "growth", l -> l.set(7, l.get(5))));
        assertEquals("Input File error : invalid age value (age expected to be >= 144360 min, value=144300 min) at line n\u00b0 8",
                assertThrows(IllegalArgumentException.class, () -> new Input(pf).fromFile(backwards, 100, 100)).getMessage());
    }

    @Test
    void interpolatesWithinTheStep() throws Exception {
        Input in = new Input(pf);
        in.fromFile(new File(path("growth.csv")), 100, 100);
        // The first nextLine gives the row at 144120; resetLine goes back to the row at 144060.
        in.nextLine();
        double t1 = in.getData(0);
        in.resetLine();
        double t0 = in.getData(0);
        in.nextLine();
        // 144090 is half way between 144060 and 144120, so linear interpolation gives the mean of
        // t0 and t1.
        assertEquals((t0 + t1) / 2, in.getData(0, 100 * 1440 + 90), 1e-9);
        // 144200 lies past the current step, and getData throws instead of extrapolating.
        assertThrows(IndexOutOfBoundsException.class, () -> in.getData(0, 100 * 1440 + 200));
    }
}
