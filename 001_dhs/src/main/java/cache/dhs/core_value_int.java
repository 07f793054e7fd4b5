/*
 * Wraps a handle to an int value and its units string. The handle comes from the public
 * constructor or from dhs_cache_interface.core_get_value_int, and every accessor forwards it to
 * dhs_cache_interfaceJNI.
 */
package cache.dhs;

/**
 * Hold an int32 value and its associated units
 */
public class core_value_int {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected core_value_int(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to handle 0, and that is what callers such as core_cache_set_int pass on.
   */
  protected static long getCPtr(core_value_int obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // A wrapper built with cMemoryOwn false only forgets its handle here and never calls
      // delete_core_value_int.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dhs_cache_interfaceJNI.delete_core_value_int(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setValue(int value) {
    dhs_cache_interfaceJNI.core_value_int_value_set(swigCPtr, this, value);
  }

  public int getValue() {
    return dhs_cache_interfaceJNI.core_value_int_value_get(swigCPtr, this);
  }

  public void setUnits(String value) {
    dhs_cache_interfaceJNI.core_value_int_units_set(swigCPtr, this, value);
  }

  public String getUnits() {
    return dhs_cache_interfaceJNI.core_value_int_units_get(swigCPtr, this);
  }

  public core_value_int() {
    this(dhs_cache_interfaceJNI.new_core_value_int(), true);
  }

}
