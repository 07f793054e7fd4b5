// Stand-in for the host platform's node transformation: not the host's code, only what the parts call.
package de.bramelin.imp3d.objects;

import javax.vecmath.Matrix4d;

import de.bramelin.graph.GraphState;

/**
 * How a node moves the coordinate system: preTransform gives the node's own frame from its
 * parent's, postTransform the frame its children start in.
 */
public interface Transformation {

    void preTransform(Object node, boolean asNode, Matrix4d in, Matrix4d out, GraphState gs);

    void postTransform(Object node, boolean asNode, Matrix4d in, Matrix4d out, Matrix4d pre, GraphState gs);
}
