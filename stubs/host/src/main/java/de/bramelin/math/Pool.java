// Stand-in for the host platform's pool of temporary objects: not the host's code, only what the parts call.
package de.bramelin.math;

/** Temporary objects a renderer may borrow; the stand-in shapes borrow none. */
public class Pool {
}
