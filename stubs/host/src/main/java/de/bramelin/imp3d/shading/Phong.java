// Stand-in for the host platform's Phong shader: not the host's code, only what the parts call.
package de.bramelin.imp3d.shading;

import de.bramelin.math.Graytone;
import de.bramelin.math.RGBColor;

/** A Phong shader's diffuse colour and diffuse transparency (an RGBColor or a Graytone). */
public class Phong implements Shader {

    private Object diffuse;
    private Object diffuseTransparency;

    public void setDiffuse(RGBColor color) {
        diffuse = color;
    }

    public void setDiffuseTransparency(RGBColor color) {
        diffuseTransparency = color;
    }

    public void setDiffuseTransparency(Graytone tone) {
        diffuseTransparency = tone;
    }

    public Object getDiffuse() {
        return diffuse;
    }

    public Object getDiffuseTransparency() {
        return diffuseTransparency;
    }
}
