// Stand-in for the host platform's graph: not the host's code, only what the parts call.
package de.bramelin.graph.impl;

import java.util.IdentityHashMap;

import de.bramelin.graph.ArrayPath;
import de.bramelin.graph.GraphState;
import de.bramelin.graph.Visitor;

/** A graph of nodes below a root, with the state nodes are read in and a depth-first walk. */
public class GraphManager {

    private final Node root = new Node();
    private final GraphState mainState = new GraphState(this);
    private final IdentityHashMap<Node, Long> ids = new IdentityHashMap<>();

    public Node getRoot() {
        return root;
    }

    public GraphState getMainState() {
        return mainState;
    }

    public synchronized long getId(Node node) {
        return ids.computeIfAbsent(node, n -> (long) ids.size() + 1);
    }

    /** Walks depth first from start (the root when null) along outgoing edges. */
    public void accept(Node start, Visitor v, ArrayPath path) {
        Node n = start != null ? start : root;
        ArrayPath p = path != null ? path : new ArrayPath(this);
        p.pushNode(n, getId(n));
        visit(n, v, p, new IdentityHashMap<>());
        p.pop();
    }

    private void visit(Node n, Visitor v, ArrayPath p, IdentityHashMap<Node, Node> visited) {
        visited.put(n, n);
        Object o = v.visitEnter(p, true);
        for (Edge e = n.getFirstEdge(); e != null; e = e.getNext(n)) {
            Node t = e.getTarget();
            if (e.getSource() != n || visited.containsKey(t)) {
                continue;
            }
            p.pushEdge(e.getEdgeBits());
            p.pushNode(t, getId(t));
            Object eo = v.visitEnter(p, false);
            visit(t, v, p, visited);
            v.visitLeave(eo, p, false);
            p.pop();
            p.pop();
        }
        v.visitLeave(o, p, true);
    }
}
