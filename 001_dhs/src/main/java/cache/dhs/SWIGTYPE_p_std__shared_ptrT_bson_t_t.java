/*
 * Wraps an opaque native address without any ownership or cleanup; getCPtr hands the address to
 * native calls, or zero for a null wrapper.
 */
package cache.dhs;

public class SWIGTYPE_p_std__shared_ptrT_bson_t_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__shared_ptrT_bson_t_t(long cPtr, @SuppressWarnings("unused") boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__shared_ptrT_bson_t_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__shared_ptrT_bson_t_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
