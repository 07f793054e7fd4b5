package org.lanvatia.psh.jfruit2.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lanvatia.psh.jfruit2.Examples.col;
import static org.lanvatia.psh.jfruit2.Examples.path;
import static org.lanvatia.psh.jfruit2.Examples.props;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lanvatia.psh.jfruit2.data.Result;
import org.lanvatia.psh.jfruit2.main.JLaunch;

/** Growth's switches, each against the growth example (RK4, no pedicel, no elasticity). */
class GrowthTest {

    @TempDir
    Path tmp;

    /**
     * Each call runs a copy of growth.properties with kv applied. It asserts no errors so that the
     * compared runs are valid ones.
     */
    Result run(String... kv) throws Exception {
        JLaunch j = new JLaunch();
        j.readProperties(props(tmp, "growth", kv));
        j.readInput(100, 101, path("growth.csv"));
        j.run(null);
        assertEquals(0, j.getResult().getNbError());
        return j.getResult();
    }

    @Test
    void integrationMethod() throws Exception {
        // w at the last of the 48 rows.
        double rk4 = col(run(), "w")[47];
        double mid = col(run("Growth.odeMethod", "2"), "w")[47];
        double euler = col(run("Growth.odeMethod", "1"), "w")[47];
        assertNotEquals(rk4, euler);
        // Euler differs from RK4 but stays within 1% of it.
        assertEquals(rk4, euler, 0.01 * rk4);
        // The midpoint method (2) lands closer to RK4 than Euler (1).
        assertTrue(Math.abs(mid - rk4) < Math.abs(euler - rk4));
    }

    /**
     * Without pedicel the vascular sap is the phloem's; with it cV is solved and the pedicel carries flow,
     * whose sugar up1 (cP + cV) / 2 is the fruit's uptake ua + masfls + pasfls.
     */
    @Test
    void pedicel() throws Exception {
        Result off = run();
        Result on = run("Growth.pedicel", "true");
        List<String> in = Files.readAllLines(Path.of(path("growth.csv")));
        for (int l = 0; l < 48; l++) {
            // l + 1 skips the header. Field 5 is cP, rescaled as the check below needs.
            double cP = Double.parseDouble(in.get(l + 1).split(";")[5]) / 1000 * 342.3;
            double us = col(on, "ua")[l] + col(on, "masfls")[l] + col(on, "pasfls")[l];
            // The tolerance is relative, 1e-9 of the uptake.
            assertEquals(us, col(on, "up1")[l] * (cP + col(on, "cv")[l]) / 2, 1e-9 * us);
            // With no pedicel, the two pressures are equal at every row.
            assertEquals(col(off, "pp")[l], col(off, "pv")[l]);
            assertEquals(0.0, col(off, "up1")[l]);
            assertTrue(col(on, "up1")[l] > 0);
            assertTrue(col(on, "pv")[l] < col(on, "pp")[l]);
            assertNotEquals(col(on, "cv")[l], col(off, "cv")[l]);
        }
    }

    /**
     * With elasticity the flesh pressure is a state of its own and the two algebraic forms are not used;
     * without wall yielding (phi 0) it follows the volume, respiration water included: pF0 + el ln(v / v0).
     */
    @Test
    void elasticity() throws Exception {
        Result off = run();
        Result on = run("Growth.elasticity", "true");
        Result still = run("Growth.elasticity", "true", "Growth.phi", "0");
        for (int l = 0; l < 48; l++) {
            // v0 = 50 + 8 / 1.6 = 55, with pF0 2 and el 10.
            assertEquals(2.0 + 10.0 * Math.log(col(still, "v")[l] / (50.0 + 8.0 / 1.6)), col(still, "pf")[l], 1e-6);
            double pf = col(off, "pf")[l];
            // Without elasticity, pf is exactly one of the two algebraic forms.
            assertTrue(pf == col(off, "pf1")[l] || pf == col(off, "pf2")[l]);
            assertEquals(0.0, col(on, "pf1")[l]);
            assertTrue(col(on, "pf")[l] > 0);
        }
    }
}
