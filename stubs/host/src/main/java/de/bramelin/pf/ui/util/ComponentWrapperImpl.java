// Stand-in for the host platform's component wrapper: not the host's code, only what the parts call.
package de.bramelin.pf.ui.util;

/** Wraps a toolkit component for a panel (the disposal hook is not used here). */
public class ComponentWrapperImpl {

    private final Object component;

    public ComponentWrapperImpl(Object component, Object disposal) {
        this.component = component;
    }

    public Object getComponent() {
        return component;
    }
}
