package org.lanvatia.psh.jfruit2.model;

import java.util.ArrayList;

import org.lanvatia.psh.jfruit2.config.GrowthQParameters;
import org.lanvatia.psh.jfruit2.data.Input;
import org.lanvatia.psh.jfruit2.config.ParametersFactory;
import org.lanvatia.psh.jfruit2.main.Util;

/**
 * Daily fruit water model: the water W (g) of a fruit whose dry mass DM (g) is given each day, from
 * the water it takes from the xylem and the phloem and loses by transpiration, with irreversible
 * growth above a yield threshold. Input per day (at noon): temperature t (°C), air humidity h_a (%),
 * stem water potential psi_x (bar), dry_mass, skin permeation rho (cm h-1) and the sugars:
 * c_sorb, c_sucr, c_gluc, c_fruc (sugarModel 1) or c_sol (sugarModel 2), g per 100 g fresh mass.
 * <pre>
 * FM = W + DM, V = W + DM/1.6 (cm3), tD = age (d), dDM = DM - DM of the day before
 * A      = surf1 * FM^surf2                                         fruit area (cm2)
 * Tr     = A * 18*psat1*exp(psat2*t)/(83.14*(t + 273.15)) * rho * (1 - h_a/100) * 24    (g d-1)
 * piF    = 83.14*(t + 273.15) * sum(c_i/100 * FM / M_i) / W   (sugarModel 1, M_i molar masses)
 *        = pa + pb*c_sol + pc*c_sol^2                         (sugarModel 2)             (bar)
 * lx     = lxMin + lxAsy/(1 + exp(kx*(tD - tx))) when computeLx, else lx
 * Kx     = ax * lx * A                                      xylem conductance (g bar-1 d-1)
 * Up     = dw * max(0, dDM)                                  phloem water (g d-1)
 * Y      = y + y0*tD                                         yield threshold (bar)
 * D      = psi_x + piF - posmotre                            (posmotre: apoplast osmotic pressure)
 * P      = (phi*V*Y + Kx*D + Up - Tr + dDM/1.6)/(phi*V + Kx)  if above Y (growth, dV = phi*V*(P - Y))
 *        = max(0, D + (Up - Tr + dDM/1.6)/Kx)                 otherwise (no irreversible growth)
 * waterBalance = Kx*(D - P) + Up - Tr,   W = W + waterBalance (one day),   fresh_mass = W + DM
 * </pre>
 * The fruit starts with the fresh mass fresh_mass0 on the first input day.
 */
public class GrowthQ implements Model
{
	/** g mol-1 : sorbitol, sucrose, glucose, fructose */
	private static final double[] M = {182.17, 342.30, 180.16, 180.16};

	private final Input input;
	private final GrowthQParameters p;
	private final double[] output = new double[3];
	/** g */
	private double water, dm, dmPrev;
	/** g d-1 */
	private double waterBalance;

	public GrowthQ(Input input, ParametersFactory pf)
	{
		this.input = input;
		p = pf.getGrowthQParam();
	}

	public void init()
	{
		// dmPrev is the first line's dry mass, so the first compute gets dDM = 0 and no phloem
		// water.
		dmPrev = input.getData(3);
		water = p.getFresh_mass0() - dmPrev;
		if (water <= 0)
		{
			Util.error("Value out of range 0 < fresh_mass0 - dry_mass (value=" + water + ")");
		}
	}

	public void compute()
	{
		double temp = input.getData(0), ha = input.getData(1), psiX = input.getData(2), rho = input.getData(4);
		dm = input.getData(3);
		double dDM = dm - dmPrev;
		dmPrev = dm;
		// Age in minutes to days: 2880 min gives tD = 2.
		double tD = input.getAgeM() / 1440.0;
		double fm = water + dm;
		double v = water + dm / 1.6;
		double a = p.getSurf1() * Math.pow(fm, p.getSurf2());
		double alpha = 18 * p.getPsat1() * Math.exp(p.getPsat2() * temp) / (83.14 * (temp + 273.15));
		// The factor 24 turns the hourly flux into g d-1.
		double tr = a * alpha * rho * (1 - ha / 100) * 24;
		double piF;
		if (p.getSugarModel() == 1)
		{
			double mol = 0;
			for (int j = 0; j < 4; j++)
			{
				// c_i is in g per 100 g fresh mass, so c/100*fm gives grams and /M gives mol. For
				// example, c_sucr 5 with fm 100 gives 5 g / 342.30 ≈ 0.0146 mol.
				mol += input.getData(5 + j) / 100 * fm / M[j];
			}
			// piF uses the water at the start of the day, before this day's balance.
			piF = 83.14 * (temp + 273.15) * mol / water;
		}
		else
		{
			double cSol = input.getData(5);
			piF = p.getPa() + p.getPb() * cSol + p.getPc() * cSol * cSol;
		}
		double lx = p.getComputeLx() ? p.getLxMin() + p.getLxAsy() / (1 + Math.exp(p.getKx() * (tD - p.getTx()))) : p.getLx();
		double kx = p.getAx() * lx * a;
		double up = p.getDw() * Math.max(0, dDM);
		double y = p.getY() + p.getY0() * tD;
		double d = psiX + piF - p.getPosmotre();
		double phiV = p.getPhi() * v;
		// Solving for P this way makes waterBalance = phiV*(P - y) - dDM/1.6, so V grows by
		// phiV*(P - y).
		double pF = (phiV * y + kx * d + up - tr + dDM / 1.6) / (phiV + kx);
		// !(pF > y) also sends a NaN pF to the no-growth branch.
		if (!(pF > y))
		{
			// When the max does not clamp, waterBalance comes out as -dDM/1.6, so V is unchanged.
			// Only P clamped at 0 makes V shrink.
			pF = Math.max(0, d + (up - tr + dDM / 1.6) / kx);
		}
		waterBalance = kx * (d - pF) + up - tr;
		water += waterBalance;
		// !(water > 0) catches NaN and the isFinite check catches +Infinity.
		if (!(water > 0) || !Double.isFinite(water))
		{
			Util.error("Value out of range 0 < water (value=" + water + ")");
		}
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
		output[0] = waterBalance;
		output[1] = water;
		output[2] = water + dm;
		return output;
	}
}
