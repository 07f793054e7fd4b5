// Stand-in for the host platform's shaded Null: not the host's code, only what the parts call.
package de.bramelin.imp3d.objects;

/** A Null that is drawn as a shape. */
public class ShadedNull extends Null {
}
