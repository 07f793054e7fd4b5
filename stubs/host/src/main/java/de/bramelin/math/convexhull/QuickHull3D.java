// Stand-in for the host platform's 3D convex hull: hands on to the quickhull3d library.
package de.bramelin.math.convexhull;

import javax.vecmath.Point3d;

/** The convex hull of 3D points, computed by com.github.quickhull3d. */
public class QuickHull3D {

    private final com.github.quickhull3d.QuickHull3D hull = new com.github.quickhull3d.QuickHull3D();

    public void build(Point3d[] points) {
        com.github.quickhull3d.Point3d[] ps = new com.github.quickhull3d.Point3d[points.length];
        for (int i = 0; i < ps.length; i++) {
            ps[i] = new com.github.quickhull3d.Point3d(points[i].x, points[i].y, points[i].z);
        }
        hull.build(ps);
    }

    public void triangulate() {
        hull.triangulate();
    }

    /** The faces, each as indices into getVertices(), counter-clockwise seen from outside. */
    public int[][] getFaces() {
        return hull.getFaces();
    }

    public Point3d[] getVertices() {
        com.github.quickhull3d.Point3d[] vs = hull.getVertices();
        Point3d[] out = new Point3d[vs.length];
        for (int i = 0; i < vs.length; i++) {
            out[i] = new Point3d(vs[i].x, vs[i].y, vs[i].z);
        }
        return out;
    }
}
