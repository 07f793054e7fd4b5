// Stand-in for the host platform's Sphere: not the host's code, only what the parts call.
package de.bramelin.imp3d.objects;

import de.bramelin.imp3d.RenderState;
import de.bramelin.imp3d.Renderable;

/** A sphere of a radius around the node's origin. */
public class Sphere extends ShadedNull implements Renderable {

    protected float radius = 1;

    public Sphere() {
    }

    public Sphere(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public void draw(Object object, boolean asNode, RenderState rs) {
        rs.drawSphere(radius, null, 0, false, null);
    }
}
