package org.lanvatia.psh.jfruit2.data;

/**
 * Class to store fruit observations (state variables to compare to results)
 */
public class Observation extends Data {

    /**
     * Constructor, nothing to do
     */
    public Observation() {
    }

    /**
     * nothing to do
     */
    @Override
    protected void convertData() {
    }

    /**
     * Verify value in Observation object
     *
     * @param begin first day
     * @param end last day
     */
    @Override
    protected void verifData(int begin, int end) {
        // Observations may be irregular or repeated in time; only decreasing ages are rejected.
        for (int l = 1; l < length; l++) {
            if (ageM[l] < ageM[l - 1]) {
                throw new IllegalArgumentException("Input file error : invalid value age[" + l
                        + "] (expected to be >= " + ageM[l - 1] + ", value=" + ageM[l] + ")");
            }
        }
    }
}
