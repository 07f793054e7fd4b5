/*
 * Stores the derived native address separately from the upcast base address given to the
 * superclass; the public constructor creates and owns a native handler from bind_interface.
 */
package cache.dhs;

public class ZMQReqHandler extends ZMQHandler {
  private transient long swigCPtr;

  protected ZMQReqHandler(long cPtr, boolean cMemoryOwn) {
    super(dhs_cache_interfaceJNI.ZMQReqHandler_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ZMQReqHandler obj) {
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
        dhs_cache_interfaceJNI.delete_ZMQReqHandler(swigCPtr);
      }
      swigCPtr = 0;
    }
    // The base delete sees the flag already false, so it only zeroes its address.
    super.delete();
  }

  public ZMQReqHandler(String bind_interface) {
    this(dhs_cache_interfaceJNI.new_ZMQReqHandler(bind_interface), true);
  }

}
