/*
 * Exposes the cache operations as static methods, each forwarding its arguments to a
 * dhs_cache_interfaceJNI function. Where that function returns a handle, the method wraps it in a
 * new Java object with the ownership flag set. References, values and metadata come from
 * core_get_reference, the core_get_value_* factories and core_get_metadata, and feed the
 * core_cache_register_*, core_cache_set_* and core_cache_read_* calls. Typed wrapper arguments
 * cross as their handle plus the object itself, while pointer-type arguments cross as their handle
 * alone. The bson builders take a status_code int pointer alongside their inputs.
 */
package cache.dhs;

public class dhs_cache_interface {
  /**
   * Returns an owning core_reference built from the five name strings; the register, set and read
   * calls below take this type as their reference.
   */
  public static core_reference core_get_reference(String owner, String domain, String category, String field, String transaction) {
    return new core_reference(dhs_cache_interfaceJNI.core_get_reference(owner, domain, category, field, transaction), true);
  }

  /**
   * Passes true as the ownership flag, so the returned core_metadata owns the handle.
   */
  public static core_metadata core_get_metadata(String comment) {
    return new core_metadata(dhs_cache_interfaceJNI.core_get_metadata(comment), true);
  }

  /**
   * Fetched from dhs_cache_interfaceJNI on every call; nothing is stored in a Java field.
   */
  public static String get_version() {
    return dhs_cache_interfaceJNI.get_version();
  }

  /**
   * Create shared pointer of bson_t associated with the `ref`
   */
  public static SWIGTYPE_p_std__shared_ptrT_bson_t_t create_bson_from_reference(core_reference ref, SWIGTYPE_p_int status_code) {
    // The reference crosses as its handle plus the object, while status_code crosses as its handle
    // alone; the returned shared pointer is wrapped with the ownership flag set.
    return new SWIGTYPE_p_std__shared_ptrT_bson_t_t(dhs_cache_interfaceJNI.create_bson_from_reference(core_reference.getCPtr(ref), ref, SWIGTYPE_p_int.getCPtr(status_code)), true);
  }

  /**
   * Create shared pointer of bson_t associated with read request msg
   */
  public static SWIGTYPE_p_std__shared_ptrT_bson_t_t create_bson_read_request(String return_process, String return_address, SWIGTYPE_p_int32_t return_type, SWIGTYPE_p_bson_t ref_bson, boolean blocking, SWIGTYPE_p_int status_code) {
    // This overload has no transaction and routes to __SWIG_0; each Java overload must stay paired
    // with its matching suffixed entry.
    return new SWIGTYPE_p_std__shared_ptrT_bson_t_t(dhs_cache_interfaceJNI.create_bson_read_request__SWIG_0(return_process, return_address, SWIGTYPE_p_int32_t.getCPtr(return_type), SWIGTYPE_p_bson_t.getCPtr(ref_bson), blocking, SWIGTYPE_p_int.getCPtr(status_code)), true);
  }

  public static SWIGTYPE_p_std__shared_ptrT_bson_t_t create_bson_read_request(String return_process, String return_address, SWIGTYPE_p_int32_t return_type, SWIGTYPE_p_bson_t ref_bson, boolean blocking, String transaction, SWIGTYPE_p_int status_code) {
    // Same as the overload above, with transaction inserted after blocking, and routed to
    // __SWIG_1.
    return new SWIGTYPE_p_std__shared_ptrT_bson_t_t(dhs_cache_interfaceJNI.create_bson_read_request__SWIG_1(return_process, return_address, SWIGTYPE_p_int32_t.getCPtr(return_type), SWIGTYPE_p_bson_t.getCPtr(ref_bson), blocking, transaction, SWIGTYPE_p_int.getCPtr(status_code)), true);
  }

  /**
   * Create shared pointer of bson_t associated with metadata
   */
  public static SWIGTYPE_p_std__shared_ptrT_bson_t_t create_bson_metadata(core_metadata meta, SWIGTYPE_p_int status_code) {
    // meta crosses as both its handle and the object, keeping it reachable for the call; the
    // result is wrapped as owning.
    return new SWIGTYPE_p_std__shared_ptrT_bson_t_t(dhs_cache_interfaceJNI.create_bson_metadata(core_metadata.getCPtr(meta), meta, SWIGTYPE_p_int.getCPtr(status_code)), true);
  }

  /**
   *  Creates a bson_t for a register_read_only request msg
   */
  public static SWIGTYPE_p_std__shared_ptrT_bson_t_t create_bson_register_readonly_request(String requester, SWIGTYPE_p_bson_t ref_bson, SWIGTYPE_p_int status_code) {
    // Takes the reference as a raw bson_t pointer handle rather than as a core_reference.
    return new SWIGTYPE_p_std__shared_ptrT_bson_t_t(dhs_cache_interfaceJNI.create_bson_register_readonly_request(requester, SWIGTYPE_p_bson_t.getCPtr(ref_bson), SWIGTYPE_p_int.getCPtr(status_code)), true);
  }

  /**
   *  Creates a bson_t for a register variable msg
   */
  public static SWIGTYPE_p_std__shared_ptrT_bson_t_t create_bson_register_request(String requester, String writer, SWIGTYPE_p_bson_t ref_bson, SWIGTYPE_p_bson_t register_value, SWIGTYPE_p_bson_t meta, SWIGTYPE_p_int status_code) {
    // Three bson_t handles go across in order: reference, value to register, then metadata. All
    // three share one type, so swapping them still compiles.
    return new SWIGTYPE_p_std__shared_ptrT_bson_t_t(dhs_cache_interfaceJNI.create_bson_register_request(requester, writer, SWIGTYPE_p_bson_t.getCPtr(ref_bson), SWIGTYPE_p_bson_t.getCPtr(register_value), SWIGTYPE_p_bson_t.getCPtr(meta), SWIGTYPE_p_int.getCPtr(status_code)), true);
  }

  public static SWIGTYPE_p_std__shared_ptrT_bson_t_t create_bson_write_request(String transaction, String writer, SWIGTYPE_p_bson_t ref_bson, SWIGTYPE_p_bson_t value, SWIGTYPE_p_int status_code) {
    // ref_bson and value share one type, so the compiler cannot catch them being swapped.
    // transaction comes first here, whereas in the read request builder it follows blocking.
    return new SWIGTYPE_p_std__shared_ptrT_bson_t_t(dhs_cache_interfaceJNI.create_bson_write_request(transaction, writer, SWIGTYPE_p_bson_t.getCPtr(ref_bson), SWIGTYPE_p_bson_t.getCPtr(value), SWIGTYPE_p_int.getCPtr(status_code)), true);
  }

  /**
   * Creates a shared pointer to a bson_t that is wrapped with a msg header
   */
  public static SWIGTYPE_p_std__shared_ptrT_bson_t_t create_bson_msg_header(String msg_type, SWIGTYPE_p_bson_t bson_in, SWIGTYPE_p_int status_code) {
    // msg_type is passed as given and bson_in crosses by handle only; the returned shared pointer
    // is wrapped as owning.
    return new SWIGTYPE_p_std__shared_ptrT_bson_t_t(dhs_cache_interfaceJNI.create_bson_msg_header(msg_type, SWIGTYPE_p_bson_t.getCPtr(bson_in), SWIGTYPE_p_int.getCPtr(status_code)), true);
  }

  public static int process_cache_reply_status_code(SWIGTYPE_p_uint8_t msg_resp) {
    // Takes only the handle of the reply bytes and returns the int from dhs_cache_interfaceJNI as
    // it is, with no wrapping.
    return dhs_cache_interfaceJNI.process_cache_reply_status_code(SWIGTYPE_p_uint8_t.getCPtr(msg_resp));
  }

  /**
   * Given an error code return a string explaining the error.
   */
  public static String core_cache_get_error_string(int error_code, String filename) {
    // Both error_code and filename are forwarded unchanged, and the String is returned directly.
    return dhs_cache_interfaceJNI.core_cache_get_error_string(error_code, filename);
  }

  public static int getZMQ_PREFIX_CODE() {
    // This getter and the other get constant getters below read their value through
    // dhs_cache_interfaceJNI on every call rather than caching it.
    return dhs_cache_interfaceJNI.ZMQ_PREFIX_CODE_get();
  }

  public static String getNODECACHE_REQ_ADDRESS() {
    return dhs_cache_interfaceJNI.NODECACHE_REQ_ADDRESS_get();
  }

  /**
   * Core function for reading a reference and returning the bson_t cast to a vector<uint8_t>
   */
  public static SWIGTYPE_p_std__vectorT_u_int8_t_t core_cache_read_bson(String process, core_reference ref_in, String transaction_code) {
    // The result is a byte vector wrapped as owning. This overload has no zone_code and uses
    // __SWIG_0.
    return new SWIGTYPE_p_std__vectorT_u_int8_t_t(dhs_cache_interfaceJNI.core_cache_read_bson__SWIG_0(process, core_reference.getCPtr(ref_in), ref_in, transaction_code), true);
  }

  public static SWIGTYPE_p_std__vectorT_u_int8_t_t core_cache_read_bson(String requester, core_reference reference, String transaction_code, String zone_code) {
    // Adds zone_code after transaction_code and routes to __SWIG_1.
    return new SWIGTYPE_p_std__vectorT_u_int8_t_t(dhs_cache_interfaceJNI.core_cache_read_bson__SWIG_1(requester, core_reference.getCPtr(reference), reference, transaction_code, zone_code), true);
  }

  public static SWIGTYPE_p_std__vectorT_u_int8_t_t core_cache_read_array_bson(String requester, core_reference reference, String transaction_code, String zone_code) {
    // Array counterpart of core_cache_read_bson. Like every array read in this class, it has a
    // single form, and that form requires zone_code.
    return new SWIGTYPE_p_std__vectorT_u_int8_t_t(dhs_cache_interfaceJNI.core_cache_read_array_bson(requester, core_reference.getCPtr(reference), reference, transaction_code, zone_code), true);
  }

  public static int core_cache_register(core_reference reference, String requester, String writer) {
    // Registers a reference given only requester and writer, with no value or metadata; the int
    // result is returned as it is.
    return dhs_cache_interfaceJNI.core_cache_register(core_reference.getCPtr(reference), reference, requester, writer);
  }

  public static String getZONE_COMMUNICATION_PUB_SUB_ADDRESS() {
    return dhs_cache_interfaceJNI.ZONE_COMMUNICATION_PUB_SUB_ADDRESS_get();
  }

  public static String getZONE_COMMUNICATION_PUSH_PULL_ADDRESS() {
    return dhs_cache_interfaceJNI.ZONE_COMMUNICATION_PUSH_PULL_ADDRESS_get();
  }

  public static String getZONE_COMMUNICATION_CONTROLLER_PAIR_ADDRESS() {
    return dhs_cache_interfaceJNI.ZONE_COMMUNICATION_CONTROLLER_PAIR_ADDRESS_get();
  }

  /**
   * Convenience function for creating core value objects for std::string.
   */
  public static core_value_string core_get_value_string(String value, String units) {
    // The returned wrapper is built with the ownership flag set, so its delete, or finalize, frees
    // the handle through delete_core_value_string.
    return new core_value_string(dhs_cache_interfaceJNI.core_get_value_string(value, units), true);
  }

  /**
   * Convenience function for creating core value objects for double.
   */
  public static core_value_double core_get_value_double(double value, String units) {
    // Same ownership as core_get_value_string; the double and units are forwarded unchanged.
    return new core_value_double(dhs_cache_interfaceJNI.core_get_value_double(value, units), true);
  }

  /**
   * Convenience function for creating core value objects for int.
   */
  public static core_value_int core_get_value_int(int value, String units) {
    // Same ownership as core_get_value_string, for an int value.
    return new core_value_int(dhs_cache_interfaceJNI.core_get_value_int(value, units), true);
  }

  /**
   * Convenience function for creating core value objects for bool.
   */
  public static core_value_bool core_get_value_bool(boolean value, String units) {
    // Returns a core_value_bool wrapped with the ownership flag set.
    return new core_value_bool(dhs_cache_interfaceJNI.core_get_value_bool(value, units), true);
  }

  public static int core_cache_register_string(core_reference reference, core_value_string value, core_metadata meta, String requester, String writer) {
    // A null value reaches dhs_cache_interfaceJNI as handle 0, because core_value_string.getCPtr
    // maps null to 0. requester and writer come last, after meta.
    return dhs_cache_interfaceJNI.core_cache_register_string(core_reference.getCPtr(reference), reference, core_value_string.getCPtr(value), value, core_metadata.getCPtr(meta), meta, requester, writer);
  }

  public static int core_cache_register_double(core_reference reference, core_value_double value, core_metadata meta, String requester, String writer) {
    // Same argument order as core_cache_register_string, with a core_value_double value.
    return dhs_cache_interfaceJNI.core_cache_register_double(core_reference.getCPtr(reference), reference, core_value_double.getCPtr(value), value, core_metadata.getCPtr(meta), meta, requester, writer);
  }

  public static int core_cache_register_int(core_reference reference, core_value_int value, core_metadata meta, String requester, String writer) {
    // Same argument order as core_cache_register_string, with a core_value_int value.
    return dhs_cache_interfaceJNI.core_cache_register_int(core_reference.getCPtr(reference), reference, core_value_int.getCPtr(value), value, core_metadata.getCPtr(meta), meta, requester, writer);
  }

  public static int core_cache_register_bool(core_reference reference, core_value_bool value, core_metadata meta, String requester, String writer) {
    return dhs_cache_interfaceJNI.core_cache_register_bool(core_reference.getCPtr(reference), reference, core_value_bool.getCPtr(value), value, core_metadata.getCPtr(meta), meta, requester, writer);
  }

  public static int core_cache_set_string(core_reference reference, String requester, core_value_string var, String writer) {
    // The order differs from registration: requester sits between reference and the value, and
    // writer comes last.
    return dhs_cache_interfaceJNI.core_cache_set_string(core_reference.getCPtr(reference), reference, requester, core_value_string.getCPtr(var), var, writer);
  }

  public static int core_cache_set_double(core_reference reference, String requester, core_value_double var, String writer) {
    // Same argument order as core_cache_set_string, with a core_value_double.
    return dhs_cache_interfaceJNI.core_cache_set_double(core_reference.getCPtr(reference), reference, requester, core_value_double.getCPtr(var), var, writer);
  }

  public static int core_cache_set_int(core_reference reference, String requester, core_value_int var, String writer) {
    // Same argument order as core_cache_set_string; a null var crosses as handle 0 through
    // core_value_int.getCPtr.
    return dhs_cache_interfaceJNI.core_cache_set_int(core_reference.getCPtr(reference), reference, requester, core_value_int.getCPtr(var), var, writer);
  }

  public static int core_cache_set_bool(core_reference reference, String requester, core_value_bool var, String writer) {
    return dhs_cache_interfaceJNI.core_cache_set_bool(core_reference.getCPtr(reference), reference, requester, core_value_bool.getCPtr(var), var, writer);
  }

  /**
   * Get a string from a reference
   */
  public static PairStringInt core_cache_read_string(String requester, core_reference reference, String transaction_code) {
    // Wraps the handle that dhs_cache_interfaceJNI returns in an owning PairStringInt. The
    // three-argument form has no zone_code and uses __SWIG_0.
    return new PairStringInt(dhs_cache_interfaceJNI.core_cache_read_string__SWIG_0(requester, core_reference.getCPtr(reference), reference, transaction_code), true);
  }

  /**
   * Get a string from a reference
   */
  public static PairStringInt core_cache_read_string(String requester, core_reference reference, String transaction_code, String zone_code) {
    // Adds zone_code and routes to __SWIG_1.
    return new PairStringInt(dhs_cache_interfaceJNI.core_cache_read_string__SWIG_1(requester, core_reference.getCPtr(reference), reference, transaction_code, zone_code), true);
  }

  public static PairIntInt core_cache_read_int(String requester, core_reference reference, String transaction_code) {
    // Follows the same overload pattern as core_cache_read_string: without zone_code it goes to
    // __SWIG_0, and with zone_code to __SWIG_1.
    return new PairIntInt(dhs_cache_interfaceJNI.core_cache_read_int__SWIG_0(requester, core_reference.getCPtr(reference), reference, transaction_code), true);
  }

  public static PairIntInt core_cache_read_int(String requester, core_reference reference, String transaction_code, String zone_code) {
    return new PairIntInt(dhs_cache_interfaceJNI.core_cache_read_int__SWIG_1(requester, core_reference.getCPtr(reference), reference, transaction_code, zone_code), true);
  }

  public static PairDoubleInt core_cache_read_double(String requester, core_reference reference, String transaction_code) {
    // Three-argument form, routed to __SWIG_0; the result is wrapped as an owning PairDoubleInt.
    return new PairDoubleInt(dhs_cache_interfaceJNI.core_cache_read_double__SWIG_0(requester, core_reference.getCPtr(reference), reference, transaction_code), true);
  }

  public static PairDoubleInt core_cache_read_double(String requester, core_reference reference, String transaction_code, String zone_code) {
    return new PairDoubleInt(dhs_cache_interfaceJNI.core_cache_read_double__SWIG_1(requester, core_reference.getCPtr(reference), reference, transaction_code, zone_code), true);
  }

  public static PairBoolInt core_cache_read_bool(String requester, core_reference reference, String transaction_code) {
    // Three-argument form, routed to __SWIG_0; the result is wrapped as an owning PairBoolInt.
    return new PairBoolInt(dhs_cache_interfaceJNI.core_cache_read_bool__SWIG_0(requester, core_reference.getCPtr(reference), reference, transaction_code), true);
  }

  public static PairBoolInt core_cache_read_bool(String requester, core_reference reference, String transaction_code, String zone_code) {
    return new PairBoolInt(dhs_cache_interfaceJNI.core_cache_read_bool__SWIG_1(requester, core_reference.getCPtr(reference), reference, transaction_code, zone_code), true);
  }

  /**
   * Get an array of strings from a reference
   */
  public static PairVectorStringInt core_cache_read_array_string(String requester, core_reference reference, String transaction_code, String zone_code) {
    // Array reads exist only in the four-argument form with zone_code, and each result is wrapped
    // with the ownership flag set.
    return new PairVectorStringInt(dhs_cache_interfaceJNI.core_cache_read_array_string(requester, core_reference.getCPtr(reference), reference, transaction_code, zone_code), true);
  }

  public static PairVectorIntInt core_cache_read_array_int(String requester, core_reference reference, String transaction_code, String zone_code) {
    // Same argument order as core_cache_read_array_string; the result is an owning
    // PairVectorIntInt.
    return new PairVectorIntInt(dhs_cache_interfaceJNI.core_cache_read_array_int(requester, core_reference.getCPtr(reference), reference, transaction_code, zone_code), true);
  }

  public static PairVectorDoubleInt core_cache_read_array_double(String requester, core_reference reference, String transaction_code, String zone_code) {
    // Same argument order as core_cache_read_array_string; the result is an owning
    // PairVectorDoubleInt.
    return new PairVectorDoubleInt(dhs_cache_interfaceJNI.core_cache_read_array_double(requester, core_reference.getCPtr(reference), reference, transaction_code, zone_code), true);
  }

  public static PairVectorBoolInt core_cache_read_array_bool(String requester, core_reference reference, String transaction_code, String zone_code) {
    // Same argument order as core_cache_read_array_string; the result is an owning
    // PairVectorBoolInt.
    return new PairVectorBoolInt(dhs_cache_interfaceJNI.core_cache_read_array_bool(requester, core_reference.getCPtr(reference), reference, transaction_code, zone_code), true);
  }

}
