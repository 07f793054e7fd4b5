/*
 * Reads the program-wide switches, `exitOnError` and `verbosity`, plus six booleans that each
 * switch one model on. `initialyze` folds those booleans into the bit mask `active`, and `verify`
 * accepts only masks found in a fixed list of allowed combinations. The mask is exposed through
 * two `getActive` methods, either whole or tested against a given mask. Every key is registered in
 * the shared `types` and `editable` maps as non-editable.
 */
package org.lanvatia.psh.jfruit2.config;

import java.util.HashMap;
import java.util.NoSuchElementException;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.ex.ConversionException;
import org.apache.commons.lang3.ArrayUtils;

public class Jfruit2Parameters extends BaseParameters {

    private Boolean exitOnError = null;
    private Integer verbosity = null;
    private Boolean growth = null;
    private Boolean sugar = null;
    private Boolean sugar2 = null;
    private Boolean citrate = null;
    private Boolean malate = null;
    private Boolean growthq = null;
    // bit mask of the activated models
    private int active = 0;
    // allowed combinations of activated models
    private final int[] activeOk = {1, 2, 4, 8, 16, 32, 3, 5, 9, 11, 13, 27, 29};

    /**
     * Unboxes the field, so this throws NullPointerException if `exitOnError` was missing from the
     * configuration.
     */
    public boolean getExitOnError() {
        return exitOnError;
    }

    public int getVerbosity() {
        return verbosity;
    }

    public int getActive() {
        return active;
    }

    /**
     * True when any bit of `mask` is set in `active`. For example, `getActive(8)` is true when
     * citrate is on, and `getActive(3)` is true if either growth or sugar is on.
     */
    public boolean getActive(int mask) {
        if ((active & mask) != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void initialyze(Configuration config, HashMap<String, Class<?>> types, HashMap<String, Boolean> editable) throws ConversionException, ConfigurationException, NoSuchElementException {

        exitOnError = config.getBoolean("exitOnError", null);
        types.put("jfruit2.exitOnError", Boolean.TYPE);
        editable.put("jfruit2.exitOnError", false);

        verbosity = config.getInteger("verbosity", null);
        types.put("jfruit2.verbosity", Integer.TYPE);
        editable.put("jfruit2.verbosity", false);

        growth = config.getBoolean("growth", null);
        types.put("jfruit2.growth", Boolean.TYPE);
        editable.put("jfruit2.growth", false);

        sugar = config.getBoolean("sugar", null);
        types.put("jfruit2.sugar", Boolean.TYPE);
        editable.put("jfruit2.sugar", false);

        sugar2 = config.getBoolean("sugar2", null);
        types.put("jfruit2.sugar2", Boolean.TYPE);
        editable.put("jfruit2.sugar2", false);

        citrate = config.getBoolean("citrate", null);
        types.put("jfruit2.citrate", Boolean.TYPE);
        editable.put("jfruit2.citrate", false);

        malate = config.getBoolean("malate", null);
        types.put("jfruit2.malate", Boolean.TYPE);
        editable.put("jfruit2.malate", false);

        growthq = config.getBoolean("growthq", null);
        types.put("jfruit2.growthq", Boolean.TYPE);
        editable.put("jfruit2.growthq", false);

        // Clearing the mask first means a repeated call does not keep bits from an earlier
        // configuration. A switch that is missing or false leaves its bit at 0.
        active = 0;
        if (growth!=null && growth) {
            active = active | (1<<0);
        }
        if (sugar!=null && sugar) {
            active = active | (1<<1);
        }
        if (sugar2!=null && sugar2) {
            active = active | (1<<2);
        }
        if (citrate!=null && citrate) {
            active = active | (1<<3);
        }
        if (malate!=null && malate) {
            active = active | (1<<4);
        }
        if (growthq!=null && growthq) {
            active = active | (1<<5);
        }

    }

    @Override
    protected boolean verify() throws ConfigurationException {
        return verify(simpleName);
    }

    protected boolean verify(String simpleName) throws ConfigurationException {
        boolean check = true;

        check &= isDefined(exitOnError, "exitOnError");
        // `verbosity` is bounded by -1 and 4.
        check &= gtoe_ltoe(verbosity, "verbosity", -1, 4);
        // An empty mask gets its own message. Otherwise the mask must match an allowed entry
        // exactly: sugar with sugar2 gives 6, which is not in `activeOk`, so it fails, and adding
        // growth gives 7, which fails too.
        if (active==0) {
            check = false;
            logger.error("No model activated : please check boolean values to choose the model");
        } else {
            if (!ArrayUtils.contains(activeOk, active)) {
                check = false;
                logger.error("Model not defined properly : please check boolean values to choose the model");
            }
        }
        return check;
    }

    @Override
    protected void print() {
        print(prefix);
    }

    protected void print(String prefix) {
        summary.info(prefix + "exitOnError=" + exitOnError);
        summary.info(prefix + "verbosity=" + verbosity);
        // A missing model switch is printed as false. `growthq` is handled differently: its line
        // is left out altogether when the key is absent.
        summary.info(prefix + "growth=" + (growth == null ? false : growth));
        summary.info(prefix + "sugar=" + (sugar == null ? false : sugar));
        summary.info(prefix + "sugar2=" + (sugar2 == null ? false : sugar2));
        summary.info(prefix + "citrate=" + (citrate == null ? false : citrate));
        summary.info(prefix + "malate=" + (malate == null ? false : malate));
        if (growthq != null) {
            summary.info(prefix + "growthq=" + growthq);
        }
    }
}
