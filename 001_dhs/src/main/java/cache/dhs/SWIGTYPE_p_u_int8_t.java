/*
 * Stores an opaque native address that native calls return and accept; getCPtr maps a null wrapper
 * to zero.
 */
package cache.dhs;

public class SWIGTYPE_p_u_int8_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_u_int8_t(long cPtr, @SuppressWarnings("unused") boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_u_int8_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_u_int8_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
