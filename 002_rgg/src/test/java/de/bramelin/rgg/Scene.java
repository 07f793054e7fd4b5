/*
 * Builds one fixed plant scene under the host graph root and offers helpers for driving Swing
 * panels without a screen. The static block hangs these from the root: a light model visualizer, a
 * virtual phenotyper, twelve spot lights, a root segment, and a chain of three internodes, each
 * bearing a leaf and ending in a fruit. The scene is built once per class load, so every test
 * shares the same graph, and nodes a test adds stay there. settle runs a marker command through
 * the workbench job manager and then drains the event thread, so callers read panel state only
 * after queued work has run.
 */
package de.bramelin.rgg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.*;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

import de.bramelin.graph.impl.Edge;
import de.bramelin.graph.impl.Node;
import de.bramelin.imp3d.objects.Null;
import de.bramelin.imp3d.objects.Parallelogram;
import de.bramelin.imp3d.objects.Sphere;
import de.bramelin.imp3d.objects.SpotLight;
import de.bramelin.math.TMatrix4d;
import de.bramelin.pf.ui.Command;
import de.bramelin.pf.ui.Context;
import de.bramelin.pf.ui.Workbench;
import de.bramelin.turtle.F;

/** The test scene in the host graph (built once) and helpers to drive Swing panels headless. */
final class Scene {

    /**
     * The first constructor argument is the segment length the tests expect back: 0.3 for each
     * internode, and 0.2 for the root segment below.
     */
    public static class Internode extends F { public Internode() { super(0.3f, 0.03f); } }
    public static class Leaf extends Parallelogram { public Leaf() { super(0.3f, 0.15f); } }
    public static class Fruit extends Sphere { public Fruit() { super(0.06f); } }
    public static class RootSeg extends F { public RootSeg() { super(0.2f, 0.02f); } }

    static final LightModelVisualizer LMV = new LightModelVisualizer();
    static final VirtualPhenotyper VP = new VirtualPhenotyper();
    /**
     * Filled by the static block in chain order, one leaf per internode, so tests can select a
     * particular leaf.
     */
    static final Leaf[] LEAVES = new Leaf[3];
    static final Fruit FRUIT = new Fruit();
    static final Context CTX = new Context(new Workbench(Library.graph()));

    static {
        Node root = Library.getGraphRoot();
        LMV.setRayCount(24000);
        root.addEdgeBitsTo(LMV, Edge.BRANCH_EDGE);
        root.addEdgeBitsTo(VP, Edge.BRANCH_EDGE);
        // Twelve lights form a 4 by 3 grid at height 1.5. i % 4 gives x offsets of -0.15, -0.05,
        // 0.05 and 0.15, and i / 4 gives y offsets of -0.1, 0 and 0.1. For example, i = 5 sits at
        // (-0.05, 0, 1.5).
        for (int i = 0; i < 12; i++) {
            root.addEdgeBitsTo(place(new SpotLight(10, 0.3f), 0.1 * (i % 4) - 0.15, 0.1 * (i / 4) - 0.1, 1.5, 0, 0), Edge.BRANCH_EDGE);
        }
        root.addEdgeBitsTo(place(new RootSeg(), 0, 0, 0, 0, 180), Edge.BRANCH_EDGE);
        Node prev = root;
        for (int i = 0; i < 3; i++) {
            Internode in = new Internode();
            // The first internode hangs from the root by a branch edge, and each later one follows
            // its predecessor by a successor edge, making one axis that the fruit ends.
            prev.addEdgeBitsTo(in, i == 0 ? Edge.BRANCH_EDGE : Edge.SUCCESSOR_EDGE);
            // Leaves turn 0, 120 and 240 degrees about Z and all tilt 70 degrees about X, the mean
            // leaf angle the tests expect.
            in.addEdgeBitsTo(LEAVES[i] = place(new Leaf(), 0, 0, 0, 120 * i, 70), Edge.BRANCH_EDGE);
            prev = in;
        }
        prev.addEdgeBitsTo(FRUIT, Edge.SUCCESSOR_EDGE);
    }

    private Scene() {
    }

    /** Turns n by the angles in degrees about Z, then X, and moves it by (x, y, z). */
    static <T extends Null> T place(T n, double x, double y, double z, double degZ, double degX) {
        Matrix4d m = new Matrix4d(), rx = new Matrix4d();
        m.rotZ(Math.toRadians(degZ));
        rx.rotX(Math.toRadians(degX));
        // m becomes the rotZ matrix times the rotX matrix. setTranslation then writes only the
        // translation column, so the combined rotation is kept.
        m.mul(rx);
        m.setTranslation(new Vector3d(x, y, z));
        n.setTransform(new TMatrix4d(m));
        return n;
    }

    static String msg(String key) {
        return Library.I18N.msg(key);
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits for the queued jobs and for what they hand on to the event thread. */
    static void settle() throws Exception {
        // The marker command only counts the latch down. If it never runs within 60 seconds, the
        // assertion fails the test.
        CountDownLatch done = new CountDownLatch(1);
        CTX.getWorkbench().getJobManager().runLater(new Command() {
            @Override public String getCommandName() { return "wait"; }
            @Override public void run(Object info, Context c) { done.countDown(); }
        }, null, CTX, 0);
        assertTrue(done.await(60, TimeUnit.SECONDS));
        // Four empty invokeAndWait rounds let work the jobs posted to the event thread, and work
        // that posts further, run before returning.
        for (int i = 0; i < 4; i++) {
            edt(() -> { });
        }
    }

    /**
     * Walks depth first with the component itself before its children. Callers that take the first
     * match get the earliest one in this order.
     */
    static <T> List<T> all(Component c, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(c)) {
            out.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                out.addAll(all(k, type));
            }
        }
        return out;
    }

    static <T extends AbstractButton> T button(Component root, Class<T> type, String text) {
        // Matches the exact button text and throws NoSuchElementException when no button has it.
        return all(root, type).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    /** The widget of the type whose tool tip is the text of the key. */
    static <T extends JComponent> T tip(Component root, Class<T> type, String key) {
        String t = msg(key);
        return all(root, type).stream().filter(c -> t.equals(c.getToolTipText())).findFirst().orElseThrow();
    }

    /** Lays out the tree top down, as a window's validation would. */
    static void layout(Component c) {
        // The parent lays out before its children, so the children already have their sizes when
        // they lay out their own contents.
        if (c instanceof Container) {
            ((Container) c).doLayout();
            for (Component k : ((Container) c).getComponents()) {
                layout(k);
            }
        }
    }

    static Object field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the object's runtime class, not its superclasses.
        // setAccessible allows private fields to be read.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
