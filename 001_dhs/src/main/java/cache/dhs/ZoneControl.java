/*
 * Loads the native library once when the class initializes, then forwards init, runStep and exit
 * to one CoreZoneControl built from the request and zone ids.
 */
package cache.dhs;

import java.io.IOException;

/**
 * A thin wrapper for CoreZoneControl
 */
public class ZoneControl {
    static {
        try {
            NativeLibraryUtils.extractAndLoadLibrary("libdhs_cache_interface.so");
        } catch (IOException e) {
            // An extraction or load failure becomes an unchecked error, so the class fails to
            // initialize and cannot be used.
            throw new RuntimeException("Failed to load native library", e);
        }
    }

    private CoreZoneControl coreZoneControl;

    public ZoneControl(String requestId, String zoneId) {
        this.coreZoneControl = new CoreZoneControl(requestId, zoneId);
    }

    public void init() {
        coreZoneControl.init();
    }

    public boolean runStep(int i, double t, double dt) {
        return coreZoneControl.run_step(i, t, dt);
    }

    public void exit() {
        coreZoneControl.exit();
    }
}
