package org.lanvatia.psh.jfruit2.model;

import java.util.ArrayList;

import org.apache.commons.math3.ode.FirstOrderDifferentialEquations;
import org.apache.commons.math3.ode.FirstOrderIntegrator;
import org.lanvatia.psh.jfruit2.config.ParametersFactory;
import org.lanvatia.psh.jfruit2.config.Sugar2Parameters;
import org.lanvatia.psh.jfruit2.data.Input;
import org.lanvatia.psh.jfruit2.main.Util;

/**
 * Second sugar model: carbon (g C) of the fruit in sucrose mSuc, sorbitol mSor, glucose mGlu,
 * fructose mFru, starch mSta and other compounds mSyn. t in h (tD = t/24 in days), T in K, us and rF
 * (g of dry matter h-1) are the sugar inflow and the respiration of the fruit.
 * <pre>
 * k[j]  = max(0, ka[j] * exp(kb[j]*tD + kc[j]*(T - tRef)))    j = 0..8, d-1 (stored in getK())
 * U = sigmaDM*us, R = sigmaDM*rF, hex = mGlu + mFru
 * phloem sugar: molar sucrose share lambdaS, carbon share fs = 2*lambdaS/(1 + lambdaS)
 * F0 = k0*mSuc  sucrose -> glucose + fructose (half each)   F1 = k1*mSor  sorbitol -> fructose
 * F2 = k2*mSor  sorbitol -> glucose                         F3 = k3*2*mGlu*mFru/hex  hexoses -> sucrose
 * F4 = k4*mGlu  glucose -> fructose    F5 = k5*mGlu  glucose -> starch    F6 = k6*mSta  starch -> glucose
 * F7 = k7*mGlu  glucose -> other       F8 = k8*mFru  fructose -> other    (each F divided by 24: h-1)
 * mSuc' = fs*U - F0 + F3
 * mSor' = (1 - fs)*U - F1 - F2
 * mGlu' = F0/2 + F2 - F3/2 - F4 - F5 + F6 - F7 - R*mGlu/hex
 * mFru' = F0/2 + F1 - F3/2 + F4 - F8 - R*mFru/hex
 * mSta' = F5 - F6
 * mSyn' = F7 + F8
 * </pre>
 * Respiration draws on the hexoses; the pools gain sigmaDM*(us - rF) in all. Alone, the model reads
 * t (°C), us and rf from the input, starts from the dry mass s0 and integrates over each input step.
 */
public class Sugar2 implements Model, FirstOrderDifferentialEquations
{
	private final Input input;
	private final Sugar2Parameters p;
	private FirstOrderIntegrator integrator;
	private final double[] y0 = new double[6], y1 = new double[6], output = new double[6];
	/** g C */
	private double mSuc, mSor, mGlu, mFru, mSta, mSyn;

	public Sugar2(Input input, ParametersFactory pf)
	{
		this.input = input;
		p = pf.getSugar2Param();
		double step = input.getDelta() / 60.0;
		integrator = Model.integrator(p.getOdeMethod(), step);
	}

	/**
	 * Writes mSuc', mSor', mGlu', mFru', mSta' and mSyn' (per hour) at yDot[i] to yDot[i+5].
	 */
	public static void sugar(double t, double temp, double us, double rF, double mSuc, double mSor,
			double mGlu, double mFru, double mSta, Sugar2Parameters p, int i, double[] yDot)
	{
		double tD = t / 24, dT = temp - p.getTRef();
		// k holds this call's rates, written into the array getK returns.
		double[] k = p.getK();
		for (int j = 0; j < 9; j++)
		{
			// The max keeps every rate non-negative even when ka[j] or the exponent would make it
			// negative.
			k[j] = Math.max(0, p.getKa(j) * Math.exp(p.getKb(j) * tD + p.getKc(j) * dT));
		}
		double hex = mGlu + mFru;
		double f0 = k[0] * mSuc / 24, f1 = k[1] * mSor / 24, f2 = k[2] * mSor / 24;
		// 2*g*f/(g + f) is zero when either hexose is zero. The hex > 0 guard avoids 0/0.
		double f3 = hex > 0 ? k[3] * 2 * mGlu * mFru / hex / 24 : 0;
		double f4 = k[4] * mGlu / 24, f5 = k[5] * mGlu / 24, f6 = k[6] * mSta / 24;
		double f7 = k[7] * mGlu / 24, f8 = k[8] * mFru / 24;
		double u = p.getSigmaDM() * us, r = p.getSigmaDM() * rF;
		// A mole of sucrose has 12 carbons and a mole of sorbitol 6, hence 2λ/(1 + λ). For
		// example, lambdaS 0.5 gives fs ≈ 0.667.
		double fs = 2 * p.getLambdaS() / (1 + p.getLambdaS());
		// Without hexoses, respiration is split half and half between glucose and fructose.
		double rGlu = hex > 0 ? r * mGlu / hex : r / 2;
		yDot[i] = fs * u - f0 + f3;
		yDot[i + 1] = (1 - fs) * u - f1 - f2;
		yDot[i + 2] = f0 / 2 + f2 - f3 / 2 - f4 - f5 + f6 - f7 - rGlu;
		// r - rGlu makes the two hexose draws add up to exactly r.
		yDot[i + 3] = f0 / 2 + f1 - f3 / 2 + f4 - f8 - (r - rGlu);
		yDot[i + 4] = f5 - f6;
		yDot[i + 5] = f7 + f8;
	}

	public void init()
	{
		double s = p.getS0();
		// The factors are g C per g of sucrose (0.421), sorbitol (0.395), hexoses (0.4) and starch
		// (0.444). For example, s0 10 with cSuc0 5 gives 0.2105 g C.
		mSuc = s * p.getCSuc0() * 0.01 * 0.421;
		mSor = s * p.getCSor0() * 0.01 * 0.395;
		mGlu = s * p.getCGlu0() * 0.01 * 0.4;
		mFru = s * p.getCFru0() * 0.01 * 0.4;
		mSta = s * p.getCSta0() * 0.01 * 0.444;
		// mSyn is the rest of the dry-mass carbon s0*sigmaDM, so the five starting contents must
		// leave it positive.
		mSyn = s * p.getSigmaDM() - mSuc - mSor - mGlu - mFru - mSta;
		if (mSyn <= 0)
		{
			Util.error("Value out of range 0 < mSyn (value=" + mSyn + ")");
		}
	}

	public void compute()
	{
		y0[0] = mSuc;
		y0[1] = mSor;
		y0[2] = mGlu;
		y0[3] = mFru;
		y0[4] = mSta;
		y0[5] = mSyn;
		double t0 = (input.getAgeM() - input.getDelta()) / 60.0;
		double t = input.getAgeM() / 60.0;
		integrator.integrate(this, t0, y0, t, y1);
		mSuc = y1[0];
		mSor = y1[1];
		mGlu = y1[2];
		mFru = y1[3];
		mSta = y1[4];
		mSyn = y1[5];
		String[] names = {"mSuc", "mSor", "mGlu", "mFru", "mSta", "mSyn"};
		for (int j = 0; j < 6; j++)
		{
			// Each pool is checked on its own, and NaN also counts as out of range.
			if (!(y1[j] > 0)) Util.error("Value out of range 0 < " + names[j] + " (value=" + y1[j] + ")");
		}
	}

	public int getDimension()
	{
		return 6;
	}

	public void computeDerivatives(double t, double[] y, double[] yDot)
	{
		double tM = t * 60.0;
		// Input columns: 0 T, 1 us, 2 rf, read at the time inside the step, in minutes.
		sugar(t, input.getData(0, tM), input.getData(1, tM), input.getData(2, tM), y[0], y[1], y[2], y[3], y[4], p, 0, yDot);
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
		output[0] = mSuc;
		output[1] = mSor;
		output[2] = mGlu;
		output[3] = mFru;
		output[4] = mSta;
		output[5] = mSyn;
		return output;
	}
}
