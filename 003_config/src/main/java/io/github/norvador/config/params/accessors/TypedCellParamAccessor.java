/*
 * Fixed-type counterpart of the generic group-and-key lookup, with one getter per supported type:
 * Boolean, String, Integer and Double, each both as a single value and as an array. Every getter
 * has a second overload that takes a default value of the same type.
 */
package io.github.norvador.config.params.accessors;

public interface TypedCellParamAccessor {

    Boolean getBoolean(String group, String key);

    Boolean getBoolean(String group, String key, Boolean defaultValue);

    String getString(String group, String key);

    String getString(String group, String key, String defaultValue);

    Integer getInteger(String group, String key);

    Integer getInteger(String group, String key, Integer defaultValue);

    Double getDouble(String group, String key);

    Double getDouble(String group, String key, Double defaultValue);

    /**
     * Array getters use boxed element types, so an element of a returned array can itself be null.
     */
    Boolean[] getBooleanArray(String group, String key);

    Boolean[] getBooleanArray(String group, String key, Boolean[] defaultValue);

    String[] getStringArray(String group, String key);

    String[] getStringArray(String group, String key, String[] defaultValue);

    Integer[] getIntegerArray(String group, String key);

    Integer[] getIntegerArray(String group, String key, Integer[] defaultValue);

    Double[] getDoubleArray(String group, String key);

    Double[] getDoubleArray(String group, String key, Double[] defaultValue);
}
