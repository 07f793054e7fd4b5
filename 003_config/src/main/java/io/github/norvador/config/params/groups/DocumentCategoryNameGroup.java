/*
 * Turns a parsed JSON object into a CategoryStore named by the group key. The constructor walks
 * the top-level members in document order and hands each to addMember, which here accepts only
 * objects and stores them as categories. Subclasses can override addMember. It runs inside this
 * constructor, and categoryStore is set before the loop, so overrides can already use the store.
 */
package io.github.norvador.config.params.groups;

import com.fasterxml.jackson.databind.JsonNode;

import io.github.norvador.config.params.structures.CategoryStore;

import java.util.Iterator;
import java.util.Map;

/**
 * One JSON document whose top-level members are categories, each an object of keys.
 */
public class DocumentCategoryNameGroup extends ParamGroup {

    protected final CategoryStore categoryStore;

    public DocumentCategoryNameGroup(String groupKey, JsonNode document) {
        super(groupKey);
        categoryStore = new CategoryStore(groupKey);
        for (Iterator<Map.Entry<String, JsonNode>> it = document.fields(); it.hasNext();) {
            Map.Entry<String, JsonNode> e = it.next();
            addMember(e.getKey(), e.getValue());
        }
    }

    /**
     * A top-level member must be a category.
     */
    protected void addMember(String name, JsonNode value) {
        if (!value.isObject()) {
            throw new IllegalArgumentException("Top-level member '" + name + "' of " + getKey() + " is not a category");
        }
        categoryStore.putCategory(name, value);
    }

    public CategoryStore getCategoryStore() {
        return categoryStore;
    }
}
