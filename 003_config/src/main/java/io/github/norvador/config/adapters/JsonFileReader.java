package io.github.norvador.config.adapters;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.github.norvador.config.params.groups.DocumentHybridCategoryNameGroup;
import io.github.norvador.config.params.groups.ParamGroup;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Reads a JSON document whose top level is an object: its object members are categories of keys,
 * its other members plain keys of the document (see DocumentHybridCategoryNameGroup).
 */
public class JsonFileReader extends ConfigAdapter {

    /**
     * One mapper shared by all readers; it is used only to read trees.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public JsonFileReader(String path) {
        super(path);
    }

    @Override
    public ParamGroup parse() throws FileNotFoundException {
        JsonNode document;
        try (InputStream in = new FileInputStream(path)) {
            document = MAPPER.readTree(in);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read JSON file " + path, e);
        }
        // Rejects an empty file as well as a top-level array or scalar such as [1,2].
        if (document == null || !document.isObject()) {
            throw new IllegalArgumentException("JSON file " + path + " does not hold an object");
        }
        return new DocumentHybridCategoryNameGroup(path, document);
    }
}
