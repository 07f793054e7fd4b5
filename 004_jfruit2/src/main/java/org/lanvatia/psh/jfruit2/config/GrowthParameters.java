package org.lanvatia.psh.jfruit2.config;

import java.util.HashMap;
import java.util.NoSuchElementException;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.ex.ConversionException;

/**
 * Class of parameters used in the growth model
 */
public class GrowthParameters extends BaseParameters {
      
    /**
     * These stay null until initialyze runs, and they also stay null when a key is missing from
     * the configuration. The int and boolean getters below unbox them, so calling a getter before
     * a successful load throws a NullPointerException rather than returning a default.
     */
    private Integer odeMethod = null, sigmaPFunc = null, yFunc = null, rhoFunc = null, ssratFunc = null,
            ctcsFunc = null, piF0Func = null, uaFunc = null;
    /**
     * The flags are boxed for the same reason as the integer selectors: null means "not read yet"
     * or "absent from the configuration". isDefined in verify relies on that distinction.
     */
    private Boolean stone = null, pedicel = null, elasticity = null, calculPhi = null, calculLx = null, calculLx1Lp1 = null;
    /**
     * NaN marks a value that was never read or was missing from the configuration. verify rejects
     * NaN through the range and isDefined checks, so an unset value is reported instead of
     * silently entering the model as zero.
     */
    private double stot0 = Double.NaN, w0 = Double.NaN, pF0 = Double.NaN, piP0 = Double.NaN, phi = Double.NaN, phiMin = Double.NaN, phiMax = Double.NaN,
        k = Double.NaN, t0 = Double.NaN, sigmaP = Double.NaN, t1 = Double.NaN, tauS = Double.NaN, y = Double.NaN, yMin = Double.NaN, yMax = Double.NaN,
        tyMin = Double.NaN, tyMax = Double.NaN, aY = Double.NaN, share1 = Double.NaN, share2 = Double.NaN, noysf1 = Double.NaN, noysf2 = Double.NaN,
        aWt = Double.NaN, bWt = Double.NaN, cWt = Double.NaN, gamma = Double.NaN, eta = Double.NaN, ax = Double.NaN, ap = Double.NaN,
        assrat = Double.NaN, bssrat = Double.NaN, tssrat = Double.NaN, apaa = Double.NaN, bpaa = Double.NaN, piF0 = Double.NaN, rho0 = Double.NaN,
        kRho = Double.NaN, rhoMin = Double.NaN, qm293 = Double.NaN, q10 = Double.NaN, nuM = Double.NaN, km = Double.NaN, ki = Double.NaN,
        tstar = Double.NaN, tauA = Double.NaN, delta = Double.NaN, fpow = Double.NaN, qg = Double.NaN, lx = Double.NaN, lp = Double.NaN, lxMin = Double.NaN,
        lxAsy = Double.NaN, kx = Double.NaN, tx = Double.NaN, lx1 = Double.NaN, lp1 = Double.NaN, tMax1 = Double.NaN, cMin1 = Double.NaN, ps = Double.NaN,
        sigmaX = Double.NaN, el = Double.NaN;
    
    /**
     * Get the method used when solving the differential equations :
     * <ol start = "1">
     * <li>Euler</li>
     * <li>Heun</li>
     * <li>Fruit</li>
     * <li>Runge-Kutta</li>
     * </ol>
     * @return The method used when solving the differential equations
     */
    public int getOdeMethod() {
        // Auto-unboxing: this throws a NullPointerException if initialyze has not run or if
        // "odeMethod" was absent. verify only accepts 1, 2 and 4, so after a passing verify the
        // value is never 3.
        return odeMethod;
    }
   
    /**
     * Get the function describing the increase in phloem mortality :
     * <ol start = "0">
     * <li>original function</li>
     * <li>accelerating function</li>
     * <li>decelerating function</li>
     * </ol>
     * @return The function describing the increase in phloem mortality
     */
    public int getSigmaPFunc() {
        // Unboxes the field, so this throws if "sigmaPFunc" was not loaded. verify bounds it to
        // 0..2, matching the three entries listed above.
        return sigmaPFunc;
    }
    
    /**
     * Get the function describing the evolution of y with devSt :
     * <ol start = "0">
     * <li>constant function</li>
     * <li>x<sup>2</sup></li>
     * <li>x<sup>3</sup></li>
     * </ol>
     * @return The function describing the evolution of y
     */
    public int getYFunc() {
        // Unboxes the field, so this throws if "yFunc" was not loaded. verify bounds it to 0..2.
        return yFunc;
    }

    /**
     * Get the function describing the evolution of rho with devSt :
     * <ol start = "0">
     * <li>hyperbole function</li>
     * <li>increase function</li>
     * <li>decrease function</li>
     * </ol>
     * @return The function describing the evolution of rho
     */
    public int getRhoFunc() {
        // Unboxes the field, so this throws if "rhoFunc" was not loaded. verify bounds it to 0..2.
        // kRho and rhoMin are documented as applying when this returns 1.
        return rhoFunc;
    }

    /**
     * Get the function describing the evolution of ssrat with devSt :
     * <ol start = "1">
     * <li>constant function</li>
     * <li>exponential function</li>
     * <li>sigmoïde function</li>
     * </ol>
     * @return The function describing the evolution of ssrat
     */
    public int getSsratFunc() {
        // Unboxes the field, so this throws if "ssratFunc" was not loaded. Unlike the 0-based
        // selectors, this one is 1-based: verify bounds it to 1..3.
        return ssratFunc;
    }

    /**
     * Get the function describing the evolution of ctcs with devSt :
     * <ol start = "1">
     * <li>constant function</li>
     * <li>linear function</li>
     * </ol>
     * @return The function describing the evolution of ctcs
     */
    public int getCtcsFunc() {
        // Unboxes the field, so this throws if "ctcsFunc" was not loaded. It is 1-based, and
        // verify bounds it to 1..2.
        return ctcsFunc;
    }

    /**
     * Get the function describing the evolution of piF0 with devSt :
     * <ol start = "0">
     * <li>constant function</li>
     * <li>linear function</li>
     * <li>exponential function</li>
     * </ol>
     * @return The function describing the evolution of piF0
     */
    public int getPiF0Func() {
        // Unboxes the field, so this throws if "piF0Func" was not loaded. It is 0-based, and
        // verify bounds it to 0..2.
        return piF0Func;
    }
    
    /**
     * Get the function describing the evolution of ua 
     * with devSt :
     * <ol start = "1">
     * <li>constant function</li>
     * <li>linear function</li>
     * <li>parabolic function</li>
     * </ol>
     * @return The function describing the evolution of ua
     */
    public int getUaFunc() {
        // Unboxes the field, so this throws if "uaFunc" was not loaded. It is 1-based, and verify
        // bounds it to 1..3.
        return uaFunc;
    }

    /**
     * Has the fruit entered the "stone hardening" phase ?
     * @return True if the fruit has entered the "stone hardening"
     * phase, false otherwise
     */
    public boolean getStone() {
        // Unboxes the Boolean field, so this throws a NullPointerException if "stone" was missing
        // or never loaded.
        return stone;
    }
    
    /**
     * Is the fruit attached by a pedicel ?
     * @return True if the fruit is attached by a pedicel, false otherwise
     */
    public boolean getPedicel() {
        // Unboxes the Boolean field, so this throws if "pedicel" was missing or never loaded.
        return pedicel;
    }
    
    /**
     * Is the fruit elastic ?
     * @return True if the fruit is elastic, false otherwise
     */
    public boolean getElasticity() {
        // Unboxes the Boolean field, so this throws if "elasticity" was missing or never loaded.
        return elasticity;
    }

    /**
     * Will the water potential be calculated ?
     * @return True if the water potential will be calculated, false otherwise
     */
    public boolean getCalculPhi() {
        // Unboxes the Boolean field, so this throws if "calculPhi" was missing or never loaded.
        return calculPhi;
    }

    /**
     * Will the length grow of a tree supported fruit be calculated ?
     * @return True if the length grow of a tree supported fruit will be calculated,
     * false otherwise
     */
    public boolean getCalculLx() {
        // Unboxes the Boolean field, so this throws if "calculLx" was missing or never loaded.
        return calculLx;
    }
    
    /**
     * Will the length of a table supported fruit and the potential
     * of the other end of the fruit be calculated ?
     * @return True if the length of a table supported fruit and the
     * potential of the other end of the fruit will be calculated,
     * false otherwise
     */
    public boolean getCalculLx1Lp1() {
        // Unboxes the Boolean field, so this throws if "calculLx1Lp1" was missing or never loaded.
        return calculLx1Lp1;
    }

    /**
     * Get the initial soluble sugars concentration (g.l<sup>-1</sup>) in the cells
     * @return The initial soluble sugars concentration (g.l<sup>-1</sup>) in the cells
     */
    public double getStot0() {
        // This returns NaN until loaded. verify requires the value to be strictly positive.
        return stot0;
    }
    
    /**
     * Set the initial soluble sugars concentration (g.l<sup>-1</sup>) in the cells
     * @param stot0 The initial soluble sugars concentration (g.l<sup>-1</sup>) in the cells
     */
    public void setStot0(double stot0) {
        // Setters bypass verify. A value written here is not range-checked unless verify is called
        // again afterwards.
        this.stot0 = stot0;
    }

    /**
     * Get the initial soluble water concentration (g.l<sup>-1</sup>) in the cells
     * @return The initial soluble water concentration (g.l<sup>-1</sup>) in the cells
     */
    public double getW0() {
        return w0;
    }
    
    /**
     * Set the initial soluble water concentration (g.l<sup>-1</sup>) in the cells
     * @param w0 The initial soluble water concentration (g.l<sup>-1</sup>) in the cells
     */
    public void setW0(double w0) {
        this.w0 = w0;
    }

    /**
     * Get the initial water potential (bar) of phloem at t = t<sub>0</sub>
     * @return The initial water potential (bar) of phloem
     */
    public double getPF0() {
        // There is no setter for pF0, so it can only come from the configuration. verify requires
        // 0 < pF0 <= 20.
        return pF0;
    }

    /**
     * Get the initial osmotic potential (bar) of the phloem
     * @return The initial osmotic potential (bar) of the phloem
     */
    public double getPiP0() {
        return piP0;
    }
    
    /**
     * Set the initial osmotic potential (bar) of the phloem
     * @param piP0 The initial osmotic potential (bar) of the phloem
     */
    public void setPiP0(double piP0) {
        // Not re-validated on set. verify expects a value in (0, 20].
        this.piP0 = piP0;
    }

    /**
     * Get the initial solute osmotic potential (bar) contribution
     * to the total fruit potential
     * @return The initial solute osmotic potential (bar) contribution to
     * the total fruit potential
     */
    public double getPhi() {
        return phi;
    }
    
    /**
     * Set the initial solute osmotic potential (bar) contribution
     * to the total fruit potential 
     * @param phi The initial solute osmotic potential (bar) contribution
     * to the total fruit potential
     */
    public void setPhi(double phi) {
        // Not re-validated on set. verify expects a value in [0, 0.5].
        this.phi = phi;
    }

    /**
     * Get the minimum length grow of a fruit supported by a tree (mm.h<sup>-1</sup>.bar<sup>-1</sup>)
     * @return The minimum length grow of a fruit supported by a tree (mm.h<sup>-1</sup>.bar<sup>-1</sup>)
     */
    public double getPhiMin() {
        return phiMin;
    }
    
    /**
     * Set the minimum length grow of a fruit supported by a tree (mm.h<sup>-1</sup>.bar<sup>-1</sup>)
     * @param phiMin The minimum length grow of a fruit supported by a tree (mm.h<sup>-1</sup>.bar<sup>-1</sup>)
     */
    public void setPhiMin(double phiMin) {
        // Not re-validated on set. verify expects a value in [0, 0.3], and nothing checks it
        // against phiMax.
        this.phiMin = phiMin;
    }

    /**
     * Get the maximum length grow of a fruit supported by a tree (mm.h<sup>-1</sup>.bar<sup>-1</sup>)
     * @return The maximum length grow of a fruit supported by a tree (mm.h<sup>-1</sup>.bar<sup>-1</sup>)
     */
    public double getPhiMax() {
        return phiMax;
    }
    
    /**
     * Set the maximum length grow of a fruit supported by a tree (mm.h<sup>-1</sup>.bar<sup>-1</sup>)
     * @param phiMax The maximum length grow of a fruit supported by a tree (mm.h<sup>-1</sup>.bar<sup>-1</sup>)
     */
    public void setPhiMax(double phiMax) {
        // Not re-validated on set. verify expects a value in [0, 0.5].
        this.phiMax = phiMax;
    }

    /**
     * Get the coefficient of the exponenial growth (h<sup>-1</sup>)
     * @return the coefficient of the exponenial growth (h<sup>-1</sup>)
     */
    public double getK() {
        return k;
    }
    
    /**
     * Set the coefficient of the exponenial growth (h<sup>-1</sup>)
     * @param k the coefficient of the exponenial growth (h<sup>-1</sup>)
     */
    public void setK(double k) {
        this.k = k;
    }

    /**
     * Get the beginning of growth rate increase time in the exponential model (h)
     * @return The beginning of growth rate increase time in the exponential model (h)
     */
    public double getT0() {
        return t0;
    }
    
    /**
     * Set the beginning of growth rate increase time in the exponential model (h)
     * @param t0 The beginning of growth rate increase time in the exponential model (h)
     */
    public void setT0(double t0) {
        this.t0 = t0;
    }

    /**
     * Get the hydraulic resistance coefficient of a type 1 fruit
     * @return The hydraulic resistance coefficient of a type 1 fruit
     */
    public double getSigmaP() {
        return sigmaP;
    }
    
    /**
     * Set the hydraulic resistance coefficient of a type 1 fruit
     * @param sigmaP The hydraulic resistance coefficient of a type 1 fruit
     */
    public void setSigmaP(double sigmaP) {
        this.sigmaP = sigmaP;
    }

    /**
     * Get the fruit growth stops time in the S shaped model (h)
     * @return The fruit growth stops time in the S shaped model (h)
     */
    public double getT1() {
        return t1;
    }
    
    /**
     * Set the fruit growth stops time in the S shaped model (h)
     * @param t1 The fruit growth stops time in the S shaped model (h)
     */
    public void setT1(double t1) {
        this.t1 = t1;
    }

    /**
     * Get the solute transfer rate (bar.h<sup>-1</sup>)
     * @return The solute transfer rate (bar.h<sup>-1</sup>)
     */
    public double getTauS() {
        return tauS;
    }
    
    /**
     * Set the solute transfer rate (bar.h<sup>-1</sup>)
     * @param tauS The solute transfer rate (bar.h<sup>-1</sup>)
     */
    public void setTauS(double tauS) {
        this.tauS = tauS;
    }

    /**
     * Get the coefficient of the model
     * model2, model3 and
     * model4
     * @return The coefficient of the model
     */
    public double getY() {
        return y;
    }
    
    /**
     * Set the coefficient of the model
     * model2 and model3
     * @param y The coefficient of the model
     */
    public void setY(double y) {
        // Not re-validated on set. verify expects a value in [0, 20].
        this.y = y;
    }

    /**
     * Get the initial coefficient of the model y (g)
     * @return The initial coefficient of the model y (g)
     */
    public double getYMin() {
        return yMin;
    }

    /**
     * Set the initial coefficient of the model y (g)
     * @param yMin The initial coefficient of the model y (g)
     */
    public void setyMin(double yMin) {
        // Not re-validated on set. verify checks yMin and yMax separately, each in [0, 20], and
        // does not require yMin <= yMax.
        this.yMin = yMin;
    }

    /**
     * Get the final coefficient of the model y (g)
     * @return The final coefficient of the model y (g)
     */
    public double getYMax() {
        return yMax;
    }
    
    /**
     * Set the final coefficient of the model y (g)
     * @param yMax The final coefficient of the model y (g)
     */
    public void setyMax(double yMax) {
        // Not re-validated on set. verify expects a value in [0, 20].
        this.yMax = yMax;
    }

    /**
     * Get the initial value of tY used to define y in
     * model2 and model3 (day)
     * @return Initial value of tY (day)
     */
    public double getTyMin() {
        return tyMin;
    }
    
    /**
     * Set the initial value of tY used to define y in
     * model2 and model3 (day)
     * @param tyMin Initial value of tY (day)
     */
    public void setTyMin(double tyMin) {
        // verify only requires a value >= 0. No ordering against tyMax is checked.
        this.tyMin = tyMin;
    }

    /**
     * Get the final value of tY used to define y in
     * model2 and model3 (day)
     * @return Final value of tY (day)
     */
    public double getTyMax() {
        return tyMax;
    }
    
    /**
     * Set the final value of tY used to define y in
     * model2 and model3 (day)
     * @param tyMax Final value of tY (day)
     */
    public void setTyMax(double tyMax) {
        this.tyMax = tyMax;
    }
    
    /**
     * Get the factor representing the change in phenology
     * between successive years
     * @return The factor representing the change in phenology
     * between successive years
     */
    public double getAY() {
        return aY;
    }

    /**
     * Set the factor representing the change in phenology
     * between successive years
     * @param aY The factor representing the change in phenology
     * between successive years
     */
    public void setAY(double aY) {
        // Any defined value passes verify, including negatives. Only NaN is rejected.
        this.aY = aY;
    }
    
    /**
     * Get the percentage of fruits at the first petal fall
     * @return The percentage of fruits at the first petal fall
     */
    public double getShare1() {
        return share1;
    }

    /**
     * Set the percentage of fruits at the first petal fall
     * @param share1 The percentage of fruits at the first petal fall
     */
    public void setShare1(double share1) {
        this.share1 = share1;
    }
    
    /**
     * Get the percentage of fruits at the second petal fall
     * @return The percentage of fruits at the second petal fall
     */
    public double getShare2() {
        return share2;
    }

    /**
     * Set the percentage of fruits at the second petal fall
     * @param share2 The percentage of fruits at the second petal fall
     */
    public void setShare2(double share2) {
        this.share2 = share2;
    }

    /**
     * Get the number of fruits resulting from first year shoot
     * @return The number of fruits resulting from first year shoot
     */
    public double getNoysf1() {
        return noysf1;
    }
    
    /**
     * Set the number of fruits resulting from first year shoot
     * @param noysf1 Number of fruits resulting from first year shoot
     */
    public void setNoysf1(double noysf1) {
        this.noysf1 = noysf1;
    }

    /**
     * Get the number of fruits resulting from second year shoot
     * @return The number of fruits resulting from second year shoot
     */
    public double getNoysf2() {
        return noysf2;
    }
    
    /**
     * Set the number of fruits resulting from second year shoot
     * @param noysf2 Number of fruits resulting from second year shoot
     */
    public void setNoysf2(double noysf2) {
        this.noysf2 = noysf2;
    }

    /**
     * Get the regression coefficient representing
     * the relationship between FWt and DWt
     * @return The regression coefficient representing
     * the relationship between FWt and DWt
     */
    public double getAWt() {
        return aWt;
    }
    
    /**
     * Set the regression coefficient representing
     * the relationship between FWt and DWt
     * @param aWt The regression coefficient representing
     * the relationship between FWt and DWt
     */
    public void setAWt(double aWt) {
        // The three Wt regression coefficients only need to be defined (not NaN). verify places no
        // sign or range limit on them.
        this.aWt = aWt;
    }

    /**
     * Get the regression coefficient representing
     * the relationship between FWt and DWt
     * @return The regression coefficient representing
     * the relationship between FWt and DWt
     */
    public double getBWt() {
        return bWt;
    }
    
    /**
     * Set the regression coefficient representing
     * the relationship between FWt and DWt
     * @param bWt The regression coefficient representing
     * the relationship between FWt and DWt
     */
    public void setBWt(double bWt) {
        this.bWt = bWt;
    }

    /**
     * Get the regression coefficient representing
     * the relationship between FWt and DWt
     * @return The regression coefficient representing
     * the relationship between FWt and DWt
     */
    public double getCWt() {
        return cWt;
    }
    
    /**
     * Set the regression coefficient representing
     * the relationship between FWt and DWt
     * @param cWt The regression coefficient representing
     * the relationship between FWt and DWt
     */
    public void setCWt(double cWt) {
        this.cWt = cWt;
    }

    /**
     * Get the relationship between FWgfp and FWt
     * @return The relationship between FWgfp and FWt
     */
    public double getGamma() {
        return gamma;
    }
    
    /**
     * Set the relationship between FWgfp and FWt
     * @param gamma The relationship between FWgfp and FWt
     */
    public void setGamma(double gamma) {
        // verify expects a value in (0, 10].
        this.gamma = gamma;
    }

    /**
     * Get the parameter which corresponds to deviation away 
     * from linearity of the relationship between Wfp and Wt
     * @return The parameter which corresponds to deviation away
     * from linearity of the relationship between Wfp and Wt
     */
    public double getEta() {
        return eta;
    }
    
    /**
     * Set the parameter which corresponds to deviation away 
     * from linearity of the relationship between Wfp and Wt
     * @param eta The the parameter which corresponds to deviation away
     * from linearity of the relationship between Wfp and Wt
     */
    public void setEta(double eta) {
        // verify expects a value strictly between 0 and 1, with both ends excluded.
        this.eta = eta;
    }

    /**
     * Get the seed dry matter fraction of total dry matter weight
     * @return The seed dry matter fraction of total dry matter weight
     */
    public double getAx() {
        return ax;
    }
    
    /**
     * Set the seed dry matter fraction of total dry matter weight
     * @param ax The seed dry matter fraction of total dry matter weight
     */
    public void setAx(double ax) {
        // A fraction: verify expects a value strictly between 0 and 1. It does not check ax + ap
        // against 1.
        this.ax = ax;
    }

    /**
     * Get the peel dry matter fraction of total dry matter weight
     * @return The peel dry matter fraction of total dry matter weight
     */
    public double getAp() {
        return ap;
    }
    
    /**
     * Set the peel dry matter fraction of total dry matter weight
     * @param ap The peel dry matter fraction of total dry matter weight
     */
    public void setAp(double ap) {
        // A fraction: verify expects a value strictly between 0 and 1.
        this.ap = ap;
    }

    /**
     * Get the intercept representing the relationship
     * between S<sub>xc</sub> and S<sub>xp</sub><sup>555</sup>
     * @return The intercept representing the relationship between
     * S<sub>xc</sub> and S<sub>xp</sub><sup>555</sup>
     */
    public double getAssrat() {
        return assrat;
    }
    
    /**
     * Set the intercept representing the relationship
     * between S<sub>xc</sub> and S<sub>xp</sub><sup>555</sup>
     * @param assrat The intercept representing the relationship between
     * S<sub>xc</sub> and S<sub>xp</sub><sup>555</sup>
     */
    public void setAssrat(double assrat) {
        this.assrat = assrat;
    }

    /**
     * Get the slope representing the linear relationship
     * between S<sub>xc</sub> and S<sub>xp</sub><sup>555</sup>
     * (logits.a<sub>f</sub> <sup>-t</sup>)
     * @return The slope representing the linear relationship
     * between S<sub>xc</sub> and S<sub>xp</sub><sup>555</sup>
     * (logits.a<sub>f</sub><sup>-t</sup>)
     */
    public double getBssrat() {
        return bssrat;
    }
    
    /**
     * Set the slope representing the linear relationship
     * between S<sub>xc</sub> and S<sub>xp</sub><sup>555</sup>
     * @param bssrat The slope representing the linear relationship
     * between S<sub>xc</sub> and S<sub>xp</sub><sup>555</sup>
     */
    public void setBssrat(double bssrat) {
        this.bssrat = bssrat;
    }

    /**
     * Get the fruit age when the relationship between
     * S<sub>xc</sub> and S<sub>xp</sub><sup>555</sup>
     * has  formed 50% of its value
     * @return The fruit age when the relationship between
     * S<sub>xc</sub> and S<sub>xp</sub><sup>555</sup>
     * has formed 50% of its value
     */
    public double getTssrat() {
        return tssrat;
    }
    
    /**
     * Set the fruit age when the relationship between
     * S<sub>xc</sub> and S<sub>xp</sub><sup>555</sup>
     * has  formed 50% of its value
     * @param tssrat The fruit age when the relationship between
     * S<sub>xc</sub> and S<sub>xp</sub><sup>555</sup>
     * has  formed 50% of its value
     */
    public void setTssrat(double tssrat) {
        this.tssrat = tssrat;
    }

    /**
     * Get the start intercept of the linear relationship
     * between A<sub>xc</sub> and A<sub>pc</sub> (logits)
     * @return The start intercept of the linear relationship
     * between A<sub>xc</sub> and A<sub>pc</sub> (logits)
     */
    public double getApaa() {
        return apaa;
    }
    
    /**
     * Set the start intercept of the linear relationship
     * between A<sub>xc</sub> and A<sub>pc</sub> (logits)
     * @param apaa The start intercept of the linear
     * relationship between A<sub>xc</sub> and A<sub>pc</sub> (logits)
     */
    public void setApaa(double apaa) {
        // Intercepts may be any defined value. Only NaN fails verify.
        this.apaa = apaa;
    }

    /**
     * Get the final intercept of the linear relationship
     * between A<sub>xc</sub> and A<sub>pc</sub> (logits)
     * @return The final  intercept of the linear relationship
     * between A<sub>xc</sub> and A<sub>pc</sub> (logits)
     */
    public double getBpaa() {
        return bpaa;
    }
    
    /**
     * Set the final  intercept of the linear relationship
     * between A<sub>xc</sub> and A<sub>pc</sub> (logits)
     * @param bpaa The final  intercept of the linear relationship
     * between A<sub>xc</sub> and A<sub>pc</sub> (logits)
     */
    public void setBpaa(double bpaa) {
        this.bpaa = bpaa;
    }

    /**
     * Get the fruit age when the pressure potential Piep in equilibrium with the epidermal tissue
     * has formed 50% of its value
     * @return The fruit age when the pressure potential Piep in equilibrium with the epidermal tissue
     * has formed 50% of its value
     */
    public double getPiF0() {
        return piF0;
    }
    
   /**
    * Set the fruit age when the pressure potential Piep in equilibrium with the epidermal tissue
    * has formed 50% of its value
     * @param piF0 The fruit age when the pressure potential Piep in equilibrium with the epidermal tissue
    * has formed 50% of its value
    */
    public void setPiF0(double piF0) {
        // verify expects a value in [0, 15].
        this.piF0 = piF0;
    }

    /**
     * Get the specific epidermal surface area
     * @return The specific epidermal surface area
     */
    public double getRho0() {
        return rho0;
    }

    /**
     * Set the specific epidermal surface area
     * @param rho0 The specific epidermal surface area
     */
    public void setRho0(double rho0) {
        // verify requires a strictly positive value.
        this.rho0 = rho0;
    }

    /**
     * Get the specific epidermal surface area evolution rate when rhoFunc is set to 1
     * @return The specific epidermal surface area evolution rate when rhoFunc is set to 1
     */
    public double getkRho() {
        return kRho;
    }
    
    /**
     * Set the specific epidermal surface area evolution rate when rhoFunc is set to 1
     * @param kRho The specific epidermal surface area evolution rate when rhoFunc is set to 1
     */
    public void setkRho(double kRho) {
        this.kRho = kRho;
    }

    /**
     * Get the specific epidermal surface area asymptotic value when rhoFunc is set to 1
     * @return The specific epidermal surface area asymptotic value when rhoFunc is set to 1
     */
    public double getRhoMin() {
        return rhoMin;
    }
    
    /**
     * Set the specific epidermal surface area asymptotic value when rhoFunc is set to 1
     * @param rhoMin The specific epidermal surface area asymptotic value when rhoFunc is set to 1
     */
    public void setRhoMin(double rhoMin) {
        // verify requires a strictly positive value.
        this.rhoMin = rhoMin;
    }

    /**
     * Get the maintenance respiration rate at 293 K
     * @return The maintenance respiration rate at 293 K
     */
    public double getQm293() {
        return qm293;
    }
    
    /**
     * Set the maintenance respiration rate at 293 K
     * @param qm293 The maintenance respiration rate at 293 K
     */
    public void setQm293(double qm293) {
        // verify requires a strictly positive value.
        this.qm293 = qm293;
    }

    /**
     * Get the Q<sub>10</sub> which corresponds to the maintenance respiration rate
     * @return the Q<sub>10</sub> which corresponds to the maintenance respiration rate
     */
    public double getQ10() {
        return q10;
    }

    /**
     * Set the Q<sub>10</sub> which corresponds to the maintenance respiration rate
     * @param q10 the Q<sub>10</sub> which corresponds to the maintenance respiration rate
     */
    public void setQ10(double q10) {
        // verify expects a value in (0, 3].
        this.q10 = q10;
    }

    /**
     * Get the Michaelis constant for sucrose respiration
     * @return the Michaelis constant for sucrose respiration
     */
    public double getNuM() {
        return nuM;
    }
    
    /**
     * Set the Michaelis constant for sucrose respiration
     * @param nuM the Michaelis constant for sucrose respiration
     */
    public void setNuM(double nuM) {
        this.nuM = nuM;
    }
    
    /**
     * Get the michaelis constant for phloïdic solute
     * @return The michaelis constant for phloïdic solute
     */
    public double getKm() {
        return km;
    }
    
    /**
     * Set the michaelis constant for phloïdic solute
     * @param km The michaelis constant for phloïdic solute
     */
    public void setKm(double km) {
        this.km = km;
    }
    
    /**
     *  Get the Michaelis constant for ascorbic acid respiration
     * @return The Michaelis constant for ascorbic acid respiration
     */
    public double getKi() {
        return ki;
    }
    
    /**
     * Set the Michaelis constant for ascorbic acid respiration
     * @param ki The Michaelis constant for ascorbic acid respiration
     */
    public void setKi(double ki) {
        this.ki = ki;
    }
    
    /**
     * Get time index of first reproductive bud in tyrosol
     * @return time index of first reproductive bud in tyrosol
     */
    public double getTstar() {
        return tstar;
    }

    /**
     * Set time index of first reproductive bud in tyrosol
     * @param tstar time index of first reproductive bud in tyrosol
     */
    public void setTstar(double tstar) {
        this.tstar = tstar;
    }
    
    /**
     * Get the age of the end of the activation phase of the growth process of the inflorescences
     * @return The age of the end of the activation phase
     */
    public double getTauA() {
        return tauA;
    }
    
    /**
     * Set the age of the end of the activation phase of the growth process of the inflorescences
     * @param tauA the age of the end of the activation phase
     */
    public void setTauA(double tauA) {
        this.tauA = tauA;
    }
    
    /**
     * Get the maximum percentage of tyrosol
     * @return The maximum percentage of tyrosol
     */
    public double getDelta() {
        return delta;
    }
    
    /**
     * Set the maximum percentage of tyrosol
     * @param delta The maximum percentage of tyrosol
     */
    public void setDelta(double delta) {
        this.delta = delta;
    }
    
    /**
     * Get the tyrosol accumulating function power
     * @return The tyrosol accumulating function power
     */
    public double getFpow() {
        return fpow;
    }
    
    /**
     * Set the tyrosol accumulating function power
     * @param fpow The tyrosol accumulating function power
     */
    public void setFpow(double fpow) {
        this.fpow = fpow;
    }

    /**
     * Get the demographic parameter scaling the relationship
     * between tyrosol concentration and devSt
     * @return The demographic parameter scaling the relationship
     * between tyrosol concentration and devSt
     */
    public double getQg() {
        return qg;
    }
    
    /**
     * Set the demographic parameter scaling the relationship
     * between tyrosol concentration and devSt
     * @param qg The demographic parameter scaling the relationship
     * between tyrosol concentration and devSt
     */
    public void setQg(double qg) {
        // Any defined value, including a negative one, passes verify.
        this.qg = qg;
    }

    /**
     * Get the length (mm) of the tree-supported fruit
     * @return The length (mm) of the tree-supported fruit
     */
    public double getLx() {
        return lx;
    }
    
    /**
     * Set the length (mm) of the tree-supported fruit
     * @param lx The length (mm) of the tree-supported fruit
     */
    public void setLx(double lx) {
        // verify allows zero, while lp below must be strictly positive.
        this.lx = lx;
    }

    /**
     * Get the constant used to calculate the length of a tree supported fruit (h<sup>-1</sup>)
     * @return The constant used to calculate the length of a tree supported fruit (h<sup>-1</sup>)
     */
    public double getLp() {
        return lp;
    }
    
    /**
     * Set the constant used to calculate the length of a tree supported fruit (h<sup>-1</sup>)
     * @param lp The constant used to calculate the length of a tree supported fruit (h<sup>-1</sup>)
     */
    public void setLp(double lp) {
        this.lp = lp;
    }

    /**
     * Get the minimum mesure of the length of a tree supported fruit
     * @return The minimum mesure of the length of a tree supported fruit
     */
    public double getLxMin() {
        return lxMin;
    }
    
    /**
     * Set the minimum mesure of the length of a tree supported fruit
     * @param lxMin The minimum mesure of the length of a tree supported fruit
     */
    public void setLxMin(double lxMin) {
        this.lxMin = lxMin;
    }

    /**
     * Get the average length of a small fruit in a full leaf shoot
     * @return The average length of a small fruit in a full leaf shoot
     */
    public double getLxAsy() {
        return lxAsy;
    }
    
    /**
     * Set the average length of a small fruit in a full leaf shoot
     * @param lxAsy The average length of a small fruit in a full leaf shoot
     */
    public void setLxAsy(double lxAsy) {
        this.lxAsy = lxAsy;
    }

    /**
     * Get the rate at which the length of small fruit grows in a full leaf shoot (h<sup>-1</sup>)
     * @return The rate at which the length of small fruit grows in a full leaf shoot (h<sup>-1</sup>)
     */
    public double getKx() {
        return kx;
    }
    
    /**
     * Set the rate at which the length of small fruit grows in a full leaf shoot (h<sup>-1</sup>)
     * @param kx The rate at which the length of small fruit grows in a full leaf shoot (h<sup>-1</sup>)
     */
    public void setKx(double kx) {
        this.kx = kx;
    }

    /**
     * Get time taken to obtain two equal fractions of Lxasy (h)
     * @return Time taken to obtain two equal fractions of Lxasy (h)
     */
    public double getTx() {
        return tx;
    }

    /**
     * Set time taken to obtain two equal fractions of Lxasy (h)
     * @param tx Time taken to obtain two equal fractions of Lxasy (h)
     */
    public void setTx(double tx) {
        this.tx = tx;
    }
    
    /**
     * Get the average length of a small fruit in a full leaf shoot
     * @return The average length of a small fruit in a full leaf shoot
     */
    public double getLx1() {
        return lx1;
    }

    /**
     * Set the average length of a small fruit in a full leaf shoot
     * @param lx1 The average length of a small fruit in a full leaf shoot
     */
    public void setLx1(double lx1) {
        this.lx1 = lx1;
    }
    
    /**
     * Get the rate at which the length of small fruit grows in a full leaf shoot (h<sup>-1</sup>)
     * @return The rate at which the length of small fruit grows in a full leaf shoot (h<sup>-1</sup>)
     */
    public double getLp1() {
        return lp1;
    }

    /**
     * Set the rate at which the length of small fruit grows in a full leaf shoot (h<sup>-1</sup>)
     * @param lp1 The rate at which the length of small fruit grows in a full leaf shoot (h<sup>-1</sup>)
     */
    public void setLp1(double lp1) {
        this.lp1 = lp1;
    }
    
    /**
     * Get the fruit age when the growth rate (mm per hour) goes through zero in the initial
    growth
     * @return The fruit age when the growth rate (mm per hour) goes through zero in the initial
    growth
     */
    public double getTMax1() {
        return tMax1;
    }

    /**
     * Set the fruit age when the growth rate (mm per hour) goes through zero in the initial
    growth
     * @param tMax1 The fruit age when the growth rate (mm per hour) goes through zero in the initial
    growth
     */
    public void setTMax1(double tMax1) {
        this.tMax1 = tMax1;
    }
    
    /**
     * Get the minimum concentration of cumulation comps
     * @return The minimum concentration of cumulation comps
     */
    public double getCMin1() {
        return cMin1;
    }

    /**
     * Set the minimum concentration of cumulation comps
     * @param cMin1 The minimum concentration of cumulation comps
     */
    public void setCMin1(double cMin1) {
        // verify expects a value in [0, 1].
        this.cMin1 = cMin1;
    }
    
    /**
     * Get the hydraulic resistance parameter
     * @return The hydraulic resistance parameter
     */
    public double getPs() {
        return ps;
    }

    /**
     * Set the hydraulic resistance parameter
     * @param ps The hydraulic resistance parameter
     */
    public void setPs(double ps) {
        // verify bounds this to the narrow range [0, 0.0001]. A value of 0.001 would fail
        // verification.
        this.ps = ps;
    }

    /**
     * Get the part of Utc that is derived from the pericarp (mm<sup>3</sup>/day)
     * @return The part of Utc that is derived from the pericarp (mm<sup>3</sup>/day)
     */
    public double getSigmaX() {
        return sigmaX;
    }

    /**
     * Set the part of Utc that is derived from the pericarp (mm<sup>3</sup>/day)
     * @param sigmaX The part of Utc that is derived from the pericarp (mm<sup>3</sup>/day)
     */
    public void setSigmaX(double sigmaX) {
        // verify expects a value in [0, 1].
        this.sigmaX = sigmaX;
    }

    /**
     * Get the elastic modulus
     * @return The elastic modulus
     */
    public double getEl() {
        return el;
    }

    /**
     * Set the elastic modulus
     * @param el The elastic modulus
     */
    public void setEl(double el) {
        // verify requires a value >= 0.
        this.el = el;
    }
    
    /**
     * Initialyze the parameters defined in the Config object
     * @param config The Config object
     * @param types outlink the parameters' types
     * @param editable outlink a boolean indicating whether the parameters can be modified
     * or not
     * @throws ConversionException if the requested parameters cannot be cast into their
     * type
     * @throws ConfigurationException if a requested parameter has an incorrect type
     * @throws NoSuchElementException if a requested parameter does not exists
     */
    @Override
    protected void initialyze(Configuration config, HashMap<String, Class<?>> types, HashMap<String, Boolean> editable) throws ConversionException, ConfigurationException, NoSuchElementException {
      
        // odeMethod
        odeMethod = config.getInteger("odeMethod", null);
        // Only the integer and boolean parameters are registered in types and editable. The double
        // parameters are loaded below without an entry in either map.
        types.put("Growth.odeMethod", Integer.TYPE);
        // Every selector and flag is registered as not editable.
        editable.put("Growth.odeMethod", false);
        
        // sigmaPFunc
        sigmaPFunc = config.getInteger("sigmaPFunc", null);
        // The keys in types and editable carry a "Growth." prefix, but the configuration key read
        // just above has no prefix.
        types.put("Growth.sigmaPFunc", Integer.TYPE);
        editable.put("Growth.sigmaPFunc", false);
      
        // yFunc
        yFunc = config.getInteger("yFunc", null);
        types.put("Growth.yFunc", Integer.TYPE);
        editable.put("Growth.yFunc", false);
      
        // rhoFunc
        rhoFunc = config.getInteger("rhoFunc", null);
        types.put("Growth.rhoFunc", Integer.TYPE);
        editable.put("Growth.rhoFunc", false);
      
        // ssratFunc
        ssratFunc = config.getInteger("ssratFunc", null);
        types.put("Growth.ssratFunc", Integer.TYPE);
        editable.put("Growth.ssratFunc", false);
      
        // ctcsFunc
        ctcsFunc = config.getInteger("ctcsFunc", null);
        types.put("Growth.ctcsFunc", Integer.TYPE);
        editable.put("Growth.ctcsFunc", false);
      
        // piF0Func
        piF0Func = config.getInteger("piF0Func", null);
        types.put("Growth.piF0Func", Integer.TYPE);
        editable.put("Growth.piF0Func", false);
      
        // uaFunc
        uaFunc = config.getInteger("uaFunc", null);
        types.put("Growth.uaFunc", Integer.TYPE);
        editable.put("Growth.uaFunc", false);
      
        // stone
        stone = config.getBoolean("stone", null);
        // Because getBoolean is given a null default, a missing key leaves the field null instead
        // of false. verify then reports it through isDefined.
        types.put("Growth.stone", Boolean.TYPE);
        editable.put("Growth.stone", false);
      
        // pedicel
        pedicel = config.getBoolean("pedicel", null);
        types.put("Growth.pedicel", Boolean.TYPE);
        editable.put("Growth.pedicel", false);
      
        // elasticity
        elasticity = config.getBoolean("elasticity", null);
        types.put("Growth.elasticity", Boolean.TYPE);
        editable.put("Growth.elasticity", false);
      
        // calculPhi
        calculPhi = config.getBoolean("calculPhi", null);
        types.put("Growth.calculPhi", Boolean.TYPE);
        editable.put("Growth.calculPhi", false);
      
        // calculLx
        calculLx = config.getBoolean("calculLx", null);
        types.put("Growth.calculLx", Boolean.TYPE);
        editable.put("Growth.calculLx", false);
      
        // calculLx1Lp1
        calculLx1Lp1 = config.getBoolean("calculLx1Lp1", null);
        types.put("Growth.calculLx1Lp1", Boolean.TYPE);
        editable.put("Growth.calculLx1Lp1", false);
      
        // stot0
        stot0 = config.getDouble("stot0", Double.NaN);
      
        // w0
        w0 = config.getDouble("w0", Double.NaN);
      
        // pF0
        pF0 = config.getDouble("pF0", Double.NaN);
      
        // piP0
        piP0 = config.getDouble("piP0", Double.NaN);
      
        // phi
        phi = config.getDouble("phi", Double.NaN);
      
        // phiMin
        phiMin = config.getDouble("phiMin", Double.NaN);
      
        // phiMax
        phiMax = config.getDouble("phiMax", Double.NaN);
      
        // k
        k = config.getDouble("k", Double.NaN);
      
        // t0
        t0 = config.getDouble("t0", Double.NaN);
      
        // sigmaP
        sigmaP = config.getDouble("sigmaP", Double.NaN);
      
        // t1
        t1 = config.getDouble("t1", Double.NaN);
      
        // tauS
        tauS = config.getDouble("tauS", Double.NaN);
      
        // y
        y = config.getDouble("y", Double.NaN);
      
        // yMin
        yMin = config.getDouble("yMin", Double.NaN);
      
        // yMax
        yMax = config.getDouble("yMax", Double.NaN);
      
        // tyMin
        tyMin = config.getDouble("tyMin", Double.NaN);
      
        // tyMax
        tyMax = config.getDouble("tyMax", Double.NaN);
      
        // aY
        aY = config.getDouble("aY", Double.NaN);
      
        // share1
        share1 = config.getDouble("share1", Double.NaN);
      
        // share2
        share2 = config.getDouble("share2", Double.NaN);
      
        // noysf1
        noysf1 = config.getDouble("noysf1", Double.NaN);
      
        // noysf2
        noysf2 = config.getDouble("noysf2", Double.NaN);
      
        // aWt
        aWt = config.getDouble("aWt", Double.NaN);
      
        // bWt
        bWt = config.getDouble("bWt", Double.NaN);
      
        // cWt
        cWt = config.getDouble("cWt", Double.NaN);
      
        // gamma
        gamma = config.getDouble("gamma", Double.NaN);
      
        // eta
        eta = config.getDouble("eta", Double.NaN);
      
        // AX
        ax = config.getDouble("ax", Double.NaN);
      
        // AP
        ap = config.getDouble("ap", Double.NaN);
      
        // assrat
        assrat = config.getDouble("assrat", Double.NaN);
      
        // bssrat
        bssrat = config.getDouble("bssrat", Double.NaN);
      
        // tssrat
        tssrat = config.getDouble("tssrat", Double.NaN);
      
        // apaa
        apaa = config.getDouble("apaa", Double.NaN);
      
        // bpaa
        bpaa = config.getDouble("bpaa", Double.NaN);
      
        // piF0
        piF0 = config.getDouble("piF0", Double.NaN);
      
        // rho0
        rho0 = config.getDouble("rho0", Double.NaN);
      
        // kRho
        kRho = config.getDouble("kRho", Double.NaN);
      
        // rhoMin
        rhoMin = config.getDouble("rhoMin", Double.NaN);
      
        // qm293
        qm293 = config.getDouble("qm293", Double.NaN);
      
        // q10
        q10 = config.getDouble("q10", Double.NaN);
      
        // nuM
        nuM = config.getDouble("nuM", Double.NaN);
      
        // Km
        km = config.getDouble("km", Double.NaN);
      
        // Ki
        ki = config.getDouble("ki", Double.NaN);
      
        // tstar
        tstar = config.getDouble("tstar", Double.NaN);
      
        // tauA
        tauA = config.getDouble("tauA", Double.NaN);
      
        // delta
        delta = config.getDouble("delta", Double.NaN);
      
        // fpow
        fpow = config.getDouble("fpow", Double.NaN);
      
        // qg
        qg = config.getDouble("qg", Double.NaN);
      
        // lx
        lx = config.getDouble("lx", Double.NaN);
      
        // lp
        lp = config.getDouble("lp", Double.NaN);
      
        // lxMin
        lxMin = config.getDouble("lxMin", Double.NaN);
      
        // lxAsy
        lxAsy = config.getDouble("lxAsy", Double.NaN);
      
        // kx
        kx = config.getDouble("kx", Double.NaN);
      
        // tx
        tx = config.getDouble("tx", Double.NaN);
      
        // lx1
        lx1 = config.getDouble("lx1", Double.NaN);
      
        // lp1
        lp1 = config.getDouble("lp1", Double.NaN);
      
        // tMax1
        tMax1 = config.getDouble("tMax1", Double.NaN);
      
        // cMin1
        cMin1 = config.getDouble("cMin1", Double.NaN);
      
        // ps
        ps = config.getDouble("ps", Double.NaN);
      
        // sigmaX
        sigmaX = config.getDouble("sigmaX", Double.NaN);
      
        // el 
        el = config.getDouble("el", Double.NaN);
    }

    /**
     * Verify if the parameters are valid
     * @return true if all the parameters are valid
     * @throws ConfigurationException if at least one parameter is not valid
     */
    @Override
    protected boolean verify() throws ConfigurationException {
        // This delegates to the overload using the simpleName field.
        return verify(simpleName);
    }

    /**
     * Verify if the parameters are valid
     * @param simpleName the simple name of the simulation
     * @return true if all the parameters are valid
     * @throws ConfigurationException if at least one parameter is not valid
     */
    protected boolean verify(String simpleName) throws ConfigurationException {
          
        // check is combined with &= rather than &&, so every check still runs after the first
        // failure. That way each invalid parameter gets reported, not only the first.
        boolean check = true;
          
        // odeMethod
        check &= inList(odeMethod, "odeMethod", new Integer[] {1,2,4});

        // The upper bound follows each selector's documented numbering. Note which selectors are
        // 0-based and which are 1-based before changing any of these ranges.
        check &= gtoe_ltoe(sigmaPFunc,  "sigmaPFunc",  0, 2);
        check &= gtoe_ltoe(yFunc,       "yFunc",       0, 2);
        check &= gtoe_ltoe(rhoFunc,     "rhoFunc",     0, 2);
        check &= gtoe_ltoe(ssratFunc,   "ssratFunc",   1, 3);
        check &= gtoe_ltoe(ctcsFunc,    "ctcsFunc",    1, 2);
        check &= gtoe_ltoe(piF0Func,    "piF0Func",    0, 2);
        check &= gtoe_ltoe(uaFunc,      "uaFunc",      1, 3);
        check &= isDefined(stone,       "stone");
        check &= isDefined(pedicel,     "pedicel");
        check &= isDefined(elasticity,  "elasticity");
        check &= isDefined(calculPhi,   "calculPhi");
        check &= isDefined(calculLx,    "calculLx");
        check &= isDefined(calculLx1Lp1,"calculLx1Lp1");
        // The names encode the bounds: "gt" means exclusive, "gtoe" means inclusive, and the
        // "lt"/"ltoe" suffixes do the same for the upper limit. For example, gt_ltoe(pF0, ...,
        // 0.0, 20.0) accepts 20 but rejects 0.
        check &= gt(stot0,              "stot0",        0.0);
        check &= gt(w0,                 "w0",           0.0);
        check &= gt_ltoe(pF0,           "pF0",          0.0, 20.0);
        check &= gt_ltoe(piP0,          "piP0",         0.0, 20.0);
        check &= gtoe_ltoe(phi,         "phi",          0.0, 0.5);  
        check &= gtoe_ltoe(phiMin,      "phiMin",       0.0, 0.3);  
        check &= gtoe_ltoe(phiMax,      "phiMax",       0.0, 0.5);  
        check &= gtoe(k,                "k",            0.0);       
        check &= gtoe(t0,               "t0",           0.0);
        check &= gtoe_ltoe(sigmaP,      "sigmaP",       0.0, 1.0);  
        check &= gtoe(t1,               "t1",           0.0);       
        check &= gtoe_ltoe(tauS,        "tauS",         0.0, 0.1);  
        check &= gtoe_ltoe(y,           "y",            0.0, 20.0);
        check &= gtoe_ltoe(yMin,        "yMin",         0.0, 20.0);
        check &= gtoe_ltoe(yMax,        "yMax",         0.0, 20.0);
        check &= gtoe(tyMin,            "tyMin",        0.0);
        check &= gtoe(tyMax,            "tyMax",        0.0);
        // isDefined on a double only rejects the NaN left behind when the key is missing. Any
        // finite value passes.
        check &= isDefined(aY,          "aY"); 
        check &= gtoe(share1,           "share1",       0.0);
        check &= gtoe(share2,           "share2",       0.0);
        check &= gtoe(noysf1,           "noysf1",       0.0);
        check &= gtoe(noysf2,           "noysf2",       0.0);
        check &= isDefined(aWt,         "aWt");
        check &= isDefined(bWt,         "bWt");
        check &= isDefined(cWt,         "cWt");
        check &= gt_ltoe(gamma,         "gamma",        0.0, 10.0);
        check &= gt_lt(eta,             "eta",          0.0, 1.0);      
        check &= gt_lt(ax,              "ax",           0.0, 1.0);
        check &= gt_lt(ap,              "ap",           0.0, 1.0);
        check &= gtoe(assrat,           "assrat",       0.0);
        check &= gtoe(bssrat,           "bssrat",       0.0);
        check &= gtoe(tssrat,           "tssrat",       0.0);
        check &= isDefined(apaa,        "apaa"); 
        check &= isDefined(bpaa,        "bpaa");
        check &= gtoe_ltoe(piF0,        "piF0",         0.0, 15.0);
        check &= gt(rho0,               "rho0",         0.0);
        check &= gtoe(kRho,             "kRho",         0.0);
        check &= gt(rhoMin,             "rhoMin",       0.0);
        check &= gt(qm293,              "qm293",        0.0);
        check &= gt_ltoe(q10,           "q10",          0.0, 3.0);
        check &= gt(nuM,                "nuM",          0.0);
        check &= gt(km,                 "km",           0.0);
        check &= gt(ki,                 "ki",           0.0);
        check &= gtoe(tstar,            "tstar",        0.0);
        check &= gt(tauA,               "tauA",         0.0);
        check &= gtoe(delta,            "delta",        0.0);
        check &= gtoe(fpow,             "fpow",         0.0);
        check &= isDefined(qg,          "qg");
        check &= gtoe(lx,               "lx",           0.0);
        check &= gt(lp,                 "lp",           0.0);
        check &= gtoe(lxMin,            "lxMin",        0.0);
        check &= gt(lxAsy,              "lxAsy",        0.0);
        check &= gt(kx,                 "kx",           0.0);
        check &= gt(tx,                 "tx",           0.0);
        check &= gtoe(lx1,              "lx1",          0.0);
        check &= gt(lp1,                "lp1",          0.0);
        check &= gt(tMax1,              "tMax1",        0.0);
        check &= gtoe_ltoe(cMin1,       "cMin1",        0.0, 1.0);
        // The upper bound of 0.0001 is far tighter than the other ranges.
        check &= gtoe_ltoe(ps,          "ps",           0.0, 0.0001);
        check &= gtoe_ltoe(sigmaX,      "sigmaX",       0.0, 1.0);
        check &= gtoe(el,               "el",           0.0);
        
        // This is true only if every individual check above passed.
        return check;
    }

    /**
     * Print the parameters and their values in the summary file with the default prefix
     */
    @Override
    protected void print() {
        // Uses the prefix field. Pass a prefix to the overload to label the lines differently.
        print(prefix);
    }

    /**
     * Print the parameters and their values in the summary file with a defined prefix
     * @param prefix a string prepended to the parameter to identify them in the
     * summary file
     */
    protected void print(String prefix) {
         
        // odeMethod
        summary.info(prefix + "odeMethod=" + odeMethod);

        // Null selectors print as "null" and unset doubles print as "NaN", so a summary taken
        // before loading shows the gaps.
        summary.info(prefix + "sigmaPFunc=" + sigmaPFunc);
        summary.info(prefix + "yFunc=" + yFunc);
        summary.info(prefix + "rhoFunc=" + rhoFunc);
        summary.info(prefix + "ssratFunc=" + ssratFunc);
        summary.info(prefix + "ctcsFunc=" + ctcsFunc);
        summary.info(prefix + "piF0Func=" + piF0Func);
        summary.info(prefix + "uaFunc=" + uaFunc);
        summary.info(prefix + "stone=" + stone);
        summary.info(prefix + "pedicel=" + pedicel);
        summary.info(prefix + "elasticity=" + elasticity);
        summary.info(prefix + "calculPhi=" + calculPhi);
        summary.info(prefix + "calculLx=" + calculLx);
        summary.info(prefix + "calculLx1Lp1=" + calculLx1Lp1);
        // Values are printed as Java renders doubles, for example 0.0001 appears as "1.0E-4".
        summary.info(prefix + "stot0=" + stot0);
        summary.info(prefix + "w0=" + w0);
        summary.info(prefix + "pF0=" + pF0);
        summary.info(prefix + "piP0=" + piP0);
        summary.info(prefix + "phi=" + phi);
        summary.info(prefix + "phiMin=" + phiMin);
        summary.info(prefix + "phiMax=" + phiMax);
        summary.info(prefix + "k=" + k);
        summary.info(prefix + "t0=" + t0);
        summary.info(prefix + "sigmaP=" + sigmaP);
        summary.info(prefix + "t1=" + t1);
        summary.info(prefix + "tauS=" + tauS);
        summary.info(prefix + "y=" + y);
        summary.info(prefix + "yMin=" + yMin);
        summary.info(prefix + "yMax=" + yMax);
        summary.info(prefix + "tyMin=" + tyMin);
        summary.info(prefix + "tyMax=" + tyMax);
        summary.info(prefix + "aY=" + aY);
        summary.info(prefix + "share1=" + share1);
        summary.info(prefix + "share2=" + share2);
        summary.info(prefix + "noysf1=" + noysf1);
        summary.info(prefix + "noysf2=" + noysf2);
        summary.info(prefix + "aWt=" + aWt);
        summary.info(prefix + "bWt=" + bWt);
        summary.info(prefix + "cWt=" + cWt);
        summary.info(prefix + "gamma=" + gamma);
        summary.info(prefix + "eta=" + eta);
        summary.info(prefix + "ax=" + ax);
        summary.info(prefix + "ap=" + ap);
        summary.info(prefix + "assrat=" + assrat);
        summary.info(prefix + "bssrat=" + bssrat);
        summary.info(prefix + "tssrat=" + tssrat);
        summary.info(prefix + "apaa=" + apaa);
        summary.info(prefix + "bpaa=" + bpaa);
        summary.info(prefix + "piF0=" + piF0);
        summary.info(prefix + "rho0=" + rho0);
        summary.info(prefix + "kRho=" + kRho);
        summary.info(prefix + "rhoMin=" + rhoMin);
        summary.info(prefix + "qm293=" + qm293);
        summary.info(prefix + "q10=" + q10);
        summary.info(prefix + "qg=" + qg);
        summary.info(prefix + "nuM=" + nuM);
        summary.info(prefix + "km=" + km);
        summary.info(prefix + "ki=" + ki);
        summary.info(prefix + "tstar=" + tstar);
        summary.info(prefix + "tauA=" + tauA);
        summary.info(prefix + "delta=" + delta);
        summary.info(prefix + "fpow=" + fpow);
        summary.info(prefix + "lx=" + lx);
        summary.info(prefix + "lp=" + lp);
        summary.info(prefix + "lxMin=" + lxMin);
        summary.info(prefix + "lxAsy=" + lxAsy);
        summary.info(prefix + "kx=" + kx);
        summary.info(prefix + "tx=" + tx);
        summary.info(prefix + "lx1=" + lx1);
        summary.info(prefix + "lp1=" + lp1);
        summary.info(prefix + "tMax1=" + tMax1);
        summary.info(prefix + "cMin1=" + cMin1);
        summary.info(prefix + "ps=" + ps);
        summary.info(prefix + "sigmaX=" + sigmaX);
        summary.info(prefix + "el=" + el);
    }
}
