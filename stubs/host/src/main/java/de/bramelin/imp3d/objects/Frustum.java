// Stand-in for the host platform's Frustum: not the host's code, only what the parts call.
package de.bramelin.imp3d.objects;

/** A cone frustum of a length along local Z, with a base radius at the origin and a top radius. */
public class Frustum extends ShadedNull {

    protected float length = 1;
    protected float baseRadius = 1;
    protected float topRadius = 0.5f;

    public Frustum() {
    }

    public Frustum(float length, float baseRadius, float topRadius) {
        this.length = length;
        this.baseRadius = baseRadius;
        this.topRadius = topRadius;
    }

    public float getLength() {
        return length;
    }

    public float getBaseRadius() {
        return baseRadius;
    }

    public float getTopRadius() {
        return topRadius;
    }
}
