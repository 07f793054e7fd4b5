/*
 * Runs a model's step handshake over the native core interface. waitForStep fetches the next
 * step's arguments and ends the JVM on the exit codes it recognises, and notifyStepComplete
 * reports the outcome back.
 */
package cache.dhs;

import java.io.IOException;

public class ModelInterface {
    private CoreModelInterface coreModelInterface;

    static {
        // A load failure is rethrown unchecked, which makes initialization of this class fail.
        try {
            // Load the library using NativeLibraryUtils's method
            NativeLibraryUtils.extractAndLoadLibrary("libdhs_cache_interface.so");
        } catch (IOException e) {
            throw new RuntimeException("Failed to load native library", e);
        }
    }

    public ModelInterface(String modelId) {
        this.coreModelInterface = new CoreModelInterface(modelId);
    }

    public RunStepArgs waitForStep() {
        DoubleVector runArgs = coreModelInterface.wait_for_step();
        // Rounding makes 1.0 exit with status 0 and 3.0 with status 1, while another value such as
        // 2.0 returns entries 0 to 2 as RunStepArgs.
        int exitCode = (int) Math.round(runArgs.get(3)); // Fourth entry carries the status code
        
        if (exitCode == 1) {
            System.out.println("exiting ...");
            System.exit(0);
        } else if (exitCode == 3) {
            System.out.println("ModelInterface(JAVA): exiting with error...");
            System.exit(1);
        }
        
        return new RunStepArgs(runArgs);
    }

    public void notifyStepComplete(boolean success) {
        coreModelInterface.notify_step_complete(success);
    }
}
