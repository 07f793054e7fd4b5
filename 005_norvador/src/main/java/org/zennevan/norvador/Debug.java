/*
 * Both overloads, for a Node or any Object, print one fixed marker line.
 */
package org.zennevan.norvador;

import de.bramelin.graph.impl.Node;


@SuppressWarnings("nls")
public class Debug {

	public static void goThere(Node n) {
		n = n;
		System.out.println("testdebug");
	}
	public static void goThere(Object n) {
		n = n;
		System.out.println("testdebug");
	}
}
