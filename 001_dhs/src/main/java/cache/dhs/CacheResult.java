/*
 * Immutable pairing of a value read from the cache with the status code that the read returned.
 * Data may be null when the read failed. main builds one result for each scalar and array type and
 * prints each one.
 */
package cache.dhs;

public class CacheResult<T> {
  private final T data;
  private final int statusCode;

  public CacheResult(T data, int statusCode) {
    this.data = data;
    this.statusCode = statusCode;
  }

  public T getData() {
    return data;
  }

  public int getStatusCode() {
    return statusCode;
  }

  @Override
  public String toString() {
    // Arrays do not override toString, so the array results that main prints show the array's type
    // and hash instead of its elements.
    return "CacheResult{" +
        "data=" + data +
        ", statusCode=" + statusCode +
        '}';
  }

  public static void main(String[] args) {
    CacheResult<Integer> result1 = new CacheResult<>(1, 0);
    CacheResult<Double> result2 = new CacheResult<>(2.0, 0);
    CacheResult<String> result3 = new CacheResult<>("Test", 0);
    CacheResult<Boolean> result4 = new CacheResult<>(true, 0);

    CacheResult<Integer[]> result5 = new CacheResult<>(new Integer[]{1, 2, 3}, 0);
    CacheResult<Double[]> result6 = new CacheResult<>(new Double[]{1.0, 2.0, 3.0}, 0);
    CacheResult<String[]> result7 = new CacheResult<>(new String[]{"Test1", "Test2"}, 0);
    CacheResult<Boolean[]> result8 = new CacheResult<>(new Boolean[]{true, false}, 0);

    System.out.println(result1);
    System.out.println(result2);
    System.out.println(result3);
    System.out.println(result4);
    System.out.println(result5);
    System.out.println(result6);
    System.out.println(result7);
    System.out.println(result8);
  }
}
