package cache.dhs;

public class core_metadata {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected core_metadata(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(core_metadata obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before the native delete so a second call or the finalizer frees nothing; the
   * address is then zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dhs_cache_interfaceJNI.delete_core_metadata(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Wraps a native record whose description string is read and written through native calls on the
   * stored address; the public constructor creates and owns a new record.
   */
  public void setDescription(String value) {
    dhs_cache_interfaceJNI.core_metadata_description_set(swigCPtr, this, value);
  }

  public String getDescription() {
    return dhs_cache_interfaceJNI.core_metadata_description_get(swigCPtr, this);
  }

  public core_metadata() {
    this(dhs_cache_interfaceJNI.new_core_metadata(), true);
  }

}
