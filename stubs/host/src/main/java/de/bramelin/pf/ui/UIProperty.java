// Stand-in for the host platform's UI property: not the host's code, only what the parts call.
package de.bramelin.pf.ui;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.function.Consumer;

import de.bramelin.pf.ui.event.UIPropertyEditEvent;

/** A value the workbench shares with its panels; listeners hear each change. */
public class UIProperty {

    public static final UIProperty WORKBENCH_SELECTION = new UIProperty();

    private final IdentityHashMap<Workbench, Object> values = new IdentityHashMap<>();
    private final IdentityHashMap<Workbench, List<Consumer<EventObject>>> listeners = new IdentityHashMap<>();

    public synchronized Object getValue(Context ctx) {
        return values.get(ctx.getWorkbench());
    }

    public synchronized void addPropertyListener(Context ctx, Consumer<EventObject> listener) {
        listeners.computeIfAbsent(ctx.getWorkbench(), w -> new ArrayList<>()).add(listener);
    }

    /** Sets the value and tells the workbench's listeners with a UIPropertyEditEvent. */
    public void setValue(Context ctx, Object value) {
        Object old;
        List<Consumer<EventObject>> ls;
        synchronized (this) {
            old = values.put(ctx.getWorkbench(), value);
            ls = new ArrayList<>(listeners.getOrDefault(ctx.getWorkbench(), List.of()));
        }
        UIPropertyEditEvent e = new UIPropertyEditEvent(this, old, value);
        for (Consumer<EventObject> l : ls) {
            l.accept(e);
        }
    }
}
