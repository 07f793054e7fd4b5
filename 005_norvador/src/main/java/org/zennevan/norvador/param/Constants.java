/*
 * Holds numeric model constants as public static fields: physical values, molar masses, carbon
 * fractions and unit conversion factors. Most are final floats. BOLZ and fCO2 are doubles, and the
 * two SOILKs factors are not final, so any code can reassign them at run time.
 */
package org.zennevan.norvador.param;

public class Constants {

	public static final float LIGHT_THRESHOLD = 50.f;
	public static final float Initial_cp = 0.001f;
	public static final float R = 8.314f;
	public static final float Rberry = 83f;


	public static final double  BOLZ = 5.67e-08;
	public static final float emissivity = 0.95f;
	public static final float RHOCP = 1200.0f;
	public static final float PSYCHRO = 0.067f;
	public static final float LAMBDA = 2.4e6f;
	/**
	 * Both mgTogram and ugTomg are multipliers of 0.001; for example, 2500 mg × mgTogram gives 2.5
	 * g.
	 */
	public static final float mgTogram = 0.001f;
	public static final float ugTomg = 0.001f;
	public static final double fCO2 = 0.606;

	/**
	 * The two angle factors are reciprocals: 0.017453292 × 57.29578 ≈ 1.0, so converting degrees
	 * to radians and back returns the starting value within float rounding.
	 */
	public static final float DEGREE_TO_RADIANS = 0.017453292f;
	public static final float RADIANS_TO_DEGREE = 57.29578f;

	public static final float MOL_CO2 = 44.01f;
	public static final float MOL_C = 12.f;
	public static final float MOL_H2O = 18.f;
	public static final float MOL_HEXOSE = 180.2f;
	public static final float MOL_SURCROSE = 342.3f;
	public static final float MOL_SORBITOL = 182.172f;
	public static final float MOL_STARCH = 324.28f;
	public static final float MOL_ABA = 264.32f;
	public static final float MOL_MALIC = 134.0874f;
	public static final float MOL_TARTARIC = 150.0870f;
	public static final float MOL_CITRIC = 192.124f;

	public static final float Dw = 0.98f;
	public static final float Ds = 1.6f;
	public static final float gacc = 9.81f;

	public static final float SpVw = 18.f;

	public static final float CARBON_FRACTION_SURCROSE = 0.4210526f;
	public static final float CARBON_FRACTION_GLUCOSE = 0.399556f;
	public static final float CARBON_FRACTION_SORBITOL = 0.3956f;
	public static final float CARBON_FRACTION_DM_Berry = 0.41f;



	public static final float CONVERT_CH2O_TO_C = 0.4f;

	public static final float ngML_umolM3 = 3.783293f;



	public static final float DENSITY_OF_WATER = 1000.0f;

	public static final float WATT_TO_PPFD = 4.55f;

	/**
	 * Written as the int literal 10 and widened to the float 10.0f.
	 */
	public static final float windSpeed_refHeight = 10;

	public static float	SOILKs_HOURLY_TO_PLANTKs = 2.8344e-05f;
	public static float	 SOILKs_DAILY_TO_PLANTKs = 1.181e-06f;

}
