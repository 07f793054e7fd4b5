/*
 * Tests the path and climate setup of BaseParam and ClimateData on a scenario built under a
 * temporary directory. initPath writes the model path into a properties file, reads it back and
 * derives the scenario, output and input folders from it. initClimateData reads the CSV named by
 * climate_file into ModelParam.climateList, or leaves the list null and prints a message when the
 * file is missing.
 */
package org.zennevan.norvador.param.base;

import static org.junit.jupiter.api.Assertions.*;
import static org.zennevan.norvador.Scenario.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zennevan.norvador.param.ParametersManager;

class BaseParamTest {

	@TempDir
	Path dir;

	@Test
	void initPathWritesThenReadsTheModelPathFile() throws Exception {
		BaseParam base = manager(dir).getBaseParam();
		// The expected main path keeps the unnormalised project/../ form.
		String main = dir.resolve("project") + "/../";
		base.initPath();
		Path prop = dir.resolve("config.properties.txt");
		// initPath is expected to create the properties file in dir, write the model path key into
		// it and then read it back through readProp.
		assertTrue(Files.readString(prop).contains("fruitCropModel.dir="));
		assertEquals(main, base.readProp.getProperty("fruitCropModel.dir"));
		assertEquals(main, base.MAINPATH);
		assertEquals(main + "Model_scenarios/", base.PATH_SCENARIOS);
		assertEquals(main + "Model_output/", base.PATH_OUTPUT);
	}

	@Test
	void initPathFollowsAMovedModelFolder() throws Exception {
		BaseParam base = manager(dir).getBaseParam();
		// An entry pointing at another folder must not win: MAINPATH and PATH_INPUT are still
		// expected under dir.
		Files.writeString(dir.resolve("config.properties.txt"), "fruitCropModel.dir=/elsewhere/model/\n");
		base.initPath();
		assertEquals(dir + "/", base.MAINPATH);
		assertEquals(dir + "/Model_input/", base.PATH_INPUT);
	}

	@Test
	void initClimateDataReadsTheCsvWithSoilWaterLists() throws Exception {
		ParametersManager pm = manager(dir);
		ModelParam mp = pm.getModelParam();
		// climate_file is set here through the node type's managed field rather than by direct
		// assignment.
		mp.getNType().getManagedField("climate_file").setObject(mp, "climate.csv");
		new ClimateData().initClimateData(pm);

		assertEquals(4, mp.climateList.size());
		// Index 2 is the noon record of the four rows read.
		ClimateData noon = (ClimateData) mp.climateList.get(2);
		assertEquals("Sion", noon.station);
		assertEquals(2021, noon.year);
		assertEquals(12, noon.hour);
		assertEquals(17.8, noon.temp);
		assertEquals(720.0, noon.totalRadiation);
		// Soil water potential and content each come back as a list of four per-layer values.
		assertEquals(List.of(-0.07, -0.11, -0.1, -0.12), noon.soilWater_potential);
		assertEquals(List.of(0.2, 0.25, 0.25, 0.24), noon.soilWater_content);
		assertEquals(0.4, ((ClimateData) mp.climateList.get(3)).rainfall);
	}

	@Test
	void missingClimateFileLeavesTheListUnset() throws Exception {
		ParametersManager pm = manager(dir);
		pm.getModelParam().climate_file = "none.csv";
		String out = printed(() -> new ClimateData().initClimateData(pm));
		// A missing file leaves the list null, not empty.
		assertNull(pm.getModelParam().climateList);
		assertTrue(out.contains("File does not exist"), out);
	}
}
