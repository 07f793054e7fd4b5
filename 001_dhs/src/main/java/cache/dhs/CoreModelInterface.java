/*
 * Wraps a native model object created from an id. The wrapper owns that object and frees it once,
 * in delete or in finalize. wait_for_step returns a new DoubleVector that owns its native memory,
 * and notify_step_complete passes a success flag back to the native object.
 */
package cache.dhs;

public class CoreModelInterface {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CoreModelInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CoreModelInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Idempotent. Only an owning wrapper calls the native delete, and in every case the address is
   * zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dhs_cache_interfaceJNI.delete_CoreModelInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CoreModelInterface(String id) {
    this(dhs_cache_interfaceJNI.new_CoreModelInterface(id), true);
  }

  public DoubleVector wait_for_step() {
    return new DoubleVector(dhs_cache_interfaceJNI.CoreModelInterface_wait_for_step(swigCPtr, this), true);
  }

  public void notify_step_complete(boolean success) {
    dhs_cache_interfaceJNI.CoreModelInterface_notify_step_complete(swigCPtr, this, success);
  }

}
