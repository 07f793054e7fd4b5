/*
 * Wraps a native record pairing a boolean value with a units string, each accessed through native
 * calls on the stored address; the public constructor creates and owns the record.
 */
package cache.dhs;

public class core_value_bool {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected core_value_bool(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(core_value_bool obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Finalizer and explicit calls both end here; synchronization and clearing the flag first mean
   * the native record is freed at most once, and later calls find a zero address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dhs_cache_interfaceJNI.delete_core_value_bool(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setValue(boolean value) {
    dhs_cache_interfaceJNI.core_value_bool_value_set(swigCPtr, this, value);
  }

  public boolean getValue() {
    return dhs_cache_interfaceJNI.core_value_bool_value_get(swigCPtr, this);
  }

  public void setUnits(String value) {
    dhs_cache_interfaceJNI.core_value_bool_units_set(swigCPtr, this, value);
  }

  public String getUnits() {
    return dhs_cache_interfaceJNI.core_value_bool_units_get(swigCPtr, this);
  }

  public core_value_bool() {
    this(dhs_cache_interfaceJNI.new_core_value_bool(), true);
  }

}
