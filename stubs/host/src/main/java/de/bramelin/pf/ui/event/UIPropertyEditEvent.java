// Stand-in for the host platform's property edit event: not the host's code, only what the parts call.
package de.bramelin.pf.ui.event;

import java.util.EventObject;

/** A UI property changed from an old to a new value. */
public class UIPropertyEditEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final transient Object oldValue;
    private final transient Object newValue;

    public UIPropertyEditEvent(Object source, Object oldValue, Object newValue) {
        super(source);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
