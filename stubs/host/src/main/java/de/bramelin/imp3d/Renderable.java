// Stand-in for the host platform's renderable: not the host's code, only what the parts call.
package de.bramelin.imp3d;

/** A shape that draws itself through a render state. */
public interface Renderable {

    void draw(Object object, boolean asNode, RenderState rs);
}
