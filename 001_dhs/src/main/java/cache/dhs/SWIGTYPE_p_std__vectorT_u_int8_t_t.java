/*
 * Keeps an opaque native address for handing back to native calls; nothing here frees it, and
 * getCPtr returns zero for a null wrapper.
 */
package cache.dhs;

public class SWIGTYPE_p_std__vectorT_u_int8_t_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__vectorT_u_int8_t_t(long cPtr, @SuppressWarnings("unused") boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_u_int8_t_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorT_u_int8_t_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
