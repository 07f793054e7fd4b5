/*
 * Copies the first three entries of a native double vector into fields, truncating entry 0 toward
 * zero for i (2.9 becomes 2).
 */
package cache.dhs;

public class RunStepArgs {
    public final int i;
    public final double t;
    public final double dt;

    public RunStepArgs(DoubleVector vector) {
        this.i = (int)vector.get(0).doubleValue();
        this.t = vector.get(1);
        this.dt = vector.get(2);
    }
}
