// Stand-in for the host platform's instantiator: not the host's code, only what the parts call.
package de.bramelin.graph;

/** Expands a node into instance nodes, reporting each to the visitor along the path. */
public interface Instantiator {

    void instantiate(ArrayPath path, Visitor v);
}
