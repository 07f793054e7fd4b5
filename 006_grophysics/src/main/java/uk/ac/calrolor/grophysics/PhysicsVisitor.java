package uk.ac.calrolor.grophysics;

import java.util.ArrayDeque;

import javax.vecmath.Matrix4d;

import de.bramelin.graph.GraphState;
import de.bramelin.graph.Path;
import de.bramelin.graph.Visitor;
import de.bramelin.graph.impl.Node;
import de.bramelin.imp3d.objects.Transformation;
import de.bramelin.rgg.Library;

/**
 * Walks the graph for a PhysicsModel, keeping the world transform of each node on the way. For
 * each node the model holds a MassObject for, it has the model build the body the first time and
 * write the body's position back to the node afterwards.
 */
public class PhysicsVisitor implements Visitor {

    private GraphState gs;
    private PhysicsModel model;
    private boolean debug;
    /** The frame the children of each node on the path start in. */
    private final ArrayDeque<Matrix4d> frames = new ArrayDeque<>();
    private Matrix4d start;

    public void init(GraphState gs, Matrix4d m, PhysicsModel model) {
        this.gs = gs;
        // Copied so that later changes to the caller's matrix do not move the walk.
        this.start = new Matrix4d(m);
        this.model = model;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public GraphState getGraphState() {
        return gs;
    }

    @Override
    public Object visitEnter(Path path, boolean node) {
        // Only nodes push a frame, and visitLeave pops only for nodes; the two must stay paired.
        if (!node) {
            return null;
        }
        Object o = path.getObject(-1);
        MassObject m = o instanceof Node ? model.getMassObject((Node) o) : null;
        if (m != null) {
            // The first visit hands the object to the model to build; later visits write the
            // body's position back before the frame below is taken.
            if (m.isInitialised()) {
                model.updatePosition(m);
            } else {
                model.addDeferred(m);
            }
        }
        // the world transform after any update just made to the node
        Matrix4d in = frames.isEmpty() ? start : frames.peek();
        // Fresh copies, so the transforms write into new matrices and never alter the parent frame
        // on the stack.
        Matrix4d pre = new Matrix4d(in), post = new Matrix4d(in);
        if (o instanceof Transformation) {
            ((Transformation) o).preTransform(o, true, in, pre, gs);
            ((Transformation) o).postTransform(o, true, pre, post, in, gs);
        }
        if (debug && m != null) {
            Library.println("PhysicsVisitor: " + model.getNodeName((Node) o) + " world transform -\n" + pre);
        }
        // post is the frame this node's children start in; for a FlexNode it has moved out to the
        // tip.
        frames.push(post);
        return null;
    }

    @Override
    public boolean visitLeave(Object o, Path path, boolean node) {
        if (node) {
            frames.pop();
        }
        // true keeps the walk going.
        return true;
    }

    @Override
    public Object visitInstanceEnter() {
        return null;
    }

    @Override
    public boolean visitInstanceLeave(Object o) {
        return true;
    }
}
