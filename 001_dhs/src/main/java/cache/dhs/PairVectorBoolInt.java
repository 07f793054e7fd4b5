/*
 * Wraps a native pair holding a BoolVector and an int. Constructors allocate an owned native pair,
 * and the accessors reach both fields through dhs_cache_interfaceJNI with the stored pointer.
 */
package cache.dhs;

public class PairVectorBoolInt {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PairVectorBoolInt(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PairVectorBoolInt obj) {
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
        dhs_cache_interfaceJNI.delete_PairVectorBoolInt(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PairVectorBoolInt() {
    this(dhs_cache_interfaceJNI.new_PairVectorBoolInt__SWIG_0(), true);
  }

  public PairVectorBoolInt(BoolVector first, int second) {
    // The vector is passed by its native pointer, with a null first mapping to zero.
    this(dhs_cache_interfaceJNI.new_PairVectorBoolInt__SWIG_1(BoolVector.getCPtr(first), first, second), true);
  }

  public PairVectorBoolInt(PairVectorBoolInt other) {
    this(dhs_cache_interfaceJNI.new_PairVectorBoolInt__SWIG_2(PairVectorBoolInt.getCPtr(other), other), true);
  }

  public void setFirst(BoolVector value) {
    dhs_cache_interfaceJNI.PairVectorBoolInt_first_set(swigCPtr, this, BoolVector.getCPtr(value), value);
  }

  public BoolVector getFirst() {
    // The wrapper returned for the stored vector does not own it, so deleting or collecting that
    // wrapper leaves the pair's vector alone; a zero pointer yields null.
    long cPtr = dhs_cache_interfaceJNI.PairVectorBoolInt_first_get(swigCPtr, this);
    return (cPtr == 0) ? null : new BoolVector(cPtr, false);
  }

  public void setSecond(int value) {
    dhs_cache_interfaceJNI.PairVectorBoolInt_second_set(swigCPtr, this, value);
  }

  public int getSecond() {
    return dhs_cache_interfaceJNI.PairVectorBoolInt_second_get(swigCPtr, this);
  }

}
