package uk.ac.calrolor.grophysics;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import com.bulletphysics.collision.dispatch.CollisionObject;
import com.bulletphysics.collision.shapes.CollisionShape;

/**
 * An object held by a PhysicsModel: its mass, its body once built and the transforms the model
 * keeps for it. The transform getters return copies (null while unset).
 */
public class MassObject {

    private String name;
    private Object object;
    /**
     * Package-private, so classes in this package can set it without setMass.
     */
    float mass;
    private CollisionObject body;
    private CollisionShape shape;
    private boolean initialised;
    /**
     * Starts at the origin and is never null; setOffsetCoG(null) throws.
     */
    private Point3d offsetCoG = new Point3d();
    /**
     * These stay null until set; copy keeps null as null.
     */
    private Matrix4d initialTransform, currentGlobalTransform, parentFrameTransform;

    public MassObject(String name, Object object, float mass) {
        this.name = name;
        this.object = object;
        this.mass = mass;
    }

    /**
     * Copies on the way in and out, so a matrix passed or returned cannot change the stored one.
     */
    private static Matrix4d copy(Matrix4d m) {
        return m == null ? null : new Matrix4d(m);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    public float getMass() { return mass; }
    public void setMass(float mass) { this.mass = mass; }
    public CollisionObject getBody() { return body; }
    public void setBody(CollisionObject body) { this.body = body; }
    public CollisionShape getShape() { return shape; }
    public void setShape(CollisionShape shape) { this.shape = shape; }
    public boolean isInitialised() { return initialised; }
    public void setInitialised(boolean initialised) { this.initialised = initialised; }
    /** Where the body's centre sits in the node's frame. */
    public Point3d getOffsetCoG() { return new Point3d(offsetCoG); }
    public void setOffsetCoG(Point3d p) { offsetCoG = new Point3d(p); }
    /** The node's world transform when its body was first placed. */
    public Matrix4d getInitialTransform() { return copy(initialTransform); }
    public void setInitialTransform(Matrix4d m) { initialTransform = copy(m); }
    /** The node origin's world transform after the last placement or step. */
    public Matrix4d getCurrentGlobalTransform() { return copy(currentGlobalTransform); }
    public void setCurrentGlobalTransform(Matrix4d m) { currentGlobalTransform = copy(m); }
    /** The node's frame in its parent's frame, fixed when it was first joined. */
    public Matrix4d getParentFrameTransform() { return copy(parentFrameTransform); }
    public void setParentFrameTransform(Matrix4d m) { parentFrameTransform = copy(m); }
}
