/*
 * Tests how ParametersManager loads the scenario that Scenario.manager sets up under a temporary
 * directory, and the values initSimulationInstance derives from it. These include thermal time
 * unit, trunk and root biomass, and fruit count. Several tests edit the scenario files before
 * loading and preset a field to -9 or another value, to see whether derivation ran.
 * initSimulationInstance returns true on failure, so a missing key or file is checked through that
 * result and the printed output.
 */
package org.zennevan.norvador.param;

import static org.junit.jupiter.api.Assertions.*;
import static org.zennevan.norvador.Scenario.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zennevan.norvador.param.initial.InitialParam;

class ParametersManagerTest {

	@TempDir
	Path dir;

	@Test
	void initSimulationInstanceLoadsTheScenarioAndDerivesValues() throws Exception {
		ParametersManager pm = manager(dir);
		// false means loading succeeded.
		assertFalse(pm.initSimulationInstance());

		assertEquals("grapevine", pm.getBaseParam().species);
		assertEquals("thermalDay", pm.getBaseParam().thermalUnit);
		assertTrue(pm.getBaseParam().useComplexBerry);
		assertEquals(46.23f, pm.getEnvParam().latitude);
		assertEquals(3600f, pm.getEnvParam().timeInterval, 1e-3);
		assertEquals(100, pm.getSimParam().START_DAY);
		assertEquals(2021, pm.getSimParam().START_YEAR);
		assertEquals(250, pm.getSimParam().harvest);
		assertEquals(120, pm.getSimParam().halt);
		assertEquals(100, pm.getSimParam().dayOfYear);
		assertEquals(3650.0, pm.getInitialParam().PLANT_AGE_DAYS);
		assertEquals(600.0, pm.getInitialParam().WOOD_DENSITY);
		assertEquals(4, pm.getModelParam().numofSoilLayers);
		// the plant file, gasExchange included, loads without error
		assertFalse(pm.getPlantParam().loadParameters("plant.parameters.json"));

		assertEquals(10, pm.getModelParam().totalPlants);
		assertEquals(0, pm.getInitialParam().totalFruitNum);
		assertEquals(0.0, pm.getInitialParam().BIOMASS_FRUIT);
		assertEquals(0.7, pm.getModelParam().thermaltimeUnit, 1e-6);
		assertEquals(10000.0, pm.getInitialParam().BIOMASS_WOOD);
		assertEquals(10000f, pm.getInitialParam().BIOMASS_ROOT);
	}

	/**
	 * Builds a fresh scenario in its own subdirectory and rewrites the thermal unit, OPT_TEMP and
	 * baseT. It then returns the derived thermaltimeUnit; the -9 preset shows whether
	 * initSimulationInstance changed it.
	 */
	private double thermalTimeUnit(String unit, String optTemp, String baseT) throws Exception {
		Path d = Files.createTempDirectory(dir, unit);
		ParametersManager pm = manager(d);
		edit(d, "model.options.default.json", "\"thermalDay\"", "\"" + unit + "\"");
		edit(d, "plant.parameters.json", "\"OPT_TEMP\": 25.0", "\"OPT_TEMP\": " + optTemp);
		edit(d, "plant.parameters.json", "\"baseT\": 10.0", "\"baseT\": " + baseT);
		pm.getModelParam().thermaltimeUnit = -9;
		assertFalse(pm.initSimulationInstance());
		return pm.getModelParam().thermaltimeUnit;
	}

	@Test
	void thermalUnitBranches() throws Exception {
		// mean of the default Tmax 25 and Tmin 10 is 17.5
		assertEquals(0.5, thermalTimeUnit("thermalDay", "0", "10"));
		assertEquals(1.0, thermalTimeUnit("growingDegreeDay", "25", "10"));
		// With baseT raised to 20 the expected unit is negative, -2.5, so growingDegreeDay is not
		// expected to clamp at zero.
		assertEquals(-2.5, thermalTimeUnit("growingDegreeDay", "25", "20"), 1e-6);
		assertEquals(1.0, thermalTimeUnit("day", "25", "10"));
		assertEquals(-9, thermalTimeUnit("hour", "25", "10"), "an unknown unit leaves it unchanged");
	}

	@Test
	void trunkBiomassPerMethod() throws Exception {
		ParametersManager pm = manager(dir);
		InitialParam ip = pm.getInitialParam();
		pm.getModelParam().CORDEN_NUM = 2;
		pm.getModelParam().SHOOT_NUM = 3;
		// Method 0 expects BIOMASS_WOOD as loaded, 10000. Method 1 expects 60000, which matches
		// 10000 x CORDEN_NUM 2 x SHOOT_NUM 3.
		assertEquals(10000.0, pm.calcTrunkBiomass(0));
		assertEquals(60000.0, pm.calcTrunkBiomass(1));
		ip.WOOD_DIAMETER = 0.1;
		ip.WOOD_DENSITY = 1;
		// Method 2 expects the cross-section pi/4 x diameter squared (0.01) x density 1, scaled by
		// 1e6, about 7854.
		assertEquals(Math.PI / 4 * 0.01 * 1e6, pm.calcTrunkBiomass(2), 1e-6);
		// Method 7 is expected to give the same value as method 2.
		assertEquals(pm.calcTrunkBiomass(2), pm.calcTrunkBiomass(7));
	}

	@Test
	void rootBiomassIsDerivedBelowTenElseTheRatio() throws Exception {
		ParametersManager pm = manager(dir);
		pm.getInitialParam().StrRootToTrunk = 0.2f;
		pm.initSimulationInstance();
		// 2000 is the ratio 0.2 x the wood biomass 10000.
		assertEquals(2000f, pm.getInitialParam().BIOMASS_ROOT);

		pm.getInitialParam().BIOMASS_ROOT = 500f;
		pm.initSimulationInstance();
		// With a root biomass of 500 set, the ratio is derived the other way: 500 / 10000 = 0.05.
		assertEquals(0.05f, pm.getInitialParam().StrRootToTrunk, 1e-7);
	}

	@Test
	void grapevineFruitCountFromVineOrFromShoots() throws Exception {
		ParametersManager pm = manager(dir);
		InitialParam ip = pm.getInitialParam();
		pm.getModelParam().CORDEN_NUM = 2;
		pm.getModelParam().SHOOT_NUM = 4;
		ip.berryNumPerBunch = 100;
		ip.bunchNumPerShoot = 2;
		ip.FRUIT_DRY_WEIGHT = 0.5f;
		ip.bunchNumPerVine = 8; // not more than 2 per shoot * 4 shoots
		pm.initSimulationInstance();
		// bunchNumPerVine 8 is not above bunchNumPerShoot 2 x SHOOT_NUM 4, so the count comes from
		// shoots: 100 x 2 x 2 cordons x 4 = 1600. BIOMASS_FRUIT is then 1600 x 0.5 = 800.
		assertEquals(100 * 2 * 2 * 4, ip.totalFruitNum);
		assertEquals(800.0, ip.BIOMASS_FRUIT);

		ip.bunchNumPerVine = 9;
		pm.initSimulationInstance();
		// At 9 bunches per vine the vine count is used instead: 9 x 100 = 900.
		assertEquals(900, ip.totalFruitNum);
	}

	@Test
	void missingKeyOrFileReportsFailure() throws Exception {
		ParametersManager pm = manager(dir);
		// The comma is removed along with nrRows so the JSON stays valid, and only the missing-key
		// path is tested.
		edit(dir, "model.options.default.json", "\"nrRows\": 2,", "");
		boolean[] failed = new boolean[1];
		String out = printed(() -> failed[0] = pm.initSimulationInstance());
		assertTrue(failed[0]);
		assertTrue(out.contains("Missing key 'nrRows' in category 'planting-system'"), out);
		assertEquals(0, pm.getSimParam().START_DAY, "simulation time is not read after a failure");

		// The file is deleted from the Model_scenarios folder inside dir, so the same manager now
		// hits the missing-file path.
		Files.delete(dir.resolve("Model_scenarios/model.options.default.json"));
		out = printed(() -> failed[0] = pm.initSimulationInstance());
		assertTrue(failed[0]);
		assertTrue(out.contains("FileNotFoundException"), out);
	}

	@Test
	void aMissingInitialPlantSoilOrPhenologyFileReportsFailure() throws Exception {
		for (String file : new String[] { "initial.conditions.json", "plant.parameters.json", "soil.parameters.json", "pheno.json" }) {
			Path d = Files.createTempDirectory(dir, "f");
			ParametersManager pm = manager(d);
			Files.deleteIfExists(d.resolve("Model_scenarios").resolve(file));
			// usePhenology is true only in the round that deletes the phenology file, so in that
			// round the deleted file is actually looked for.
			edit(d, "model.options.default.json", "\"usePhenology\": false", "\"usePhenology\": " + file.equals("pheno.json"));
			pm.getBaseParam().FILE_NAME_PHENOLOGY_PARAMETERS = "pheno.json";
			// -9 must survive, which shows that nothing was derived after the failed load.
			pm.getModelParam().thermaltimeUnit = -9;
			assertTrue(pm.initSimulationInstance(), file);
			assertEquals(-9, pm.getModelParam().thermaltimeUnit, "no values are derived from defaults");
		}
	}
}
