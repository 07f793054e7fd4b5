// Stand-in for the host platform's job manager: not the host's code, only what the parts call.
package de.bramelin.pf.ui;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs commands one after another on a background thread. */
public class JobManager {

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "jobs");
        t.setDaemon(true);
        return t;
    });

    /** Queues the command; it runs after the commands queued before it (priority is not used). */
    public void runLater(Command command, Object info, Context ctx, int priority) {
        worker.execute(() -> command.run(info, ctx));
    }
}
