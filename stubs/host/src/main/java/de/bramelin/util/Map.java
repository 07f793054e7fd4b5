// Stand-in for the host platform's parameter map: not the host's code, only what the parts call.
package de.bramelin.util;

/** Named parameters. */
public interface Map {

    /** The value for the key, or defaultValue when there is none. */
    Object get(String key, Object defaultValue);
}
