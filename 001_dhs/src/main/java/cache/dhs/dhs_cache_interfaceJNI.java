/*
 * Declares the static native entry points through which Java reaches native vectors, pairs, cache
 * records and values, ZMQ handler objects and zone-control objects. Every member is a static
 * native method and the class has no fields, so it keeps no state of its own. Each native object
 * lives behind a long handle: new_ methods return one, delete_ methods take one, and the methods
 * that act on an existing object take that handle followed by a Java object of the matching type.
 * Overloads that share a base name are told apart by a numeric suffix and differ only in how many
 * trailing arguments they take.
 */
package cache.dhs;

/**
 * Every method here is bound at run time, so the native library that defines them must be loaded
 * before the first call; a call made before that throws UnsatisfiedLinkError.
 */
public class dhs_cache_interfaceJNI {

  /**
   * The IntVector group sets the pattern that the Double, Bool and String vector groups repeat:
   * three constructors, capacity and reserve, isEmpty and clear, then the index-based do methods,
   * then delete.
   */
  public final static native long new_IntVector__SWIG_0();
  /**
   * The long is the native handle of an existing IntVector and the IntVector argument is its Java
   * object, so both must refer to the same vector. Because that object is an argument, it stays
   * reachable for the whole native call.
   */
  public final static native long new_IntVector__SWIG_1(long jarg1, IntVector jarg1_);
  /**
   * Capacity comes back as a long and reserve takes a long, while doSize and every index use int,
   * so a caller that compares the count with the capacity must widen the int first.
   */
  public final static native long IntVector_capacity(long jarg1, IntVector jarg1_);
  public final static native void IntVector_reserve(long jarg1, IntVector jarg1_, long jarg2);
  public final static native boolean IntVector_isEmpty(long jarg1, IntVector jarg1_);
  public final static native void IntVector_clear(long jarg1, IntVector jarg1_);
  /**
   * Unlike the other two constructors, this one takes only plain values, an int and an element
   * value, and no existing handle.
   */
  public final static native long new_IntVector__SWIG_2(int jarg1, int jarg2);
  /**
   * The element count is returned as a Java int, the same type used for every index passed to
   * doAdd, doGet, doSet and doRemove.
   */
  public final static native int IntVector_doSize(long jarg1, IntVector jarg1_);
  /**
   * Both doAdd forms return nothing. This one takes just the element, while the __SWIG_1 form
   * below puts an int position before the element.
   */
  public final static native void IntVector_doAdd__SWIG_0(long jarg1, IntVector jarg1_, int jarg2);
  /**
   * The int comes before the element here, unlike doSet, whose int position is also first but
   * which returns a value where this method returns void.
   */
  public final static native void IntVector_doAdd__SWIG_1(long jarg1, IntVector jarg1_, int jarg2, int jarg3);
  /**
   * The result has the element type, so the Java side gets a plain int back rather than a handle.
   */
  public final static native int IntVector_doRemove(long jarg1, IntVector jarg1_, int jarg2);
  public final static native int IntVector_doGet(long jarg1, IntVector jarg1_, int jarg2);
  public final static native int IntVector_doSet(long jarg1, IntVector jarg1_, int jarg2, int jarg3);
  /**
   * Takes two int positions and returns nothing, so the caller learns how many elements went only
   * by calling doSize afterwards.
   */
  public final static native void IntVector_doRemoveRange(long jarg1, IntVector jarg1_, int jarg2, int jarg3);
  /**
   * The delete methods take only the raw long and no Java object, so nothing in the call ties the
   * handle to a live proxy; the owner of the handle decides when this runs.
   */
  public final static native void delete_IntVector(long jarg1);
  /**
   * Same shape as the IntVector group, with double in every element position; capacity, reserve,
   * size and index types are unchanged.
   */
  public final static native long new_DoubleVector__SWIG_0();
  public final static native long new_DoubleVector__SWIG_1(long jarg1, DoubleVector jarg1_);
  public final static native long DoubleVector_capacity(long jarg1, DoubleVector jarg1_);
  public final static native void DoubleVector_reserve(long jarg1, DoubleVector jarg1_, long jarg2);
  public final static native boolean DoubleVector_isEmpty(long jarg1, DoubleVector jarg1_);
  public final static native void DoubleVector_clear(long jarg1, DoubleVector jarg1_);
  public final static native long new_DoubleVector__SWIG_2(int jarg1, double jarg2);
  public final static native int DoubleVector_doSize(long jarg1, DoubleVector jarg1_);
  public final static native void DoubleVector_doAdd__SWIG_0(long jarg1, DoubleVector jarg1_, double jarg2);
  public final static native void DoubleVector_doAdd__SWIG_1(long jarg1, DoubleVector jarg1_, int jarg2, double jarg3);
  public final static native double DoubleVector_doRemove(long jarg1, DoubleVector jarg1_, int jarg2);
  public final static native double DoubleVector_doGet(long jarg1, DoubleVector jarg1_, int jarg2);
  public final static native double DoubleVector_doSet(long jarg1, DoubleVector jarg1_, int jarg2, double jarg3);
  public final static native void DoubleVector_doRemoveRange(long jarg1, DoubleVector jarg1_, int jarg2, int jarg3);
  public final static native void delete_DoubleVector(long jarg1);
  /**
   * Elements cross the boundary as Java boolean; indexes and counts use the same int and long
   * types as the other vector groups.
   */
  public final static native long new_BoolVector__SWIG_0();
  public final static native long new_BoolVector__SWIG_1(long jarg1, BoolVector jarg1_);
  public final static native long BoolVector_capacity(long jarg1, BoolVector jarg1_);
  public final static native void BoolVector_reserve(long jarg1, BoolVector jarg1_, long jarg2);
  public final static native boolean BoolVector_isEmpty(long jarg1, BoolVector jarg1_);
  public final static native void BoolVector_clear(long jarg1, BoolVector jarg1_);
  /**
   * Takes an int and a Java boolean, both plain values, so no handle has to exist before this
   * constructor is called.
   */
  public final static native long new_BoolVector__SWIG_2(int jarg1, boolean jarg2);
  public final static native int BoolVector_doSize(long jarg1, BoolVector jarg1_);
  public final static native void BoolVector_doAdd__SWIG_0(long jarg1, BoolVector jarg1_, boolean jarg2);
  public final static native void BoolVector_doAdd__SWIG_1(long jarg1, BoolVector jarg1_, int jarg2, boolean jarg3);
  public final static native boolean BoolVector_doRemove(long jarg1, BoolVector jarg1_, int jarg2);
  public final static native boolean BoolVector_doGet(long jarg1, BoolVector jarg1_, int jarg2);
  public final static native boolean BoolVector_doSet(long jarg1, BoolVector jarg1_, int jarg2, boolean jarg3);
  public final static native void BoolVector_doRemoveRange(long jarg1, BoolVector jarg1_, int jarg2, int jarg3);
  public final static native void delete_BoolVector(long jarg1);
  /**
   * Elements cross the boundary as Java String, both as arguments to doAdd and doSet and as the
   * results of doGet, doSet and doRemove.
   */
  public final static native long new_StringVector__SWIG_0();
  public final static native long new_StringVector__SWIG_1(long jarg1, StringVector jarg1_);
  public final static native long StringVector_capacity(long jarg1, StringVector jarg1_);
  public final static native void StringVector_reserve(long jarg1, StringVector jarg1_, long jarg2);
  public final static native boolean StringVector_isEmpty(long jarg1, StringVector jarg1_);
  public final static native void StringVector_clear(long jarg1, StringVector jarg1_);
  /**
   * A null jarg2 string here reaches native code as a null char pointer.
   */
  public final static native long new_StringVector__SWIG_2(int jarg1, String jarg2);
  /**
   * Returns the count as an int, the same as the other vector groups.
   */
  public final static native int StringVector_doSize(long jarg1, StringVector jarg1_);
  public final static native void StringVector_doAdd__SWIG_0(long jarg1, StringVector jarg1_, String jarg2);
  public final static native void StringVector_doAdd__SWIG_1(long jarg1, StringVector jarg1_, int jarg2, String jarg3);
  /**
   * Returns a Java String instead of a handle, so the caller gets a Java object back rather than a
   * reference into native memory.
   */
  public final static native String StringVector_doRemove(long jarg1, StringVector jarg1_, int jarg2);
  public final static native String StringVector_doGet(long jarg1, StringVector jarg1_, int jarg2);
  public final static native String StringVector_doSet(long jarg1, StringVector jarg1_, int jarg2, String jarg3);
  public final static native void StringVector_doRemoveRange(long jarg1, StringVector jarg1_, int jarg2, int jarg3);
  public final static native void delete_StringVector(long jarg1);
  /**
   * Each Pair group has a no-argument constructor, one that takes the two parts, one that takes an
   * existing pair's handle and object, plus get and set for first and second, and delete.
   */
  public final static native long new_PairDoubleInt__SWIG_0();
  public final static native long new_PairDoubleInt__SWIG_1(double jarg1, int jarg2);
  /**
   * The existing pair goes in as its handle and its Java object, in the same order the vector
   * constructors use.
   */
  public final static native long new_PairDoubleInt__SWIG_2(long jarg1, PairDoubleInt jarg1_);
  /**
   * The setters take the handle and object of the pair being changed, then the new value; the
   * getters take only the handle and object.
   */
  public final static native void PairDoubleInt_first_set(long jarg1, PairDoubleInt jarg1_, double jarg2);
  public final static native double PairDoubleInt_first_get(long jarg1, PairDoubleInt jarg1_);
  public final static native void PairDoubleInt_second_set(long jarg1, PairDoubleInt jarg1_, int jarg2);
  public final static native int PairDoubleInt_second_get(long jarg1, PairDoubleInt jarg1_);
  public final static native void delete_PairDoubleInt(long jarg1);
  public final static native long new_PairIntInt__SWIG_0();
  public final static native long new_PairIntInt__SWIG_1(int jarg1, int jarg2);
  public final static native long new_PairIntInt__SWIG_2(long jarg1, PairIntInt jarg1_);
  public final static native void PairIntInt_first_set(long jarg1, PairIntInt jarg1_, int jarg2);
  public final static native int PairIntInt_first_get(long jarg1, PairIntInt jarg1_);
  public final static native void PairIntInt_second_set(long jarg1, PairIntInt jarg1_, int jarg2);
  public final static native int PairIntInt_second_get(long jarg1, PairIntInt jarg1_);
  public final static native void delete_PairIntInt(long jarg1);
  /**
   * The String first part crosses as a Java String in both directions; second stays an int as in
   * the other Pair groups.
   */
  public final static native long new_PairStringInt__SWIG_0();
  public final static native long new_PairStringInt__SWIG_1(String jarg1, int jarg2);
  public final static native long new_PairStringInt__SWIG_2(long jarg1, PairStringInt jarg1_);
  public final static native void PairStringInt_first_set(long jarg1, PairStringInt jarg1_, String jarg2);
  public final static native String PairStringInt_first_get(long jarg1, PairStringInt jarg1_);
  public final static native void PairStringInt_second_set(long jarg1, PairStringInt jarg1_, int jarg2);
  public final static native int PairStringInt_second_get(long jarg1, PairStringInt jarg1_);
  public final static native void delete_PairStringInt(long jarg1);
  public final static native long new_PairBoolInt__SWIG_0();
  public final static native long new_PairBoolInt__SWIG_1(boolean jarg1, int jarg2);
  public final static native long new_PairBoolInt__SWIG_2(long jarg1, PairBoolInt jarg1_);
  public final static native void PairBoolInt_first_set(long jarg1, PairBoolInt jarg1_, boolean jarg2);
  public final static native boolean PairBoolInt_first_get(long jarg1, PairBoolInt jarg1_);
  public final static native void PairBoolInt_second_set(long jarg1, PairBoolInt jarg1_, int jarg2);
  public final static native int PairBoolInt_second_get(long jarg1, PairBoolInt jarg1_);
  public final static native void delete_PairBoolInt(long jarg1);
  /**
   * In the PairVector groups, first is a vector, so it moves as a handle plus a Java vector object
   * rather than as a plain value, while second stays an int.
   */
  public final static native long new_PairVectorDoubleInt__SWIG_0();
  /**
   * The vector argument is given as its handle followed by its DoubleVector object, and the int
   * second part follows them.
   */
  public final static native long new_PairVectorDoubleInt__SWIG_1(long jarg1, DoubleVector jarg1_, int jarg2);
  public final static native long new_PairVectorDoubleInt__SWIG_2(long jarg1, PairVectorDoubleInt jarg1_);
  /**
   * The new first part is passed as a DoubleVector handle and object after the pair's own handle
   * and object, so two native objects take part in this call.
   */
  public final static native void PairVectorDoubleInt_first_set(long jarg1, PairVectorDoubleInt jarg1_, long jarg2, DoubleVector jarg2_);
  /**
   * Returns a long, not a Java array or list, so the elements can be read only by passing this
   * handle to the DoubleVector methods above.
   */
  public final static native long PairVectorDoubleInt_first_get(long jarg1, PairVectorDoubleInt jarg1_);
  public final static native void PairVectorDoubleInt_second_set(long jarg1, PairVectorDoubleInt jarg1_, int jarg2);
  public final static native int PairVectorDoubleInt_second_get(long jarg1, PairVectorDoubleInt jarg1_);
  public final static native void delete_PairVectorDoubleInt(long jarg1);
  public final static native long new_PairVectorIntInt__SWIG_0();
  public final static native long new_PairVectorIntInt__SWIG_1(long jarg1, IntVector jarg1_, int jarg2);
  public final static native long new_PairVectorIntInt__SWIG_2(long jarg1, PairVectorIntInt jarg1_);
  public final static native void PairVectorIntInt_first_set(long jarg1, PairVectorIntInt jarg1_, long jarg2, IntVector jarg2_);
  /**
   * As with the other PairVector getters, the result is a handle for the IntVector methods, not
   * element data.
   */
  public final static native long PairVectorIntInt_first_get(long jarg1, PairVectorIntInt jarg1_);
  public final static native void PairVectorIntInt_second_set(long jarg1, PairVectorIntInt jarg1_, int jarg2);
  public final static native int PairVectorIntInt_second_get(long jarg1, PairVectorIntInt jarg1_);
  public final static native void delete_PairVectorIntInt(long jarg1);
  public final static native long new_PairVectorStringInt__SWIG_0();
  public final static native long new_PairVectorStringInt__SWIG_1(long jarg1, StringVector jarg1_, int jarg2);
  public final static native long new_PairVectorStringInt__SWIG_2(long jarg1, PairVectorStringInt jarg1_);
  public final static native void PairVectorStringInt_first_set(long jarg1, PairVectorStringInt jarg1_, long jarg2, StringVector jarg2_);
  public final static native long PairVectorStringInt_first_get(long jarg1, PairVectorStringInt jarg1_);
  public final static native void PairVectorStringInt_second_set(long jarg1, PairVectorStringInt jarg1_, int jarg2);
  public final static native int PairVectorStringInt_second_get(long jarg1, PairVectorStringInt jarg1_);
  public final static native void delete_PairVectorStringInt(long jarg1);
  public final static native long new_PairVectorBoolInt__SWIG_0();
  public final static native long new_PairVectorBoolInt__SWIG_1(long jarg1, BoolVector jarg1_, int jarg2);
  public final static native long new_PairVectorBoolInt__SWIG_2(long jarg1, PairVectorBoolInt jarg1_);
  public final static native void PairVectorBoolInt_first_set(long jarg1, PairVectorBoolInt jarg1_, long jarg2, BoolVector jarg2_);
  public final static native long PairVectorBoolInt_first_get(long jarg1, PairVectorBoolInt jarg1_);
  public final static native void PairVectorBoolInt_second_set(long jarg1, PairVectorBoolInt jarg1_, int jarg2);
  public final static native int PairVectorBoolInt_second_get(long jarg1, PairVectorBoolInt jarg1_);
  public final static native void delete_PairVectorBoolInt(long jarg1);
  /**
   * Each core_reference field is read and written as a Java String through a get and set pair that
   * takes the record's handle and object; the five fields are owner, domain, category, field and
   * persistid.
   */
  public final static native void core_reference_owner_set(long jarg1, core_reference jarg1_, String jarg2);
  public final static native String core_reference_owner_get(long jarg1, core_reference jarg1_);
  public final static native void core_reference_domain_set(long jarg1, core_reference jarg1_, String jarg2);
  public final static native String core_reference_domain_get(long jarg1, core_reference jarg1_);
  public final static native void core_reference_category_set(long jarg1, core_reference jarg1_, String jarg2);
  public final static native String core_reference_category_get(long jarg1, core_reference jarg1_);
  public final static native void core_reference_field_set(long jarg1, core_reference jarg1_, String jarg2);
  public final static native String core_reference_field_get(long jarg1, core_reference jarg1_);
  public final static native void core_reference_persistid_set(long jarg1, core_reference jarg1_, String jarg2);
  public final static native String core_reference_persistid_get(long jarg1, core_reference jarg1_);
  /**
   * Takes no arguments and returns the handle of a new record whose five String fields are then
   * filled one by one through the setters above.
   */
  public final static native long new_core_reference();
  public final static native void delete_core_reference(long jarg1);
  /**
   * core_metadata carries a single String field, description, with the same get and set pattern as
   * core_reference.
   */
  public final static native void core_metadata_description_set(long jarg1, core_metadata jarg1_, String jarg2);
  public final static native String core_metadata_description_get(long jarg1, core_metadata jarg1_);
  public final static native long new_core_metadata();
  public final static native void delete_core_metadata(long jarg1);
  /**
   * Builds a reference from five Strings in one call and returns its handle, as an alternative to
   * new_core_reference followed by five separate setters.
   */
  public final static native long core_get_reference(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5);
  public final static native long core_get_metadata(String jarg1);
  /**
   * Returns a Java String and takes no arguments.
   */
  public final static native String get_version();
  /**
   * Takes a reference's handle and object plus one more long, and returns a long; both longs are
   * native values that Java does not read.
   */
  public final static native long create_bson_from_reference(long jarg1, core_reference jarg1_, long jarg2);
  /**
   * The two create_bson_read_request forms differ by one String placed just before the last long:
   * __SWIG_0 takes six arguments and __SWIG_1 takes seven.
   */
  public final static native long create_bson_read_request__SWIG_0(String jarg1, String jarg2, long jarg3, long jarg4, boolean jarg5, long jarg6);
  public final static native long create_bson_read_request__SWIG_1(String jarg1, String jarg2, long jarg3, long jarg4, boolean jarg5, String jarg6, long jarg7);
  public final static native long create_bson_metadata(long jarg1, core_metadata jarg1_, long jarg2);
  public final static native long create_bson_register_readonly_request(String jarg1, long jarg2, long jarg3);
  public final static native long create_bson_register_request(String jarg1, String jarg2, long jarg3, long jarg4, long jarg5, long jarg6);
  public final static native long create_bson_write_request(String jarg1, String jarg2, long jarg3, long jarg4, long jarg5);
  public final static native long create_bson_msg_header(String jarg1, long jarg2, long jarg3);
  /**
   * Turns a long handle into an int code, so the caller works with a Java int rather than the
   * native reply.
   */
  public final static native int process_cache_reply_status_code(long jarg1);
  /**
   * Takes an int code, the same type returned by the register and set calls below and by
   * process_cache_reply_status_code, along with a String, and returns a Java String.
   */
  public final static native String core_cache_get_error_string(int jarg1, String jarg2);
  /**
   * Each _get method with no arguments returns its value from native code on every call; the class
   * keeps no Java copy of it.
   */
  public final static native int ZMQ_PREFIX_CODE_get();
  public final static native String NODECACHE_REQ_ADDRESS_get();
  public final static native void delete_ZMQHandler(long jarg1);
  public final static native void ZMQHandler_cleanup(long jarg1, ZMQHandler jarg1_);
  /**
   * Returns the socket as a long, so Java can hold and pass it on but cannot use it directly.
   */
  public final static native long ZMQHandler_getSocket(long jarg1, ZMQHandler jarg1_);
  public final static native int ZMQHandler_getStatus(long jarg1, ZMQHandler jarg1_);
  public final static native String ZMQHandler_getErrorString(long jarg1, ZMQHandler jarg1_);
  /**
   * The three b_recv_multi forms drop trailing arguments one at a time, from a long, int and long
   * down to a single long, so the caller chooses a form by how many of them it supplies.
   */
  public final static native long ZMQHandler_b_recv_multi__SWIG_0(long jarg1, ZMQHandler jarg1_, long jarg2, int jarg3, long jarg4);
  public final static native long ZMQHandler_b_recv_multi__SWIG_1(long jarg1, ZMQHandler jarg1_, long jarg2, int jarg3);
  public final static native long ZMQHandler_b_recv_multi__SWIG_2(long jarg1, ZMQHandler jarg1_, long jarg2);
  /**
   * Returns an int, as send_msg_header does, so the outcome of a send reaches Java as a number.
   */
  public final static native int ZMQHandler_b_send(long jarg1, ZMQHandler jarg1_, long jarg2, long jarg3);
  public final static native int ZMQHandler_send_msg_header(long jarg1, ZMQHandler jarg1_, long jarg2);
  /**
   * Each handler constructor here takes one String and returns a handle. The ZMQReqHandler,
   * ZMQPullHandler, ZMQPushHandler and ZMQPairHandler types each have a delete method as well.
   */
  public final static native long new_ZMQReqHandler(String jarg1);
  public final static native void delete_ZMQReqHandler(long jarg1);
  public final static native long new_ZMQPullHandler(String jarg1);
  public final static native void delete_ZMQPullHandler(long jarg1);
  public final static native void delete_ZMQSubHandler(long jarg1);
  public final static native long new_ZMQPushHandler(String jarg1);
  public final static native void delete_ZMQPushHandler(long jarg1);
  public final static native long new_ZMQPairHandler(String jarg1);
  public final static native void delete_ZMQPairHandler(long jarg1);
  /**
   * The two read_bson forms differ only by one trailing String, and each returns a long handle
   * rather than Java data.
   */
  public final static native long core_cache_read_bson__SWIG_0(String jarg1, long jarg2, core_reference jarg2_, String jarg3);
  public final static native long core_cache_read_bson__SWIG_1(String jarg1, long jarg2, core_reference jarg2_, String jarg3, String jarg4);
  public final static native long core_cache_read_array_bson(String jarg1, long jarg2, core_reference jarg2_, String jarg3, String jarg4);
  /**
   * Takes a reference's handle and object plus two Strings, and returns an int code that
   * core_cache_get_error_string also takes.
   */
  public final static native int core_cache_register(long jarg1, core_reference jarg1_, String jarg2, String jarg3);
  public final static native String ZONE_COMMUNICATION_PUB_SUB_ADDRESS_get();
  public final static native String ZONE_COMMUNICATION_PUSH_PULL_ADDRESS_get();
  public final static native String ZONE_COMMUNICATION_CONTROLLER_PAIR_ADDRESS_get();
  /**
   * Takes one String and returns the handle used by the two CoreModelInterface methods below.
   */
  public final static native long new_CoreModelInterface(String jarg1);
  public final static native void delete_CoreModelInterface(long jarg1);
  /**
   * Returns a long handle, while notify_step_complete returns nothing and takes a boolean.
   */
  public final static native long CoreModelInterface_wait_for_step(long jarg1, CoreModelInterface jarg1_);
  public final static native void CoreModelInterface_notify_step_complete(long jarg1, CoreModelInterface jarg1_, boolean jarg2);
  /**
   * CoreZoneControl is built from two Strings; init and exit return nothing, so run_step's boolean
   * is the only result Java gets back from this group.
   */
  public final static native long new_CoreZoneControl(String jarg1, String jarg2);
  public final static native void delete_CoreZoneControl(long jarg1);
  public final static native void CoreZoneControl_init(long jarg1, CoreZoneControl jarg1_);
  /**
   * Takes an int and two doubles after the handle and object, and returns a boolean.
   */
  public final static native boolean CoreZoneControl_run_step(long jarg1, CoreZoneControl jarg1_, int jarg2, double jarg3, double jarg4);
  public final static native void CoreZoneControl_exit(long jarg1, CoreZoneControl jarg1_);
  /**
   * Each core_value type has a typed value field and a String units field, each with its own get
   * and set pair, plus new and delete; only the Java type of value changes from group to group.
   */
  public final static native void core_value_string_value_set(long jarg1, core_value_string jarg1_, String jarg2);
  public final static native String core_value_string_value_get(long jarg1, core_value_string jarg1_);
  public final static native void core_value_string_units_set(long jarg1, core_value_string jarg1_, String jarg2);
  public final static native String core_value_string_units_get(long jarg1, core_value_string jarg1_);
  public final static native long new_core_value_string();
  public final static native void delete_core_value_string(long jarg1);
  public final static native void core_value_double_value_set(long jarg1, core_value_double jarg1_, double jarg2);
  public final static native double core_value_double_value_get(long jarg1, core_value_double jarg1_);
  public final static native void core_value_double_units_set(long jarg1, core_value_double jarg1_, String jarg2);
  public final static native String core_value_double_units_get(long jarg1, core_value_double jarg1_);
  public final static native long new_core_value_double();
  public final static native void delete_core_value_double(long jarg1);
  public final static native void core_value_int_value_set(long jarg1, core_value_int jarg1_, int jarg2);
  public final static native int core_value_int_value_get(long jarg1, core_value_int jarg1_);
  public final static native void core_value_int_units_set(long jarg1, core_value_int jarg1_, String jarg2);
  public final static native String core_value_int_units_get(long jarg1, core_value_int jarg1_);
  public final static native long new_core_value_int();
  public final static native void delete_core_value_int(long jarg1);
  public final static native void core_value_bool_value_set(long jarg1, core_value_bool jarg1_, boolean jarg2);
  public final static native boolean core_value_bool_value_get(long jarg1, core_value_bool jarg1_);
  public final static native void core_value_bool_units_set(long jarg1, core_value_bool jarg1_, String jarg2);
  public final static native String core_value_bool_units_get(long jarg1, core_value_bool jarg1_);
  public final static native long new_core_value_bool();
  public final static native void delete_core_value_bool(long jarg1);
  /**
   * These four helpers build a value record from a typed value and a units String in one call, in
   * place of new_core_value_ followed by two setters.
   */
  public final static native long core_get_value_string(String jarg1, String jarg2);
  public final static native long core_get_value_double(double jarg1, String jarg2);
  public final static native long core_get_value_int(int jarg1, String jarg2);
  public final static native long core_get_value_bool(boolean jarg1, String jarg2);
  /**
   * Each typed register call takes three native objects, a reference, a value and a metadata
   * record, each as a handle followed by its Java object, then two Strings, and returns an int
   * code.
   */
  public final static native int core_cache_register_string(long jarg1, core_reference jarg1_, long jarg2, core_value_string jarg2_, long jarg3, core_metadata jarg3_, String jarg4, String jarg5);
  public final static native int core_cache_register_double(long jarg1, core_reference jarg1_, long jarg2, core_value_double jarg2_, long jarg3, core_metadata jarg3_, String jarg4, String jarg5);
  public final static native int core_cache_register_int(long jarg1, core_reference jarg1_, long jarg2, core_value_int jarg2_, long jarg3, core_metadata jarg3_, String jarg4, String jarg5);
  public final static native int core_cache_register_bool(long jarg1, core_reference jarg1_, long jarg2, core_value_bool jarg2_, long jarg3, core_metadata jarg3_, String jarg4, String jarg5);
  /**
   * The set calls take a reference, then a String, then a typed value as a handle and object, then
   * another String, and return an int code.
   */
  public final static native int core_cache_set_string(long jarg1, core_reference jarg1_, String jarg2, long jarg3, core_value_string jarg3_, String jarg4);
  public final static native int core_cache_set_double(long jarg1, core_reference jarg1_, String jarg2, long jarg3, core_value_double jarg3_, String jarg4);
  public final static native int core_cache_set_int(long jarg1, core_reference jarg1_, String jarg2, long jarg3, core_value_int jarg3_, String jarg4);
  public final static native int core_cache_set_bool(long jarg1, core_reference jarg1_, String jarg2, long jarg3, core_value_bool jarg3_, String jarg4);
  /**
   * Each scalar read type has two forms that differ only by one trailing String, and both return a
   * long handle rather than a Java value.
   */
  public final static native long core_cache_read_string__SWIG_0(String jarg1, long jarg2, core_reference jarg2_, String jarg3);
  public final static native long core_cache_read_string__SWIG_1(String jarg1, long jarg2, core_reference jarg2_, String jarg3, String jarg4);
  public final static native long core_cache_read_int__SWIG_0(String jarg1, long jarg2, core_reference jarg2_, String jarg3);
  public final static native long core_cache_read_int__SWIG_1(String jarg1, long jarg2, core_reference jarg2_, String jarg3, String jarg4);
  public final static native long core_cache_read_double__SWIG_0(String jarg1, long jarg2, core_reference jarg2_, String jarg3);
  public final static native long core_cache_read_double__SWIG_1(String jarg1, long jarg2, core_reference jarg2_, String jarg3, String jarg4);
  public final static native long core_cache_read_bool__SWIG_0(String jarg1, long jarg2, core_reference jarg2_, String jarg3);
  public final static native long core_cache_read_bool__SWIG_1(String jarg1, long jarg2, core_reference jarg2_, String jarg3, String jarg4);
  /**
   * The array reads take both Strings that the scalar __SWIG_1 reads take, and they come in one
   * form only.
   */
  public final static native long core_cache_read_array_string(String jarg1, long jarg2, core_reference jarg2_, String jarg3, String jarg4);
  public final static native long core_cache_read_array_int(String jarg1, long jarg2, core_reference jarg2_, String jarg3, String jarg4);
  public final static native long core_cache_read_array_double(String jarg1, long jarg2, core_reference jarg2_, String jarg3, String jarg4);
  public final static native long core_cache_read_array_bool(String jarg1, long jarg2, core_reference jarg2_, String jarg3, String jarg4);
  /**
   * Each of these takes a handle of one handler type and returns a separate long. Since the result
   * comes from a native call, it need not equal the input, so the two values should not be swapped
   * for each other.
   */
  public final static native long ZMQReqHandler_SWIGUpcast(long jarg1);
  public final static native long ZMQPullHandler_SWIGUpcast(long jarg1);
  public final static native long ZMQSubHandler_SWIGUpcast(long jarg1);
  public final static native long ZMQPushHandler_SWIGUpcast(long jarg1);
  public final static native long ZMQPairHandler_SWIGUpcast(long jarg1);
}
