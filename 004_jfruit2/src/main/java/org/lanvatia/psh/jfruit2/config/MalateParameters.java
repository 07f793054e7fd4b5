/*
 * Reads one integer choice and nine numeric parameters from a configuration, checks each against a
 * fixed rule and logs them. initialyze fills the fields, verify then tests them, and print writes
 * them to the summary log with a prefix. The check helpers and the simpleName, prefix and summary
 * fields are inherited from BaseParameters. Every double starts as NaN and stays NaN when its key
 * is absent, while optimizer falls back to 1.
 */
package org.lanvatia.psh.jfruit2.config;

import java.util.HashMap;
import java.util.NoSuchElementException;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.ex.ConversionException;

public class MalateParameters extends BaseParameters
{
    /**
     * Boxed so it can be assigned straight from config.getInteger; initialyze replaces the null
     * with the configured value or 1.
     */
    private Integer optimizer = null;
    private double deltaGATP = Double.NaN;
    private double n0 = Double.NaN;
    private double alpha = Double.NaN;
    private double beta = Double.NaN;
    private double pHcyt = Double.NaN;
    private double aMal2Cyt = Double.NaN;
    private double x10 = Double.NaN;
    private double x20 = Double.NaN;
    private double malate0 = Double.NaN;

    public int getOptimizer()
    {
        return optimizer;
    }

    public double getDeltaGATP()
    {
        return deltaGATP;
    }

    public void setDeltaGATP(double deltaGATP)
    {
        this.deltaGATP = deltaGATP;
    }

    public double getN0()
    {
        return n0;
    }

    public void setN0(double n0)
    {
        this.n0 = n0;
    }

    public double getAlpha()
    {
        return alpha;
    }

    public void setAlpha(double alpha)
    {
        this.alpha = alpha;
    }

    public double getBeta()
    {
        return beta;
    }

    public void setBeta(double beta)
    {
        this.beta = beta;
    }

    public double getPHcyt()
    {
        return pHcyt;
    }

    public void setPHcyt(double pHcyt)
    {
        this.pHcyt = pHcyt;
    }

    public double getAMal2Cyt()
    {
        return aMal2Cyt;
    }

    public void setAMal2Cyt(double aMal2Cyt)
    {
        this.aMal2Cyt = aMal2Cyt;
    }

    public double getX10()
    {
        return x10;
    }

    public void setX10(double x10)
    {
        this.x10 = x10;
    }

    public double getX20()
    {
        return x20;
    }

    public void setX20(double x20)
    {
        this.x20 = x20;
    }

    public double getMalate0()
    {
        return malate0;
    }

    public void setMalate0(double malate0)
    {
        this.malate0 = malate0;
    }

    @Override
    protected void initialyze(Configuration config, HashMap<String,Class<?>> types, HashMap<String,Boolean> editable) throws ConversionException, ConfigurationException, NoSuchElementException
    {
        // Only optimizer is registered in types and editable, under the key with the "Malate."
        // prefix, as an int that is not editable; the doubles are not registered here.
        optimizer = config.getInteger("optimizer", 1);
        types.put("Malate.optimizer", int.class);
        editable.put("Malate.optimizer", false);

        // Each double uses NaN as its default, so a missing key leaves no valid-looking number
        // behind.
        deltaGATP = config.getDouble("deltaGATP", Double.NaN);
        n0 = config.getDouble("n0", Double.NaN);
        alpha = config.getDouble("alpha", Double.NaN);
        beta = config.getDouble("beta", Double.NaN);
        pHcyt = config.getDouble("pHcyt", Double.NaN);
        aMal2Cyt = config.getDouble("aMal2Cyt", Double.NaN);
        x10 = config.getDouble("x10", Double.NaN);
        x20 = config.getDouble("x20", Double.NaN);
        malate0 = config.getDouble("malate0", Double.NaN);
    }

    @Override
    protected boolean verify() throws ConfigurationException
    {
        return verify(simpleName);
    }

    /**
     * Every rule runs even after one fails because &= does not short-circuit, so one call
     * evaluates all ten checks and returns true only if each of them passed.
     */
    protected boolean verify(String simpleName) throws ConfigurationException
    {
        boolean check = true;
        // optimizer must be 1 or 2; deltaGATP must be at most 0.
        check &= inList (optimizer, "optimizer", new Integer[] {1,2});
        check &= ltoe (deltaGATP, "deltaGATP", 0.0);
        // n0, alpha and beta have no range, only the isDefined check.
        check &= isDefined (n0, "n0");
        check &= isDefined (alpha, "alpha");
        check &= isDefined (beta, "beta");
        // pHcyt and x20 must lie in 0 to 14 inclusive; aMal2Cyt, x10 and malate0 only need to be
        // at least 0.
        check &= gtoe_ltoe (pHcyt, "pHcyt", 0.0, 14.0);
        check &= gtoe (aMal2Cyt, "aMal2Cyt", 0.0);
        check &= gtoe (x10, "x10", 0.0);
        check &= gtoe_ltoe (x20, "x20", 0.0, 14.0);
        check &= gtoe (malate0, "malate0", 0.0);
        
        return check;
    }

    @Override
    protected void print()
    {
        print(prefix);
    }

    /**
     * Writes one log line per field as prefix, name, equals sign and value, so an unset double
     * appears as NaN.
     */
    protected void print(String prefix)
    {
        summary.info(prefix+"optimizer="+optimizer);
        summary.info(prefix+"deltaGATP="+deltaGATP);
        summary.info(prefix+"n0="+n0);
        summary.info(prefix+"alpha="+alpha);
        summary.info(prefix+"beta="+beta);
        summary.info(prefix+"pHcyt="+pHcyt);
        summary.info(prefix+"aMal2Cyt="+aMal2Cyt);
        summary.info(prefix+"x10="+x10);
        summary.info(prefix+"x20="+x20);
        summary.info(prefix+"malate0="+malate0);
    }
}
