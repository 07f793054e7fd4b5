// Stand-in for the host platform's graph edge: not the host's code, only what the parts call.
package de.bramelin.graph.impl;

/** An edge between two nodes, carrying bits for its kinds. */
public class Edge {

    /** The edge from a node to the next node of its axis. */
    public static final int SUCCESSOR_EDGE = 1;
    /** The edge from a node to the first node of a branch. */
    public static final int BRANCH_EDGE = 2;

    private final Node source;
    private final Node target;
    int bits;
    Edge nextOfSource;
    Edge nextOfTarget;

    Edge(Node source, Node target, int bits) {
        this.source = source;
        this.target = target;
        this.bits = bits;
    }

    public Node getSource() {
        return source;
    }

    public Node getTarget() {
        return target;
    }

    public int getEdgeBits() {
        return bits;
    }

    /** The next edge in the edge list of n, which is this edge's source or target. */
    public Edge getNext(Node n) {
        return n == source ? nextOfSource : nextOfTarget;
    }
}
