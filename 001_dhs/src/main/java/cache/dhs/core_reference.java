/*
 * Wraps a native record with five string fields, owner, domain, category, field and persistid,
 * each read and written by its own native getter and setter on the stored address. No field values
 * are cached on the Java side, so every getter reflects the native record's current state. The
 * no-argument constructor creates an owned record; the protected one adopts an existing address
 * with the given ownership.
 */
package cache.dhs;

public class core_reference {
  private transient long swigCPtr;
  /**
   * When false, delete leaves the native record alone and only forgets its address.
   */
  protected transient boolean swigCMemOwn;

  protected core_reference(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(core_reference obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and the flag is cleared before the native delete, so the record is freed at most
   * once even if the finalizer also runs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dhs_cache_interfaceJNI.delete_core_reference(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setOwner(String value) {
    dhs_cache_interfaceJNI.core_reference_owner_set(swigCPtr, this, value);
  }

  public String getOwner() {
    return dhs_cache_interfaceJNI.core_reference_owner_get(swigCPtr, this);
  }

  public void setDomain(String value) {
    dhs_cache_interfaceJNI.core_reference_domain_set(swigCPtr, this, value);
  }

  public String getDomain() {
    return dhs_cache_interfaceJNI.core_reference_domain_get(swigCPtr, this);
  }

  public void setCategory(String value) {
    dhs_cache_interfaceJNI.core_reference_category_set(swigCPtr, this, value);
  }

  public String getCategory() {
    return dhs_cache_interfaceJNI.core_reference_category_get(swigCPtr, this);
  }

  public void setField(String value) {
    dhs_cache_interfaceJNI.core_reference_field_set(swigCPtr, this, value);
  }

  public String getField() {
    return dhs_cache_interfaceJNI.core_reference_field_get(swigCPtr, this);
  }

  public void setPersistid(String value) {
    dhs_cache_interfaceJNI.core_reference_persistid_set(swigCPtr, this, value);
  }

  public String getPersistid() {
    return dhs_cache_interfaceJNI.core_reference_persistid_get(swigCPtr, this);
  }

  public core_reference() {
    this(dhs_cache_interfaceJNI.new_core_reference(), true);
  }

}
