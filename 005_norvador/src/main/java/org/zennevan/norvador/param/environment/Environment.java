/*
 * Declares an empty class with no fields or methods in this package.
 */
package org.zennevan.norvador.param.environment;

public class Environment {}
