/*
 * Callback that ConfigLoader runs with a group name after registering it.
 */
package org.zennevan.norvador.config;

public interface LoadCommand {
	public void execute(String group);
}
