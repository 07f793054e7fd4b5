// Stand-in for the host platform's UI context: not the host's code, only what the parts call.
package de.bramelin.pf.ui;

/** The context a panel or a command runs in: the workbench it belongs to. */
public class Context {

    private final Workbench workbench;

    public Context(Workbench workbench) {
        this.workbench = workbench;
    }

    public Workbench getWorkbench() {
        return workbench;
    }
}
