// Stand-in for the host platform's panel: not the host's code, only what the parts call.
package de.bramelin.pf.ui;

import java.awt.Component;

import de.bramelin.pf.ui.util.ComponentWrapperImpl;

/** A titled panel of the workbench holding a Swing tree. */
public class Panel {

    private final String title;
    private Component content;

    Panel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(ComponentWrapperImpl content) {
        this.content = (Component) content.getComponent();
    }

    public Component getContent() {
        return content;
    }
}
