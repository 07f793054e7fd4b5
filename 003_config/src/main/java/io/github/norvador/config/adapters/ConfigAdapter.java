/*
 * Abstract base for configuration loaders: each keeps the path it was built with and turns it into
 * a ParamGroup through parse.
 */
package io.github.norvador.config.adapters;

import io.github.norvador.config.params.groups.ParamGroup;

import java.io.FileNotFoundException;

public abstract class ConfigAdapter {

    protected final String path;

    protected ConfigAdapter(String path) {
        this.path = path;
    }

    public abstract ParamGroup parse() throws FileNotFoundException;
}
