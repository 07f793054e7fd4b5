/*
 * Holds the GrowthQ model's settings: `initialyze` reads two switches and nineteen doubles from an
 * Apache Commons Configuration, and `verify` checks each against fixed bounds. `print` logs them
 * to the summary. The switches decide what else matters: `sugarModel` 2 brings in `pa`, `pb` and
 * `pc`, and `computeLx` true brings in `lxMin`, `lxAsy`, `kx` and `tx`. Both `verify` and `print`
 * check and log those groups only under those conditions. Only the two switches are registered in
 * the shared `types` and `editable` maps, both as non-editable.
 */
package org.lanvatia.psh.jfruit2.config;

import java.util.HashMap;
import java.util.NoSuchElementException;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.ex.ConversionException;

public class GrowthQParameters extends BaseParameters {

    /**
     * `sugarModel` and `computeLx` stay null when their keys are absent. `verify` later replaces a
     * null `sugarModel` with 0, but `computeLx` can remain null.
     */
    private Integer sugarModel = null;
    private Boolean computeLx = null;
    private double pa = Double.NaN;
    private double pb = Double.NaN;
    private double pc = Double.NaN;
    private double surf1 = Double.NaN;
    private double surf2 = Double.NaN;
    private double psat1 = Double.NaN;
    private double psat2 = Double.NaN;
    private double posmotre = Double.NaN;
    private double ax = Double.NaN;
    private double lx = Double.NaN;
    private double lxMin = Double.NaN;
    private double lxAsy = Double.NaN;
    private double kx = Double.NaN;
    private double tx = Double.NaN;
    private double dw = Double.NaN;
    private double phi = Double.NaN;
    private double y = Double.NaN;
    private double y0 = Double.NaN;
    private double fresh_mass0 = Double.NaN;

    /**
     * Unboxes the field: if it is still null, meaning the key is absent and `verify` has not
     * replaced it with 0, this throws NullPointerException.
     */
    public int getSugarModel() {
        return sugarModel;
    }

    /**
     * Throws NullPointerException if `computeLx` was never configured, since nothing replaces its
     * null.
     */
    public boolean getComputeLx() {
        return computeLx;
    }

    public double getPa() {
        return pa;
    }

    public double getPb() {
        return pb;
    }

    public double getPc() {
        return pc;
    }

    public double getSurf1() {
        return surf1;
    }

    public double getSurf2() {
        return surf2;
    }

    public double getPsat1() {
        return psat1;
    }

    public double getPsat2() {
        return psat2;
    }

    /*
	c on peut input directement la press. de sat. intersticielle posmotre 
     */
    public double getPosmotre() {
        return posmotre;
    }

    /*
	c Permeabilite a l'eau
     */
    public double getAx() {
        return ax;
    }

    /*
	c lx= longueur interface l=Laplace/Vx
     */
    public double getLx() {
        return lx;
    }

    /*
	c Parametres pour le calcul de l'evolution temporelle de lx
     */
    public double getLxMin() {
        return lxMin;
    }

    public double getLxAsy() {
        return lxAsy;
    }

    public double getKx() {
        return kx;
    }

    public double getTx() {
        return tx;
    }

    public double getDw() {
        return dw;
    }

    public double getPhi() {
        return phi;
    }

    public double getY() {
        return y;
    }

    public double getY0() {
        return y0;
    }

    public double getFresh_mass0() {
        return fresh_mass0;
    }

    @Override
    protected void initialyze(Configuration config, HashMap<String, Class<?>> types, HashMap<String, Boolean> editable)
            throws ConversionException, ConfigurationException, NoSuchElementException {

        // The null defaults turn a missing key into a null field rather than an exception, leaving
        // the complaint to `verify`.
        sugarModel = config.getInteger("sugarModel", null);
        types.put("GrowthQ.sugarModel", Integer.TYPE);
        editable.put("GrowthQ.sugarModel", false);
        
        computeLx = config.getBoolean("computeLx", null);
        types.put("GrowthQ.computeLx", Boolean.TYPE);
        editable.put("GrowthQ.computeLx", false);

        // Every double falls back to NaN when absent and, unlike the two switches, is not entered
        // in `types` or `editable`.
        pa = config.getDouble("pa", Double.NaN);
        pb = config.getDouble("pb", Double.NaN);
        pc = config.getDouble("pc", Double.NaN);
        surf1 = config.getDouble("surf1", Double.NaN);
        surf2 = config.getDouble("surf2", Double.NaN);
        psat1 = config.getDouble("psat1", Double.NaN);
        psat2 = config.getDouble("psat2", Double.NaN);
        posmotre = config.getDouble("posmotre", Double.NaN);
        ax = config.getDouble("ax", Double.NaN);
        lx = config.getDouble("lx", Double.NaN);
        lxMin = config.getDouble("lxMin", Double.NaN);
        lxAsy = config.getDouble("lxAsy", Double.NaN);
        kx = config.getDouble("kx", Double.NaN);
        tx = config.getDouble("tx", Double.NaN);
        dw = config.getDouble("dw", Double.NaN);
        phi = config.getDouble("phi", Double.NaN);
        y = config.getDouble("y", Double.NaN);
        y0 = config.getDouble("y0", Double.NaN);
        fresh_mass0 = config.getDouble("fresh_mass0", Double.NaN);

    }

    @Override
    protected boolean verify() throws ConfigurationException {
        return verify(simpleName);
    }

    protected boolean verify(String simpleName) throws ConfigurationException {
        boolean check = true;

        // After the range check, a null `sugarModel` becomes 0. The `sugarModel == 2` comparisons
        // below and in `print` unbox the field, so without this step they would throw
        // NullPointerException when the key is missing.
        check &= gtoe_ltoe(sugarModel, "sugarModel", 1, 2);
        sugarModel = sugarModel == null ? 0 : sugarModel;
        
        check &= isDefined(computeLx, "computeLx");
        
        // `pa`, `pb` and `pc` are checked only for being defined, and only under sugar model 2.
        // With model 1 they are neither checked nor printed.
        if (sugarModel == 2) {
            check &= isDefined(pa, "pa");
            check &= isDefined(pb, "pb");
            check &= isDefined(pc, "pc");
        }

        // Each call passes a lower and an upper bound. For example, `surf1` is held between 1.0
        // and 9.0, and `surf2` between 0.5 and 1.0.
        check &= gtoe_ltoe(surf1, "surf1", 1.0, 9.0);
        check &= gtoe_ltoe(surf2, "surf2", 0.5, 1.0);

        check &= gtoe_ltoe(psat1, "psat1", 0.0, 0.1);
        check &= gtoe_ltoe(psat2, "psat2", 0.01, 0.1);

        check &= gtoe_ltoe(posmotre, "posmotre", 0.0, 12.0);
        check &= gtoe_ltoe(ax, "ax", 0.01, 0.5);
        check &= gtoe_ltoe(lx, "lx", 0.1, 3.0);

        // The null test guards the unboxing of `computeLx`. When it is false or null, the four
        // parameters for the changing interface length are skipped entirely, and only the fixed
        // `lx` above is checked.
        if (computeLx != null && computeLx) {
            check &= gtoe_ltoe(lxMin, "lxMin", 0.0, 3.0);
            check &= gtoe_ltoe(lxAsy, "lxAsy", 0.05, 3.0);
            check &= gtoe_ltoe(kx, "kx", 1.0e-8, 2.0);
            check &= gtoe_ltoe(tx, "tx", 1.0, 200.0);
        }

        check &= gtoe(dw, "dw", 0.0);
        check &= gtoe_ltoe(phi, "phi", 0.01, 4.0);
        check &= gtoe_ltoe(y, "y", 0.1, 10.0);
        check &= gtoe_ltoe(y0, "y0", 0.0, 0.1);

        // `fresh_mass0` goes through `gt_lt`, unlike the `gtoe_ltoe` calls above, with 0.0 and
        // 1600.0 as its bounds.
        check &= gt_lt(fresh_mass0, "fresh_mass0", 0.0, 1600.0);

        return check;
    }

    @Override
    protected void print() {
        print(prefix);
    }

    /**
     * Follows the same conditions as `verify`. Because `sugarModel == 2` unboxes the field, this
     * throws NullPointerException if `sugarModel` is still null, which happens only when `verify`
     * has not yet replaced it with 0.
     */
    protected void print(String prefix) {

        summary.info(prefix + "sugarModel=" + sugarModel);
        summary.info(prefix + "computeLx=" + computeLx);
        if (sugarModel == 2) {
            summary.info(prefix + "pa=" + pa);
            summary.info(prefix + "pb=" + pb);
            summary.info(prefix + "pc=" + pc);
        }
        summary.info(prefix + "surf1=" + surf1);
        summary.info(prefix + "surf2=" + surf2);
        summary.info(prefix + "psat1=" + psat1);
        summary.info(prefix + "psat2=" + psat2);
        summary.info(prefix + "posmotre=" + posmotre);
        summary.info(prefix + "ax=" + ax);
        summary.info(prefix + "lx=" + lx);
        if (computeLx != null && computeLx) {
            summary.info(prefix + "lxMin=" + lxMin);
            summary.info(prefix + "lxAsy=" + lxAsy);
            summary.info(prefix + "kx=" + kx);
            summary.info(prefix + "tx=" + tx);
        }
        summary.info(prefix + "dw=" + dw);
        summary.info(prefix + "phi=" + phi);
        summary.info(prefix + "y=" + y);
        summary.info(prefix + "y0=" + y0);
        summary.info(prefix + "fresh_mass0=" + fresh_mass0);
    }
}
