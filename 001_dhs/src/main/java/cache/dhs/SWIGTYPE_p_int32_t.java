/*
 * Keeps an opaque native address that is never freed here; getCPtr returns zero when given a null
 * wrapper.
 */
package cache.dhs;

public class SWIGTYPE_p_int32_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_int32_t(long cPtr, @SuppressWarnings("unused") boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_int32_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_int32_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
