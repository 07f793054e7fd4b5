/*
 * Holds the citrate model's settings, read from an Apache Commons Configuration: `initialyze`
 * loads one integer choice and eleven doubles, `verify` range-checks them, and `print` writes each
 * one to the summary log behind a prefix. Only `odeMethod` is recorded in the shared `types` and
 * `editable` maps, as a primitive int that may not be edited. A missing key leaves its field
 * unset: null for `odeMethod` and NaN for the doubles.
 */
package org.lanvatia.psh.jfruit2.config;

import java.util.HashMap;
import java.util.NoSuchElementException;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.ex.ConversionException;

public class CitrateParameters extends BaseParameters {

    private Integer odeMethod = null;

    /**
     * Each double starts as NaN and stays NaN when its key is absent, so an unset value stays
     * distinct from a real 0.0.
     */
    private double cit0 = Double.NaN;
    private double k10 = Double.NaN;
    private double k30 = Double.NaN;
    private double k40 = Double.NaN;
    private double k50 = Double.NaN;
    private double m1 = Double.NaN;
    private double m3 = Double.NaN;
    private double m4 = Double.NaN;
    private double m5 = Double.NaN;
    private double pyrCyt = Double.NaN;
    private double malCyt = Double.NaN;

    /**
     * Unboxes `odeMethod`, so this throws NullPointerException if the key was missing and
     * `initialyze` left it null.
     */
    public int getOdeMethod() {
        return odeMethod;
    }

    public double getCit0() {
        return cit0;
    }

    public void setCit0(double cit0) {
        this.cit0 = cit0;
    }

    public double getK10() {
        return k10;
    }

    public void setK10(double k10) {
        this.k10 = k10;
    }

    public double getK30() {
        return k30;
    }

    public void setK30(double k30) {
        this.k30 = k30;
    }

    public double getK40() {
        return k40;
    }

    public void setK40(double k40) {
        this.k40 = k40;
    }

    public double getK50() {
        return k50;
    }

    public void setK50(double k50) {
        this.k50 = k50;
    }

    public double getM1() {
        return m1;
    }

    public void setM1(double m1) {
        this.m1 = m1;
    }

    public double getM3() {
        return m3;
    }

    public void setM3(double m3) {
        this.m3 = m3;
    }

    public double getM4() {
        return m4;
    }

    public void setM4(double m4) {
        this.m4 = m4;
    }

    public double getM5() {
        return m5;
    }

    public void setM5(double m5) {
        this.m5 = m5;
    }

    public double getPyrCyt() {
        return pyrCyt;
    }

    public void setPyrCyt(double pyrCyt) {
        this.pyrCyt = pyrCyt;
    }

    public double getMalCyt() {
        return malCyt;
    }

    public void setMalCyt(double malCyt) {
        this.malCyt = malCyt;
    }

    @Override
    protected void initialyze(Configuration config, HashMap<String, Class<?>> types, HashMap<String, Boolean> editable)
            throws ConversionException, ConfigurationException, NoSuchElementException {

        // The null default makes a missing key leave `odeMethod` null instead of throwing. Commons
        // Configuration raises ConversionException for a value that is present but not an integer.
        odeMethod = config.getInteger("odeMethod", null);
        types.put("Citrate.odeMethod", Integer.TYPE);
        editable.put("Citrate.odeMethod", false);

        // None of the doubles is added to `types` or `editable`; each key falls back to NaN when
        // absent.
        cit0 = config.getDouble("cit0", Double.NaN);
        k10 = config.getDouble("k10", Double.NaN);
        k30 = config.getDouble("k30", Double.NaN);
        k40 = config.getDouble("k40", Double.NaN);
        k50 = config.getDouble("k50", Double.NaN);
        m1 = config.getDouble("m1", Double.NaN);
        m3 = config.getDouble("m3", Double.NaN);
        m4 = config.getDouble("m4", Double.NaN);
        m5 = config.getDouble("m5", Double.NaN);
        pyrCyt = config.getDouble("pyrCyt", Double.NaN);
        malCyt = config.getDouble("malCyt", Double.NaN);

    }

    @Override
    protected boolean verify() throws ConfigurationException {
        return verify(simpleName);
    }

    /**
     * The `simpleName` argument is not read here. `check` is combined with `&=`, which always
     * evaluates its right side, so every parameter is checked and reported even after an earlier
     * one fails.
     */
    protected boolean verify(String simpleName) throws ConfigurationException {
        boolean check = true;

        // Only 1, 2 and 4 are accepted, so a configured 3 fails this check.
        check &= inList(odeMethod, "odeMethod", new Integer[]{1, 2, 4});

        check &= gtoe(cit0, "cit0", 0.0);
        check &= gtoe(k10, "k10", 0.0);
        check &= gtoe(k30, "k30", 0.0);
        check &= gtoe(k40, "k40", 0.0);
        check &= gtoe(k50, "k50", 0.0);
        // Unlike the zero floors on the other values, `m1` through `m5` are held only to a floor
        // of -100.0, so negative values down to that bound pass.
        check &= gtoe(m1, "m1", -100.0);
        check &= gtoe(m3, "m3", -100.0);
        check &= gtoe(m4, "m4", -100.0);
        check &= gtoe(m5, "m5", -100.0);
        check &= gtoe(pyrCyt, "pyrCyt", 0.0);
        check &= gtoe(malCyt, "malCyt", 0.0);

        return check;
    }

    @Override
    protected void print() {
        print(prefix);
    }

    /**
     * Each line is the prefix followed by `name=value`, so an unset double prints as `k10=NaN` and
     * an unset `odeMethod` as `odeMethod=null`.
     */
    protected void print(String prefix) {
        summary.info(prefix + "odeMethod=" + odeMethod);

        summary.info(prefix + "cit0=" + cit0);
        summary.info(prefix + "k10=" + k10);
        summary.info(prefix + "k30=" + k30);
        summary.info(prefix + "k40=" + k40);
        summary.info(prefix + "k50=" + k50);
        summary.info(prefix + "m1=" + m1);
        summary.info(prefix + "m3=" + m3);
        summary.info(prefix + "m4=" + m4);
        summary.info(prefix + "m5=" + m5);
        summary.info(prefix + "pyrCyt=" + pyrCyt);
        summary.info(prefix + "malCyt=" + malCyt);

    }
}
