/*
 * Picks the input columns a model run needs from the active-model flags in the parameters. It then
 * stores that list with setHeader, so that Data's loaders can find those columns by name. After a
 * load, convertData changes the units of some value columns in place, and verifData checks that
 * the rows form an even time grid from the first to the last day. Data column 0 is header entry 2,
 * because the first two header entries are the day and time-of-day columns.
 */
package org.lanvatia.psh.jfruit2.data;

import org.apache.commons.lang3.ArrayUtils;
import org.lanvatia.psh.jfruit2.config.ParametersFactory;

/**
 * Class to store model inputs
 */
public class Input extends Data {

    /* Fields */
    private final String[] growthHeader = {"age_d", "age_x", "t", "h_a", "psi_x", "cpm", "rho"};

    /**
     * Appended to the growth fields only when the malate flag is off and PiF0Func is 2.
     */
    private final String[] pif0Header = {"pif0"};
    private final String[] sugarHeader = {"age_d", "age_x", "t", "w", "s", "us", "rf"};
    private final String[] sugar2Header = {"age_d", "age_x", "t", "us", "rf"};
    private final String[] citrateHeader = {"age_d", "age_x", "w", "s", "rf", "ms"};
    private final String[] malateHeader = {"age_d", "age_x", "t", "cit", "pho", "glu", "k", "mg", "ca"};
    /**
     * Appended to the growth fields when the malate flag (0x10) is also set.
     */
    private final String[] citMalHeader = {"pho", "glu", "k", "mg", "ca"};
    private final String[] growthQHeader = {"age_d", "age_x", "t", "h_a", "psi_x", "dry_mass", "rho"};
    private final String[] sugarQ1Header = {"c_sorb", "c_sucr", "c_gluc", "c_fruc"};
    private final String[] sugarQ2Header = {"c_sol"};

    /**
     * Constructor, add expected fields depending on active models
     *
     * @param paramFct
     */
    public Input(ParametersFactory paramFct) {

        // Read as bit flags. Bit 1 (growth) is tested first and wins over all the others; the
        // remaining branches match only the exact values 2, 4, 8, 16 and 32.
        active = paramFct.getJfruit2Param().getActive();

        // Growth model
        if ((active & 1) != 0) {
            // without malate model: add pif0 input when PiF0Func == 2
            if ((active & 0x10) == 0) {
                if (paramFct.getGrowthParam().getPiF0Func() == 2) {
                    super.setHeader(ArrayUtils.addAll(growthHeader, pif0Header));
                } else {
                    super.setHeader(growthHeader);
                }
                // else add malate inputs
            } else {
                super.setHeader(ArrayUtils.addAll(growthHeader, citMalHeader));
            }
            // Sugar model
        } else if (active == 2) {
            super.setHeader(sugarHeader);
            // Sugar2 model
        } else if (active == 4) {
            super.setHeader(sugar2Header);
            // Citrate model
        } else if (active == 8) {
            super.setHeader(citrateHeader);
            // Malate model
        } else if (active == 16) {
            super.setHeader(malateHeader);
            // GrowthQ model
        } else if (active == 32) {
            // Only sugar models 1 and 2 set a header here; any other value leaves the header as it
            // was before.
            switch (paramFct.getGrowthQParam().getSugarModel()) {
                case 1:
                    super.setHeader(ArrayUtils.addAll(growthQHeader, sugarQ1Header));
                    break;
                case 2:
                    super.setHeader(ArrayUtils.addAll(growthQHeader, sugarQ2Header));
                    break;
            }
        }
    }

    /**
     * Convert units of input data
     */
    @Override
    protected void convertData() {

        // Growth columns after age: 0 = t, 1 = h_a, 3 = cpm. Each row is converted in place, so
        // calling this twice would convert it twice.
        if ((active & 1) != 0) {
            for (int l = 0; l < length; l++) {
                data.get(0)[l] = data.get(0)[l] + 273.15; // deg C -> K
                data.get(1)[l] = data.get(1)[l] / 100.d; // %   -> kg/kg
                data.get(3)[l] = data.get(3)[l] / 1000.d; // mmol/kg -> mol/kg
            }
        } else if (active == 2) {
            for (int l = 0; l < length; l++) {
                data.get(0)[l] = data.get(0)[l] + 273.15; // deg C -> K
            }
        } else if (active == 4) {
            for (int l = 0; l < length; l++) {
                data.get(0)[l] = data.get(0)[l] + 273.15;
            }
        } else if (active == 16) {
            for (int l = 0; l < length; l++) {
                data.get(0)[l] = data.get(0)[l] + 273.15;
            }
        }
    }

    /**
     * Verify value in Input object
     *
     * @param begin first day
     * @param end last day
     */
    @Override
    protected void verifData(int begin, int end) {
        // With a fixed step, each day must hold 1440 / delta rows. Example: begin 1, end 10, delta
        // 60 gives 10 * 24 = 240 rows. Integer division truncates when delta does not divide 1440.
        int expected = (end - begin + 1) * (24 * 60 / getDelta());
        if (length != expected) {
            throw new IllegalArgumentException("Input error : invalid length (expected to be = "
                    + expected + ", value=" + length + ")");
        } else {
            // Each age must be exactly one step after the one before, so gaps and repeated times
            // are rejected.
            for (int l = 1; l < length; l++) {
                if (ageM[l] != ageM[l - 1] + getDelta()) {
                    throw new IllegalArgumentException("Input error : invalid value age[" + l
                            + "] (expected to be = " + (ageM[l - 1] + getDelta()) + ", value=" + ageM[l] + ")");
                }
            }
        }
    }
}
