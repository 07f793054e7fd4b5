// Stand-in for the host platform's colour shader: not the host's code, only what the parts call.
package de.bramelin.imp3d.shading;

import javax.vecmath.Color4f;

/** Shades a surface in one opaque colour. */
public class RGBAShader implements Shader {

    private final Color4f color;

    public RGBAShader(float r, float g, float b) {
        color = new Color4f(r, g, b, 1f);
    }

    public Color4f getColor() {
        return color;
    }
}
