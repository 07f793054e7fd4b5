// Stand-in for the host platform's Null object: not the host's code, only what the parts call.
package de.bramelin.imp3d.objects;

import javax.vecmath.Matrix4d;

import de.bramelin.graph.GraphState;
import de.bramelin.graph.impl.Node;
import de.bramelin.math.TMatrix4d;

/** A node with a local transformation, identity unless set. */
public class Null extends Node implements Transformation {

    protected TMatrix4d transform;

    public void setTransform(TMatrix4d transform) {
        this.transform = transform;
    }

    public TMatrix4d getTransform() {
        return transform;
    }

    @Override
    public void preTransform(Object node, boolean asNode, Matrix4d in, Matrix4d out, GraphState gs) {
        out.set(in);
        if (transform != null) {
            out.mul(transform);
        }
    }

    @Override
    public void postTransform(Object node, boolean asNode, Matrix4d in, Matrix4d out, Matrix4d pre, GraphState gs) {
        out.set(in);
    }
}
