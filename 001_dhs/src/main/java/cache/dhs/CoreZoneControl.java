/*
 * Wraps a native zone-control object built from a request id and a zone id, and forwards init,
 * run_step and exit to it through the stored address. The wrapper owns that native object, which
 * delete or finalize frees once.
 */
package cache.dhs;

public class CoreZoneControl {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CoreZoneControl(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CoreZoneControl obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dhs_cache_interfaceJNI.delete_CoreZoneControl(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CoreZoneControl(String requestId, String zoneId) {
    this(dhs_cache_interfaceJNI.new_CoreZoneControl(requestId, zoneId), true);
  }

  public void init() {
    dhs_cache_interfaceJNI.CoreZoneControl_init(swigCPtr, this);
  }

  /**
   * Passes i, t and dt unchanged to the native step and returns its boolean result.
   */
  public boolean run_step(int i, double t, double dt) {
    return dhs_cache_interfaceJNI.CoreZoneControl_run_step(swigCPtr, this, i, t, dt);
  }

  public void exit() {
    dhs_cache_interfaceJNI.CoreZoneControl_exit(swigCPtr, this);
  }

}
