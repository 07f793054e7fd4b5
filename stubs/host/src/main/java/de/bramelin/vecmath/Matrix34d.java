// Stand-in for the host platform's 3x4 matrix: not the host's code, only what the parts call.
package de.bramelin.vecmath;

import javax.vecmath.Matrix4d;

/** An affine transformation: a 3x3 part and a translation. */
public class Matrix34d {

    private final Matrix4d m;

    public Matrix34d(Matrix4d m) {
        this.m = new Matrix4d(m);
    }

    public Matrix4d toMatrix4d() {
        return new Matrix4d(m);
    }

    @Override
    public String toString() {
        return m.toString();
    }
}
