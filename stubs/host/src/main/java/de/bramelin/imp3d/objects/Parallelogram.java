// Stand-in for the host platform's parallelogram: not the host's code, only what the parts call.
package de.bramelin.imp3d.objects;

import javax.vecmath.Vector3f;

import de.bramelin.imp3d.RenderState;
import de.bramelin.imp3d.Renderable;

/** A flat parallelogram (a leaf blade) of a length along local Z and a width along local X. */
public class Parallelogram extends ShadedNull implements Renderable {

    public float length = 1;
    public float width = 0.5f;

    public Parallelogram() {
    }

    public Parallelogram(float length, float width) {
        this.length = length;
        this.width = width;
    }

    @Override
    public void draw(Object object, boolean asNode, RenderState rs) {
        rs.drawParallelogram(length, new Vector3f(width, 0, 0), 1, 1, null, 0, false, null);
    }
}
