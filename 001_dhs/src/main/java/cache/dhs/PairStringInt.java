/*
 * Wraps a native pair of a String and an int. Constructors allocate an owned native pair, and
 * every getter and setter passes the stored pointer to dhs_cache_interfaceJNI, so getFirst returns
 * whatever String the native side converts back for each call.
 */
package cache.dhs;

public class PairStringInt {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PairStringInt(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PairStringInt obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only an owning wrapper releases the native pair; a non-owning one just drops its pointer.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dhs_cache_interfaceJNI.delete_PairStringInt(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PairStringInt() {
    this(dhs_cache_interfaceJNI.new_PairStringInt__SWIG_0(), true);
  }

  public PairStringInt(String first, int second) {
    this(dhs_cache_interfaceJNI.new_PairStringInt__SWIG_1(first, second), true);
  }

  public PairStringInt(PairStringInt other) {
    // Copies from other's native pair; a null other maps to the zero pointer.
    this(dhs_cache_interfaceJNI.new_PairStringInt__SWIG_2(PairStringInt.getCPtr(other), other), true);
  }

  public void setFirst(String value) {
    dhs_cache_interfaceJNI.PairStringInt_first_set(swigCPtr, this, value);
  }

  public String getFirst() {
    return dhs_cache_interfaceJNI.PairStringInt_first_get(swigCPtr, this);
  }

  public void setSecond(int value) {
    dhs_cache_interfaceJNI.PairStringInt_second_set(swigCPtr, this, value);
  }

  public int getSecond() {
    return dhs_cache_interfaceJNI.PairStringInt_second_get(swigCPtr, this);
  }

}
