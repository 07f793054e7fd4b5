package examples;

import javax.swing.SwingUtilities;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

import de.bramelin.graph.impl.Edge;
import de.bramelin.graph.impl.Node;
import de.bramelin.imp3d.objects.Null;
import de.bramelin.imp3d.objects.Parallelogram;
import de.bramelin.imp3d.objects.Sphere;
import de.bramelin.imp3d.objects.SpotLight;
import de.bramelin.math.TMatrix4d;
import de.bramelin.pf.ui.Context;
import de.bramelin.pf.ui.UIProperty;
import de.bramelin.pf.ui.UIToolkit;
import de.bramelin.pf.ui.Workbench;
import de.bramelin.pf.ui.edit.GraphSelection;
import de.bramelin.rgg.LMVControlPanel;
import de.bramelin.rgg.Library;
import de.bramelin.rgg.LightModelVisualizer;
import de.bramelin.rgg.VirtualPhenotyper;
import de.bramelin.rgg.VirtualPhenotyperControlPanel;
import de.bramelin.turtle.F;
import de.bramelin.util.Map;

/**
 * The host's part for the light-model and phenotyper panels: builds a small plant in the host
 * graph (four internodes with a leaf each, a berry on top) under two spot lights, with a
 * LightModelVisualizer and a VirtualPhenotyper, selects the lowest internode and the berry, and
 * opens both panels side by side in one window.
 */
public class RggExample {

    /** The model's organ classes, which the phenotyper panel offers for registration. */
    public static class Internode extends F {
        public Internode() {
            super(0.25f, 0.02f);
        }
    }

    public static class Leaf extends Parallelogram {
        public Leaf() {
            super(0.3f, 0.12f);
        }
    }

    public static class Berry extends Sphere {
        public Berry() {
            super(0.05f);
        }
    }

    /** Turns what follows by the angles in degrees about Z, then X, and moves it by (x, y, z). */
    static <T extends Null> T place(T n, double x, double y, double z, double degZ, double degX) {
        // rx needs a matrix of its own, because rotZ and rotX each overwrite the whole matrix.
        Matrix4d m = new Matrix4d(), rx = new Matrix4d();
        m.rotZ(Math.toRadians(degZ));
        rx.rotX(Math.toRadians(degX));
        // mul multiplies on the right, giving m = Rz · Rx.
        m.mul(rx);
        // Only the translation column changes, so the rotation is kept.
        m.setTranslation(new Vector3d(x, y, z));
        n.setTransform(new TMatrix4d(m));
        return n;
    }

    public static void main(String[] args) throws Exception {
        Node root = Library.getGraphRoot();
        root.addEdgeBitsTo(new LightModelVisualizer(), Edge.BRANCH_EDGE);
        root.addEdgeBitsTo(new VirtualPhenotyper(), Edge.BRANCH_EDGE);
        root.addEdgeBitsTo(place(new SpotLight(100, 0.35f), 0, 0, 2, 0, 0), Edge.BRANCH_EDGE);
        root.addEdgeBitsTo(place(new SpotLight(60, 0.35f), 0.4, 0, 2, 0, 25), Edge.BRANCH_EDGE);
        Node prev = root, first = null;
        for (int i = 0; i < 4; i++) {
            Internode in = new Internode();
            // Only the lowest internode hangs from the root by a branch edge. The others follow by
            // successor edges, forming one axis.
            prev.addEdgeBitsTo(in, prev == root ? Edge.BRANCH_EDGE : Edge.SUCCESSOR_EDGE);
            // Leaves turn by 137.5 degrees per internode (0, 137.5, 275, 412.5) and tilt 60, 50,
            // 40 and 30 degrees.
            in.addEdgeBitsTo(place(new Leaf(), 0, 0, 0, i * 137.5, 60 - 10 * i), Edge.BRANCH_EDGE);
            // Keeps the first, lowest internode for the selection.
            first = first != null ? first : in;
            prev = in;
        }
        Berry berry = new Berry();
        prev.addEdgeBitsTo(berry, Edge.SUCCESSOR_EDGE);

        Context ctx = new Context(new Workbench(Library.graph()));
        // The selection is set before the panels are created.
        UIProperty.WORKBENCH_SELECTION.setValue(ctx, new GraphSelection(first, berry));
        // Only the key "title" gets an answer; every other key gets its default.
        Map lmvParams = (key, def) -> "title".equals(key) ? "Light model visualizer" : def;
        Map vpParams = (key, def) -> "title".equals(key) ? "Virtual phenotyper" : def;
        // The panels are built on the Swing event thread. invokeAndWait blocks main until both are
        // shown, and its checked exceptions are why main throws Exception.
        SwingUtilities.invokeAndWait(() -> {
            UIToolkit ui = UIToolkit.get(ctx);
            ui.show(LMVControlPanel.createPanel(ctx, lmvParams));
            ui.show(VirtualPhenotyperControlPanel.createPanel(ctx, vpParams));
        });
    }
}
