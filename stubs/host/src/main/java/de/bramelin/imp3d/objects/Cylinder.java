// Stand-in for the host platform's Cylinder: not the host's code, only what the parts call.
package de.bramelin.imp3d.objects;

/** A cylinder of a length and radius along local Z from the node's origin. */
public class Cylinder extends ShadedNull {

    protected float length = 1;
    protected float radius = 1;

    public Cylinder() {
    }

    public Cylinder(float length, float radius) {
        this.length = length;
        this.radius = radius;
    }

    public float getLength() {
        return length;
    }

    public float getRadius() {
        return radius;
    }
}
