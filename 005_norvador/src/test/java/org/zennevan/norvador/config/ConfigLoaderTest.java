/*
 * Checks that ConfigLoader reads a JSON file into a named group, whose CategoryStore the callback
 * then queries category by category. It also checks that a missing file or a missing key makes
 * load return true and print the cause. The callback runs inside load, so the values it collects
 * are checked only after load returns.
 */
package org.zennevan.norvador.config;

import static org.junit.jupiter.api.Assertions.*;
import static org.zennevan.norvador.Scenario.printed;

import io.github.norvador.config.params.groups.DocumentCategoryNameGroup;
import io.github.norvador.config.params.structures.CategoryStore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zennevan.norvador.param.ParametersManager;

class ConfigLoaderTest {

	@TempDir
	Path dir;

	@Test
	void jsonFileLoadsIntoANamedGroupReadPerCategory() throws Exception {
		Path f = dir.resolve("site.json");
		Files.writeString(f, "{\"location\":{\"latitude_N\":46.2,\"name\":\"Sion\"},\"rows\":{\"nrRows\":4,\"on\":true}}");
		List<Object> read = new ArrayList<>();
		// The callback gets the group that load filled, and it must set the category context
		// before each get, because keys are looked up only in the current category.
		boolean failed = new ConfigLoader(group -> {
			CategoryStore s = ParametersManager.getCONFIG().getGroup(group, DocumentCategoryNameGroup.class).getCategoryStore();
			s.setCategoryContext("location");
			read.add(s.getDouble("latitude_N"));
			read.add(s.getString("name"));
			// location has no elevation key, so the default 480 comes back instead of a failure.
			read.add(s.getInteger("elevation", 480));
			s.setCategoryContext("rows");
			read.add(s.getInteger("nrRows"));
			read.add(s.getBoolean("on"));
		}).load("site", f.toString());
		assertFalse(failed);
		assertEquals(List.of(46.2, "Sion", 480, 4, true), read);
	}

	@Test
	void missingFileAndMissingKeyReportFailureAndSayWhy() throws Exception {
		ConfigLoader loader = new ConfigLoader(group -> {
			CategoryStore s = ParametersManager.getCONFIG().getGroup(group, DocumentCategoryNameGroup.class).getCategoryStore();
			s.setCategoryContext("c");
			s.getString("absent");
		});
		boolean[] failed = new boolean[1];
		// load returns true on failure. The result goes out through the array because a lambda
		// cannot assign a local variable.
		String out = printed(() -> failed[0] = loader.load(dir.resolve("none.json").toString()));
		assertTrue(failed[0]);
		assertTrue(out.contains("FileNotFoundException"), out);

		Path f = dir.resolve("c.json");
		Files.writeString(f, "{\"c\":{\"x\":1}}");
		out = printed(() -> failed[0] = loader.load(f.toString()));
		assertTrue(failed[0]);
		// The message names the key, the category and the file path, so the expected text is built
		// from f.
		assertTrue(out.contains("NoSuchElementException: Missing key 'absent' in category 'c' of " + f), out);
	}
}
