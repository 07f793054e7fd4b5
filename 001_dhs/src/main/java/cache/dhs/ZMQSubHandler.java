/*
 * Wraps only addresses handed to its protected constructor, with no public way to create one; the
 * upcast base address goes to the superclass.
 */
package cache.dhs;

public class ZMQSubHandler extends ZMQHandler {
  private transient long swigCPtr;

  protected ZMQSubHandler(long cPtr, boolean cMemoryOwn) {
    super(dhs_cache_interfaceJNI.ZMQSubHandler_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ZMQSubHandler obj) {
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
        dhs_cache_interfaceJNI.delete_ZMQSubHandler(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs after ownership is cleared, so the base delete only forgets its address.
    super.delete();
  }

}
