// Stand-in for the host platform's array path: not the host's code, only what the parts call.
package de.bramelin.graph;

import java.util.ArrayList;

import de.bramelin.graph.impl.GraphManager;

/** A path kept in a list: a node entry holds the node, an edge entry its bits. */
public class ArrayPath implements Path {

    private final GraphManager graph;
    private final ArrayList<Object> entries = new ArrayList<>();

    public ArrayPath(GraphManager graph) {
        this.graph = graph;
    }

    public GraphManager getGraph() {
        return graph;
    }

    public void pushNode(Object node, long id) {
        entries.add(node);
    }

    public void pushEdge(int bits) {
        entries.add(bits);
    }

    public void pop() {
        entries.remove(entries.size() - 1);
    }

    @Override
    public int getNodeAndEdgeCount() {
        return entries.size();
    }

    private Object get(int index) {
        return entries.get(index < 0 ? entries.size() + index : index);
    }

    @Override
    public Object getObject(int index) {
        Object o = get(index);
        return o instanceof Integer ? null : o;
    }

    @Override
    public int getEdgeBits(int index) {
        Object o = get(index);
        return o instanceof Integer ? (Integer) o : 0;
    }
}
