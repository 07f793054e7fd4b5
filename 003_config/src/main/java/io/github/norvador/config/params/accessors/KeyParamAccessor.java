/*
 * Generic lookup contract like the group-and-key variant, but a value is addressed by a single
 * parameter key with no group.
 */
package io.github.norvador.config.params.accessors;

public interface KeyParamAccessor {

    <T> T get(String paramKey, Class<T> type);

    <T> T get(String paramKey, Class<T> type, T defaultValue);

    <T> T[] getArray(String paramKey, Class<T[]> type);

    <T> T[] getArray(String paramKey, Class<T[]> type, T[] defaultValue);

    boolean isNull(String paramKey);
}
