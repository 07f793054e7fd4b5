// Stand-in for the host platform's transform matrix: not the host's code, only what the parts call.
package de.bramelin.math;

import javax.vecmath.Matrix4d;

/** A 4x4 matrix used as a node's local transformation. */
public class TMatrix4d extends Matrix4d {

    private static final long serialVersionUID = 1L;

    public TMatrix4d(Matrix4d m) {
        super(m);
    }
}
