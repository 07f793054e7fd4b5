package io.github.norvador.config.params.groups;

import com.fasterxml.jackson.databind.JsonNode;

import io.github.norvador.config.params.structures.CategoryStore;

/**
 * A category document that may also hold plain keys at its top level; those are read in the
 * category CategoryStore.ROOT.
 */
public class DocumentHybridCategoryNameGroup extends DocumentCategoryNameGroup {

    public DocumentHybridCategoryNameGroup(String groupKey, JsonNode document) {
        super(groupKey, document);
    }

    @Override
    protected void addMember(String name, JsonNode value) {
        // Only object members become categories. Any other value, including null and arrays,
        // becomes a key in ROOT. An object member named "" merges into that same ROOT category.
        if (value.isObject()) {
            super.addMember(name, value);
        } else {
            categoryStore.putKey(CategoryStore.ROOT, name, value);
        }
    }
}
