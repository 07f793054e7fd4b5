/*
 * Tests the static helpers of ExtraTools: growth and temperature curves, mean and standard
 * deviation, CSV reading, JSON output and property files. readData reads its files from the static
 * PATH and skipLines fields. Each test therefore sets PATH itself, and skipLines is put back after
 * use because the fields are shared with the other tests.
 */
package org.zennevan.norvador.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.bramelin.pf.data.Dataset;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExtraToolsTest {

	@TempDir
	Path dir;

	@Test
	void curves() {
		// Gauss with its four parameters A, x0, FWHM, y0: at the centre sqrt(2/pi)/FWHM*A + y0
		assertEquals(Math.sqrt(2 / Math.PI) / 2 + 0.5, ExtraTools.evaluateGauss(10, new double[] { 1, 10, 2, 0.5 }), 1e-12);
		// Lorentz at its centre gives 2A/(pi FWHM) + y0 = 2/(2 pi) + 0.5.
		assertEquals(2 / (Math.PI * 2) + 0.5, ExtraTools.evaluateLorentz(10, new double[] { 1, 10, 2, 0.5 }), 1e-12);
		assertEquals(3.0, ExtraTools.evaluateChepmanRichards(0, new double[] { 5, 1, 2, 3 }));
		// betaGrowthRate is 0.15 at 5 and drops to 0 at both ends of the window, 0 and 10.
		assertEquals(0.15, ExtraTools.betaGrowthRate(5, 1, 5, 10), 1e-12);
		assertEquals(0.0, ExtraTools.betaGrowthRate(10, 1, 5, 10));
		assertEquals(0.0, ExtraTools.betaGrowthRate(0, 1, 5, 10));
		// Past its end, 12 against 10, the growth function stays at 1.
		assertEquals(1f, ExtraTools.betaGrowthFunction(12, 10));
		// Wang-Engel gives 1 at the optimum 25 and 0 at the maximum 40.
		assertEquals(1.0, ExtraTools.wangEngelTempFunction(25, 0, 25, 40), 1e-12);
		assertEquals(0.0, ExtraTools.wangEngelTempFunction(40, 0, 25, 40));
	}

	@Test
	void statistics() {
		// Sample deviation: the squared deviations from 2.5 sum to 5, divided by n - 1 = 3.
		assertEquals(Math.sqrt(5 / 3.0), ExtraTools.stddev(new double[] { 1, 2, 3, 4 }, 2.5), 1e-12);
		assertEquals(2.5, ExtraTools.mean(new ArrayList<>(List.of(1.0, 2.0, 3.0, 4.0))));
		// A null list gives 0 rather than an exception.
		assertEquals(0.0, ExtraTools.mean(null));
	}

	@Test
	void readDataSkipsTheHeaderAndSkippedLines() throws Exception {
		// The header line is not a data row, and the quoted "0.75" must parse like a bare number.
		Files.writeString(dir.resolve("t.csv"), "rank,length\n1,0.5\n2,\"0.75\"\n");
		ExtraTools.PATH = dir + "/";
		assertArrayEquals(new double[][] { { 1, 0.5 }, { 2, 0.75 } }, ExtraTools.readData("t.csv"));
		// skipLines drops that many data rows after the header; it is static, so it is reset in
		// finally.
		ExtraTools.skipLines = 1;
		try {
			assertArrayEquals(new double[][] { { 2, 0.75 } }, ExtraTools.readData("t.csv"));
		} finally {
			ExtraTools.skipLines = 0;
		}
	}

	@Test
	void readDataReadsASingleColumn() throws Exception {
		Files.writeString(dir.resolve("one.csv"), "rank\n1\n2\n");
		ExtraTools.PATH = dir + "/";
		assertArrayEquals(new double[][] { { 1 }, { 2 } }, ExtraTools.readData("one.csv"));
	}

	@Test
	void jsonOutput() throws Exception {
		String file = dir.resolve("out.json").toString();
		Files.writeString(Path.of(file), "old");
		// initializeOutputFile must drop the old text. The two writes then follow as separate JSON
		// values, which are read back as a sequence.
		ExtraTools.initializeOutputFile(file);
		ObjectMapper m = new ObjectMapper();
		ExtraTools.writeJsonToFile(m.createObjectNode().put("step", 1), file);
		ExtraTools.writeJsonToFile(m.createObjectNode().put("step", 2), file);
		List<Object> steps = new ArrayList<>();
		m.readerFor(Object.class).readValues(Files.readString(Path.of(file))).forEachRemaining(steps::add);
		assertEquals(2, steps.size());
		assertEquals("{step=2}", steps.get(1).toString());

		// Column keys become field names, and the integers 100, 101 and 7 come back as doubles.
		Dataset d = new Dataset().setColumnKey(0, "day").setColumnKey(1, "temp").addRow(100, 6.5).addRow(101, 7);
		assertEquals("[{\"day\":100.0,\"temp\":6.5}, {\"day\":101.0,\"temp\":7.0}]",
				ExtraTools.datasetToJsonList(d).toString());
	}

	@Test
	void propertyFiles() throws Exception {
		Path in = dir.resolve("in.properties"), out = dir.resolve("out.properties");
		Files.writeString(in, "halt=50\nspecies=grapevine\n");
		ExtraTools.modifyProperties(in.toString(), out.toString(), new String[] { "halt", "extra" }, new String[] { "80", "1" });
		Properties p = ExtraTools.loadPropertyFile(out.toString());
		assertEquals("80", p.getProperty("halt"));
		assertEquals("grapevine", p.getProperty("species"));
		assertNull(p.getProperty("extra"), "only keys already in the file are updated");
		// A missing file gives null, not an empty Properties.
		assertNull(ExtraTools.loadPropertyFile(dir.resolve("none").toString()));
	}
}
