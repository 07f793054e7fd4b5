/*
 * Loads settings from a configuration: an integer method code, ten scalar doubles and three
 * nine-entry coefficient tables. It then checks their ranges and logs them. initialyze reads the
 * keys and converts tRef from Celsius to Kelvin, verify applies the rules, and print writes every
 * value to the summary log. Scalars and table entries start as NaN and remain NaN when their key
 * is missing, and odeMethod stays null.
 */
package org.lanvatia.psh.jfruit2.config;

import java.util.HashMap;
import java.util.NoSuchElementException;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.ex.ConversionException;

public class Sugar2Parameters extends BaseParameters
{
    /**
     * No default is given when reading, so a missing key leaves this null.
     */
    private Integer odeMethod = null;
    private double sigmaDM = Double.NaN;
    private double s0 = Double.NaN;
    private double tRef = Double.NaN;
    private double cSuc0 = Double.NaN;
    private double cSor0 = Double.NaN;
    private double cGlu0 = Double.NaN;
    private double cFru0 = Double.NaN;
    private double cSta0 = Double.NaN;
    private double lambdaS = Double.NaN;
    /**
     * Each table holds nine entries indexed 0 to 8, read from keys such as ka0 to ka8; getKa,
     * setKa and the kb and kc counterparts throw ArrayIndexOutOfBoundsException for any other
     * index.
     */
    private double[] ka = {Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN};
    private double[] kb = {Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN};
    private double[] kc = {Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN};
    private double[] k = {Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN,Double.NaN};
    
    public int getOdeMethod()
    {
        return odeMethod;
    }
    
    public double getSigmaDM()
    {
        return sigmaDM;
    }

    public void setSigmaDM(double sigmaDM)
    {
        this.sigmaDM = sigmaDM;
    }

    public double getS0()
    {
        return s0;
    }

    public void setS0(double s0)
    {
        this.s0 = s0;
    }

    public double getTRef()
    {
        return tRef;
    }

    /**
     * Stores the argument without the 273.15 offset that initialyze adds, so the value is checked
     * and printed exactly as given.
     */
    public void setTRef(double tRef)
    {
        this.tRef = tRef;
    }

    public double getCSuc0()
    {
        return cSuc0;
    }

    public void setCSuc0(double cSuc0)
    {
        this.cSuc0 = cSuc0;
    }

    public double getCSor0()
    {
        return cSor0;
    }

    public void setCSor0(double cSor0)
    {
        this.cSor0 = cSor0;
    }

    public double getCGlu0()
    {
        return cGlu0;
    }

    public void setCGlu0(double cGlu0)
    {
        this.cGlu0 = cGlu0;
    }

    public double getCFru0()
    {
        return cFru0;
    }

    public void setCFru0(double cFru0)
    {
        this.cFru0 = cFru0;
    }

    public double getCSta0()
    {
        return cSta0;
    }

    public void setCSta0(double cSta0)
    {
        this.cSta0 = cSta0;
    }

    public double getLambdaS()
    {
        return lambdaS;
    }

    public void setLambdaS(double lambdaS)
    {
        this.lambdaS = lambdaS;
    }

    public double getKa(int i)
    {
        return ka[i];
    }

    public void setKa(int i, double ka)
    {
        this.ka[i] = ka;
    }

    public double getKb(int i)
    {
        return kb[i];
    }

    public void setKb(int i, double kb)
    {
        this.kb[i] = kb;
    }

    public double getKc(int i)
    {
        return kc[i];
    }

    public void setKc(int i, double kc)
    {
        this.kc[i] = kc;
    }

    /**
     * Returns the array itself, so writes through the result change this object's table.
     */
    public double[] getK()
    {
        return k;
    }
    
    @Override
    protected void initialyze(Configuration config, HashMap<String,Class<?>> types, HashMap<String, Boolean> editable) throws ConversionException, ConfigurationException, NoSuchElementException
    {
        // Only odeMethod is recorded in types and editable, as a non-editable int under
        // "Sugar2.odeMethod".
        odeMethod = config.getInteger("odeMethod", null);
        types.put("Sugar2.odeMethod", int.class);
        editable.put("Sugar2.odeMethod", false);
        sigmaDM= config.getDouble("sigmaDM", Double.NaN);
        s0= config.getDouble("s0", Double.NaN);
        // Adding 273.15 turns the configured Celsius value into Kelvin, so 20 becomes 293.15; a
        // missing key gives NaN + 273.15, which is still NaN.
        tRef = config.getDouble("tRef", Double.NaN)+273.15; // °C => Kelvin
        cSuc0 = config.getDouble("cSuc0", Double.NaN);
        cSor0 = config.getDouble("cSor0", Double.NaN);
        cGlu0 = config.getDouble("cGlu0", Double.NaN);
        cFru0 = config.getDouble("cFru0", Double.NaN);
        cSta0 = config.getDouble("cSta0", Double.NaN);
        lambdaS = config.getDouble("lambdaS", Double.NaN);
        
        // Loads ka, kb and kc together for each index, so key ka3 lands in ka[3] and kc8 in kc[8].
        for (int i=0; i<9; i++)
        {
            ka[i] = config.getDouble("ka"+i, Double.NaN);
            kb[i] = config.getDouble("kb"+i, Double.NaN);
            kc[i] = config.getDouble("kc"+i, Double.NaN);
        }
    }

    @Override
    protected boolean verify() throws ConfigurationException
    {
        return verify(simpleName);
    }

    /**
     * All checks run because &= does not short-circuit, and the result is true only when each of
     * them passed.
     */
    protected boolean verify(String simpleName) throws ConfigurationException
    {
        boolean check = true;
        // odeMethod must be 1, 2 or 4; sigmaDM must lie strictly between 0 and 1; s0 must be above
        // 0.
        check &= inList(odeMethod, "odeMethod", new Integer[] {1, 2, 4});
        check &= gt_lt (sigmaDM, "sigmaDM", 0.0, 1.0);
        check &= gt(s0, "s0", 0.0);
        // tRef is already in Kelvin here, so a configured value of -273.15 °C or lower gives 0 or
        // less and fails.
        check &= gt(tRef, "tRef", 0.0);
        // The five starting amounts must each lie in 0 to 100 inclusive, and lambdaS in 0 to 1
        // inclusive.
        check &= gtoe_ltoe(cSuc0, "cSuc0", 0.0, 100.0);
        check &= gtoe_ltoe(cSor0, "cSor0", 0.0, 100.0);
        check &= gtoe_ltoe(cGlu0, "cGlu0", 0.0, 100.0);
        check &= gtoe_ltoe(cFru0, "cFru0", 0.0, 100.0);
        check &= gtoe_ltoe(cSta0, "cSta0", 0.0, 100.0);
        check &= gtoe_ltoe(lambdaS, "lambdaS", 0.0, 1.0);
        
        for (int i=0; i<9; i++)
        {
            // The 27 table entries have no range, only the isDefined check.
            check &= isDefined(ka[i], "ka"+i);
            check &= isDefined(kb[i], "kb"+i);
            check &= isDefined(kc[i], "kc"+i);
        }
        return check;
    }

    @Override
    protected void print()
    {
        print(prefix);
    }

    protected void print(String prefix)
    {
        summary.info(prefix+"odeMethod="+odeMethod);
        summary.info(prefix+"sigmaDM="+sigmaDM);
        summary.info(prefix+"s0="+s0);
        // tRef is logged in Kelvin, not in the Celsius unit it was configured in.
        summary.info(prefix+"tRef="+tRef);
        summary.info(prefix+"cSuc0="+cSuc0);
        summary.info(prefix+"cSor0="+cSor0);
        summary.info(prefix+"cGlu0="+cGlu0);
        summary.info(prefix+"cFru0="+cFru0);
        summary.info(prefix+"cSta0="+cSta0);
        summary.info(prefix+"lambdaS="+lambdaS);
        // Prints the three tables interleaved by index: ka0, kb0, kc0, then ka1 and so on up to
        // kc8.
        for(int i=0; i<9; i++)
        {
            summary.info(prefix+"ka"+i+"="+ka[i]);
            summary.info(prefix+"kb"+i+"="+kb[i]);
            summary.info(prefix+"kc"+i+"="+kc[i]);
        }
    }
}
