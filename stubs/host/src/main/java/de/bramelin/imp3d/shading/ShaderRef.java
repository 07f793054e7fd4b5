// Stand-in for the host platform's shader reference: not the host's code, only what the parts call.
package de.bramelin.imp3d.shading;

/** A shader of the project named by its name. */
public class ShaderRef implements Shader {

    private final String name;

    public ShaderRef(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
