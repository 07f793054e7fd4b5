/*
 * Presents a native vector of booleans as a java.util.List, keeping only the native address and an
 * ownership flag on the Java side. Each list operation goes through a private do-method to one
 * native call that receives the address and this wrapper. Structural changes bump modCount, so
 * iterators inherited from AbstractList fail fast. Native memory is released by delete, called
 * directly or from finalize, and only when this wrapper owns it.
 */
package cache.dhs;

public class BoolVector extends java.util.AbstractList<Boolean> implements java.util.RandomAccess {
  /**
   * Address of the native vector. It is zero after delete, and getCPtr returns zero for a null
   * wrapper.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native vector. delete clears it before the native delete,
   * so that delete runs at most once.
   */
  protected transient boolean swigCMemOwn;

  protected BoolVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BoolVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: a second call sees the zeroed address and does nothing. A
   * non-owning wrapper only forgets the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dhs_cache_interfaceJNI.delete_BoolVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Reserves the array length first, then appends each element in order; for example {true, false}
   * gives a two-element vector.
   */
  public BoolVector(boolean[] initialElements) {
    this();
    reserve(initialElements.length);

    for (boolean element : initialElements) {
      add(element);
    }
  }

  /**
   * There is no reserve here, because an Iterable has no known size.
   */
  public BoolVector(Iterable<Boolean> initialElements) {
    this();
    for (Boolean element : initialElements) {
      add(element);
    }
  }

  public Boolean get(int index) {
    return doGet(index);
  }

  public Boolean set(int index, Boolean e) {
    return doSet(index, e);
  }

  /**
   * A null element throws NullPointerException when it is unboxed for doAdd, before any native
   * call is made.
   */
  public boolean add(Boolean e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, Boolean e) {
    modCount++;
    doAdd(index, e);
  }

  public Boolean remove(int index) {
    modCount++;
    return doRemove(index);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public BoolVector() {
    this(dhs_cache_interfaceJNI.new_BoolVector__SWIG_0(), true);
  }

  public BoolVector(BoolVector other) {
    this(dhs_cache_interfaceJNI.new_BoolVector__SWIG_1(BoolVector.getCPtr(other), other), true);
  }

  public long capacity() {
    return dhs_cache_interfaceJNI.BoolVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    dhs_cache_interfaceJNI.BoolVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return dhs_cache_interfaceJNI.BoolVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    dhs_cache_interfaceJNI.BoolVector_clear(swigCPtr, this);
  }

  public BoolVector(int count, boolean value) {
    this(dhs_cache_interfaceJNI.new_BoolVector__SWIG_2(count, value), true);
  }

  private int doSize() {
    return dhs_cache_interfaceJNI.BoolVector_doSize(swigCPtr, this);
  }

  private void doAdd(boolean x) {
    dhs_cache_interfaceJNI.BoolVector_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int index, boolean x) {
    dhs_cache_interfaceJNI.BoolVector_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private boolean doRemove(int index) {
    return dhs_cache_interfaceJNI.BoolVector_doRemove(swigCPtr, this, index);
  }

  private boolean doGet(int index) {
    return dhs_cache_interfaceJNI.BoolVector_doGet(swigCPtr, this, index);
  }

  private boolean doSet(int index, boolean val) {
    return dhs_cache_interfaceJNI.BoolVector_doSet(swigCPtr, this, index, val);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    dhs_cache_interfaceJNI.BoolVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
