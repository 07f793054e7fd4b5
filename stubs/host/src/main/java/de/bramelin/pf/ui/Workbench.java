// Stand-in for the host platform's workbench: not the host's code, only what the parts call.
package de.bramelin.pf.ui;

import javax.swing.JPanel;

import de.bramelin.graph.impl.GraphManager;
import de.bramelin.imp.ViewComponent;
import de.bramelin.imp3d.View3D;

/** A workbench: the project's registry, the job manager and the 3D view. */
public class Workbench {

    private final Registry registry;
    private final JobManager jobManager = new JobManager();
    private final View3D view = new View3D(new ViewComponent(new JPanel()));

    public Workbench(GraphManager projectGraph) {
        registry = new Registry(projectGraph);
    }

    public Registry getRegistry() {
        return registry;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public View3D getView3D() {
        return view;
    }

    /** The registry of the open project: its graph. */
    public static class Registry {

        private final GraphManager projectGraph;

        Registry(GraphManager projectGraph) {
            this.projectGraph = projectGraph;
        }

        public GraphManager getProjectGraph() {
            return projectGraph;
        }
    }
}
