/*
 * A graph Node carrying a ParamLoader that subclasses and classes in the same package can reach.
 */
package org.zennevan.norvador.param;

import de.bramelin.graph.impl.Node;

public class Parameters extends Node {

	protected ParamLoader	loader;
}
