package org.lanvatia.psh.jfruit2.model;

import java.util.ArrayList;

import org.apache.commons.math3.ode.FirstOrderDifferentialEquations;
import org.apache.commons.math3.ode.FirstOrderIntegrator;
import org.lanvatia.psh.jfruit2.config.ParametersFactory;
import org.lanvatia.psh.jfruit2.config.SugarParameters;
import org.lanvatia.psh.jfruit2.data.Input;
import org.lanvatia.psh.jfruit2.main.Util;

/**
 * Sugar model: carbon (g C) of the fruit in soluble sugars mSol, starch mSta and other compounds
 * mSyn, with the thermal time dD (°C.d). t in h, T in K, us and rF (g of dry matter h-1) are the
 * sugar inflow and the respiration of the fruit, s its dry mass and w its water (g).
 * <pre>
 * dD'   = max(0, min(T, upTemp) - baseTemp) / 24
 * W     = w, or a + b*s + c*s^2 when modWc            (fruit water, g)
 * Cs    = mSol / 0.4 / W                              (soluble sugars, g g-1 of water)
 * k3    = lambda*exp(-tau3*dD) (k3Func 1) or max(0, lambda + tau3*dD) (k3Func 2)         (d-1)
 * k5m   = k5m0 (k5mFunc 1), k5m0/(1+exp((dD-u5m)/tau5m)) (2), k5m0*exp(-((dD-u5m)/tau5m)^2) (3)
 * q(Q)  = Q^((T - 293.15)/10)  (Q10 response, 20 °C reference; Q = 0 stops the flow)
 * F3    = q(alpha) * k3 * mSol / 24                             synthesis of other compounds
 * F5s   = q(gamma) * k5m * max(0, as + bs*exp(ks*Cs) + cs*Cs) * mSol / 24   starch synthesis
 * F5h   = q(beta) * k5 * mSta / 24                              starch hydrolysis
 * mSol' = sigmaDM*(us - rF) - F3 - F5s + F5h
 * mSta' = F5s - F5h
 * mSyn' = F3
 * </pre>
 * The carbon gained, mSol' + mSta' + mSyn' = sigmaDM*(us - rF), is the carbon share of the dry
 * matter growth. Alone, the model reads t (°C), w, s, us and rf from the input, integrates over each
 * input step and also gives the concentrations cSolDM, cStaDM (% of dry mass) and cSolFM, cStaFM
 * (% of fresh mass W + s).
 */
public class Sugar implements Model, FirstOrderDifferentialEquations
{
	private final Input input;
	private final SugarParameters p;
	private FirstOrderIntegrator integrator;
	private final double[] y0 = new double[4], y1 = new double[4], output = new double[8];
	/** °C.d */
	private double dD;
	/** g C */
	private double mSol, mSta, mSyn;
	/** g */
	private double w, s;

	public Sugar(Input input, ParametersFactory pf)
	{
		this.input = input;
		p = pf.getSugarParam();
		double step = input.getDelta() / 60.0;
		integrator = Model.integrator(p.getOdeMethod(), step);
	}

	/**
	 * Writes dD', mSol', mSta' and mSyn' (per hour) at yDot[i] to yDot[i+3].
	 */
	public static void sugar(double t, double temp, double us, double rF, double w, double s, double dD,
			double mSol, double mSta, SugarParameters p, int i, double[] yDot)
	{
		// Dividing by 0.4 g C per g of sugar gives sugar mass. For example, mSol 0.4 g C with W 50
		// g gives Cs = 1/50 = 0.02.
		double cs = mSol / 0.4 / water(w, s, p);
		// Any k3Func other than 1 selects the linear form.
		double k3 = p.getK3Func() == 1 ? p.getLambda() * Math.exp(-p.getTau3() * dD)
				: Math.max(0, p.getLambda() + p.getTau3() * dD);
		double k5m = p.getK5m0();
		// Any k5mFunc other than 2 or 3 keeps k5m = k5m0.
		if (p.getK5mFunc() == 2)
		{
			k5m /= 1 + Math.exp((dD - p.getU5m()) / p.getTau5m());
		}
		else if (p.getK5mFunc() == 3)
		{
			k5m *= Math.exp(-Math.pow((dD - p.getU5m()) / p.getTau5m(), 2));
		}
		// x = 0 at 293.15 K, so q = 1 there; at 303.15 K, q = Q.
		double x = (temp - 293.15) / 10;
		double f3 = q10(p.getAlpha(), x) * k3 * mSol / 24;
		double f5s = q10(p.getGamma(), x) * k5m * Math.max(0, p.getAs() + p.getBs() * Math.exp(p.getKs() * cs) + p.getCs() * cs) * mSol / 24;
		double f5h = q10(p.getBeta(), x) * p.getK5() * mSta / 24;
		// Temperature counts up to upTemp, and none of it below baseTemp. Dividing by 24 gives the
		// hourly rate of a per-day sum.
		yDot[i] = Math.max(0, Math.min(temp, p.getUpTemp()) - p.getBaseTemp()) / 24;
		yDot[i + 1] = p.getSigmaDM() * (us - rF) - f3 - f5s + f5h;
		yDot[i + 2] = f5s - f5h;
		yDot[i + 3] = f3;
	}

	private static double q10(double q, double x)
	{
		return q > 0 ? Math.pow(q, x) : 0;
	}

	private static double water(double w, double s, SugarParameters p)
	{
		return p.getModWc() ? p.getA() + p.getB() * s + p.getC() * s * s : w;
	}

	public void init()
	{
		w = input.getData(1);
		s = input.getData(2);
		dD = p.getDD0();
		// cSol0 and cSta0 are % of dry mass, converted to g C with 0.4 and 0.444. For example, s
		// 10 with cSol0 20 gives 10*20*0.01*0.4 = 0.8 g C.
		mSol = s * p.getCSol0() * 0.01 * 0.4;
		mSta = s * p.getCSta0() * 0.01 * 0.444;
		// mSyn is the rest of the dry-mass carbon s*sigmaDM, so the two starting contents must
		// leave it positive.
		mSyn = s * p.getSigmaDM() - mSol - mSta;
		if (mSyn <= 0)
		{
			Util.error("Value out of range 0 < mSyn (value=" + mSyn + ")");
		}
	}

	public void compute()
	{
		y0[0] = dD;
		y0[1] = mSol;
		y0[2] = mSta;
		y0[3] = mSyn;
		double t0 = (input.getAgeM() - input.getDelta()) / 60.0;
		double t = input.getAgeM() / 60.0;
		integrator.integrate(this, t0, y0, t, y1);
		dD = y1[0];
		mSol = y1[1];
		mSta = y1[2];
		mSyn = y1[3];
		// w and s are read after integrating, so getOutput gives the concentrations of the current
		// line.
		w = input.getData(1);
		s = input.getData(2);
		if (!Double.isFinite(dD)) Util.error("Value not finite : dD (value=" + dD + ")");
		// Each check catches NaN as well as values that are not positive.
		if (!(mSol > 0)) Util.error("Value out of range 0 < mSol (value=" + mSol + ")");
		if (!(mSta > 0)) Util.error("Value out of range 0 < mSta (value=" + mSta + ")");
		if (!(mSyn > 0)) Util.error("Value out of range 0 < mSyn (value=" + mSyn + ")");
	}

	public int getDimension()
	{
		return 4;
	}

	public void computeDerivatives(double t, double[] y, double[] yDot)
	{
		double tM = t * 60.0;
		// Input columns: 0 T, 1 w, 2 s, 3 us, 4 rf, read at the time inside the step, in minutes.
		sugar(t, input.getData(0, tM), input.getData(3, tM), input.getData(4, tM), input.getData(1, tM),
				input.getData(2, tM), y[0], y[1], y[2], p, 0, yDot);
	}

	public void link(ArrayList<Model> fms)
	{
	}

	public int getOLength()
	{
		return output.length;
	}

	public double[] getOutput()
	{
		// With modWc the fresh mass uses the modelled water, not the input w.
		double fm = water(w, s, p) + s;
		output[0] = dD;
		output[1] = mSol;
		output[2] = mSta;
		output[3] = mSyn;
		// These reverse the init conversions, so at the start output[4] gives back cSol0.
		output[4] = mSol / 0.4 / s * 100;
		output[5] = mSta / 0.444 / s * 100;
		output[6] = mSol / 0.4 / fm * 100;
		output[7] = mSta / 0.444 / fm * 100;
		return output;
	}
}
