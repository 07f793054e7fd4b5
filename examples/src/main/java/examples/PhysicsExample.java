package examples;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import de.bramelin.graph.impl.Edge;
import de.bramelin.graph.impl.Node;
import de.bramelin.imp3d.objects.Cylinder;
import de.bramelin.imp3d.objects.Frustum;
import de.bramelin.imp3d.objects.Null;
import de.bramelin.imp3d.objects.Sphere;
import de.bramelin.math.TMatrix4d;
import de.bramelin.rgg.Library;
import de.bramelin.turtle.F;
import uk.ac.calrolor.grophysics.FlexNode;
import uk.ac.calrolor.grophysics.PhysicsModel;

/**
 * The host's part for the physics model: builds a small scene in the host graph (a sphere above
 * the ground, a chain of three FlexNodes standing on it with the upper two leaning, and a
 * cylinder, a frustum and an F dropped beside them), adds the nodes to a PhysicsModel and steps it
 * until nothing moves.
 */
public class PhysicsExample {

    /** A Null that moves (and turns about Y by the angle in degrees) what follows it. */
    static Null move(double x, double y, double z, double degY) {
        // vecmath's Matrix4d() starts as all zeros. rotY below sets the whole matrix, including
        // the 1 in the corner.
        Matrix4d m = new Matrix4d();
        m.rotY(Math.toRadians(degY));
        // setTranslation changes only the translation column, so it must come after rotY, which
        // would overwrite it.
        m.setTranslation(new Vector3d(x, y, z));
        Null n = new Null();
        n.setTransform(new TMatrix4d(m));
        return n;
    }

    /** Hangs the nodes one after another from the graph root, on a branch of their own. */
    static void axis(Node... nodes) {
        // The first node hangs from the root by a branch edge, and each later one from the one
        // before it by a successor edge. nodes must not be empty.
        Library.getGraphRoot().addEdgeBitsTo(nodes[0], Edge.BRANCH_EDGE);
        for (int i = 1; i < nodes.length; i++) {
            nodes[i - 1].addEdgeBitsTo(nodes[i], Edge.SUCCESSOR_EDGE);
        }
    }

    static void print(String label, String[] names, Node[] nodes) {
        Library.println(label);
        for (int i = 0; i < nodes.length; i++) {
            Point3d p = Library.location(nodes[i]);
            Library.println(String.format("  %-8s at (%6.3f, %6.3f, %6.3f)", names[i], p.x, p.y, p.z));
        }
    }

    public static void main(String[] args) {
        Sphere ball = new Sphere(0.5f);
        axis(move(0, 3, 3, 0), ball);
        FlexNode f1 = new FlexNode(1, 0.1f, 1), f2 = new FlexNode(1, 0.08f, 0.5f), f3 = new FlexNode(0.8f, 0.06f, 0.3f);
        // The 30 degree turn sits between f1 and f2, so f2 and f3 lean while f1 stands upright.
        axis(move(0, 0, 0, 0), f1, move(0, 0, 0, 30), f2, f3);
        Cylinder cyl = new Cylinder(1, 0.3f);
        Frustum frustum = new Frustum(0.8f, 0.4f, 0.2f);
        F stalk = new F(1.2f, 0.2f);
        axis(move(-3, -2, 0.5, 0), cyl);
        axis(move(-3, 0, 0.5, 0), frustum);
        axis(move(-3, 2, 0.5, 0), stalk);

        String[] names = {"sphere", "flex 1", "flex 2", "flex 3", "cylinder", "frustum", "F"};
        Node[] nodes = {ball, f1, f2, f3, cyl, frustum, stalk};
        print("Before:", names, nodes);

        PhysicsModel model = new PhysicsModel();
        model.add("ball", ball, 1f);
        model.add(f1); // parents before children; a FlexNode's mass comes from its getMass()
        model.add(f2);
        model.add(f3);
        model.add("cylinder", cyl, 2f);
        model.add(frustum, 1f);
        model.add("stalk", stalk, 0.5f);
        int steps = 0;
        // Stops after 3000 steps even if something still moves; how many are still active is
        // printed below.
        while (model.isActive() && steps < 3000) {
            model.step();
            steps++;
        }
        print("After " + steps + " steps (" + model.activeCount() + " still active):", names, nodes);
        Library.println("Sphere transform -\n" + ball.getTransform());
    }
}
