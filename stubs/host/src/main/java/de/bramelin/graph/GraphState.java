// Stand-in for the host platform's graph state: not the host's code, only what the parts call.
package de.bramelin.graph;

import java.util.ArrayDeque;

import de.bramelin.graph.impl.GraphManager;
import de.bramelin.graph.impl.Node;

/** The state of a graph in which nodes are read: their attributes and the instancing in progress. */
public class GraphState {

    private final GraphManager graph;
    private final ArrayDeque<Node> instancing = new ArrayDeque<>();

    public GraphState(GraphManager graph) {
        this.graph = graph;
    }

    public GraphManager getGraph() {
        return graph;
    }

    public void beginInstancing(Node node, long id) {
        instancing.push(node);
    }

    public void endInstancing() {
        instancing.pop();
    }

    /** The value of the field that o's type declares for the attribute, or def. */
    public Object getObjectDefault(Object o, boolean asNode, Attribute a, Object def) {
        if (o instanceof Node) {
            Node.NType.Field f = ((Node) o).getNType().getFieldForAttribute(a);
            if (f != null) {
                return f.getObject(o);
            }
        }
        return def;
    }

    /** The value of the field that o's type declares for the attribute, as a double. */
    public double getDouble(Object o, boolean asNode, Attribute a) {
        Node.NType.Field f = o instanceof Node ? ((Node) o).getNType().getFieldForAttribute(a) : null;
        if (f == null) {
            throw new IllegalArgumentException("No attribute " + a + " on " + o);
        }
        return f.getDouble(o);
    }
}
