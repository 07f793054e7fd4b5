/*
 * Exercises the dhs cache client and its step protocol. registerWriteRead does one register, one
 * write and three reads on a reference. main calls it for a bool, an int, a double and a string
 * value, then shows a registration with no value and the status of a read on a field that was
 * never registered. Last, a model thread loops on waitForStep and notifyStepComplete while the
 * main thread drives a ZoneControl through init, three runStep calls and exit.
 */
package examples;

import cache.dhs.Cache;
import cache.dhs.Cache.ReferenceType;
import cache.dhs.Cache.ValueType;
import cache.dhs.CacheResult;
import cache.dhs.Metadata;
import cache.dhs.ModelInterface;
import cache.dhs.Reference;
import cache.dhs.RunStepArgs;
import cache.dhs.Value;
import cache.dhs.ZoneControl;
import java.util.Arrays;

/**
 * A caller of the dhs data-cache client: registers, writes and reads a value of each type, then
 * runs three steps between a ZoneControl and a model thread. The model's waitForStep ends the JVM
 * when the controller exits.
 */
public class DhsExample {
  private static final String WRITER = "example";

  /**
   * T is fixed only by the call site, not by kind or type, and the results are only printed. first
   * is registered, second is written at "1", and the reads fetch the current value, the value at
   * "1" and an array starting at "0".
   */
  private static <T> void registerWriteRead(ReferenceType kind, ValueType type, String field, Value first, Value second) {
    Reference ref = new Reference(type, "example", "orchard", "tree", field);
    int registered = Cache.Register(ref, "example", WRITER, new Metadata("the tree's " + field), first);
    int written = Cache.Write(ref, "1", second, WRITER);
    CacheResult<T> read = Cache.Read(kind, ref, "example");
    CacheResult<T> atOne = Cache.Read(kind, ref, "example", "1");
    CacheResult<T[]> all = Cache.ReadArray(kind, ref, "example", "0");
    System.out.println(field + ": register " + registered + ", write " + written + ", read " + read.getData()
        + ", read at 1 " + atOne.getData() + ", array " + Arrays.toString(all.getData()));
  }

  public static void main(String[] args) throws InterruptedException {
    // For fruitCount below, 12 is registered and 15 is written at "1", both with the unit fruit.
    registerWriteRead(ReferenceType.STATEVARIABLE, ValueType.BOOL, "ripe", new Value(false, ""), new Value(true, ""));
    registerWriteRead(ReferenceType.STATEVARIABLE, ValueType.INT, "fruitCount", new Value(12, "fruit"), new Value(15, "fruit"));
    registerWriteRead(ReferenceType.STATEVARIABLE, ValueType.DOUBLE, "fruitMass", new Value(0.12, "kg"), new Value(0.14, "kg"));
    registerWriteRead(ReferenceType.PARAMETER, ValueType.STRING, "cultivar", new Value("gala", ""), new Value("fuji", ""));

    Reference later = new Reference(ValueType.INT, "example", "orchard", "tree", "harvestDay");
    System.out.println("harvestDay: register without value " + Cache.Register(later, "example", WRITER));
    CacheResult<Integer> unknown = Cache.Read(ReferenceType.STATEVARIABLE,
        new Reference(ValueType.INT, "example", "orchard", "tree", "leafCount"), "example");
    System.out.println("leafCount (never registered): status " + unknown.getStatusCode() + ", "
        + Cache.GetErrorString(unknown.getStatusCode()));

    ModelInterface model = new ModelInterface("fruit-model");
    Thread modelThread = new Thread(() -> {
      while (true) {
        RunStepArgs step = model.waitForStep();
        System.out.println("model: step " + step.i + " at t=" + step.t + " dt=" + step.dt);
        model.notifyStepComplete(true);
      }
    });
    modelThread.start();
    ZoneControl zone = new ZoneControl("request-1", "zone-1");
    zone.init();
    for (int i = 0; i < 3; i++) {
      // Step i runs at t = i with dt 1.0, so the three steps run at t = 0, 1 and 2.
      System.out.println("zone: step " + i + " succeeded " + zone.runStep(i, i * 1.0, 1.0));
    }
    zone.exit();
    modelThread.join();
  }
}
