/*
 * Presents a native vector of strings as a Java random-access List: every read, write and size
 * query crosses to a dhs_cache_interfaceJNI call on the stored native address, so no elements are
 * held on the Java side. The ownership flag decides whether delete, called directly or from
 * finalize, frees the native vector; after delete the address is zero. Structural changes made
 * through add and remove bump AbstractList's modCount so its iterators can detect changes during
 * iteration.
 */
package cache.dhs;

public class StringVector extends java.util.AbstractList<String> implements java.util.RandomAccess {
  /**
   * Native vector address; delete sets it to zero.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native vector; cleared before freeing so the vector
   * is freed at most once.
   */
  protected transient boolean swigCMemOwn;

  protected StringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so a direct call and the finalizer cannot both pass the checks and free twice;
   * the address is zeroed even for a wrapper that does not own it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        dhs_cache_interfaceJNI.delete_StringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Reserves room for every array element, then appends them in array order; a null array throws
   * when its length is read.
   */
  public StringVector(String[] initialElements) {
    this();
    reserve(initialElements.length);

    for (String element : initialElements) {
      add(element);
    }
  }

  /**
   * No reserve here, since an Iterable gives no size up front.
   */
  public StringVector(Iterable<String> initialElements) {
    this();
    for (String element : initialElements) {
      add(element);
    }
  }

  public String get(int index) {
    return doGet(index);
  }

  public String set(int index, String e) {
    return doSet(index, e);
  }

  public boolean add(String e) {
    modCount++;
    doAdd(e);
    // Always true, as an append always changes the list.
    return true;
  }

  public void add(int index, String e) {
    modCount++;
    doAdd(index, e);
  }

  public String remove(int index) {
    modCount++;
    return doRemove(index);
  }

  /**
   * AbstractList calls this when a subList view is cleared; the range runs from fromIndex
   * inclusive to toIndex exclusive.
   */
  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public StringVector() {
    this(dhs_cache_interfaceJNI.new_StringVector__SWIG_0(), true);
  }

  public StringVector(StringVector other) {
    this(dhs_cache_interfaceJNI.new_StringVector__SWIG_1(StringVector.getCPtr(other), other), true);
  }

  public long capacity() {
    return dhs_cache_interfaceJNI.StringVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    dhs_cache_interfaceJNI.StringVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return dhs_cache_interfaceJNI.StringVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    dhs_cache_interfaceJNI.StringVector_clear(swigCPtr, this);
  }

  /**
   * Builds an owned vector holding count copies of value.
   */
  public StringVector(int count, String value) {
    this(dhs_cache_interfaceJNI.new_StringVector__SWIG_2(count, value), true);
  }

  /**
   * Each private helper forwards to one native entry point, passing both the address and this
   * wrapper.
   */
  private int doSize() {
    return dhs_cache_interfaceJNI.StringVector_doSize(swigCPtr, this);
  }

  private void doAdd(String x) {
    dhs_cache_interfaceJNI.StringVector_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int index, String x) {
    dhs_cache_interfaceJNI.StringVector_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private String doRemove(int index) {
    return dhs_cache_interfaceJNI.StringVector_doRemove(swigCPtr, this, index);
  }

  private String doGet(int index) {
    return dhs_cache_interfaceJNI.StringVector_doGet(swigCPtr, this, index);
  }

  private String doSet(int index, String val) {
    return dhs_cache_interfaceJNI.StringVector_doSet(swigCPtr, this, index, val);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    dhs_cache_interfaceJNI.StringVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
