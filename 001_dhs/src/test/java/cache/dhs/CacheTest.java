/*
 * Exercises the native cache through Cache's static calls. The tests cover registering each value
 * type with and without an initial value, writing at a string index, reading one element or an
 * array from a start index, and the status code and error text of each failure. The helpers build
 * every reference under the same fixed path, so only the type and field vary, and registered fails
 * the test unless registration returns 0.
 */
package cache.dhs;

import static cache.dhs.Cache.ReferenceType.PARAMETER;
import static cache.dhs.Cache.ReferenceType.STATEVARIABLE;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cache.dhs.Cache.ValueType;
import org.junit.jupiter.api.Test;

// All tests share the process's one cache, so each uses its own field names.
class CacheTest {
  /**
   * Every registration names this writer. Writes that pass it succeed, while "another-model" gets
   * 5106.
   */
  private static final String WRITER = "orchard-model";

  /**
   * Two calls with the same field name the same cache entry. Using the same field with a different
   * type gives 5102, as "leaves" read as DOUBLE shows.
   */
  private static Reference ref(ValueType type, String field) {
    return new Reference(type, "test", "orchard", "tree", field);
  }

  /**
   * Registers with metadata and an initial value. Calling it a second time with the same field
   * would return 5103 instead of 0 and fail the assertion.
   */
  private static Reference registered(ValueType type, String field, Value value) {
    Reference r = ref(type, field);
    assertEquals(0, Cache.Register(r, "test", WRITER, new Metadata("the tree's " + field), value));
    return r;
  }

  /**
   * Checks the code first and then that its error string starts with the given text. The message
   * argument shows the whole string when the prefix differs.
   */
  private static void assertStatus(int status, String text, int actual) {
    assertEquals(status, actual);
    assertTrue(Cache.GetErrorString(status).startsWith(text), Cache.GetErrorString(status));
  }

  /**
   * A read straight after registration returns the initial value. A reference registered without
   * one reads 5105 until a write at index "0" gives it a value.
   */
  @Test
  void registersEachTypeWithAValueAndOneWithout() {
    assertEquals(Boolean.TRUE, Cache.Read(STATEVARIABLE, registered(ValueType.BOOL, "ripe", new Value(true, "")), "t").getData());
    assertEquals(12, Cache.<Integer>Read(STATEVARIABLE, registered(ValueType.INT, "count", new Value(12, "fruit")), "t").getData());
    assertEquals(0.25, Cache.<Double>Read(STATEVARIABLE, registered(ValueType.DOUBLE, "mass", new Value(0.25, "kg")), "t").getData());
    assertEquals("gala", Cache.Read(PARAMETER, registered(ValueType.STRING, "cultivar", new Value("gala", "")), "t").getData());

    Reference bare = ref(ValueType.INT, "harvestDay");
    assertEquals(0, Cache.Register(bare, "test", WRITER));
    assertEquals(5105, Cache.Read(STATEVARIABLE, bare, "t").getStatusCode());
    assertEquals(0, Cache.Write(bare, "0", new Value(250, "day"), WRITER));
    assertEquals(250, Cache.<Integer>Read(STATEVARIABLE, bare, "t").getData());
  }

  /**
   * Writing at index "1" grows a one-element entry to two elements. A read without an index then
   * still gets element 0, and ReadArray from "0" returns both.
   */
  @Test
  void writesAtAnIndexAndReadsItBack() {
    Reference r = registered(ValueType.DOUBLE, "diameter", new Value(4.0, "cm"));
    assertEquals(0, Cache.Write(r, "1", new Value(5.5, "cm"), WRITER));

    assertEquals(4.0, Cache.<Double>Read(STATEVARIABLE, r, "t").getData());
    assertEquals(5.5, Cache.<Double>Read(STATEVARIABLE, r, "t", "1").getData());
    CacheResult<Double[]> all = Cache.ReadArray(STATEVARIABLE, r, "t", "0");
    assertEquals(0, all.getStatusCode());
    assertArrayEquals(new Double[] {4.0, 5.5}, all.getData());

    // A reference that was never registered reads 5101.
    int unknown = Cache.Read(STATEVARIABLE, ref(ValueType.DOUBLE, "nowhere"), "t").getStatusCode();
    assertStatus(5101, "Unknown reference", unknown);
  }

  /**
   * Each assertion triggers exactly one status: 5101 to 5106 come from the cache, and 5399 comes
   * from a failure in the Java layer.
   */
  @Test
  void eachFailureHasItsOwnStatusAndText() {
    Reference leaves = registered(ValueType.INT, "leaves", new Value(3, ""));
    Reference buds = ref(ValueType.INT, "buds");
    // buds is registered without a value so that it supplies the 5105 case, and this
    // registration's status is not checked.
    Cache.Register(buds, "test", WRITER);

    assertStatus(5101, "Unknown reference", Cache.Write(ref(ValueType.INT, "roots"), "0", new Value(1, ""), WRITER));
    assertStatus(5102, "Wrong type", Cache.Read(STATEVARIABLE, ref(ValueType.DOUBLE, "leaves"), "t").getStatusCode());
    assertStatus(5102, "Wrong type", Cache.Write(leaves, "0", new Value("three", ""), WRITER));
    assertStatus(5103, "Reference already registered", Cache.Register(ref(ValueType.INT, "leaves"), "test", WRITER));
    // leaves holds one element, so reading index "1" fails. A write may extend the entry by one,
    // as index "1" does in writesAtAnIndexAndReadsItBack, but index "2" lies past that and fails.
    assertStatus(5104, "Index out of range", Cache.Read(STATEVARIABLE, leaves, "t", "1").getStatusCode());
    assertStatus(5104, "Index out of range", Cache.Write(leaves, "2", new Value(5, ""), WRITER));
    // A start index that is not a number reports the same 5104 as an index that is too large.
    assertStatus(5104, "Index out of range", Cache.ReadArray(STATEVARIABLE, leaves, "t", "x").getStatusCode());
    assertStatus(5105, "The reference has no value yet", Cache.ReadArray(PARAMETER, buds, "t", "0").getStatusCode());
    assertStatus(5106, "Writer not allowed", Cache.Write(leaves, "0", new Value(4, ""), "another-model"));
    // failures in the Java layer itself: here a missing reference
    assertStatus(5399, "Unknown error", Cache.Read(STATEVARIABLE, null, "t").getStatusCode());
    // An unknown code yields a generic text that names the code instead of failing.
    assertEquals("Unknown error code 42", Cache.GetErrorString(42));
  }

  /**
   * Writes at "1" and "2" extend the entry, and the write at "0" then replaces the initial "bud".
   * So a read without an index gives "seed", and ReadArray from "1" gives the tail {"flower",
   * "fruit"}.
   */
  @Test
  void readsWithoutIndexTakeTheFirstElementAndArrayReadsStartAtTheIndex() {
    Reference stage = registered(ValueType.STRING, "stage", new Value("bud", ""));
    Cache.Write(stage, "1", new Value("flower", ""), WRITER);
    Cache.Write(stage, "2", new Value("fruit", ""), WRITER);
    Cache.Write(stage, "0", new Value("seed", ""), WRITER);

    assertEquals("seed", Cache.Read(PARAMETER, stage, "t").getData());
    assertEquals("fruit", Cache.Read(PARAMETER, stage, "t", "2").getData());
    assertArrayEquals(new String[] {"flower", "fruit"}, Cache.<String>ReadArray(PARAMETER, stage, "t", "1").getData());

    Reference flags = registered(ValueType.BOOL, "flags", new Value(false, ""));
    Cache.Write(flags, "1", new Value(true, ""), WRITER);
    // An empty start index returns the whole array, the same as "0".
    assertArrayEquals(new Boolean[] {false, true}, Cache.<Boolean>ReadArray(STATEVARIABLE, flags, "t", "").getData());
    Reference sizes = registered(ValueType.INT, "sizes", new Value(7, ""));
    // A one-element entry read as an array gives a one-element array.
    assertArrayEquals(new Integer[] {7}, Cache.<Integer>ReadArray(STATEVARIABLE, sizes, "t", "0").getData());
  }
}
