/*
 * Wraps a native pair holding a DoubleVector and an int. Each constructor allocates a native pair
 * this wrapper owns, and each accessor passes the stored pointer to dhs_cache_interfaceJNI.
 */
package cache.dhs;

public class PairVectorDoubleInt {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PairVectorDoubleInt(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PairVectorDoubleInt obj) {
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
        dhs_cache_interfaceJNI.delete_PairVectorDoubleInt(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PairVectorDoubleInt() {
    this(dhs_cache_interfaceJNI.new_PairVectorDoubleInt__SWIG_0(), true);
  }

  public PairVectorDoubleInt(DoubleVector first, int second) {
    this(dhs_cache_interfaceJNI.new_PairVectorDoubleInt__SWIG_1(DoubleVector.getCPtr(first), first, second), true);
  }

  public PairVectorDoubleInt(PairVectorDoubleInt other) {
    this(dhs_cache_interfaceJNI.new_PairVectorDoubleInt__SWIG_2(PairVectorDoubleInt.getCPtr(other), other), true);
  }

  public void setFirst(DoubleVector value) {
    // The new value is passed by its native pointer; a null value passes zero.
    dhs_cache_interfaceJNI.PairVectorDoubleInt_first_set(swigCPtr, this, DoubleVector.getCPtr(value), value);
  }

  public DoubleVector getFirst() {
    // A zero pointer becomes null, and otherwise the DoubleVector returned is built with ownership
    // false, so its delete or finalize never frees the vector held inside this pair.
    long cPtr = dhs_cache_interfaceJNI.PairVectorDoubleInt_first_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DoubleVector(cPtr, false);
  }

  public void setSecond(int value) {
    dhs_cache_interfaceJNI.PairVectorDoubleInt_second_set(swigCPtr, this, value);
  }

  public int getSecond() {
    return dhs_cache_interfaceJNI.PairVectorDoubleInt_second_get(swigCPtr, this);
  }

}
