package cache.dhs;

/**
 * Runs three steps between a ZoneControl and a model thread in this JVM, which the model's
 * waitForStep ends on exit; StepLoopTest starts it as a separate process. The model reports
 * failure for the step index given as argument.
 */
public class StepLoop {
  public static void main(String[] args) throws InterruptedException {
    int failAt = Integer.parseInt(args[0]);
    ModelInterface model = new ModelInterface("fruit-model");
    // The loop is never left; waitForStep ends the whole JVM on exit, and that stops this thread.
    Thread modelThread = new Thread(() -> {
      while (true) {
        RunStepArgs step = model.waitForStep();
        System.out.println("model " + step.i + " " + step.t + " " + step.dt);
        // -1 matches no step, so with it every step succeeds.
        model.notifyStepComplete(step.i != failAt);
      }
    });
    modelThread.start();

    ZoneControl zone = new ZoneControl("request-1", "zone-1");
    zone.init();
    for (int i = 0; i < 3; i++) {
      // Steps run at t 0, 0.5 and 1.0.
      System.out.println("step " + i + " " + zone.runStep(i, i * 0.5, 0.5));
    }
    zone.exit();
    modelThread.join();
  }
}
