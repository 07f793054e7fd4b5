/*
 * A serializable azimuth and zenith pair that passes both angles to FakeAzimuthZenithAngle;
 * without arguments both are 0.
 */
package org.zennevan.norvador.param.environment;

import java.io.Serializable;

public class AzimuthZenithAngle extends FakeAzimuthZenithAngle implements Serializable {
	private static final long serialVersionUID = 1L;

	public AzimuthZenithAngle(double azimuth, double zenithAngle) {
    	super(azimuth, zenithAngle);
	}

	public AzimuthZenithAngle() {
    	super(0, 0);
	}
}
