/*
 * Wraps a native pair holding an IntVector and an int. Constructors allocate and own the native
 * pair, and every accessor forwards the stored pointer to dhs_cache_interfaceJNI.
 */
package cache.dhs;

public class PairVectorIntInt {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PairVectorIntInt(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PairVectorIntInt obj) {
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
        dhs_cache_interfaceJNI.delete_PairVectorIntInt(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PairVectorIntInt() {
    this(dhs_cache_interfaceJNI.new_PairVectorIntInt__SWIG_0(), true);
  }

  public PairVectorIntInt(IntVector first, int second) {
    this(dhs_cache_interfaceJNI.new_PairVectorIntInt__SWIG_1(IntVector.getCPtr(first), first, second), true);
  }

  public PairVectorIntInt(PairVectorIntInt other) {
    this(dhs_cache_interfaceJNI.new_PairVectorIntInt__SWIG_2(PairVectorIntInt.getCPtr(other), other), true);
  }

  public void setFirst(IntVector value) {
    // The IntVector is handed over by pointer, with null mapping to zero.
    dhs_cache_interfaceJNI.PairVectorIntInt_first_set(swigCPtr, this, IntVector.getCPtr(value), value);
  }

  public IntVector getFirst() {
    // The IntVector returned is non-owning, so deleting it does not free the vector inside this
    // pair; a zero pointer comes back as null.
    long cPtr = dhs_cache_interfaceJNI.PairVectorIntInt_first_get(swigCPtr, this);
    return (cPtr == 0) ? null : new IntVector(cPtr, false);
  }

  public void setSecond(int value) {
    dhs_cache_interfaceJNI.PairVectorIntInt_second_set(swigCPtr, this, value);
  }

  public int getSecond() {
    return dhs_cache_interfaceJNI.PairVectorIntInt_second_get(swigCPtr, this);
  }

}
