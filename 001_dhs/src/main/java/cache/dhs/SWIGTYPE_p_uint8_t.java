/*
 * Carries an opaque native address for native calls, with no cleanup here; getCPtr returns zero
 * for a null wrapper.
 */
package cache.dhs;

public class SWIGTYPE_p_uint8_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_uint8_t(long cPtr, @SuppressWarnings("unused") boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_uint8_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_uint8_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
