/*
 * Checks the gas exchange functions of PhotosynthesisAndTranspiration with parameters loaded from
 * the shipped plant file. The test covers rates at 25 C, the three-part result of calcAlim, and
 * the leaf energy balance that ties calcEP1 to calcTleaf.
 */
package org.zennevan.norvador.param.physioFunc;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zennevan.norvador.Scenario;
import org.zennevan.norvador.param.ParametersManager;

class PhotosynthesisAndTranspirationTest {

	@TempDir
	Path dir;

	@Test
	void gasExchangeFromTheShippedPlantFile() throws Exception {
		ParametersManager pm = Scenario.manager(dir);
		pm.initSimulationInstance();
		PhotosynthesisAndTranspiration pat = new PhotosynthesisAndTranspiration(pm);
		assertFalse(pat.loadParameters("plant.parameters.json"));

		// the Arrhenius terms equal their 25 C values at 25 C
		assertEquals(404.9f, pat.KmC(25), 1e-3);
		assertEquals(0.4f, pat.gm(25), 1e-6);
		// Rd at 25 C is expected to be 0.6 x (2 - 0.3).
		assertEquals(0.6f * (2 - 0.3f), pat.Rd(25, 2), 1e-5);
		assertEquals(0.5 * 210 / 2.8, pat.gammax(25), 1e-4);
		assertEquals(0.611f, pat.satvap(0), 1e-6);
		assertEquals(0.5f * pat.satvap(25), pat.VPD(25, 0.5f), 1e-6);

		double[] lim = pat.calcAlim(1000, 2, 25, 0.6f, 0.01f);
		// lim[0] is assimilation, bounded by 60 x the same (2 - 0.3) factor; lim[2] must equal Rd.
		assertTrue(lim[0] > 0 && lim[0] < 60 * (2 - 0.3), "assimilation below Vcmax: " + lim[0]);
		assertTrue(lim[1] > 0);
		assertEquals(pat.Rd(25, 2), lim[2], 1e-6);
		// out-of-range humidity falls back to the model's air values (Ta 25, rh 0.7)
		assertArrayEquals(pat.calcAlim(1000, 2, 25, 0.7f, 0.01f), pat.calcAlim(1000, 2, 30, 2f, 0.01f), 1e-9);

		double ep = pat.calcEP1(400, 25, 0.5f, 1, 0.1f, 0.05f, 0.05f, 50);
		assertTrue(ep > 0);
		// The expected leaf temperature is air temperature plus 50 x (net radiation minus 2400000
		// x ep) / 1200, and calcTleaf must reproduce it.
		assertEquals(25 + 50 * (pat.RN(400, 25, 25, .95f) - 2400000f * (float) ep) / 1200f,
				pat.calcTleaf(400, 25, 1, 0.1f, 0.05f, (float) ep), 1e-3);
	}
}
