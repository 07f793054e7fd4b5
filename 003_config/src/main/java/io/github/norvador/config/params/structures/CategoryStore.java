/*
 * Keeps a document's categories as JSON objects by name and reads typed values from the category
 * chosen by setCategoryContext, which starts at ROOT. Each pair of getters forwards to read. The
 * one-argument form requires the key, and the two-argument form returns its default when the
 * category or key is absent. The context is a single mutable field, so code sharing a store also
 * shares the chosen category.
 */
package io.github.norvador.config.params.structures;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.github.norvador.config.params.accessors.TypedKeyParamAccessor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * The categories of one document, read by key within the category last set with
 * setCategoryContext. A key that is missing is an error unless the getter has a default; a stored
 * null reads as null, or as the default where one is given.
 */
public class CategoryStore extends ParamStructure implements TypedKeyParamAccessor {

    /** The category of plain keys at a document's top level. */
    public static final String ROOT = "";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * LinkedHashMap keeps categories in the order they were first added.
     */
    private final Map<String, ObjectNode> categories = new LinkedHashMap<>();
    private String categoryContext = ROOT;

    public CategoryStore(String groupKey) {
        super(groupKey);
    }

    public void putCategory(String category, JsonNode keys) {
        // A repeated category name merges into the existing object, and later keys replace earlier
        // ones of the same name. keys must be an ObjectNode for the cast.
        categories.computeIfAbsent(category, c -> JsonNodeFactory.instance.objectNode()).setAll((ObjectNode) keys);
    }

    public void putKey(String category, String key, JsonNode value) {
        // Creates the category on first use, such as ROOT for a hybrid document's plain keys.
        categories.computeIfAbsent(category, c -> JsonNodeFactory.instance.objectNode()).set(key, value);
    }

    public void setCategoryContext(String category) {
        categoryContext = category;
    }

    public String getCategoryContext() {
        return categoryContext;
    }

    private <T> T read(String key, Class<T> type, T defaultValue, boolean required) {
        ObjectNode category = categories.get(categoryContext);
        // value is Java null when either the category or the key is absent. A JSON null is a node
        // instead and is handled below.
        JsonNode value = category == null ? null : category.get(key);
        if (value == null) {
            if (!required) {
                return defaultValue;
            }
            // The message names what is missing. A missing category gives "Missing category 'none'
            // of g", and a missing key gives "Missing key 'y' in category 'c' of g".
            throw new NoSuchElementException((category == null ? "Missing category '" : "Missing key '" + key + "' in category '")
                    + categoryContext + "' of " + getGroupKey());
        }
        // An explicit JSON null yields the default even for a required getter, where the default
        // is null.
        if (value.isNull()) {
            return defaultValue;
        }
        try {
            // treeToValue converts the node to the requested type. A value that does not fit, such
            // as "abc" read as Integer, becomes an IllegalArgumentException naming the key,
            // category and value.
            return MAPPER.treeToValue(value, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Key '" + key + "' in category '" + categoryContext + "' of "
                    + getGroupKey() + " is not a " + type.getSimpleName() + ": " + value, e);
        }
    }

    @Override
    public Boolean getBoolean(String key) {
        return read(key, Boolean.class, null, true);
    }

    @Override
    public Boolean getBoolean(String key, Boolean defaultValue) {
        return read(key, Boolean.class, defaultValue, false);
    }

    @Override
    public String getString(String key) {
        return read(key, String.class, null, true);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return read(key, String.class, defaultValue, false);
    }

    @Override
    public Integer getInteger(String key) {
        return read(key, Integer.class, null, true);
    }

    @Override
    public Integer getInteger(String key, Integer defaultValue) {
        return read(key, Integer.class, defaultValue, false);
    }

    @Override
    public Double getDouble(String key) {
        return read(key, Double.class, null, true);
    }

    @Override
    public Double getDouble(String key, Double defaultValue) {
        return read(key, Double.class, defaultValue, false);
    }

    @Override
    public Boolean[] getBooleanArray(String key) {
        return read(key, Boolean[].class, null, true);
    }

    @Override
    public Boolean[] getBooleanArray(String key, Boolean[] defaultValue) {
        return read(key, Boolean[].class, defaultValue, false);
    }

    @Override
    public String[] getStringArray(String key) {
        return read(key, String[].class, null, true);
    }

    @Override
    public String[] getStringArray(String key, String[] defaultValue) {
        return read(key, String[].class, defaultValue, false);
    }

    @Override
    public Integer[] getIntegerArray(String key) {
        return read(key, Integer[].class, null, true);
    }

    @Override
    public Integer[] getIntegerArray(String key, Integer[] defaultValue) {
        return read(key, Integer[].class, defaultValue, false);
    }

    @Override
    public Double[] getDoubleArray(String key) {
        return read(key, Double[].class, null, true);
    }

    @Override
    public Double[] getDoubleArray(String key, Double[] defaultValue) {
        return read(key, Double[].class, defaultValue, false);
    }
}
