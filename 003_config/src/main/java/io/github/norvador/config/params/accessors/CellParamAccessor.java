/*
 * Generic lookup contract that addresses a value by group key plus parameter key, with the
 * expected class choosing the result type; each form has an overload taking a default.
 */
package io.github.norvador.config.params.accessors;

public interface CellParamAccessor {

    <T> T get(String groupKey, String paramKey, Class<T> type);

    <T> T get(String groupKey, String paramKey, Class<T> type, T defaultValue);

    <T> T[] getArray(String groupKey, String paramKey, Class<T[]> type);

    <T> T[] getArray(String groupKey, String paramKey, Class<T[]> type, T[] defaultValue);

    boolean isNull(String groupKey, String paramKey);
}
