// Stand-in for the host platform's modelling library: not the host's code, only what the parts call.
package de.bramelin.rgg;

import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import de.bramelin.graph.GraphState;
import de.bramelin.graph.impl.Edge;
import de.bramelin.graph.impl.GraphManager;
import de.bramelin.graph.impl.Node;
import de.bramelin.imp3d.objects.Transformation;
import de.bramelin.imp3d.shading.Shader;
import de.bramelin.imp3d.shading.ShaderRef;
import de.bramelin.vecmath.Matrix34d;

/** Static helpers of the running scene: its graph, the nodes' world transformations, output. */
public class Library {

    private static final GraphManager GRAPH = new GraphManager();

    public static void println(Object o) {
        System.out.println(o);
    }

    /** The host's working directory: the system property host.wd that the host sets, else user.dir. */
    public static String getWD() {
        return System.getProperty("host.wd", System.getProperty("user.dir"));
    }

    /** The project's shader of that name. */
    public static Shader shader(String name) {
        return new ShaderRef(name);
    }

    /** The texts of the library's panels, from the resource bundle de.bramelin.rgg.Resources. */
    public static final class I18N {

        /** The text of the key, or the key itself when there is none. */
        public static String msg(String key) {
            try {
                return ResourceBundle.getBundle("de.bramelin.rgg.Resources").getString(key);
            } catch (MissingResourceException e) {
                return key;
            }
        }
    }

    /** The graph of the running scene. */
    public static GraphManager graph() {
        return GRAPH;
    }

    public static GraphState graphState() {
        return GRAPH.getMainState();
    }

    public static Node getGraphRoot() {
        return GRAPH.getRoot();
    }

    /** The node's world transformation: its own frame, or with post the frame its children start in. */
    public static Matrix34d transformation(Node node, boolean post) {
        ArrayList<Node> chain = new ArrayList<>();
        for (Node n = node; n != null; n = parent(n)) {
            chain.add(0, n);
        }
        GraphState gs = graphState();
        Matrix4d m = new Matrix4d();
        m.setIdentity();
        for (Node n : chain) {
            if (n instanceof Transformation) {
                Matrix4d pre = new Matrix4d();
                ((Transformation) n).preTransform(n, true, m, pre, gs);
                if (n == node && !post) {
                    return new Matrix34d(pre);
                }
                Matrix4d out = new Matrix4d();
                ((Transformation) n).postTransform(n, true, pre, out, m, gs);
                m = out;
            }
        }
        return new Matrix34d(m);
    }

    public static Matrix34d transformation(Node node) {
        return transformation(node, false);
    }

    public static void location(Point3d out, Node node, boolean post) {
        Matrix4d m = transformation(node, post).toMatrix4d();
        out.set(m.m03, m.m13, m.m23);
    }

    public static Point3d location(Node node) {
        Point3d p = new Point3d();
        location(p, node, false);
        return p;
    }

    public static Point3d endlocation(Node node) {
        Point3d p = new Point3d();
        location(p, node, true);
        return p;
    }

    /** The node's extreme points in world space: where it starts and where its children start. */
    public static ArrayList<Point3d> extremelocation(Node node) {
        ArrayList<Point3d> points = new ArrayList<>();
        points.add(location(node));
        points.add(endlocation(node));
        return points;
    }

    /** The source of the node's incoming edge, or null at the top. */
    private static Node parent(Node n) {
        for (Edge e = n.getFirstEdge(); e != null; e = e.getNext(n)) {
            if (e.getTarget() == n && e.getSource() != n) {
                return e.getSource();
            }
        }
        return null;
    }
}
