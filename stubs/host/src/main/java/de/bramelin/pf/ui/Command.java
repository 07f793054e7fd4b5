// Stand-in for the host platform's command: not the host's code, only what the parts call.
package de.bramelin.pf.ui;

/** A named action that runs in a context. */
public interface Command {

    String getCommandName();

    void run(Object info, Context context);
}
