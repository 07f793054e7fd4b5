// Stand-in for the host platform's node attribute: not the host's code, only what the parts call.
package de.bramelin.graph;

/** A named attribute that a node type maps to one of its managed fields. */
public class Attribute {

    private final String name;

    public Attribute(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
