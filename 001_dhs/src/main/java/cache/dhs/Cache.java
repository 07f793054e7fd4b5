/*
 * Static entry points that read, register and write typed values in a native cache, and turn
 * native status codes into text. Each call maps the reference's value type, or the value's data
 * type, onto one typed native function and unpacks that function's pair or status. Reads return a
 * CacheResult holding the value or array plus the native status. Register and Write return the
 * status directly. Java-side exceptions become fixed status codes instead of propagating. The
 * static initializer loads the native library before any of these calls can run.
 */
package cache.dhs;

import java.io.IOException;

public class Cache {
  static {
    // Runs once when the class initializes. A load failure rethrown as RuntimeException makes
    // class initialization fail, so no method here can reach native code without the library.
    try {
      NativeLibraryUtils.extractAndLoadLibrary("libdhs_cache_interface.so");
    }
    catch (IOException exp) {
      throw new RuntimeException("Failed to load native library", exp);
    }
  }
  public enum ReferenceType {
    STATEVARIABLE,
    PARAMETER
  }

  public enum ValueType {
    BOOL,
    INT,
    DOUBLE,
    STRING
  }

  /**
   * Gives the lowercase name the native reads expect; for example, PARAMETER becomes "parameter".
   * The trailing null is reached only by a constant that has no case.
   */
  private static String ReferenceTypeToString(ReferenceType referenceType) {
    switch (referenceType) {
      case STATEVARIABLE: return "statevariable";
      case PARAMETER: return "parameter";
    }

    return null;
  }

  /**
   * Copies a native vector into a boxed array one element at a time, and an empty vector gives an
   * empty array. Each size() and get(i) is a separate native call. The double, boolean and string
   * helpers follow the same pattern.
   */
  private static Integer[] toIntegerArray(IntVector intVector) {
    Integer[] intArray = new Integer[intVector.size()];

    for (int i = 0; i < intVector.size(); i++) {
      intArray[i] = intVector.get(i);
    }

    return intArray;
  }

  private static Double[] toDoubleArray(DoubleVector doubleVector) {
    Double[] doubleArray = new Double[doubleVector.size()];

    for (int i = 0; i < doubleVector.size(); i++) {
      doubleArray[i] = doubleVector.get(i);
    }

    return doubleArray;
  }

  private static Boolean[] toBooleanArray(BoolVector boolVector) {
    Boolean[] booleanArray = new Boolean[boolVector.size()];

    for (int i = 0; i < boolVector.size(); i++) {
      booleanArray[i] = boolVector.get(i);
    }

    return booleanArray;
  } 
  
  private static String[] toStringArray(StringVector stringVector) {
    String[] stringArray = new String[stringVector.size()];

    for (int i = 0; i < stringVector.size(); i++) {
      stringArray[i] = stringVector.get(i);
    }

    return stringArray;
  }

  //--------------------------------------Reads--------------------------------------
  public static final <T> CacheResult<T> Read(ReferenceType refType, Reference ref, String source) {
    // The unindexed read passes refTypeStr unchanged. Each native pair carries the value first and
    // the status second, and both are placed into the CacheResult.
    String refTypeStr = ReferenceTypeToString(refType);
    
    try {
      switch (ref.getValueType()) {
        case INT:
          PairIntInt intResult = dhs_cache_interface.core_cache_read_int(refTypeStr, ref.getSwigReference(), source);

          // The cast to T is erased at runtime, so the boxed value is stored as it is, and any
          // mismatch with the caller's T appears where the caller uses the data.
          return new CacheResult<>((T) (Integer) intResult.getFirst(), intResult.getSecond());
        case DOUBLE:
          PairDoubleInt doubleResult = dhs_cache_interface.core_cache_read_double(refTypeStr, ref.getSwigReference(), source);

          return new CacheResult<>((T) (Double) doubleResult.getFirst(), doubleResult.getSecond());
        case STRING:
          PairStringInt stringResult = dhs_cache_interface.core_cache_read_string(refTypeStr, ref.getSwigReference(), source);

          return new CacheResult<>((T) stringResult.getFirst(), stringResult.getSecond());
        case BOOL:
          PairBoolInt boolResult = dhs_cache_interface.core_cache_read_bool(refTypeStr, ref.getSwigReference(), source);

          return new CacheResult<>((T) (Boolean) boolResult.getFirst(), boolResult.getSecond());
        default:
          // Reached only when the value type matches none of the four cases; the caller then gets
          // null data with status 5303.
          return new CacheResult<>(null, 5303);
      }
    } catch (ClassCastException e) {
      // A ClassCastException anywhere in the switch yields status 5304 instead of propagating.
      return new CacheResult<>(null, 5304);
    } catch (Exception e) {
      // Any other exception is printed to standard output, and control falls through to the status
      // 5399 result below.
      System.out.println("Unknown error occurred: " + e.getMessage());
    }

    return new CacheResult<>(null, 5399);
  }

  public static final <T> CacheResult<T> Read(ReferenceType refType, Reference ref, String source, String index) {
    String refTypeStr = ReferenceTypeToString(refType);

    // Only the indexed overloads rename the parameter reference type to "input" before the native
    // call. The unindexed Read sends "parameter" as it is.
    if (refTypeStr.equals("parameter"))
    {
      refTypeStr = "input";
    }

    try {
      switch (ref.getValueType()) {
        // Dispatch is the same as in the unindexed Read, except that index is passed to the native
        // call before source.
        case INT:
          PairIntInt intResult = dhs_cache_interface.core_cache_read_int(refTypeStr, ref.getSwigReference(), index, source);

          return new CacheResult<>((T) (Integer) intResult.getFirst(), intResult.getSecond());
        case DOUBLE:
          PairDoubleInt doubleResult = dhs_cache_interface.core_cache_read_double(refTypeStr, ref.getSwigReference(), index, source);

          return new CacheResult<>((T) (Double) doubleResult.getFirst(), doubleResult.getSecond());
        case STRING:
          PairStringInt stringResult = dhs_cache_interface.core_cache_read_string(refTypeStr, ref.getSwigReference(), index, source);

          return new CacheResult<>((T) stringResult.getFirst(), stringResult.getSecond());
        case BOOL:
          PairBoolInt boolResult = dhs_cache_interface.core_cache_read_bool(refTypeStr, ref.getSwigReference(), index, source);

          return new CacheResult<>((T) (Boolean) boolResult.getFirst(), boolResult.getSecond());
        default:
          return new CacheResult<>(null, 5303);
      }
    } catch (ClassCastException e) {
      return new CacheResult<>(null, 5304);
    } catch (Exception e) {
      System.out.println("Unknown error occurred: " + e.getMessage());
    }

    return new CacheResult<>(null, 5399);
  }

  public static final <T> CacheResult<T[]> ReadArray(ReferenceType refType, Reference ref, String source, String index) {
    String refTypeStr = ReferenceTypeToString(refType);

    if (refTypeStr.equals("parameter"))
    {
      refTypeStr = "input";
    }

    try {
      switch (ref.getValueType()) {
        case INT:
          PairVectorIntInt intArrayResult = dhs_cache_interface.core_cache_read_array_int(refTypeStr, ref.getSwigReference(), index, source);

          // The native vector in the pair is copied into a boxed array; for example, a native [1,
          // 2] becomes Integer[]{1, 2}. The cast to T[] is erased, so the array's runtime type
          // stays Integer[].
          return new CacheResult<>((T[]) toIntegerArray(intArrayResult.getFirst()), intArrayResult.getSecond());
        case DOUBLE:
          PairVectorDoubleInt doubleArrayResult = dhs_cache_interface.core_cache_read_array_double(refTypeStr, ref.getSwigReference(), index, source);

          return new CacheResult<>((T[]) toDoubleArray(doubleArrayResult.getFirst()), doubleArrayResult.getSecond());
        case STRING:
          PairVectorStringInt stringArrayResult = dhs_cache_interface.core_cache_read_array_string(refTypeStr, ref.getSwigReference(), index, source);

          return new CacheResult<>((T[]) toStringArray(stringArrayResult.getFirst()), stringArrayResult.getSecond());
        case BOOL:
          PairVectorBoolInt boolArrayResult = dhs_cache_interface.core_cache_read_array_bool(refTypeStr, ref.getSwigReference(), index, source);

          return new CacheResult<>((T[]) toBooleanArray(boolArrayResult.getFirst()), boolArrayResult.getSecond());
        default:
          return new CacheResult<>(null, 5303);
      }
    } catch (ClassCastException e) {
      return new CacheResult<>(null, 5304);
    } catch (Exception e) {
      System.out.println("Unknown error occurred: " + e.getMessage());
    }

    return new CacheResult<>(null, 5399);
  }

  //--------------------------------------Registers--------------------------------------
  public static final int Register(Reference ref, String dest, String writer) {
    try {
      // The reference's persist id is set to dest before registering, so the reference keeps that
      // id even if registration then fails.
      ref.getSwigReference().setPersistid(dest);

      return dhs_cache_interface.core_cache_register(ref.getSwigReference(), dest, writer);
    } catch (Exception e) {
      System.out.println("Unknown error occurred: " + e.getMessage());
    }

    return 5399;
  }
  
  /**
   * Registers with an initial value and metadata. The value's data type selects the typed native
   * function, and the wrapped value is cast to the matching native value class.
   */
  public static final int Register(Reference ref, String dest, String writer, Metadata metadata, Value val){
    try {
      ref.getSwigReference().setPersistid(dest);

      switch (val.getDataType())
      {
        case BOOL:
          return dhs_cache_interface.core_cache_register_bool(ref.getSwigReference(), (core_value_bool)val.getSwigValue(), metadata.getSwigMetadata(), dest, writer);
        case INT:
          return dhs_cache_interface.core_cache_register_int(ref.getSwigReference(), (core_value_int)val.getSwigValue(), metadata.getSwigMetadata(), dest, writer);
        case DOUBLE:
          return dhs_cache_interface.core_cache_register_double(ref.getSwigReference(), (core_value_double)val.getSwigValue(), metadata.getSwigMetadata(), dest, writer);
        case STRING:
          return dhs_cache_interface.core_cache_register_string(ref.getSwigReference(), (core_value_string)val.getSwigValue(), metadata.getSwigMetadata(), dest, writer);
      }

      // Returned when the data type matches none of the four cases.
      return 5305;
    } catch (Exception e) {
      // A failed cast of the wrapped value is treated like any other exception: it is printed, and
      // the method ends with status 5399.
      System.out.println("Unknown error occurred: " + e.getMessage());
    }

    return 5399;
  }

  //--------------------------------------Write--------------------------------------
  public static final int Write(Reference ref, String index, Value val, String writer){
    // Writes val at index through the typed native setter chosen by its data type. The fallback
    // codes 5305 and 5399 match those of the value-carrying Register.
    try {
      switch (val.getDataType())
      {
        case BOOL:
          return dhs_cache_interface.core_cache_set_bool(ref.getSwigReference(), index, (core_value_bool)val.getSwigValue(), writer);
        case INT:
          return dhs_cache_interface.core_cache_set_int(ref.getSwigReference(), index, (core_value_int)val.getSwigValue(), writer);
        case DOUBLE:
          return dhs_cache_interface.core_cache_set_double(ref.getSwigReference(), index, (core_value_double)val.getSwigValue(), writer);
        case STRING:
          return dhs_cache_interface.core_cache_set_string(ref.getSwigReference(), index, (core_value_string)val.getSwigValue(), writer);
      }

      return 5305;
    } catch (Exception e) {
      System.out.println("Unknown error occurred: " + e.getMessage());
    }

    return 5399;
  }
  
  //--------------------------------------Error codes--------------------------------------
  public static final String GetErrorString(int errorCode) {
    // Looks up the message for errorCode in native code, always passing the fixed string "java" as
    // the second argument.
    return dhs_cache_interface.core_cache_get_error_string(errorCode, "java");
  }
}
