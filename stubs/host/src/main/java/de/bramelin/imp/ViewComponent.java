// Stand-in for the host platform's view component: not the host's code, only what the parts call.
package de.bramelin.imp;

import java.awt.Component;

/** The Swing component a 3D view draws into. */
public class ViewComponent {

    private final Component component;

    public ViewComponent(Component component) {
        this.component = component;
    }

    /** Asks for a repaint; the flags say what changed (not used here). */
    public void repaint(int flags) {
        component.repaint();
    }
}
