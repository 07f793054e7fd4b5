/*
 * Pairs a native reference, looked up once from owner, domain, category and field, with a value
 * type that is kept only on the Java side. The static block loads the native library before any
 * lookup can run, and every getter except getValueType reads from the native reference on each
 * call.
 */
package cache.dhs;

import java.io.IOException;

public class Reference {
    private final core_reference swigReference;
    private final Cache.ValueType valueType;

    static {
        try {
            // Load the library using NativeLibraryUtils's method
            NativeLibraryUtils.extractAndLoadLibrary("libdhs_cache_interface.so");
        } catch (IOException e) {
            // Failing to load the library makes initialization of this class fail with an
            // unchecked exception.
            throw new RuntimeException("Failed to load native library", e);
        }
    }

    public Reference(Cache.ValueType valueType, String owner, String domain, String category, String field) {
        // This constructor always passes an empty string as the fifth lookup argument.
        this.swigReference = dhs_cache_interface.core_get_reference(owner, domain, category, field, "");
        this.valueType = valueType;
    }

    public final Cache.ValueType getValueType() {
        return valueType;
    }

    public final String getCategory() {
        return swigReference.getCategory();
    }

    public final String getDomain() {
        return swigReference.getDomain();
    }

    public final String getOwner() {
        return swigReference.getOwner();
    }

    public final String getField() {
        return swigReference.getField();
    }

    public final String getPersistid() {
        return swigReference.getPersistid();
    }

    public final core_reference getSwigReference() {
        // Returns the native object itself, so the caller and this Reference share it.
        return swigReference;
    }
}
