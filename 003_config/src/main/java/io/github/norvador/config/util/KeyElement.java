package io.github.norvador.config.util;

/**
 * An element named by a key, such as a parameter group.
 */
public abstract class KeyElement {

    private final String key;

    protected KeyElement(String key) {
        // Fixed at construction and never checked for null.
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
