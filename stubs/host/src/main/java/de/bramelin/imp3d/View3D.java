// Stand-in for the host platform's 3D view: not the host's code, only what the parts call.
package de.bramelin.imp3d;

import de.bramelin.imp.ViewComponent;
import de.bramelin.pf.ui.Context;

/** A 3D view of the scene. */
public class View3D {

    private final ViewComponent component;

    public View3D(ViewComponent component) {
        this.component = component;
    }

    /** The workbench's view, or null without a workbench. */
    public static View3D getDefaultView(Context ctx) {
        return ctx != null && ctx.getWorkbench() != null ? ctx.getWorkbench().getView3D() : null;
    }

    public ViewComponent getViewComponent() {
        return component;
    }

    public void repaint() {
        component.repaint(0);
    }
}
