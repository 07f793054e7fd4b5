package org.lanvatia.psh.jfruit2.config;

import java.util.HashMap;
import java.util.NoSuchElementException;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.ex.ConversionException;

/**
 * Holds the Sugar model parameters, filled by initialyze from a configuration and checked by
 * verify before use.
 */
public class SugarParameters extends BaseParameters {

	//Paramètres du modèle Sucre
	private Integer odeMethod = null;
	private Boolean modWc = null;
	private Integer k3Func = null;
	private Integer k5mFunc = null;

	/**
	 * NaN marks a value that has not been loaded yet; verify rejects NaN through its range and
	 * defined checks.
	 */
	private double a = Double.NaN;
	private double b = Double.NaN;
	private double c = Double.NaN;
	private double sigmaDM = Double.NaN;
	
	private double cSol0 = Double.NaN;
	private double cSta0 = Double.NaN;
	private double dD0 = Double.NaN;

	/**
	 * baseTemp and upTemp are held in kelvin after initialyze, but verify checks them in °C.
	 */
	private double baseTemp = Double.NaN;
	private double upTemp = Double.NaN;
	private double lambda = Double.NaN;
	private double tau3 = Double.NaN;
	private double alpha = Double.NaN;
	private double beta = Double.NaN;
	private double gamma = Double.NaN;
	private double k5 = Double.NaN;
	private double k5m0 = Double.NaN;
	private double u5m = Double.NaN;
	private double tau5m = Double.NaN;

	private double as = Double.NaN;
	private double bs = Double.NaN;
	private double cs = Double.NaN;
	private double ks = Double.NaN;	
	
	
	/**
	 * @return the odeMethod
	 */
	public int getOdeMethod() {
		// Auto-unboxing throws NullPointerException if initialyze left odeMethod null because the
		// key was missing; the same holds for the other three integer and boolean getters.
		return odeMethod;
	}
	/**
	 * @return the modWc
	 */
	public boolean getModWc() {
		return modWc;
	}
	/**
	 * @return the k3Func
	 */
	public int getK3Func() {
		return k3Func;
	}
	/**
	 * @return the k5mFunc
	 */
	public int getK5mFunc() {
		return k5mFunc;
	}	
	
	/**
	 * @return the a
	 */
	public double getA() {
		return a;
	}
	/**
	 * @param a the a to set
	 */
	public void setA(double a) {
		this.a = a;
	}
	
	/**
	 * @return the b
	 */
	public double getB() {
		return b;
	}
	/**
	 * @param b the b to set
	 */
	public void setB(double b) {
		this.b = b;
	}

	/**
	 * @return the c
	 */
	public double getC() {
		return c;
	}
	/**
	 * @param c the c to set
	 */
	public void setC(double c) {
		this.c = c;
	}
	
	/**
	 * @return the sigmaDM
	 */
	public double getSigmaDM() {
		return sigmaDM;
	}
	/**
	 * @param sigmaDM the sigmaDM to set
	 */
	public void setSigmaDM(double sigmaDM) {
		this.sigmaDM = sigmaDM;
	}
	
	/**
	 * @return the cSol0
	 */
	public double getCSol0() {
		return cSol0;
	}
	/**
	 * @param cSol0 the cSol0 to set
	 */
	public void setCSol0(double cSol0) {
		this.cSol0 = cSol0;
	}
	
	/**
	 * @return the cSta0
	 */
	public double getCSta0() {
		return cSta0;
	}
	/**
	 * @param cSta0 the cSta0 to set
	 */
	public void setCSta0(double cSta0) {
		this.cSta0 = cSta0;
	}

	/**
	 * @return the dD0
	 */
	public double getDD0() {
		return dD0;
	}
	/**
	 * @param dD0 the dD0 to set
	 */
	public void setDD0(double dD0) {
		this.dD0 = dD0;
	}

	
	/**
	 * @return the baseTemp
	 */
	public double getBaseTemp() {
		return baseTemp;
	}
	/**
	 * @param baseTemp the baseTemp to set
	 */
	public void setBaseTemp(double baseTemp) {
		this.baseTemp = baseTemp;
	}

	/**
	 * @return the upTemp
	 */
	public double getUpTemp() {
		return upTemp;
	}
	/**
	 * @param upTemp the upTemp to set
	 */
	public void setUpTemp(double upTemp) {
		this.upTemp = upTemp;
	}

	/**
	 * @return the lambda
	 */
	public double getLambda() {
		return lambda;
	}
	/**
	 * @param lambda the lambda to set
	 */
	public void setLambda(double lambda) {
		this.lambda = lambda;
	}
	
	/**
	 * @return the tau3
	 */
	public double getTau3() {
		return tau3;
	}
	/**
	 * @param tau3 the tau3 to set
	 */
	public void setTau3(double tau3) {
		this.tau3 = tau3;
	}
	
	/**
	 * @return the alpha
	 */
	public double getAlpha() {
		return alpha;
	}

	/**
	 * @param alpha the alpha to set
	 */
	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}

	/**
	 * @return the beta
	 */
	public double getBeta() {
		return beta;
	}

	/**
	 * @param beta the beta to set
	 */
	public void setBeta(double beta) {
		this.beta = beta;
	}

	/**
	 * @return the gamma
	 */
	public double getGamma() {
		return gamma;
	}

	/**
	 * @param gamma the gamma to set
	 */
	public void setGamma(double gamma) {
		this.gamma = gamma;
	}

	/**
	 * @return the k5
	 */
	public double getK5() {
		return k5;
	}
	/**
	 * @param k5 the k5 to set
	 */
	public void setK5(double k5) {
		this.k5 = k5;
	}

	/**
	 * @return the k5m0
	 */
	public double getK5m0() {
		return k5m0;
	}
	/**
	 * @param k5m0 the k5m0 to set
	 */
	public void setK5m0(double k5m0) {
		this.k5m0 = k5m0;
	}
	
	/**
	 * @return the u5m
	 */
	public double getU5m() {
		return u5m;
	}
	/**
	 * @param u5m the u5m to set
	 */
	public void setU5m(double u5m) {
		this.u5m = u5m;
	}
	
	/**
	 * @return the tau5m
	 */
	public double getTau5m() {
		return tau5m;
	}
	/**
	 * @param tau5m the tau5m to set
	 */
	public void setTau5m(double tau5m) {
		this.tau5m = tau5m;
	}

	/**
	 * @return the as
	 */
	public double getAs() {
		return as;
	}
	/**
	 * @param as the as to set
	 */
	public void setAs(double as) {
		this.as = as;
	}

	/**
	 * @return the bs
	 */
	public double getBs() {
		return bs;
	}
	/**
	 * @param bs the bs to set
	 */
	public void setBs(double bs) {
		this.bs = bs;
	}

	/**
	 * @return the cs
	 */
	public double getCs() {
		return cs;
	}
	/**
	 * @param cs the cs to set
	 */
	public void setCs(double cs) {
		this.cs = cs;
	}
	

	/**
	 * @return the ks
	 */
	public double getKs() {
		return ks;
	}
	/**
	 * @param ks the ks to set
	 */
	public void setKs(double ks) {
		this.ks = ks;
	}
		
	
	protected void initialyze(final Configuration config, final HashMap<String, Class<?>> types, final HashMap<String, Boolean> editable)
			throws ConversionException, ConfigurationException,
			NoSuchElementException {

		// Missing keys read as null here, so an absent integer or boolean reaches verify as
		// undefined rather than as a default value.
		this.odeMethod = config.getInteger("odeMethod", null);
		// The type is registered as the primitive int although the field is a nullable Integer,
		// and the key carries the "Sugar." prefix while the config lookup uses the bare key.
		types.put("Sugar.odeMethod", Integer.TYPE);
		// These four switches are registered as not editable, and only these entries are put into
		// the types and editable maps.
		editable.put("Sugar.odeMethod", false);
		
		this.modWc = config.getBoolean("modWc", null);
		types.put("Sugar.modWc", Boolean.TYPE);
		editable.put("Sugar.modWc", false);
		
		this.k3Func = config.getInteger("k3Func", null);
		types.put("Sugar.k3Func", Integer.TYPE);
		editable.put("Sugar.k3Func", false);

		this.k5mFunc = config.getInteger("k5mFunc", null);
		types.put("Sugar.k5mFunc", Integer.TYPE);
		editable.put("Sugar.k5mFunc", false);
		
		// Every double defaults to NaN when its key is absent, so verify can tell a missing value
		// from a given zero.
		this.sigmaDM = config.getDouble("sigmaDM", Double.NaN);
		
		this.a = config.getDouble("a", Double.NaN);
		this.b = config.getDouble("b", Double.NaN);
		this.c = config.getDouble("c", Double.NaN);
		
		this.cSol0 = config.getDouble("cSol0", Double.NaN);
		this.cSta0 = config.getDouble("cSta0", Double.NaN);
		this.dD0 = config.getDouble("dD0", Double.NaN);
	
		// temperatures are given in °C and stored in K
		this.baseTemp = config.getDouble("baseTemp", Double.NaN)+273.15;
		// A missing temperature stays NaN after the offset, because NaN plus 273.15 is still NaN;
		// for example, 10 °C is stored as 283.15.
		this.upTemp = config.getDouble("upTemp", Double.NaN)+273.15;
		this.lambda = config.getDouble("lambda", Double.NaN);
		this.tau3 = config.getDouble("tau3", Double.NaN);
		this.alpha = config.getDouble("alpha", Double.NaN);
		this.beta = config.getDouble("beta", Double.NaN);
		this.gamma = config.getDouble("gamma", Double.NaN);
		this.k5 = config.getDouble("k5", Double.NaN);
		this.k5m0 = config.getDouble("k5m0", Double.NaN);
		this.u5m = config.getDouble("u5m", Double.NaN);
		this.tau5m = config.getDouble("tau5m", Double.NaN);
		this.as = config.getDouble("as", Double.NaN);
		this.bs = config.getDouble("bs", Double.NaN);
		this.cs = config.getDouble("cs", Double.NaN);
		this.ks = config.getDouble("ks", Double.NaN);
	}

	/**
	 * Uses the simpleName field inherited from the base class.
	 */
	protected boolean verify() throws ConfigurationException {
		return verify(this.simpleName);
	}
	
	protected boolean verify(String simpleName) throws ConfigurationException {
		boolean check = true;

		// Every check runs even after one fails, because &= does not short-circuit, so all bad
		// parameters are examined in one pass.
		check &= inList(odeMethod, "odeMethod", new Integer[] { 1, 2, 4 });
		check &= isDefined(modWc, "modWc");
		// The integer switches are checked as closed ranges: k3Func must be 1 or 2 and k5mFunc
		// must be 1, 2 or 3, while odeMethod must be exactly 1, 2 or 4.
		check &= gtoe_ltoe(k3Func, "k3Func", 1, 2);
		check &= gtoe_ltoe(k5mFunc, "k5mFunc", 1, 3);
		check &= gt_lt(a, "a", -1000.0, 1000.0);
		check &= gt_lt(b, "b", -1000.0, 1000.0);
		check &= gt_lt(c, "c", -1000.0, 1000.0);
		// sigmaDM uses open bounds, so exactly 0 and exactly 1 are rejected; a, b and c also use
		// open bounds.
		check &= gt_lt(sigmaDM, "sigmaDM", 0.0, 1.0);
		check &= gtoe_ltoe(cSol0, "cSol0", 0.0, 100.0);
		check &= gtoe_ltoe(cSta0, "cSta0", 0.0, 100.0);
		check &= gtoe_ltoe(dD0, "dD0", 0.0, 1000.0);
		// Converts back to °C so the bounds read in the units of the config file; a stored 283.15
		// is checked as 10, inside 0 to 30.
		check &= gtoe_ltoe(baseTemp-273.15, "baseTemp", 0.0, 30.0);
		// The upper bound is checked separately from baseTemp, so nothing here requires upTemp to
		// be above baseTemp.
		check &= gtoe_ltoe(upTemp-273.15, "upTemp", 0.0, 45.0);
		// lambda, tau3, as, bs and cs are only required to be present, with no range limit.
		check &= isDefined(lambda, "lambda");
		check &= isDefined(tau3, "tau3");
		check &= gtoe_ltoe(alpha, "alpha", 0.0, 10.0);
		check &= gtoe_ltoe(beta, "beta", 0.0, 10.0);
		check &= gtoe_ltoe(gamma, "gamma", 0.0, 10.0);
		check &= gtoe_ltoe(k5, "k5", 0.0, 100.0);
		check &= gtoe_ltoe(k5m0, "k5m0", 0.0, 100.0);
		check &= gtoe_ltoe(u5m, "u5m", 0.0, 1000.0);
		check &= gtoe_ltoe(tau5m, "tau5m", 0.0, 1000.0);
		check &= isDefined(as, "as");
		check &= isDefined(bs, "bs");
		check &= isDefined(cs, "cs");
		// ks must lie between -100 and 0, so positive values fail.
		check &= gtoe_ltoe(ks, "ks", -100.0, 0.0);
		
		return check;
	}

	protected void print() {
		print(this.prefix);
	}

	protected void print(String prefix) {
		summary.info(prefix + "odeMethod=" + this.odeMethod);
		summary.info(prefix + "modWc=" + this.modWc);
		summary.info(prefix + "k3Func=" + this.k3Func);
		summary.info(prefix + "k5mFunc=" + this.k5mFunc);
		summary.info(prefix + "a=" + this.a);
		summary.info(prefix + "b=" + this.b);
		summary.info(prefix + "c=" + this.c);
		summary.info(prefix + "sigmaDM=" + this.sigmaDM);
		summary.info(prefix + "cSol0=" + this.cSol0);
		summary.info(prefix + "cSta0=" + this.cSta0);
		summary.info(prefix + "dD0=" + this.dD0);
		// Temperatures are printed in K as stored, not in the °C given in the configuration.
		summary.info(prefix + "baseTemp=" + this.baseTemp);
		summary.info(prefix + "upTemp=" + this.upTemp);
		summary.info(prefix + "lambda=" + this.lambda);
		summary.info(prefix + "tau3=" + this.tau3);
		summary.info(prefix + "alpha=" + this.alpha);
		summary.info(prefix + "beta=" + this.beta);
		summary.info(prefix + "gamma=" + this.gamma);
		summary.info(prefix + "k5=" + this.k5);
		summary.info(prefix + "k5m0=" + this.k5m0);
		summary.info(prefix + "u5m=" + this.u5m);
		summary.info(prefix + "tau5m=" + this.tau5m);
		summary.info(prefix + "as=" + this.as);
		summary.info(prefix + "bs=" + this.bs);
		summary.info(prefix + "cs=" + this.cs);
		summary.info(prefix + "ks=" + this.ks);
	}
}
