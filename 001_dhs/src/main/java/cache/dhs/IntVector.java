/*
 * Presents a native vector of ints as a java.util.List<Integer>. Each list call forwards to a
 * static method of dhs_cache_interfaceJNI along with the stored native pointer, so the elements
 * live outside the Java heap. AbstractList builds iteration, equals and similar methods on top of
 * get, set, add, remove and size. The pointer and the ownership flag decide whether delete() frees
 * the native vector, and delete() clears both.
 */
package cache.dhs;

import java.util.AbstractList;
import java.util.RandomAccess;

public class IntVector extends AbstractList<Integer> implements RandomAccess {
  private transient long swigCPtr;
  /**
   * True for wrappers that own the native vector; wrappers built with false, such as the one
   * PairVectorIntInt.getFirst returns, never free it.
   */
  protected transient boolean swigCMemOwn;

  protected IntVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IntVector obj) {
    // A null wrapper maps to the zero pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free and the method is synchronized, so a repeated
        // or concurrent delete cannot free the same vector twice.
        swigCMemOwn = false;
        dhs_cache_interfaceJNI.delete_IntVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IntVector(int[] initialElements) {
    this();
    // Capacity for all elements is reserved before they are added one by one; an empty array
    // reserves zero and adds nothing.
    reserve(initialElements.length);

    for (int element : initialElements) {
      add(element);
    }
  }

  public IntVector(Iterable<Integer> initialElements) {
    this();
    // Each element is unboxed to int, so a null element throws NullPointerException partway
    // through, after the earlier elements were already added.
    for (int element : initialElements) {
      add(element);
    }
  }

  public Integer get(int index) {
    return doGet(index);
  }

  public Integer set(int index, Integer e) {
    return doSet(index, e);
  }

  public boolean add(Integer e) {
    // Raising modCount lets AbstractList iterators fail fast when the list changes during
    // iteration.
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, Integer e) {
    modCount++;
    doAdd(index, e);
  }

  public Integer remove(int index) {
    modCount++;
    return doRemove(index);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    // AbstractList calls this when a subList view is cleared.
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public IntVector() {
    this(dhs_cache_interfaceJNI.new_IntVector__SWIG_0(), true);
  }

  public IntVector(IntVector other) {
    this(dhs_cache_interfaceJNI.new_IntVector__SWIG_1(IntVector.getCPtr(other), other), true);
  }

  public long capacity() {
    return dhs_cache_interfaceJNI.IntVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    dhs_cache_interfaceJNI.IntVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return dhs_cache_interfaceJNI.IntVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    dhs_cache_interfaceJNI.IntVector_clear(swigCPtr, this);
  }

  public IntVector(int count, int value) {
    this(dhs_cache_interfaceJNI.new_IntVector__SWIG_2(count, value), true);
  }

  private int doSize() {
    return dhs_cache_interfaceJNI.IntVector_doSize(swigCPtr, this);
  }

  private void doAdd(int x) {
    dhs_cache_interfaceJNI.IntVector_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int index, int x) {
    dhs_cache_interfaceJNI.IntVector_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private int doRemove(int index) {
    return dhs_cache_interfaceJNI.IntVector_doRemove(swigCPtr, this, index);
  }

  private int doGet(int index) {
    return dhs_cache_interfaceJNI.IntVector_doGet(swigCPtr, this, index);
  }

  private int doSet(int index, int val) {
    return dhs_cache_interfaceJNI.IntVector_doSet(swigCPtr, this, index, val);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    dhs_cache_interfaceJNI.IntVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
