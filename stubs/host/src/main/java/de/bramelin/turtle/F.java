// Stand-in for the host platform's turtle F: not the host's code, only what the parts call.
package de.bramelin.turtle;

import javax.vecmath.Matrix4d;

import de.bramelin.graph.GraphState;
import de.bramelin.imp3d.objects.ShadedNull;

/** A cylinder of a length and diameter along local Z; its children start at its end. */
public class F extends ShadedNull {

    public float length = 1;
    public float diameter = 0.1f;

    public F() {
    }

    public F(float length, float diameter) {
        this.length = length;
        this.diameter = diameter;
    }

    @Override
    public void postTransform(Object node, boolean asNode, Matrix4d in, Matrix4d out, Matrix4d pre, GraphState gs) {
        Matrix4d t = new Matrix4d();
        t.setIdentity();
        t.m23 = length;
        out.mul(in, t);
    }
}
