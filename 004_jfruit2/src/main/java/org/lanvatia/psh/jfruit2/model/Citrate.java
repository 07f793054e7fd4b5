package org.lanvatia.psh.jfruit2.model;

import java.util.ArrayList;

import org.apache.commons.math3.ode.FirstOrderDifferentialEquations;
import org.apache.commons.math3.ode.FirstOrderIntegrator;
import org.lanvatia.psh.jfruit2.config.CitrateParameters;
import org.lanvatia.psh.jfruit2.config.ParametersFactory;
import org.lanvatia.psh.jfruit2.data.Input;
import org.lanvatia.psh.jfruit2.main.Util;

/**
 * Citrate model: citrate cit (mmol) stored in the fruit by the mitochondria of its structural dry
 * mass ms (g, dry mass less soluble sugars), whose activity follows the specific respiration
 * r = rF/ms (g g-1 h-1).
 * <pre>
 * kj    = kj0 * r^mj                         j = 1, 3, 4, 5
 * v1    = k1*pyrCyt                          acetyl-CoA supply from cytosolic pyruvate
 * v3    = k3*malCyt                          oxaloacetate supply from cytosolic malate
 * vCS   = v1*v3/(v1 + v3)                    citrate synthase, limited by both supplies
 * cit'  = ms * vCS * k5/(k4 + k5)            share exported to the vacuole (k5) rather than
 *                                            oxidised further in the TCA cycle (k4), mmol h-1
 * </pre>
 * Alone, the model reads w, s, rf and ms from the input, starts from cit0, integrates over each
 * input step and also gives cCitW = cit/w, cCit = cit/(w + s) and cCitS = cit/s (mmol g-1).
 */
public class Citrate implements Model, FirstOrderDifferentialEquations
{
	private final Input input;
	private final CitrateParameters p;
	private FirstOrderIntegrator integrator;
	private final double[] y0 = new double[1], y1 = new double[1], output = new double[4];
	/** mmol */
	private double cit;
	/** g */
	private double w, s;

	public Citrate(Input input, ParametersFactory pf)
	{
		this.input = input;
		p = pf.getCitrateParam();
		// Ages and delta are in minutes and t is in hours, so delta 30 gives a 0.5 h step. That
		// step is the whole interval from t0 to t, so each line is one integrator step.
		double step = input.getDelta() / 60.0;
		integrator = Model.integrator(p.getOdeMethod(), step);
	}

	/**
	 * Writes cit' (mmol h-1) at yDot[i].
	 */
	public static void citrate(double rF, double ms, CitrateParameters p, int i, double[] yDot)
	{
		double r = rF / ms;
		// !(r > 0) also catches NaN and the infinite r from ms = 0. The separate ms check rejects
		// ms < 0 with rF < 0, where r would be positive.
		if (!(r > 0) || ms <= 0)
		{
			Util.error("Value out of range : 0 < ms and 0 < rF (ms=" + ms + ", rF=" + rF + ")");
			// An out-of-range point gives cit' = 0, so cit stays constant through that evaluation.
			yDot[i] = 0;
			return;
		}
		double v1 = p.getK10() * Math.pow(r, p.getM1()) * p.getPyrCyt();
		double v3 = p.getK30() * Math.pow(r, p.getM3()) * p.getMalCyt();
		double k4 = p.getK40() * Math.pow(r, p.getM4());
		double k5 = p.getK50() * Math.pow(r, p.getM5());
		// Both supplies at zero would give 0/0, so vCS is set to 0 instead.
		double vCS = v1 + v3 > 0 ? v1 * v3 / (v1 + v3) : 0;
		yDot[i] = k4 + k5 > 0 ? ms * vCS * k5 / (k4 + k5) : 0;
	}

	public void init()
	{
		cit = p.getCit0();
		w = input.getData(0);
		s = input.getData(1);
	}

	public void compute()
	{
		y0[0] = cit;
		// The integration covers the input step ending at the current line's age.
		double t0 = (input.getAgeM() - input.getDelta()) / 60.0;
		double t = input.getAgeM() / 60.0;
		integrator.integrate(this, t0, y0, t, y1);
		cit = y1[0];
		// w and s are read after integrating, so getOutput gives the concentrations of the current
		// line.
		w = input.getData(0);
		s = input.getData(1);
		// !(cit > 0) also catches NaN.
		if (!(cit > 0))
		{
			Util.error("Value out of range 0 < cit (value=" + cit + ")");
		}
	}

	public int getDimension()
	{
		return 1;
	}

	public void computeDerivatives(double t, double[] y, double[] yDot)
	{
		double tM = t * 60.0;
		// Columns 2 (rf) and 3 (ms) are read at the time inside the step, in minutes.
		citrate(input.getData(2, tM), input.getData(3, tM), p, 0, yDot);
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
		output[0] = cit;
		output[1] = cit / w;
		output[2] = cit / (w + s);
		output[3] = cit / s;
		return output;
	}
}
