/*
 * Wraps a native pair of a double and an int. Each constructor allocates a new native pair that
 * this wrapper owns, and each accessor goes through dhs_cache_interfaceJNI with the stored
 * pointer, so no field values are cached on the Java side.
 */
package cache.dhs;

public class PairDoubleInt {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PairDoubleInt(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PairDoubleInt obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Freeing happens once, only for an owning wrapper, and the pointer is zeroed afterwards.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dhs_cache_interfaceJNI.delete_PairDoubleInt(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PairDoubleInt() {
    this(dhs_cache_interfaceJNI.new_PairDoubleInt__SWIG_0(), true);
  }

  public PairDoubleInt(double first, int second) {
    this(dhs_cache_interfaceJNI.new_PairDoubleInt__SWIG_1(first, second), true);
  }

  public PairDoubleInt(PairDoubleInt other) {
    // The copy reads other by its pointer, with null mapping to zero.
    this(dhs_cache_interfaceJNI.new_PairDoubleInt__SWIG_2(PairDoubleInt.getCPtr(other), other), true);
  }

  public void setFirst(double value) {
    dhs_cache_interfaceJNI.PairDoubleInt_first_set(swigCPtr, this, value);
  }

  public double getFirst() {
    return dhs_cache_interfaceJNI.PairDoubleInt_first_get(swigCPtr, this);
  }

  public void setSecond(int value) {
    dhs_cache_interfaceJNI.PairDoubleInt_second_set(swigCPtr, this, value);
  }

  public int getSecond() {
    return dhs_cache_interfaceJNI.PairDoubleInt_second_get(swigCPtr, this);
  }

}
