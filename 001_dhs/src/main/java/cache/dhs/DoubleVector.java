/*
 * Exposes a native vector of doubles as a mutable java.util.List<Double>, storing only the native
 * address and whether this wrapper owns it. Public list methods delegate to private do-methods
 * that each make one native call. add, remove and removeRange increment modCount, so iterators
 * from AbstractList detect structural changes made during iteration. delete frees the native
 * vector once when it is owned, and finalize also runs it.
 */
package cache.dhs;

public class DoubleVector extends java.util.AbstractList<Double> implements java.util.RandomAccess {
  /**
   * This address is zero after delete; getCPtr also yields zero for a null wrapper.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DoubleVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DoubleVector obj) {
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
        dhs_cache_interfaceJNI.delete_DoubleVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Reserving the full length first avoids repeated growth while the loop appends; for example,
   * {1.5, 2.0} gives size 2 with the elements in the same order.
   */
  public DoubleVector(double[] initialElements) {
    this();
    reserve(initialElements.length);

    for (double element : initialElements) {
      add(element);
    }
  }

  public DoubleVector(Iterable<Double> initialElements) {
    this();
    for (Double element : initialElements) {
      add(element);
    }
  }

  public Double get(int index) {
    return doGet(index);
  }

  /**
   * Not a structural change, so modCount is left alone. A null element throws NullPointerException
   * when it is unboxed for doSet.
   */
  public Double set(int index, Double e) {
    return doSet(index, e);
  }

  public boolean add(Double e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, Double e) {
    modCount++;
    doAdd(index, e);
  }

  public Double remove(int index) {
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

  public DoubleVector() {
    this(dhs_cache_interfaceJNI.new_DoubleVector__SWIG_0(), true);
  }

  /**
   * The new wrapper takes ownership of the vector that the native copy call returns. other is only
   * read through its address.
   */
  public DoubleVector(DoubleVector other) {
    this(dhs_cache_interfaceJNI.new_DoubleVector__SWIG_1(DoubleVector.getCPtr(other), other), true);
  }

  public long capacity() {
    return dhs_cache_interfaceJNI.DoubleVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    dhs_cache_interfaceJNI.DoubleVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return dhs_cache_interfaceJNI.DoubleVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    dhs_cache_interfaceJNI.DoubleVector_clear(swigCPtr, this);
  }

  public DoubleVector(int count, double value) {
    this(dhs_cache_interfaceJNI.new_DoubleVector__SWIG_2(count, value), true);
  }

  private int doSize() {
    return dhs_cache_interfaceJNI.DoubleVector_doSize(swigCPtr, this);
  }

  private void doAdd(double x) {
    dhs_cache_interfaceJNI.DoubleVector_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int index, double x) {
    dhs_cache_interfaceJNI.DoubleVector_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private double doRemove(int index) {
    return dhs_cache_interfaceJNI.DoubleVector_doRemove(swigCPtr, this, index);
  }

  private double doGet(int index) {
    return dhs_cache_interfaceJNI.DoubleVector_doGet(swigCPtr, this, index);
  }

  private double doSet(int index, double val) {
    return dhs_cache_interfaceJNI.DoubleVector_doSet(swigCPtr, this, index, val);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    dhs_cache_interfaceJNI.DoubleVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
