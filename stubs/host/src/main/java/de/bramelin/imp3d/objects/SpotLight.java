// Stand-in for the host platform's light source: not the host's code, only what the parts call.
package de.bramelin.imp3d.objects;

/** A light at the node's origin shining a power into a cone of a half angle around local -Z. */
public class SpotLight extends Null {

    public float power = 100;
    public float angle = (float) Math.toRadians(30);

    public SpotLight() {
    }

    public SpotLight(float power, float angle) {
        this.power = power;
        this.angle = angle;
    }
}
