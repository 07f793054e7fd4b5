// Stand-in for the host platform's graph selection: not the host's code, only what the parts call.
package de.bramelin.pf.ui.edit;

/** The objects selected in the graph, in selection order. */
public class GraphSelection {

    private final Object[] objects;

    public GraphSelection(Object... objects) {
        this.objects = objects.clone();
    }

    public int size() {
        return objects.length;
    }

    public Object getObject(int index) {
        return objects[index];
    }
}
