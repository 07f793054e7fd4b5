/*
 * Wraps a native pair of a boolean and an int. Constructors allocate the pair natively and mark
 * the wrapper as owner, and the getters and setters read and write its two fields through
 * dhs_cache_interfaceJNI using the stored pointer.
 */
package cache.dhs;

public class PairBoolInt {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PairBoolInt(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PairBoolInt obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only an owning wrapper frees the native pair, but the pointer is zeroed either way.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dhs_cache_interfaceJNI.delete_PairBoolInt(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PairBoolInt() {
    this(dhs_cache_interfaceJNI.new_PairBoolInt__SWIG_0(), true);
  }

  public PairBoolInt(boolean first, int second) {
    this(dhs_cache_interfaceJNI.new_PairBoolInt__SWIG_1(first, second), true);
  }

  public PairBoolInt(PairBoolInt other) {
    // Copies other's native pair by pointer; a null other passes the zero pointer.
    this(dhs_cache_interfaceJNI.new_PairBoolInt__SWIG_2(PairBoolInt.getCPtr(other), other), true);
  }

  public void setFirst(boolean value) {
    dhs_cache_interfaceJNI.PairBoolInt_first_set(swigCPtr, this, value);
  }

  public boolean getFirst() {
    return dhs_cache_interfaceJNI.PairBoolInt_first_get(swigCPtr, this);
  }

  public void setSecond(int value) {
    dhs_cache_interfaceJNI.PairBoolInt_second_set(swigCPtr, this, value);
  }

  public int getSecond() {
    return dhs_cache_interfaceJNI.PairBoolInt_second_get(swigCPtr, this);
  }

}
