package org.lanvatia.psh.jfruit2.model;

import java.util.ArrayList;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.solvers.BrentSolver;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresBuilder;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresOptimizer.Optimum;
import org.apache.commons.math3.fitting.leastsquares.LevenbergMarquardtOptimizer;
import org.apache.commons.math3.fitting.leastsquares.MultivariateJacobianFunction;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.util.Pair;
import org.lanvatia.psh.jfruit2.config.MalateParameters;
import org.lanvatia.psh.jfruit2.config.ParametersFactory;
import org.lanvatia.psh.jfruit2.data.Input;
import org.lanvatia.psh.jfruit2.main.Util;

/**
 * Malate model: vacuolar malate (mol L-1), tonoplast potential deltaPsi (mV, vacuole against
 * cytosol), vacuolar pH and the proton electrochemical gradient mu (kJ mol-1) made by the tonoplast
 * ATPase, at each input step. Inputs: T (K), and in mol L-1 of vacuole citrate cit, phosphate pho,
 * glutamic acid glu, K+ k, Mg2+ mg, Ca2+ ca (citrate from Growth when Growth runs).
 * <pre>
 * n        = n0 + alpha*(pH - 7) + beta*(T - 293.15)              ATPase coupling ratio
 * mu       = -deltaGATP / n
 * mu       = F*deltaPsi + ln(10)*R*T*(pHcyt - pH)                 (1)
 * [Mal2-]  = aMal2Cyt * exp(2*F*deltaPsi/(R*T))                   dianion at electrochemical equilibrium
 * malate   = [Mal2-] / f2(pH)                                     f2: dianion share of malic acid
 * 0 = [H+] + k + 2*mg + 2*ca + glu*(1 - nGlu) - Kw/[H+]
 *     - malate*nMal - cit*nCit - pho*nPho                         (2) charge balance of the vacuole
 * </pre>
 * nX is the mean number of protons an acid has lost at pH (pKa malic 3.46, 5.10; citric 3.13,
 * 4.76, 6.40; phosphoric 2.15, 7.20, 12.35; glutamic 2.19, 4.25, 9.67), concentrations stand for
 * activities. optimizer 1 solves (2) for pH with deltaPsi from (1) (Brent, from the last pH, first
 * x20; a pH where (2) does not vanish, as at a pole of mu, is no solution); optimizer 2 solves (1) and (2) for (deltaPsi, pH) together (Levenberg-Marquardt, first from
 * (x10, x20)). With Growth, link gives Growth the dissolved solutes (malate + k + [H+] + [OH-])/1000.
 */
public class Malate implements Model, UnivariateFunction, MultivariateJacobianFunction
{
	/** kJ mol-1 mV-1 */
	private static final double F = 0.096485;
	/** kJ mol-1 K-1 */
	private static final double R = 8.314e-3;
	/**
	 * Acid constants Ka = 10^-pKa, in order of successive proton losses.
	 */
	private static final double[] KA_MAL = {Math.pow(10, -3.46), Math.pow(10, -5.10)};
	private static final double[] KA_CIT = {Math.pow(10, -3.13), Math.pow(10, -4.76), Math.pow(10, -6.40)};
	private static final double[] KA_PHO = {Math.pow(10, -2.15), Math.pow(10, -7.20), Math.pow(10, -12.35)};
	private static final double[] KA_GLU = {Math.pow(10, -2.19), Math.pow(10, -4.25), Math.pow(10, -9.67)};

	private final Input input;
	private final MalateParameters p;
	/** Growth runs too: citrate comes through setCit and the input has Growth's columns first */
	private final boolean coupled;
	private final BrentSolver solver = new BrentSolver(1.e-12);
	private final double[] output = new double[4];
	/** K and mol L-1 */
	private double temp, cit, pho, glu, k, mg, ca;
	private double malate, deltaPsi, pH, mu;

	public Malate(Input input, ParametersFactory pf)
	{
		this.input = input;
		p = pf.getMalateParam();
		// Switch 1 is Growth, whose parameters are sections[0] of the factory.
		coupled = pf.getJfruit2Param().getActive(1);
	}

	public void setCit(double cit)
	{
		this.cit = cit;
	}

	public void init()
	{
		malate = p.getMalate0();
		deltaPsi = p.getX10();
		pH = p.getX20();
		mu = Double.NaN;
	}

	public void compute()
	{
		temp = input.getData(0);
		// Alone, the columns are T, cit, pho, glu, k, mg, ca. Coupled, cit comes from setCit and
		// pho starts at column 5.
		int c = coupled ? 5 : 2;
		if (!coupled)
		{
			cit = input.getData(1);
		}
		pho = input.getData(c);
		glu = input.getData(c + 1);
		k = input.getData(c + 2);
		mg = input.getData(c + 3);
		ca = input.getData(c + 4);
		// After a failed step pH and deltaPsi are NaN, so the next step restarts from x10 and x20
		// instead of the last solution.
		if (!Double.isFinite(pH) || !Double.isFinite(deltaPsi))
		{
			deltaPsi = p.getX10();
			pH = p.getX20();
		}
		try
		{
			if (p.getOptimizer() == 1)
			{
				// The start is clamped strictly inside the [0, 14] bracket. A missing bracket or
				// too many evaluations throws exceptions that the catch below handles.
				pH = solver.solve(1000, this, 0, 14, Math.min(Math.max(pH, 1e-6), 14 - 1e-6));
				deltaPsi = deltaPsi(pH);
				// Brent can converge onto a sign change at a pole of mu, where (2) does not
				// vanish. Checking the residual rejects that point.
				if (!(Math.abs(value(pH)) < 1e-8))
				{
					throw new IllegalStateException("no root of the charge balance found (pH=" + pH + ")");
				}
			}
			else
			{
				// A zero target drives both residuals of (1) and (2) to zero.
				Optimum o = new LevenbergMarquardtOptimizer().optimize(new LeastSquaresBuilder()
						.start(new double[] {deltaPsi, pH}).model(this).target(new double[2])
						.maxEvaluations(1000).maxIterations(1000).build());
				deltaPsi = o.getPoint().getEntry(0);
				pH = o.getPoint().getEntry(1);
				// A point that is not a root is kept but counted as an error.
				if (!(o.getRMS() < 1e-6))
				{
					Util.error("Malate : no solution found (rms=" + o.getRMS() + ")");
				}
			}
		}
		catch (IllegalArgumentException | IllegalStateException e)
		{
			Util.error("Malate : " + e.getMessage());
			// NaN goes to the outputs and triggers the restart from x10 and x20 on the next step.
			deltaPsi = Double.NaN;
			pH = Double.NaN;
		}
		mu = mu(pH);
		malate = malate(deltaPsi, pH);
		// The sum is not finite if any one of the four is NaN or infinite.
		if (!(malate >= 0) || !Double.isFinite(malate + deltaPsi + pH + mu))
		{
			Util.error("Value not finite : malate=" + malate + ", deltaPsi=" + deltaPsi + ", pH=" + pH + ", mu=" + mu);
		}
	}

	private double mu(double pH)
	{
		return -p.getDeltaGATP() / (p.getN0() + p.getAlpha() * (pH - 7) + p.getBeta() * (temp - 293.15));
	}

	private double deltaPsi(double pH)
	{
		return (mu(pH) - Math.log(10) * R * temp * (p.getPHcyt() - pH)) / F;
	}

	private double malate(double deltaPsi, double pH)
	{
		double[] d = dissociation(Math.pow(10, -pH), KA_MAL);
		return p.getAMal2Cyt() * Math.exp(2 * F * deltaPsi / (R * temp)) / d[1];
	}

	/**
	 * @return {mean number of protons lost, share of the fully dissociated form}
	 */
	private static double[] dissociation(double h, double[] ka)
	{
		double term = 1, sum = 1, lost = 0;
		for (int j = 0; j < ka.length; j++)
		{
			// term is the ratio of the form that has lost j+1 protons to the undissociated acid.
			// For malic acid at pH 3.46 the terms are 1 and 10^-1.64 ≈ 0.0229, giving lost = (1 +
			// 2*0.0229)/2.0229 ≈ 0.517.
			term *= ka[j] / h;
			sum += term;
			lost += (j + 1) * term;
		}
		return new double[] {lost / sum, term / sum};
	}

	/** Charge balance (2), mol L-1 */
	private double charge(double deltaPsi, double pH)
	{
		double h = Math.pow(10, -pH);
		// Cations count positive and anions negative. 1e-14/h is [OH-], from Kw = 1e-14.
		return h + k + 2 * mg + 2 * ca + glu * (1 - dissociation(h, KA_GLU)[0]) - 1e-14 / h
				- malate(deltaPsi, pH) * dissociation(h, KA_MAL)[0] - cit * dissociation(h, KA_CIT)[0]
				- pho * dissociation(h, KA_PHO)[0];
	}

	/** (2) with deltaPsi from (1) */
	public double value(double pH)
	{
		return charge(deltaPsi(pH), pH);
	}

	/** Residuals of (1) in kJ mol-1 and (2) in cmol L-1, at x = (deltaPsi, pH), with their Jacobian */
	public Pair<RealVector, RealMatrix> value(RealVector x)
	{
		double[] r = residuals(x.getEntry(0), x.getEntry(1));
		RealMatrix jac = new Array2DRowRealMatrix(2, 2);
		for (int j = 0; j < 2; j++)
		{
			double[] xh = x.toArray();
			// Forward differences with a step of 1e-7 relative to the entry, never below 1e-7
			// absolute.
			double dx = 1e-7 * Math.max(1, Math.abs(xh[j]));
			xh[j] += dx;
			double[] rh = residuals(xh[0], xh[1]);
			jac.setEntry(0, j, (rh[0] - r[0]) / dx);
			jac.setEntry(1, j, (rh[1] - r[1]) / dx);
		}
		return new Pair<RealVector, RealMatrix>(new ArrayRealVector(r), jac);
	}

	private double[] residuals(double deltaPsi, double pH)
	{
		// The charge residual is scaled by 100 (mol to cmol L-1), which sets its weight against
		// (1) in the least squares.
		return new double[] {mu(pH) - F * deltaPsi - Math.log(10) * R * temp * (p.getPHcyt() - pH),
				100 * charge(deltaPsi, pH)};
	}

	public void link(ArrayList<Model> fms)
	{
		if (coupled)
		{
			((Growth) fms.get(0)).setCDiss((malate + k + Math.pow(10, -pH) + Math.pow(10, pH - 14)) / 1000);
		}
	}

	public int getOLength()
	{
		return output.length;
	}

	public double[] getOutput()
	{
		output[0] = malate;
		output[1] = deltaPsi;
		output[2] = pH;
		output[3] = mu;
		return output;
	}
}
