/*
 * Wraps a native messaging handler held by address and forwards each call to
 * dhs_cache_interfaceJNI with that address. Native results that are addresses come back as
 * non-owning pointer wrappers, or as null when the native side returns zero. Subclasses pass their
 * upcast address to the protected constructor, share the ownership flag, and chain their own
 * delete into this one.
 */
package cache.dhs;

public class ZMQHandler {
  private transient long swigCPtr;
  /**
   * Shared with subclasses: a subclass delete clears it first, so the delete here then only zeroes
   * the address.
   */
  protected transient boolean swigCMemOwn;

  protected ZMQHandler(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ZMQHandler obj) {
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
        dhs_cache_interfaceJNI.delete_ZMQHandler(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void cleanup() {
    dhs_cache_interfaceJNI.ZMQHandler_cleanup(swigCPtr, this);
  }

  /**
   * The returned wrapper never frees the socket; null means the native side returned zero.
   */
  public SWIGTYPE_p_void getSocket() {
    long cPtr = dhs_cache_interfaceJNI.ZMQHandler_getSocket(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public int getStatus() {
    return dhs_cache_interfaceJNI.ZMQHandler_getStatus(swigCPtr, this);
  }

  public String getErrorString() {
    return dhs_cache_interfaceJNI.ZMQHandler_getErrorString(swigCPtr, this);
  }

  /**
   * msg_size and timeout are passed as raw native addresses, zero for a null wrapper; the two
   * shorter overloads call separate native entry points that omit the trailing arguments.
   */
  public SWIGTYPE_p_u_int8_t b_recv_multi(SWIGTYPE_p_size_t msg_size, int timeoutMilliSeconds, SWIGTYPE_p_bool timeout) {
    long cPtr = dhs_cache_interfaceJNI.ZMQHandler_b_recv_multi__SWIG_0(swigCPtr, this, SWIGTYPE_p_size_t.getCPtr(msg_size), timeoutMilliSeconds, SWIGTYPE_p_bool.getCPtr(timeout));
    return (cPtr == 0) ? null : new SWIGTYPE_p_u_int8_t(cPtr, false);
  }

  public SWIGTYPE_p_u_int8_t b_recv_multi(SWIGTYPE_p_size_t msg_size, int timeoutMilliSeconds) {
    long cPtr = dhs_cache_interfaceJNI.ZMQHandler_b_recv_multi__SWIG_1(swigCPtr, this, SWIGTYPE_p_size_t.getCPtr(msg_size), timeoutMilliSeconds);
    return (cPtr == 0) ? null : new SWIGTYPE_p_u_int8_t(cPtr, false);
  }

  public SWIGTYPE_p_u_int8_t b_recv_multi(SWIGTYPE_p_size_t msg_size) {
    long cPtr = dhs_cache_interfaceJNI.ZMQHandler_b_recv_multi__SWIG_2(swigCPtr, this, SWIGTYPE_p_size_t.getCPtr(msg_size));
    return (cPtr == 0) ? null : new SWIGTYPE_p_u_int8_t(cPtr, false);
  }

  /**
   * Both arguments go to the native side as addresses, so a null wrapper becomes zero; the native
   * int result is returned unchanged.
   */
  public int b_send(SWIGTYPE_p_uint8_t bson, SWIGTYPE_p_u_int32_t message_len) {
    return dhs_cache_interfaceJNI.ZMQHandler_b_send(swigCPtr, this, SWIGTYPE_p_uint8_t.getCPtr(bson), SWIGTYPE_p_u_int32_t.getCPtr(message_len));
  }

  public int send_msg_header(SWIGTYPE_p_bson_t bson_doc) {
    return dhs_cache_interfaceJNI.ZMQHandler_send_msg_header(swigCPtr, this, SWIGTYPE_p_bson_t.getCPtr(bson_doc));
  }

}
