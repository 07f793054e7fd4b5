package uk.ac.calrolor.grophysics;

import javax.vecmath.Matrix4d;
import javax.vecmath.Matrix4f;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import com.bulletphysics.linearmath.Transform;

/** Matrix helpers between the physics world and the graph. */
public class PhysicsUtils {

    /** The transform as a 4x4 matrix. */
    public Matrix4d getMatrix4d(Transform t) {
        Matrix4f m = new Matrix4f();
        // Transform yields a float matrix, which is widened to double.
        t.getMatrix(m);
        return new Matrix4d(m);
    }

    /** A new matrix: m moved by offset along m's own axes (m times a translation). */
    public Matrix4d offsetMatrix(Matrix4d m, Tuple3d offset) {
        Matrix4d t = new Matrix4d();
        t.setIdentity();
        t.setTranslation(new Vector3d(offset));
        Matrix4d r = new Matrix4d(m);
        // r = m * t, so the offset runs along m's own axes: (0, 0, 1) on a frame turned 90 degrees
        // about Y moves along world X.
        r.mul(t);
        return r;
    }

    /** The change d from frame b to frame a, so that b times d is a. */
    public Matrix4d getDifference(Matrix4d a, Matrix4d b) {
        Matrix4d d = new Matrix4d(b);
        // b * (b^-1 * a) = a; a singular b makes invert throw.
        d.invert();
        d.mul(a);
        return d;
    }
}
