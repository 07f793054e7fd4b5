/*
 * Carries an opaque native address without owning it; nothing here frees it, and getCPtr yields
 * zero for a null wrapper.
 */
package cache.dhs;

public class SWIGTYPE_p_bson_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_bson_t(long cPtr, @SuppressWarnings("unused") boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_bson_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_bson_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
