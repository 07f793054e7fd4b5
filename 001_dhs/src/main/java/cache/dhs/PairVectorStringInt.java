/*
 * Wraps a native pair holding a StringVector and an int. Constructors create a native pair owned
 * by this wrapper, and the accessors reach its fields through dhs_cache_interfaceJNI using the
 * stored pointer.
 */
package cache.dhs;

public class PairVectorStringInt {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PairVectorStringInt(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PairVectorStringInt obj) {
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
        dhs_cache_interfaceJNI.delete_PairVectorStringInt(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PairVectorStringInt() {
    this(dhs_cache_interfaceJNI.new_PairVectorStringInt__SWIG_0(), true);
  }

  public PairVectorStringInt(StringVector first, int second) {
    this(dhs_cache_interfaceJNI.new_PairVectorStringInt__SWIG_1(StringVector.getCPtr(first), first, second), true);
  }

  public PairVectorStringInt(PairVectorStringInt other) {
    this(dhs_cache_interfaceJNI.new_PairVectorStringInt__SWIG_2(PairVectorStringInt.getCPtr(other), other), true);
  }

  public void setFirst(StringVector value) {
    // The StringVector is passed by its native pointer, and a null value passes zero.
    dhs_cache_interfaceJNI.PairVectorStringInt_first_set(swigCPtr, this, StringVector.getCPtr(value), value);
  }

  public StringVector getFirst() {
    // A zero pointer is returned as null; otherwise the StringVector wrapper does not own the
    // vector, so deleting it leaves this pair's vector alive.
    long cPtr = dhs_cache_interfaceJNI.PairVectorStringInt_first_get(swigCPtr, this);
    return (cPtr == 0) ? null : new StringVector(cPtr, false);
  }

  public void setSecond(int value) {
    dhs_cache_interfaceJNI.PairVectorStringInt_second_set(swigCPtr, this, value);
  }

  public int getSecond() {
    return dhs_cache_interfaceJNI.PairVectorStringInt_second_get(swigCPtr, this);
  }

}
