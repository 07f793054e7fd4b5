// Stand-in for the host platform's object list: not the host's code, only what the parts call.
package de.bramelin.xl.util;

import java.util.ArrayList;

/** A growable list of objects. */
public class ObjectList<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    public ObjectList() {
    }

    public ObjectList(int capacity) {
        super(capacity);
    }
}
