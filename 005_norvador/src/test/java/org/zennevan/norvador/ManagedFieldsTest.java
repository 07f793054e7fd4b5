/*
 * Checks that every managed field of the nine parameter nodes can be found by name and read and
 * written with the accessor for its Type. It then checks a few values after those writes, and the
 * errors for a value of the wrong class or an accessor of the wrong type.
 */
package org.zennevan.norvador;

import static org.junit.jupiter.api.Assertions.*;

import de.bramelin.graph.impl.Node;
import de.bramelin.graph.impl.Node.NType.Field;
import de.bramelin.reflect.Type;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zennevan.norvador.param.ParametersManager;

class ManagedFieldsTest {

	@TempDir
	Path dir;

	/** Reads each managed field by its type and writes the value back, as the attribute editor does. */
	@Test
	void everyManagedFieldOfEveryNodeReadsAndSetsByName() throws Exception {
		// manager copies the example folders into dir and sets host.wd before the manager is
		// built.
		ParametersManager pm = Scenario.manager(dir);
		Node[] nodes = { pm.getBaseParam(), pm.getInitialParam(), pm.getSimParam(), pm.getModelParam(),
				pm.getPlantParam(), pm.getEnvParam(), pm.getSoilParam(), pm.getPhenoParam(), pm.getFruitParam() };
		int count = 0;
		for (Node n : nodes) {
			for (Field f : n.getNType().getManagedFields()) {
				// Looking a field up by name must return the same Field object that the list
				// holds.
				assertSame(f, n.getNType().getManagedField(f.getName()));
				Type t = f.getType();
				if (t == Type.BOOLEAN) {
					// Booleans are flipped and numbers raised by 1. Other fields are written back
					// with their own value, so they stay the same.
					f.setBoolean(n, !f.getBoolean(n));
				} else if (t == Type.INT) {
					f.setInt(n, f.getInt(n) + 1);
				} else if (t == Type.LONG) {
					f.setLong(n, f.getLong(n) + 1);
				} else if (t == Type.FLOAT) {
					f.setFloat(n, f.getFloat(n) + 1);
				} else if (t == Type.DOUBLE) {
					f.setDouble(n, f.getDouble(n) + 1);
				} else {
					f.setObject(n, f.getObject(n));
				}
				count++;
			}
		}
		// The terms follow the order of nodes, with SoilParam adding 0; adding or removing a
		// managed field changes this sum.
		assertEquals(89 + 30 + 14 + 63 + 52 + 30 + 0 + 18 + 2, count);

		// Each field was visited once, so these values show the defaults before the writes:
		// usePhenology false, nrStrips 1, totalPlants 6 and elevation 10.
		assertTrue(pm.getBaseParam().usePhenology);
		assertEquals(2, pm.getModelParam().nrStrips);
		assertEquals(7L, pm.getModelParam().totalPlants);
		assertEquals(11f, pm.getEnvParam().elevation);
		pm.getBaseParam().getNType().getManagedField("thermalUnit").setObject(pm.getBaseParam(), "day");
		assertEquals("day", pm.getBaseParam().thermalUnit);
		// setObject given an Integer for species throws ClassCastException.
		assertThrows(ClassCastException.class, () -> pm.getBaseParam().getNType().getManagedField("species")
				.setObject(pm.getBaseParam(), 3));
		// An accessor that does not match START_DAY's type throws instead of converting the value.
		assertThrows(UnsupportedOperationException.class, () -> pm.getSimParam().getNType().getManagedField("START_DAY")
				.getDouble(pm.getSimParam()));
	}
}
