// Stand-in for the host platform's UI toolkit: not the host's code, only what the parts call.
package de.bramelin.pf.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

import de.bramelin.util.Map;

/** Makes panels and shows them side by side in one Swing window. */
public class UIToolkit {

    private static final UIToolkit INSTANCE = new UIToolkit();

    private JFrame window;
    private JPanel row;

    public static UIToolkit get(Context ctx) {
        return INSTANCE;
    }

    /** A panel titled by the parameter "title" (owner is not used). */
    public Panel createPanel(Context ctx, Object owner, Map params) {
        return new Panel(String.valueOf(params != null ? params.get("title", "Panel") : "Panel"));
    }

    /** Adds the panel's content to the window, opening the window first. Call on the event thread. */
    public void show(Panel panel) {
        if (window == null) {
            window = new JFrame("Workbench");
            window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            row = new JPanel(new GridLayout(1, 0, 4, 0));
            window.getContentPane().add(row, BorderLayout.CENTER);
            window.setSize(1200, 950);
        }
        JPanel box = new JPanel(new BorderLayout());
        box.setBorder(BorderFactory.createTitledBorder(panel.getTitle()));
        box.add(panel.getContent(), BorderLayout.CENTER);
        row.add(box);
        row.revalidate();
        window.setVisible(true);
    }
}
