/*
 * Checks that EnvParam keeps a solar position from the SPA library and hands back the same object,
 * both through its getter and through its managed field.
 */
package org.zennevan.norvador.param.environment;

import static org.junit.jupiter.api.Assertions.*;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import net.e175.klaus.solarpositioning.SPA;

import org.junit.jupiter.api.Test;

class EnvParamTest {

	@Test
	void solarAnglesAreKeptInTheSolarPositionField() {
		EnvParam env = new EnvParam();
		GregorianCalendar noon = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		noon.clear();
		// GregorianCalendar months start at 0, so 5 is June.
		noon.set(2021, 5, 21, 12, 0);
		// The arguments after the time are latitude 0, longitude 0, elevation 0 and delta T 69
		// seconds.
		env.setAzimuthZenithAngle(SPA.calculateSolarPosition(noon, 0, 0, 0, 69));
		// at the June solstice the sun stands about 23.4 degrees north of the equator's zenith
		assertEquals(23.4, env.getSolarPosition().getZenithAngle(), 0.5);
		// An azimuth near 0 modulo 360 puts the sun due north.
		assertEquals(0, env.getSolarPosition().getAzimuth() % 360, 5);

		AzimuthZenithAngle set = new AzimuthZenithAngle(90, 30);
		env.setSolarPosition(set);
		assertSame(set, env.getSolarPosition());
		assertSame(set, env.getNType().getManagedField("solarPosition").getObject(env));
	}
}
