package uk.ac.calrolor.grophysics;

import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

import com.bulletphysics.dynamics.constraintsolver.Generic6DofConstraint;
import com.bulletphysics.linearmath.Transform;

import de.bramelin.graph.GraphState;
import de.bramelin.graph.impl.Node;
import de.bramelin.imp3d.objects.Null;

/**
 * A flexible segment of a length and radius along local Z; its children start at its end. A
 * PhysicsModel gives it a cylinder body joined to its parent FlexNode (or the ground) by a joint
 * whose per-axis stiffness, damping and bounce it carries.
 */
public class FlexNode extends Null {

    /**
     * Defaults: mass 1, radius 0.1, length 1.
     */
    private float mass = 1, radius = 0.1f, length = 1;
    private float rotDamping = 1, rotBounce = 0, linDamping = 1, linBounce = 0.5f;
    /** Limit softness of the joint: rotation about X, Y, Z, then translation. */
    private final float[] stiffness = {0.5f, 0.5f, 0.5f, 0.7f};
    private Generic6DofConstraint joint;

    public FlexNode() {
    }

    public FlexNode(float length, float radius, float mass) {
        this.length = length;
        this.radius = radius;
        this.mass = mass;
    }

    public float getMass() { return mass; }
    public float getRadius() { return radius; }
    public float getLength() { return length; }
    public float getRotDamping() { return rotDamping; }
    public float getRotBounce() { return rotBounce; }
    public float getLinDamping() { return linDamping; }
    public float getLinBounce() { return linBounce; }
    /** axis 0-2 rotation about X, Y, Z; 3 translation. */
    public float getStiffness(int axis) { return stiffness[axis]; }
    public Generic6DofConstraint getJoint() { return joint; }
    public void setJoint(Generic6DofConstraint joint) { this.joint = joint; }

    /** From the node's base to its tip. */
    public Vector3d getLengthVector() {
        return new Vector3d(0, 0, length);
    }

    /** A new frame at the tip, in the frame of the body (centred half way along). */
    public Transform getTopJointFrame() {
        // The body is centred half way along, so the tip sits at +length/2: length 1 gives z 0.5.
        return jointFrame(length / 2);
    }

    /** A new frame at the base, in the frame of the body. */
    public Transform getBottomJointFrame() {
        return jointFrame(-length / 2);
    }

    /**
     * A new Transform on each call, so a caller may change it freely.
     */
    private static Transform jointFrame(float z) {
        Transform t = new Transform();
        t.setIdentity();
        t.origin.set(0, 0, z);
        return t;
    }

    /** The nearest FlexNode up its axis, else up the axes it branches from; null if none. */
    public FlexNode getParentFlexNode() {
        // The outer loop climbs to axis parents; the inner loop walks predecessors from each.
        for (Node a = this; a != null; a = a.getAxisParent()) {
            // On the first pass it starts at the predecessor so the node never finds itself; on
            // later passes the axis parent is tested first.
            for (Node p = a == this ? getPredecessor() : a; p != null; p = p.getPredecessor()) {
                if (p instanceof FlexNode) {
                    return (FlexNode) p;
                }
            }
        }
        return null;
    }

    @Override
    public void postTransform(Object node, boolean asNode, Matrix4d in, Matrix4d out, Matrix4d pre, GraphState gs) {
        Matrix4d t = new Matrix4d();
        t.setIdentity();
        // m23 is the Z translation, so children start at the tip: length 1 puts their origin at z
        // 1.
        t.m23 = length;
        // in times t applies the move along the node's own Z, not world Z.
        out.mul(in, t);
    }
}
