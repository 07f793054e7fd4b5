package cache.dhs;

import java.io.IOException;

/**
 * Pairs a native value of one of the four cache types, with its units, with that type, for
 * Cache.Register and Cache.Write.
 */
public class Value {
    /**
     * Typed as Object because each constructor stores a different native type; dataType is set in
     * the same constructor, so the two always agree.
     */
    private final Object swigValue;
    private final Cache.ValueType dataType;

    static {
        // Loaded here too, so a Value can be built in a process that never touched Metadata.
        try {
            NativeLibraryUtils.extractAndLoadLibrary("libdhs_cache_interface.so");
        } catch (IOException e) {
            throw new RuntimeException("Failed to load native library", e);
        }
    }

    public Value(boolean value, String units) {
        this.swigValue = dhs_cache_interface.core_get_value_bool(value, units);
        this.dataType = Cache.ValueType.BOOL;
    }

    public Value(int value, String units) {
        this.swigValue = dhs_cache_interface.core_get_value_int(value, units);
        this.dataType = Cache.ValueType.INT;
    }

    public Value(double value, String units) {
        this.swigValue = dhs_cache_interface.core_get_value_double(value, units);
        this.dataType = Cache.ValueType.DOUBLE;
    }

    public Value(String value, String units) {
        this.swigValue = dhs_cache_interface.core_get_value_string(value, units);
        this.dataType = Cache.ValueType.STRING;
    }

    public final Cache.ValueType getDataType() {
        return dataType;
    }

    /**
     * The core_value_bool, core_value_int, core_value_double or core_value_string that matches
     * getDataType().
     */
    public final Object getSwigValue() {
        return swigValue;
    }
}
