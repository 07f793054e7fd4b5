// Stand-in for the host platform's object attributes: not the host's code, only what the parts call.
package de.bramelin.imp3d.objects;

import de.bramelin.graph.Attribute;

/** Attributes a node type may map to its fields. */
public final class Attributes {

    public static final Attribute LENGTH = new Attribute("length");
    public static final Attribute SHAPE = new Attribute("shape");

    private Attributes() {
    }
}
