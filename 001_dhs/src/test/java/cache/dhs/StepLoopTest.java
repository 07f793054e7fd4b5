/*
 * Runs StepLoop in a child JVM that uses this JVM's java binary, class path and temp directory,
 * then checks its output with stderr merged in. Each model line must precede that step's result,
 * and the output must end with the exit line. A model that fails a step must make that step's
 * result false.
 */
package cache.dhs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

// waitForStep ends the JVM on exit, so the step loop runs in a JVM of its own.
class StepLoopTest {
  private static List<String> runStepLoop(int failAt) throws Exception {
    Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-Djava.io.tmpdir=" + System.getProperty("java.io.tmpdir"), "-cp", System.getProperty("java.class.path"),
        StepLoop.class.getName(), String.valueOf(failAt)).redirectErrorStream(true).start();
    // The wait is capped at 60 seconds. A hung loop is killed so that its output can still be read
    // and shown in the failure message.
    boolean ended = p.waitFor(60, TimeUnit.SECONDS);
    if (!ended) p.destroyForcibly();
    List<String> out = new String(p.getInputStream().readAllBytes()).lines().toList();
    assertTrue(ended, "step loop hung: " + out);
    assertEquals(0, p.exitValue(), out.toString());
    return out;
  }

  @Test
  void runsThreeStepsWithAModelThreadAndExits() throws Exception {
    // failAt -1 matches no step index, so every step succeeds. Each model line shows i, t = i·0.5
    // and dt 0.5, for example "model 2 1.0 0.5".
    assertEquals(List.of("model 0 0.0 0.5", "step 0 true", "model 1 0.5 0.5", "step 1 true",
        "model 2 1.0 0.5", "step 2 true", "exiting ..."), runStepLoop(-1));
  }

  @Test
  void aModelReportingFailureMakesRunStepReturnFalse() throws Exception {
    // With failAt 1, only step 1 reports false, and the loop still goes on to step 2. Only the
    // step lines are compared.
    List<String> out = runStepLoop(1);
    assertEquals(List.of("step 0 true", "step 1 false", "step 2 true"),
        out.stream().filter(l -> l.startsWith("step")).toList());
  }
}
