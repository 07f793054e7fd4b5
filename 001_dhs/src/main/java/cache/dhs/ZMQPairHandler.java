/*
 * Extends the handler with a derived native address kept apart from the upcast base address given
 * to the superclass; the public constructor creates and owns a native handler from bind_interface.
 */
package cache.dhs;

public class ZMQPairHandler extends ZMQHandler {
  private transient long swigCPtr;

  protected ZMQPairHandler(long cPtr, boolean cMemoryOwn) {
    super(dhs_cache_interfaceJNI.ZMQPairHandler_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ZMQPairHandler obj) {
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
        dhs_cache_interfaceJNI.delete_ZMQPairHandler(swigCPtr);
      }
      swigCPtr = 0;
    }
    // The shared flag is already false here, so the base delete only zeroes its own address.
    super.delete();
  }

  public ZMQPairHandler(String bind_interface) {
    this(dhs_cache_interfaceJNI.new_ZMQPairHandler(bind_interface), true);
  }

}
