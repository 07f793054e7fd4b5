package org.lanvatia.psh.jfruit2.config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.configuration2.BaseConfiguration;
import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.lanvatia.psh.jfruit2.main.Log;
import org.lanvatia.psh.jfruit2.main.Util;
import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REXPString;
import org.rosuda.REngine.RList;

/**
 * Builds every parameter section (jfruit2, Growth, Sugar, Sugar2, Citrate, Malate, GrowthQ) from one
 * configuration: load reads it, writeAndCheck fills and verifies the sections the jfruit2 switches make
 * active.
 */
public class ParametersFactory {

    private final HashMap<String, Class<?>> types = new HashMap<>();
    private final HashMap<String, Boolean> editable = new HashMap<>();
    private Configuration config;
    private boolean valid = false;

    private final Jfruit2Parameters jfruit2Param = new Jfruit2Parameters();
    private final GrowthParameters growthParam = new GrowthParameters();
    private final SugarParameters sugarParam = new SugarParameters();
    private final Sugar2Parameters sugar2Param = new Sugar2Parameters();
    private final CitrateParameters citrateParam = new CitrateParameters();
    private final MalateParameters malateParam = new MalateParameters();
    private final GrowthQParameters growthQParam = new GrowthQParameters();
    /** Sections by bit of the jfruit2 switches, with their key prefixes. */
    private final BaseParameters[] sections = {growthParam, sugarParam, sugar2Param, citrateParam, malateParam, growthQParam};
    /**
     * Bit b of the jfruit2 switches selects sections[b] and keys[b], so both arrays must keep the
     * same order. For example, switch 1 (1 << 0) is Growth and switch 16 (1 << 4) is Malate.
     * Malate reads getActive(1) as "Growth runs".
     */
    private final String[] keys = {"Growth", "Sugar", "Sugar2", "Citrate", "Malate", "GrowthQ"};

    public Jfruit2Parameters getJfruit2Param() {
        return jfruit2Param;
    }

    public GrowthParameters getGrowthParam() {
        return growthParam;
    }

    public SugarParameters getSugarParam() {
        return sugarParam;
    }

    public Sugar2Parameters getSugar2Param() {
        return sugar2Param;
    }

    public CitrateParameters getCitrateParam() {
        return citrateParam;
    }

    public MalateParameters getMalateParam() {
        return malateParam;
    }

    public GrowthQParameters getGrowthQParam() {
        return growthQParam;
    }

    public boolean isValid() {
        return valid;
    }

    /** Reads the configuration; the sections are filled by writeAndCheck. */
    public void load(File properties, File xml) throws ConfigurationException {
        // A new configuration invalidates the previous check until writeAndCheck succeeds again.
        valid = false;
        config = jfruit2Param.createConfig(properties, xml);
    }

    /**
     * Fills the jfruit2 section, then each section that its switches make active, and verifies
     * them; throws when any is invalid.
     */
    public void writeAndCheck() throws ConfigurationException, IOException {
        valid = false;
        if (config == null) {
            throw new ConfigurationException("Parameters must be loaded before calling \"writeAndCheck\" method");
        }
        // types and editable are shared by every section filled in this call. Clearing them keeps
        // nothing from an earlier call.
        types.clear();
        editable.clear();
        jfruit2Param.initialyze(jfruit2Param.subset(config, "jfruit2", true), types, editable);
        boolean check = jfruit2Param.verify();
        // The log level, exitOnError and every other section are only set when the jfruit2 section
        // itself verifies.
        if (check) {
            Log.getInstance().setLevel(jfruit2Param.getVerbosity());
            Util.setExitOnError(jfruit2Param.getExitOnError());
            for (int b = 0; b < sections.length; b++) {
                if (jfruit2Param.getActive(1 << b)) {
                    BaseParameters section = sections[b];
                    section.initialyze(section.subset(config, keys[b], true), types, editable);
                    // The &= still verifies the remaining active sections after one fails, so each
                    // one reports its errors.
                    check &= section.verify();
                }
            }
        }
        // Inactive sections are neither filled nor verified and do not affect the result.
        if (!check) {
            throw new ConfigurationException("Invalid parameters : see jfruit2.log");
        }
        valid = true;
    }

    /** Writes the jfruit2 section and the active sections to the summary log. */
    public void print() {
        jfruit2Param.print();
        for (int b = 0; b < sections.length; b++) {
            if (jfruit2Param.getActive(1 << b)) {
                sections[b].print();
            }
        }
    }

    /** The configuration as a data frame of two character columns, key and value. */
    public REXP toR() throws REXPMismatchException {
        ArrayList<String> k = new ArrayList<>();
        ArrayList<String> v = new ArrayList<>();
        // config is only set by load or fromR, so one of them must run before toR.
        for (Iterator<String> it = config.getKeys(); it.hasNext();) {
            String key = it.next();
            k.add(key);
            // For a key added several times, getString gives only its first value.
            v.add(config.getString(key));
        }
        RList list = new RList();
        list.put("key", new REXPString(k.toArray(new String[0])));
        list.put("value", new REXPString(v.toArray(new String[0])));
        return REXP.createDataFrame(list);
    }

    /** Replaces the configuration by the key and value columns of a properties data frame. */
    public void fromR(RList list) throws REXPMismatchException, ConfigurationException {
        valid = false;
        if (list == null || list.at("key") == null || list.at("value") == null) {
            throw new ConfigurationException("Properties dataframe error : columns key and value expected");
        }
        String[] k = list.at("key").asStrings();
        String[] v = list.at("value").asStrings();
        BaseConfiguration cfg = new BaseConfiguration();
        for (int i = 0; i < k.length; i++) {
            // Null keys or values are left out of the new configuration.
            if (k[i] != null && v[i] != null) {
                // addProperty on a key already present adds a value instead of replacing it.
                cfg.addProperty(k[i], v[i]);
            }
        }
        config = cfg;
    }
}
