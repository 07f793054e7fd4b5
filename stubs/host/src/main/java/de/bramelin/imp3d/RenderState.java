// Stand-in for the host platform's render state: not the host's code, only what the parts call.
package de.bramelin.imp3d;

import javax.vecmath.Matrix4d;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

import de.bramelin.graph.GraphState;
import de.bramelin.imp3d.shading.Shader;

/**
 * What shapes draw themselves into, in the shape's local frame; t is an extra transformation
 * (null for none).
 */
public interface RenderState {

    GraphState getRenderGraphState();

    /** A parallelogram from the origin along (0, 0, axis) and secondAxis. */
    void drawParallelogram(float axis, Vector3f secondAxis, float scaleU, float scaleV, Shader s,
            int highlight, boolean asWireframe, Matrix4d t);

    /** A sphere around the origin. */
    void drawSphere(float radius, Shader s, int highlight, boolean asWireframe, Matrix4d t);

    void drawBox(float width, float length, float height, Shader s, int highlight,
            boolean asWireframe, Matrix4d t);

    void drawPoint(Tuple3f location, int pixelSize, Tuple3f color, int highlight, Matrix4d t);

    void drawPolygons(Polygonizable polygons, Object object, boolean asNode, Shader s,
            int highlight, boolean asWireframe, Matrix4d t);
}
