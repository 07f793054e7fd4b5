// Stand-in for the host platform's graph path: not the host's code, only what the parts call.
package de.bramelin.graph;

/**
 * A path from the walk's start: node and edge entries in turn. An index below zero counts from
 * the end (-1 is the last entry).
 */
public interface Path {

    int getNodeAndEdgeCount();

    Object getObject(int index);

    int getEdgeBits(int index);
}
