// Stand-in for the host platform's graph visitor: not the host's code, only what the parts call.
package de.bramelin.graph;

/**
 * Called on a depth-first walk of a graph: enter and leave for each node and for each edge. What
 * visitEnter returns is handed back to the matching visitLeave.
 */
public interface Visitor {

    GraphState getGraphState();

    Object visitEnter(Path path, boolean node);

    boolean visitLeave(Object o, Path path, boolean node);

    Object visitInstanceEnter();

    boolean visitInstanceLeave(Object o);
}
