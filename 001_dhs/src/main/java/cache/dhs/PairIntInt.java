/*
 * Wraps a native pair of two ints. Constructors create and own a native pair, and getFirst,
 * getSecond, setFirst and setSecond reach its fields through dhs_cache_interfaceJNI with the
 * stored pointer rather than keeping Java copies.
 */
package cache.dhs;

public class PairIntInt {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PairIntInt(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PairIntInt obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The ownership flag is cleared before the native free, so a second delete cannot free
      // again.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dhs_cache_interfaceJNI.delete_PairIntInt(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PairIntInt() {
    this(dhs_cache_interfaceJNI.new_PairIntInt__SWIG_0(), true);
  }

  public PairIntInt(int first, int second) {
    this(dhs_cache_interfaceJNI.new_PairIntInt__SWIG_1(first, second), true);
  }

  public PairIntInt(PairIntInt other) {
    // A null other is passed as the zero pointer.
    this(dhs_cache_interfaceJNI.new_PairIntInt__SWIG_2(PairIntInt.getCPtr(other), other), true);
  }

  public void setFirst(int value) {
    dhs_cache_interfaceJNI.PairIntInt_first_set(swigCPtr, this, value);
  }

  public int getFirst() {
    return dhs_cache_interfaceJNI.PairIntInt_first_get(swigCPtr, this);
  }

  public void setSecond(int value) {
    dhs_cache_interfaceJNI.PairIntInt_second_set(swigCPtr, this, value);
  }

  public int getSecond() {
    return dhs_cache_interfaceJNI.PairIntInt_second_get(swigCPtr, this);
  }

}
