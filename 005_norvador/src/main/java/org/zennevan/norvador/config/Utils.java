/*
 * Declares an empty public class with no fields or methods.
 */
package org.zennevan.norvador.config;

public class Utils {

	}
