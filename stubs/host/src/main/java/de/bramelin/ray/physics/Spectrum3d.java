// Stand-in for the host platform's three-band spectrum: not the host's code, only what the parts call.
package de.bramelin.ray.physics;

import javax.vecmath.Vector3d;

/** A spectrum of three bands in x, y and z. */
public class Spectrum3d extends Vector3d {

    private static final long serialVersionUID = 1L;

    public Spectrum3d(double x, double y, double z) {
        super(x, y, z);
    }
}
