// Stand-in for the host platform's RGB colour: not the host's code, only what the parts call.
package de.bramelin.math;

import javax.vecmath.Color3f;

/** A colour with red, green and blue in x, y and z (0..1). */
public class RGBColor extends Color3f {

    private static final long serialVersionUID = 1L;

    public RGBColor(float r, float g, float b) {
        super(r, g, b);
    }
}
