/*
 * Loads leaf gas-exchange coefficients from a named configuration group and uses them to compute
 * limiting net CO2 assimilation, stomatal conductance and dark respiration, plus transpiration and
 * leaf temperature from an energy balance. loadParameters must run first, because every
 * coefficient stays zero until then. calcAlim derives the electron-transport rate J and Vcmax from
 * leaf nitrogen and temperature. It solves calcAnet once for each limitation, keeps the smaller
 * rate, and works back through chloroplast and intercellular CO2 to conductance. Its results go
 * into static fields shared by all instances. The temperature helpers (gm, KmC, KmO, Rd, Sco) all
 * scale a 25 °C value, using 298 K as the reference and temp + 273 as the absolute temperature.
 */
package org.zennevan.norvador.param.physioFunc;

import static java.lang.Math.*;

import de.bramelin.rgg.Library;

import io.github.norvador.config.params.groups.DocumentCategoryNameGroup;
import io.github.norvador.config.params.structures.CategoryStore;

import org.zennevan.norvador.param.Constants;
import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.ParametersManager;
import org.zennevan.norvador.param.Unsorted;
import org.zennevan.norvador.utils.ExtraTools;

public class PhotosynthesisAndTranspiration implements ParamLoader {

	// gas constant, J mol-1 K-1
	private static final float R = 8.314F;
	// molar volume of an ideal gas at 0 °C, L mol-1
	private static final double OV = 22.4136;

	protected ParametersManager manager;

	public PhotosynthesisAndTranspiration(
			ParametersManager m) {
		this.manager = m;
	}

	/**
	 * Gas Exchange
	 */
	// Parameters for assimilation
	float slope_Jmax;
	float slope_Vcmax;
	float slope_Rd;
	float slope_kappa2LL;
	float intc_kappa2LL;
	float convex_theta;
	float leafN_min;
	// Activation energies for Photosynthesis
	float EA_Vcmax;// J mol-1
	float DEA_Vcmax;// J mol-1
	float EA_Jmax;// J mol-1
	float DEA_Jmax;// J mol-1
	float sj;
	// Enzyme kinetics parameters for Rubisco/RuBP
	float KmC25;
	float EA_KmC;// J mol-1
	float KmO25;
	float EA_KmO;// J mol-1
	float EA_Rd;// J mol-1
	float Sco25;
	float Esco;// J mol-1
	// Parameters for mesophilic conductance
	float gm25;
	float EA_gm;// J mol-1
	float DEA_gm;// J mol-1
	float Sgm;
	// Parameters for stomatal conductance
	float Avpd;
	float kvpd;
	float rbt;
	float ra;
	float NIGHT_TRANSPIRATION;// 夜间蒸腾率
	// Parameter for minimum conductance
	float g0;

	boolean shouldPrintInfo = false;

	/**
	 * parameters loader
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean loadParameters(String fileName) {
		// The group named by fileName supplies the store; every value is read as a double and
		// narrowed to float.
		CategoryStore store = ParametersManager.getCONFIG()
				.getGroup(fileName, DocumentCategoryNameGroup.class).getCategoryStore();

		// Sets the category before any getter, so every key below is looked up under
		// "gasExchange".
		store.setCategoryContext("gasExchange");
		slope_Jmax = store.getDouble("slope_Jmax").floatValue();
		slope_Vcmax = store.getDouble("slope_Vcmax").floatValue();
		slope_Rd = store.getDouble("slope_Rd").floatValue();
		slope_kappa2LL = store.getDouble("slope_kappa2LL").floatValue();
		intc_kappa2LL = store.getDouble("intc_kappa2LL").floatValue();
		convex_theta = store.getDouble("convex_theta").floatValue();
		leafN_min = store.getDouble("leafN_min").floatValue();

		// Activation energies for Photosynthesis
		EA_Vcmax = store.getDouble("EA_Vcmax").floatValue();// J mol-1
		DEA_Vcmax = store.getDouble("DEA_Vcmax").floatValue();// J mol-1
		EA_Jmax = store.getDouble("EA_Jmax").floatValue();// J mol-1
		DEA_Jmax = store.getDouble("DEA_Jmax").floatValue();// J mol-1
		sj = store.getDouble("sj").floatValue();

		// Enzyme kinetics parameters for Rubisco/RuBP
		KmC25 = store.getDouble("KmC25").floatValue();
		EA_KmC = store.getDouble("EA_KmC").floatValue();// J mol-1
		KmO25 = store.getDouble("KmO25").floatValue();
		EA_KmO = store.getDouble("EA_KmO").floatValue();// J mol-1
		EA_Rd = store.getDouble("EA_Rd").floatValue();// J mol-1
		Sco25 = store.getDouble("Sco25").floatValue();
		Esco = store.getDouble("Esco").floatValue();// J mol-1

		// Parameters for mesophilic conductance
		gm25 = store.getDouble("gm25").floatValue();
		EA_gm = store.getDouble("EA_gm").floatValue();// J mol-1
		DEA_gm = store.getDouble("DEA_gm").floatValue();// J mol-1
		Sgm = store.getDouble("Sgm").floatValue();

		// Parameters for stomatal conductance
		Avpd = store.getDouble("Avpd").floatValue();
		kvpd = store.getDouble("kvpd").floatValue();
		g0 = store.getDouble("g0").floatValue();
		rbt = store.getDouble("rbt").floatValue();
		ra = store.getDouble("ra").floatValue();

		NIGHT_TRANSPIRATION = store.getDouble("NIGHT_TRANSPIRATION").floatValue();// 夜间蒸腾率
		// Returns false on every path, so callers cannot use the result to detect a successful
		// load.
		return false;
	}
	// **************************Photosynthesis

	// calcul Anet
	float calcAnet(float x1, float x2, float temp, float RH, float leafN, float g0_leaf) {

		// Sets up the coefficients of a cubic in net assimilation that couples A = x1(Cc −
		// gammax)/(Cc + x2) − Rd with the mesophyll conductance, the fvpd-based stomatal model and
		// the boundary resistance rbt.
		float cube_a = g0_leaf * (x2 + gammax(temp)) + (g0_leaf / gm(temp) + fvpd(temp, RH)) * (x1 - Rd(temp, leafN));

		float cube_b = cpa(temp) * (x1 - Rd(temp, leafN)) - gammax(temp) * x1 - Rd(temp, leafN) * x2;

		float cube_c = cpa(temp) + x2 + (1 / gm(temp) + rbt) * (x1 - Rd(temp, leafN));

		float cube_d = x2 + gammax(temp) + (x1 - Rd(temp, leafN)) / gm(temp);

		float cube_e = 1 / gm(temp) + (g0_leaf / gm(temp) + fvpd(temp, RH)) * (1 / gm(temp) + rbt);

		float cube_p = -(cube_d + (x1 - Rd(temp, leafN)) / gm(temp)
				+ cube_a * (1 / gm(temp) + rbt)
				+ (g0_leaf / gm(temp) + fvpd(temp, RH)) * cube_c)
				/ cube_e;

		float cube_q = (cube_d * (x1 - Rd(temp, leafN)) + cube_a * cube_c
				+ (g0_leaf / gm(temp) + fvpd(temp, RH)) * cube_b) / cube_e;

		float cube_r = -cube_a * cube_b / cube_e;

		// Computes Q and R for the trigonometric solution of the monic cubic A³ + pA² + qA + r =
		// 0.
		float cube_Q = (float) ((pow(cube_p, 2) - 3 * cube_q) / 9);

		float cube_R = (float) ((2 * pow(cube_p, 3) - 9 * cube_p * cube_q + 27 * cube_r) / 54);

		// Clamping to [−1, 1] keeps acos defined when rounding pushes the ratio just outside. The
		// PI/180 factor here and the 180/PI factor below cancel, so cos receives acos(...)/3 in
		// radians.
		float cube_xi = (float) (acos(min(1, max(-1, cube_R / sqrt(pow(cube_Q, 3)))))
				* (PI / 180));

		// This is the k = 0 root, the smallest of the three. A negative cube_Q makes the square
		// roots NaN, and that case is only printed, not replaced.
		float res = (float) (-2 * sqrt(cube_Q) * cos(cube_xi / 3 * (180 / PI)) - cube_p / 3);
		if (Double.isNaN(res))
			Library.println(" cube_Q " + cube_Q + " cube_xi " + cube_xi + " cube_p " + cube_p);
		return res;

	}

	// **************Gas Exchange
	protected static double Alim_pre = .00001, GSWpm_pre = .00001, Rd_pre = .00001;

	/**
	 * Defaults to 0 and is not read by any method here, because calcIinc takes its own argument.
	 */
	public float Iabs;// 叶片吸收的光(即总辐射)

	// limiting net assimilation, stomatal conductance and dark respiration
	double[] calcAlim(float Iinc, float leafN, float temp, float RH, float g0_leaf) {
		double[] calcAlimResult = new double[3];
		// NaN, negative light, leafN ≤ 0.1, temp below −10 or RH outside [0, 1.2] all count as
		// invalid.
		if (Double.isNaN(Iinc) || Double.isNaN(leafN) || Double.isNaN(temp) || Double.isNaN(RH)
				|| Double.isNaN(g0_leaf) || Iinc < 0 || leafN <= 0.1 || temp < -10 || RH < 0 || RH > 1.2) {
			ExtraTools.checkForNaN(manager.getBaseParam().printFlag, "leafN", leafN, "temp", temp, "Iinc", Iinc,
					"RH", RH);
			// Only temp and RH are swapped for the model's ambient values; Iinc, leafN and g0_leaf
			// go on unchanged.
			temp = manager.getModelParam().Ta;
			RH = manager.getModelParam().rh;
			Library.println("warning in calcAlim: please check the input values");
		}
		float kappa2LL = slope_kappa2LL * leafN + intc_kappa2LL;
		float Jmax25 = slope_Jmax * (leafN - leafN_min);
		// This is a peaked Arrhenius form. At temp = 25 the exponent term is 0 and the two
		// denominators match, so Jmax equals Jmax25.
		float Jmax = (float) (Jmax25 * exp((1. / 298 - 1. / (temp + 273.)) * EA_Jmax / R)
				* (1 + exp(sj / R - DEA_Jmax / 298. / R)) / (1 + exp(sj / R - 1. / (temp + 273.) * DEA_Jmax / R)));
		float Vcmax25 = slope_Vcmax * (leafN - leafN_min);
		float Vcmax = (float) (Vcmax25 * exp((1. / 298 - 1. / (temp + 273.)) * EA_Vcmax / R)
				* (1 + exp(sj / R - DEA_Vcmax / 298. / R)) / (1 + exp(sj / R - 1. / (temp + 273.) * DEA_Vcmax / R)));
		// Takes the smaller root of the non-rectangular hyperbola θJ² − (κI + Jmax)J + κIJmax = 0,
		// so J rises with light and levels off at Jmax.
		float J = (float) ((kappa2LL * Iinc + Jmax
				- sqrt(pow(kappa2LL * Iinc + Jmax, 2) - 4 * convex_theta * Jmax * kappa2LL * Iinc))
				/ (2 * convex_theta));

		// electron transport limited rate
		float x1j = J / 4;
		float x2j = 2 * gammax(temp);
		// For electron-transport limitation, x1 is J/4 and x2 is 2·gammax. The Rubisco case below
		// uses x1 = Vcmax and x2 = KmC(1 + O/KmO).
		float Aj = calcAnet(x1j, x2j, temp, RH, leafN, g0_leaf);

		// Rubisco limited rate
		float x1c = Vcmax;
		float x2c = KmC(temp) * (1 + manager.getModelParam().O / KmO(temp));
		float Ac = calcAnet(x1c, x2c, temp, RH, leafN, g0_leaf);

		// The actual rate is whichever process limits more.
		double Alim = min(Aj, Ac);
		float CC;
		if (Aj < Ac) {
			// Inverts A + Rd = x1(Cc − gammax)/(Cc + x2) to recover chloroplast CO2 for the
			// limiting branch.
			CC = (gammax(temp) * x1j + (Aj + Rd(temp, leafN)) * x2j) / (x1j - Aj - Rd(temp, leafN));
		} else {
			CC = (gammax(temp) * x1c + (Ac + Rd(temp, leafN)) * x2c) / (x1c - Ac - Rd(temp, leafN));
		}
		float CI = (float) (CC + Alim / gm(temp));
		// Stomatal conductance to CO2 is the floor g0_leaf plus gross assimilation times fvpd over
		// the CO2 drawdown above ci_asterisk. GSW then multiplies it by 1.6 for water vapour.
		float GS = (float) (g0_leaf + (Alim + Rd(temp, leafN)) * fvpd(temp, RH) / (CI - ci_asterisk(temp, leafN)));
		float GSW = (float) (GS * 1.6);
		// Divides by a factor proportional to 1/(273 + temp), so the unit conversion tracks air
		// temperature.
		double GSWpm = GSW / (0.012208409090909091 / (273.0 + temp) * 1E06);
		// An infinite GSWpm passes this check. Any NaN or infinite Alim, or a NaN GSWpm, stores
		// the fixed fallbacks 0.05, 1e-5 and 1e-5 instead.
		if (!Double.isNaN(Alim) && !Double.isInfinite(Alim) && !Double.isNaN(GSWpm)) {
			Alim_pre = Alim;
			GSWpm_pre = GSWpm;
			Rd_pre = Rd(temp, leafN);
		} else {
			Alim_pre = 0.05;
			GSWpm_pre = 1e-05;
			Rd_pre = 1e-05;
		}
		if (manager.getBaseParam().debug)
			ExtraTools.checkForNaN(manager.getBaseParam().printFlag, "Alim", Alim, "GSWpm", GSWpm, "Alim_pre",
					Alim_pre, "Rd_pre", Rd_pre);
		calcAlimResult[0] = Alim_pre;
		calcAlimResult[1] = GSWpm_pre;
		calcAlimResult[2] = Rd_pre;
		return calcAlimResult;
	}

	public float calcIinc(float Iabs) {
		// Scales absorbed light up to incident light by the fraction neither reflected nor
		// transmitted. For example, if the two fractions summed to 0.15, 85 absorbed would give
		// 100.
		return (float) (Iabs / (1. - Unsorted.reflectancePAR - Unsorted.transmittancePAR));

	}

	/**
	 * Field initializers run before the constructor body while Iabs still holds 0, so this value
	 * comes from 0 and does not follow later changes to Iabs.
	 */
	public float Iinc = calcIinc(Iabs);

	public float cpa(float temp) {
		// Converts the model's ambient CO2 value cca in proportion to absolute temperature and
		// inversely to the molar volume OV.
		return (float) (manager.getModelParam().cca * 0.00831400 * (273.15 + temp) * 10 / OV);
	}

	public float satvap(float temp) {
		// Magnus-type saturation vapour pressure; at 0 °C it gives 0.611.
		return (float) (0.61100 * exp(17.4000 * temp / (239.000 + temp)));
	}

	public float vap(float temp, float RH) {
		return RH * satvap(temp);
	}

	public float VPD(float temp, float RH) {
		// Equals satvap·(1 − RH), so RH above 1 (allowed up to 1.2 by calcAlim) makes it negative.
		return satvap(temp) - vap(temp, RH);
	}

	public float gm(float temp) {
		// At temp = 25 both the Arrhenius factor and the ratio of the deactivation terms are 1, so
		// gm returns gm25.
		return (float) (gm25 * exp((1. / 298 - 1. / (temp + 273.)) * EA_gm / R)
				* (1 + exp((Sgm / R) - DEA_gm / 298. / R)) / (1 + exp(Sgm / R - (1. / (temp + 273.) * DEA_gm / R))));
	}

	public float KmC(float temp) {
		return (float) (KmC25 * exp((1. / 298 - 1. / (temp + 273.)) * EA_KmC / R));
	}

	public float KmO(float temp) {
		return (float) (KmO25 * exp((1. / 298 - 1. / (temp + 273.)) * EA_KmO / R));
	}

	public float Rd(float temp, float leafN) {
		// Respiration rises linearly with nitrogen above leafN_min and turns negative below it.
		float Rd25 = slope_Rd * (leafN - leafN_min);

		return (float) (Rd25 * exp((1. / 298 - 1. / (temp + 273.)) * EA_Rd / R));
	}

	public float fvpd(float temp, float RH) {
		// The 0.001 term keeps the slope positive even when Avpd·exp(kvpd·VPD) is tiny.
		return (float) (1.0 / 1000 + Avpd * exp(kvpd * VPD(temp, RH)));
	}

	public float Sco(float temp) {
		return (float) (Sco25 * exp((1. / 298 - 1. / (temp + 273.)) * Esco / R));
	}

	public float gammax(float temp) {
		// Half the oxygen value divided by the temperature-scaled specificity; used as the
		// compensation point without respiration.
		return (float) (.5 * manager.getModelParam().O / Sco(temp));
	}

	public float ci_asterisk(float temp, float leafN) {
		return gammax(temp) - (Rd(temp, leafN) / gm(temp));
	}

	public float rt(float wind, float height) {
		// The 1e-4 nudges keep wind and height above zero for the division and the log.
		wind += 1.0e-4;
		height += 1.0e-4;
		// Height cancels: (h − 2h/3)/(0.1h) is always 10/3, so with wind 2 the result is
		// 0.74·ln(11.1)/0.32, about 5.6.
		float pow1 = (float) pow((height - 2. / 3 * height) / (.1 * height), 2);
		float ln1 = (float) (.74 * log(pow1));
		return (float) (ln1 / (.16 * wind));
	}

	public float rbh(float wind, float width) {
		wind += 1.0e-4;
		width += 1.0e-4;
		return (float) (100 * sqrt(width / wind));
	}

	public float rbw(float wind, float width) {
		wind += 1.0e-4;
		width += 1.0e-4;
		// The inputs are nudged once here and again inside rbh, so each gets 2e-4 in total.
		return (float) (0.93 * rbh(wind, width));
	}

	public float thermal(float temp, float emissivity) {
		// Stefan–Boltzmann emission from two leaf faces at the absolute temperature.
		return (float) (2 * emissivity * Constants.BOLZ * pow(temp + 273., 4));
	}

	public float RN(float absm2, float Tleaf, float Tair, float emissivity) {
		// The thermal term is zero when the leaf and air temperatures match, leaving only
		// converted absorbed radiation.
		double Rb = thermal(Tair, emissivity) - thermal(Tleaf, emissivity);
		double Q = absm2 / Constants.WATT_TO_PPFD;
		double RN = Q + Rb;
		return (float) RN;
	}

	public float S(float Tleaf, float temp) {
		// With Tleaf equal to temp this is 0/0 and yields NaN, which calcEP2 then replaces with
		// 1e-5.
		return (satvap(Tleaf) - satvap(temp)) / (Tleaf - temp);
	}

	public float tangent_satvap(float temp) {
		// Exact derivative of satvap with respect to temperature.
		return (float) (17.4 * 239 / pow(239. + temp, 2) * satvap(temp));
	}

	/*
	 * First equation of energy balance 不考虑Tleaf
	 */
	public double calcEP1(float absm2, float temp, float rh, float wind, float height, float width, float GSWpm,
			float ra) {
		// Penman–Monteith form with the leaf at air temperature. 1/GSWpm/ra is the
		// stomatal-to-aerodynamic resistance ratio, and the ra parameter here hides the field of
		// the same name.
		double EP = (tangent_satvap(temp) * RN(absm2, temp, temp, Constants.emissivity) + Constants.RHOCP * VPD(temp, rh) / ra)
				/ (Constants.LAMBDA * (tangent_satvap(temp) + Constants.PSYCHRO * (1 + 1.0F / GSWpm / ra)));
		if (Double.isNaN(EP))
			EP = 1.0e-5;
		return EP;
	}

	/*
	 * Equation of energy balance 考虑了Tleaf
	 */
	public double calcEP2(float absm2, float Tleaf, float temp, float rh, float wind, float height, float width,
			float GSWa, float ra) {
		double sValue = S(Tleaf, temp);
		double rnValue = RN(absm2, Tleaf, temp, Constants.emissivity);
		double vpdValue = VPD(temp, rh);
		double tangentSatVap = tangent_satvap(temp);
		double raValue = ra;

		// Debugging output for intermediate values
		if (manager.getBaseParam().debug)
			ExtraTools.checkForNaN(manager.getBaseParam().printFlag, "sValue", sValue, "rnValue", rnValue,
					"vpdValue", vpdValue, "tangentSatVap", tangentSatVap, "raValue", raValue, "GSWa", GSWa);

		// Uses the chord slope S between leaf and air in the numerator and the tangent at air
		// temperature in the denominator.
		double EP = (sValue * rnValue + Constants.RHOCP * vpdValue / raValue)
				/ (Constants.LAMBDA * (tangentSatVap + Constants.PSYCHRO * (1 + 1.0F / GSWa / raValue)));
		if (Double.isNaN(EP))
			EP = 1.0e-5;
		return EP;
	}

	public double calcTleaf(float absm2, float temp, float wind, float height, float width, float EP) {
		float rtvalue = ra;
		// Uses the loaded field ra as the resistance and net radiation at air temperature; the
		// wind, height and width arguments do not enter.
		float deltaT = rtvalue * (RN(absm2, temp, temp, Constants.emissivity) - Constants.LAMBDA * EP) / Constants.RHOCP;
		double Tleaf = temp + deltaT;
		// A NaN result falls back to air temperature, giving zero warming.
		if (Double.isNaN(Tleaf))
			Tleaf = temp;
		return Tleaf;

	}
}
