/*
 * Subclasses the solarpositioning library's angle pair, built with both angles zero or with a
 * given azimuth and zenith.
 */
package org.zennevan.norvador.param.environment;

public class FakeAzimuthZenithAngle extends net.e175.klaus.solarpositioning.AzimuthZenithAngle {
    public FakeAzimuthZenithAngle ()
    {
        super(0.0, 0.0);
    }

    public FakeAzimuthZenithAngle (double azimuth, double zenithAngle)
    {
        super(azimuth, zenithAngle);
    }
}
