/*
 * Builds one native metadata object from a description through the native interface. The static
 * block loads the shared library when the class initialises and turns a load failure into a
 * RuntimeException.
 */
package cache.dhs;

import java.io.IOException;

/**
 * The native metadata (a description) registered along with a reference's initial value.
 */
public class Metadata {
    private final core_metadata swigMetadata;

    static {
        try {
            NativeLibraryUtils.extractAndLoadLibrary("libdhs_cache_interface.so");
        } catch (IOException e) {
            throw new RuntimeException("Failed to load native library", e);
        }
    }

    public Metadata(String description) {
        this.swigMetadata = dhs_cache_interface.core_get_metadata(description);
    }

    public final core_metadata getSwigMetadata() {
        return swigMetadata;
    }
}
