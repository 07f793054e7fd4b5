// Stand-in for the host platform's shader: not the host's code, only what the parts call.
package de.bramelin.imp3d.shading;

/** How a surface is shaded. */
public interface Shader {
}
