/*
 * Fixed-type getters addressed by one key only, matching the group-and-key typed contract with the
 * group argument dropped. Each of the four types has a single-value form and an array form, each
 * with and without a default.
 */
package io.github.norvador.config.params.accessors;

public interface TypedKeyParamAccessor {

    /**
     * Return types are boxed throughout, so null stays possible.
     */
    Boolean getBoolean(String key);

    Boolean getBoolean(String key, Boolean defaultValue);

    String getString(String key);

    String getString(String key, String defaultValue);

    Integer getInteger(String key);

    Integer getInteger(String key, Integer defaultValue);

    Double getDouble(String key);

    Double getDouble(String key, Double defaultValue);

    Boolean[] getBooleanArray(String key);

    Boolean[] getBooleanArray(String key, Boolean[] defaultValue);

    String[] getStringArray(String key);

    String[] getStringArray(String key, String[] defaultValue);

    Integer[] getIntegerArray(String key);

    Integer[] getIntegerArray(String key, Integer[] defaultValue);

    Double[] getDoubleArray(String key);

    Double[] getDoubleArray(String key, Double[] defaultValue);
}
