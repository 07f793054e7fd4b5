/*
 * Checks config loading end to end and the store's read rules. A JSON file is registered in the
 * shared Config singleton and read per category. Missing and null keys are probed with and without
 * defaults. A non-category member, an absent file, an unknown group and a non-object document are
 * each rejected. Groups registered here stay in the singleton for the rest of the run.
 */
package io.github.norvador.config;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.github.norvador.config.adapters.JsonFileReader;
import io.github.norvador.config.params.groups.DocumentCategoryNameGroup;
import io.github.norvador.config.params.groups.DocumentHybridCategoryNameGroup;
import io.github.norvador.config.params.structures.CategoryStore;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {

    @TempDir
    Path dir;

    private String write(String name, String json) throws Exception {
        Path f = dir.resolve(name);
        Files.writeString(f, json);
        return f.toString();
    }

    @Test
    void jsonFileLoadsIntoNamedGroupReadPerCategory() throws Exception {
        String path = write("a.json", "{\"run\":{\"species\":\"grapevine\",\"rows\":3,\"lat\":46.5,\"on\":true,"
                + "\"days\":[1,2]},\"soil\":{\"rows\":7},\"version\":2}");
        Config.getInstance().addGroup("a", new JsonFileReader(path));

        // JsonFileReader builds a hybrid group, which can also be fetched as its superclass type.
        CategoryStore s = Config.getInstance().getGroup("a", DocumentCategoryNameGroup.class).getCategoryStore();
        s.setCategoryContext("run");
        assertEquals("grapevine", s.getString("species"));
        assertEquals(3, s.getInteger("rows"));
        assertEquals(46.5, s.getDouble("lat"));
        assertTrue(s.getBoolean("on"));
        assertArrayEquals(new Integer[] {1, 2}, s.getIntegerArray("days"));
        s.setCategoryContext("soil");
        assertEquals(7, s.getInteger("rows"));
        // plain top-level keys of the (hybrid) document sit in the root category
        s.setCategoryContext(CategoryStore.ROOT);
        // version is a plain top-level key, so it is stored in the ROOT category.
        assertEquals(2, s.getInteger("version"));
        // Both lookups return the one registered group, so they give the same store.
        assertSame(s, Config.getInstance().getGroup("a", DocumentHybridCategoryNameGroup.class).getCategoryStore());
    }

    @Test
    void missingKeysAndCategoriesFailUnlessDefaulted() throws Exception {
        CategoryStore s = new DocumentCategoryNameGroup("g",
                new ObjectMapper().readTree("{\"c\":{\"x\":1,\"n\":null,\"w\":\"abc\"}}")).getCategoryStore();
        s.setCategoryContext("c");
        assertTrue(assertThrows(NoSuchElementException.class, () -> s.getDouble("y")).getMessage()
                .contains("Missing key 'y' in category 'c' of g"));
        assertEquals(2.5, s.getDouble("y", 2.5));
        // n is stored as JSON null, so the required getter returns null rather than throwing.
        assertNull(s.getString("n"));
        assertEquals("d", s.getString("n", "d"));
        assertThrows(IllegalArgumentException.class, () -> s.getInteger("w"), "text is no number");
        s.setCategoryContext("none");
        // The category "none" does not exist, so even the key x, present in c, is missing here.
        assertThrows(NoSuchElementException.class, () -> s.getInteger("x"));
        assertEquals(4, s.getInteger("x", 4));
    }

    @Test
    void documentRulesAndLookupErrors() throws Exception {
        ObjectMapper m = new ObjectMapper();
        assertThrows(IllegalArgumentException.class,
                () -> new DocumentCategoryNameGroup("g", m.readTree("{\"plain\":1}")));
        // The absent file propagates FileNotFoundException and registers nothing, so the lookup of
        // "gone" that follows fails.
        assertThrows(FileNotFoundException.class,
                () -> Config.getInstance().addGroup("gone", new JsonFileReader(dir.resolve("gone.json").toString())));
        assertThrows(IllegalArgumentException.class,
                () -> Config.getInstance().getGroup("gone", DocumentCategoryNameGroup.class));
        String path = write("list.json", "[1,2]");
        // A top-level array is not an object, so parse rejects it.
        assertThrows(IllegalArgumentException.class, () -> new JsonFileReader(path).parse());
    }
}
