/*
 * Holds one plant's parameter set as public fields with built-in defaults, and exposes those
 * fields to a reflection-style type registry so generic code can read and write them by name. A
 * loader, created only by the manager-taking constructor, fills the fields from a string source
 * through loadParameters. A static initializer builds one shared NType and registers a _Field
 * handle for each parameter, each tagged with an integer id. Every _Field accessor switches on
 * that id to reach the matching Java field directly, and falls back to the superclass accessor
 * when the id belongs to another value type.
 */
package org.zennevan.norvador.param.plant;

import de.bramelin.graph.impl.Node;
import de.bramelin.reflect.ClassAdapter;
import de.bramelin.reflect.Type;

import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.Parameters;
import org.zennevan.norvador.param.ParametersManager;
import org.zennevan.norvador.param.physioFunc.PhotosynthesisAndTranspiration;

/**
 * Instances share the static $TYPE metadata but each carries its own values; reading or writing
 * through a _Field handle always acts on the PlantParam passed in, never on the instance built
 * during class initialization.
 */
public class PlantParam extends Parameters implements ParamLoader {

	PhotosynthesisAndTranspiration pat = null;

	/**
	 * Only this constructor assigns a loader, so only instances built here can call loadParameters
	 * without it throwing; the manager is passed on to the loader and not kept in this class.
	 */
	public PlantParam(ParametersManager groParam) {
		super();
		// The loader is created per instance, so two PlantParam objects built from the same
		// manager still load into separate field sets.
		loader = new org.zennevan.norvador.param.plant.PlantParamLoader(groParam);
	}

	/**
	 * Used by the static initializer and by newInstance; this constructor does not assign loader
	 * itself, so such instances keep the defaults below until values are set through the _Field
	 * handles or directly.
	 */
	public PlantParam() {
		super();

	}

	/*
	 * do loading of the parameters using the loader
	 */
	@Override
	public boolean loadParameters(String s) {
		// A null loader ends the call with a RuntimeException instead of returning false, so
		// callers that want a boolean failure must check how the instance was built.
		if (loader == null) {
			throw new RuntimeException("Parameter node already loaded");
		} else {
			// The result is whatever the loader reports; this class adds no validation of the
			// loaded values.
			return loader.loadParameters(s);
		}
	}

	// ##################### DECLARATION OF THE PARAMETERS
	// ###########################

	// name of the variety
	public String variety;

	// base temperature #####
	public double baseT = 10.0;

	// TEMPERATURE [°C]
	public float REFTMP = 25.0f;

	// MAXIMUM TEMPERATURE for development
	public double MAX_TEMP = 37.6;

	// MINIUMUM TEMPERATURE for development
	public double MIN_TEMP = 3.68;

	// OPTIMUM TEMPERATURE for development
	public double OPT_TEMP = 25;

	// delay in days between successive initiation of phytomers (plastochron)
	public double plastochron = 0.62;

	// delay in days between the appearance of successive leaves on the main
	// stem
	public double phyllochron = 0.62;

	// angle between successive phytomers (used in the Geom)
	public double phyllotaxis = 137.5;

	// Q10 for maintenance respiration
	public float Q10MN = 1.07f;

	/**
	 * Has no description here; it is stored and accessed like the other float parameters, under id
	 * 10 in the float accessors.
	 */
	public float Q_TRANS = 0.03f;

	// Used to compute mtnce respiration
	public float KM_MTNCE = 0.000001f;

	// RESERVE HYDROLYSIS RATE FOR BERRY SUGAR
	public float HYDROLYSIS_RATE = 0.00148f;

	// SYNTHESIS OF RESERVE RATE OF BERRY SUGAR
	public float SYNTHESIS_RATE = 0.00030f;

	// Used to compute the consumption of reserves of Berry sugar
	// (conversion of reserves into sugar for development)
	public float KM_RESERVES = 0.00492f;

	// Used to compute the secondary growth (conversion of sugar into mass)
	public float KM_SECONDARY = 0.0049f;

	// secondary growth rate [gSucre.gSMS-1.h-1]
	public float SEC_GROWTH_RATE = 0.00000246f;

	// Leakage constant in sugar flow equation (kg m-2 Pa-1 s-1)
	public float Kleakage = 0.0f;

	// Minimum sugar reserves (gC/gDW) that must remain in the reserves
	public float MINIMUM_NSC = 0.03f;

	// Source loading coefficient b
	public float sourceLoading_b = 9E2f;

	// Source loading coefficient cp
	public float sourceLoading_cp = 0.004f;

	// Initial stomatal conductance for CO2, mol/m2bl/s
	public float Gc0 = 0.080f;

	// Minimal stomatal conductance for CO2, mol/m2bl/s
	public float Gcmin = 0.080f;

	// Maximal stomatal conductance for CO2, mol/m2bl/s
	public float Gcmax = 4.50f;

	// Transpiration effect time constant in Jarvis equation
	public float Tautranspigc = 1.2f;

	// Circadian rhythm effect time constant in Jarvis equation
	public float Taucircadgc = 0.08f;

	// ABA effect time constant in Jarvis equation
	public float TauABAgc = 0.01f;

	// the amount of N (g or kg per m2 leaf) initially assigned to the protein
	// pool in the leaves (supposes leaf never detached)
	public float NFractionInCflux;

	// The rate (1/h) that proteins are degraded into amino acids at
	// temperature Tref (needs to be scaled)
	public float DegradationRateN;

	// The rate (1/h) that amino acids are exported by a leaf (g N.g
	// leaf-1.h-1)
	public float NSynthRate;

	// Threshold value of amino acid concentration (g N/g leaf) that must be
	// exceeded before export can occur.
	public float kNpool;

	// Transpiration dependence constant in Egli canopy N model
	public float kEP;

	// Uptake parameters of roots
	public float Umax;

	/**
	 * From here down to leafNContent_input no initializer is given, so these floats stay at 0.0f
	 * until a loader or a setter assigns them; code dividing by one of them before loading would
	 * get infinity or NaN rather than an exception.
	 */
	public float kRootLats;

	public float kRootHats;

	public float beta_Neffect;

	public float beta_Ceffect;

	// the minimum concentration of N in the soil (g/ml)
	public float Nsoilmin;

	public float CARBON_COST_NH4;

	public float CARBON_COST_NO3;

	public float N_CONTENT_LEAF;

	public float N_CONTENT_INTERNODE;

	public float N_CONTENT_ROOT;

	public float N_CONTENT_BERRY;

	public float N_CONTENT_WOOD;

	public float N_CONTENT_MOBILE;

	public float N_STRUCTURE_LEAF;

	public float N_STRUCTURE_INTERNODE;

	public float N_STRUCTURE_WOOD;

	public float N_STRUCTURE_ROOT;

	public float N_STRUCTURE_BERRY;

	/**
	 * Last parameter, id 51; a new parameter needs a Java field, a handle, an addManagedField call
	 * with the next unused id and a case in the getter and setter for its value type.
	 */
	public float leafNContent_input;


	// ==================================================================
	// REFLEXION
	// =================================================================
	public static final NType $TYPE;

	/**
	 * One handle per parameter, each assigned exactly once in the static block below; because they
	 * are static final, the compiler rejects a handle left unassigned or assigned twice.
	 */
	public static final NType.Field variety$FIELD;
	public static final NType.Field baseT$FIELD;
	public static final NType.Field REFTMP$FIELD;
	public static final NType.Field MAX_TEMP$FIELD;
	public static final NType.Field MIN_TEMP$FIELD;
	public static final NType.Field OPT_TEMP$FIELD;
	public static final NType.Field plastochron$FIELD;
	public static final NType.Field phyllochron$FIELD;
	public static final NType.Field phyllotaxis$FIELD;
	public static final NType.Field Q10MN$FIELD;
	public static final NType.Field Q_TRANS$FIELD;
	public static final NType.Field KM_MTNCE$FIELD;
	public static final NType.Field HYDROLYSIS_RATE$FIELD;
	public static final NType.Field SYNTHESIS_RATE$FIELD;
	public static final NType.Field KM_RESERVES$FIELD;
	public static final NType.Field KM_SECONDARY$FIELD;
	public static final NType.Field SEC_GROWTH_RATE$FIELD;
	public static final NType.Field Kleakage$FIELD;
	public static final NType.Field MINIMUM_NSC$FIELD;
	public static final NType.Field sourceLoading_b$FIELD;
	public static final NType.Field sourceLoading_cp$FIELD;
	public static final NType.Field Gc0$FIELD;
	public static final NType.Field Gcmin$FIELD;
	public static final NType.Field Gcmax$FIELD;
	public static final NType.Field Tautranspigc$FIELD;
	public static final NType.Field Taucircadgc$FIELD;
	public static final NType.Field TauABAgc$FIELD;
	public static final NType.Field NFractionInCflux$FIELD;
	public static final NType.Field DegradationRateN$FIELD;
	public static final NType.Field NSynthRate$FIELD;
	public static final NType.Field kNpool$FIELD;
	public static final NType.Field kEP$FIELD;
	public static final NType.Field Umax$FIELD;
	public static final NType.Field kRootLats$FIELD;
	public static final NType.Field kRootHats$FIELD;
	public static final NType.Field beta_Neffect$FIELD;
	public static final NType.Field beta_Ceffect$FIELD;
	public static final NType.Field Nsoilmin$FIELD;
	public static final NType.Field CARBON_COST_NH4$FIELD;
	public static final NType.Field CARBON_COST_NO3$FIELD;
	public static final NType.Field N_CONTENT_LEAF$FIELD;
	public static final NType.Field N_CONTENT_INTERNODE$FIELD;
	public static final NType.Field N_CONTENT_ROOT$FIELD;
	public static final NType.Field N_CONTENT_BERRY$FIELD;
	public static final NType.Field N_CONTENT_WOOD$FIELD;
	public static final NType.Field N_CONTENT_MOBILE$FIELD;
	public static final NType.Field N_STRUCTURE_LEAF$FIELD;
	public static final NType.Field N_STRUCTURE_INTERNODE$FIELD;
	public static final NType.Field N_STRUCTURE_WOOD$FIELD;
	public static final NType.Field N_STRUCTURE_ROOT$FIELD;
	public static final NType.Field N_STRUCTURE_BERRY$FIELD;
	public static final NType.Field leafNContent_input$FIELD;

	static {
		// Building $TYPE around a fresh instance runs every field initializer above during class
		// initialization. $TYPE must be assigned before any _Field is constructed, because each
		// _Field constructor passes PlantParam.$TYPE to its superclass and would see null if the
		// order were swapped.
		$TYPE = new NType(new PlantParam());
		// The String type is wrapped through ClassAdapter while primitives use the Type constants;
		// the component type is null because none of these fields is an array. Id 0 is the only
		// one handled by the object accessors.
		$TYPE.addManagedField(variety$FIELD = new _Field("variety", 4194305, ClassAdapter.wrap(java.lang.String.class), null, 0));
		// The Type constant must match the Java field type: baseT is a double, so id 1 appears
		// only in setDouble and getDouble. Declaring it as Type.FLOAT would send float access to
		// the superclass fallback instead of this field.
		$TYPE.addManagedField(baseT$FIELD = new _Field("baseT", 4194305, Type.DOUBLE, null, 1));
		// REFTMP is the only float among the first nine ids; ids 1 and 3 to 8 are doubles, so the
		// float switches start at 2 and then jump to 9.
		$TYPE.addManagedField(REFTMP$FIELD = new _Field("REFTMP", 4194305, Type.FLOAT, null, 2));
		$TYPE.addManagedField(MAX_TEMP$FIELD = new _Field("MAX_TEMP", 4194305, Type.DOUBLE, null, 3));
		$TYPE.addManagedField(MIN_TEMP$FIELD = new _Field("MIN_TEMP", 4194305, Type.DOUBLE, null, 4));
		$TYPE.addManagedField(OPT_TEMP$FIELD = new _Field("OPT_TEMP", 4194305, Type.DOUBLE, null, 5));
		$TYPE.addManagedField(plastochron$FIELD = new _Field("plastochron", 4194305, Type.DOUBLE, null, 6));
		$TYPE.addManagedField(phyllochron$FIELD = new _Field("phyllochron", 4194305, Type.DOUBLE, null, 7));
		$TYPE.addManagedField(phyllotaxis$FIELD = new _Field("phyllotaxis", 4194305, Type.DOUBLE, null, 8));
		$TYPE.addManagedField(Q10MN$FIELD = new _Field("Q10MN", 4194305, Type.FLOAT, null, 9));
		$TYPE.addManagedField(Q_TRANS$FIELD = new _Field("Q_TRANS", 4194305, Type.FLOAT, null, 10));
		$TYPE.addManagedField(KM_MTNCE$FIELD = new _Field("KM_MTNCE", 4194305, Type.FLOAT, null, 11));
		$TYPE.addManagedField(HYDROLYSIS_RATE$FIELD = new _Field("HYDROLYSIS_RATE", 4194305, Type.FLOAT, null, 12));
		$TYPE.addManagedField(SYNTHESIS_RATE$FIELD = new _Field("SYNTHESIS_RATE", 4194305, Type.FLOAT, null, 13));
		$TYPE.addManagedField(KM_RESERVES$FIELD = new _Field("KM_RESERVES", 4194305, Type.FLOAT, null, 14));
		$TYPE.addManagedField(KM_SECONDARY$FIELD = new _Field("KM_SECONDARY", 4194305, Type.FLOAT, null, 15));
		$TYPE.addManagedField(SEC_GROWTH_RATE$FIELD = new _Field("SEC_GROWTH_RATE", 4194305, Type.FLOAT, null, 16));
		$TYPE.addManagedField(Kleakage$FIELD = new _Field("Kleakage", 4194305, Type.FLOAT, null, 17));
		$TYPE.addManagedField(MINIMUM_NSC$FIELD = new _Field("MINIMUM_NSC", 4194305, Type.FLOAT, null, 18));
		$TYPE.addManagedField(sourceLoading_b$FIELD = new _Field("sourceLoading_b", 4194305, Type.FLOAT, null, 19));
		$TYPE.addManagedField(sourceLoading_cp$FIELD = new _Field("sourceLoading_cp", 4194305, Type.FLOAT, null, 20));
		$TYPE.addManagedField(Gc0$FIELD = new _Field("Gc0", 4194305, Type.FLOAT, null, 21));
		$TYPE.addManagedField(Gcmin$FIELD = new _Field("Gcmin", 4194305, Type.FLOAT, null, 22));
		$TYPE.addManagedField(Gcmax$FIELD = new _Field("Gcmax", 4194305, Type.FLOAT, null, 23));
		$TYPE.addManagedField(Tautranspigc$FIELD = new _Field("Tautranspigc", 4194305, Type.FLOAT, null, 24));
		$TYPE.addManagedField(Taucircadgc$FIELD = new _Field("Taucircadgc", 4194305, Type.FLOAT, null, 25));
		$TYPE.addManagedField(TauABAgc$FIELD = new _Field("TauABAgc", 4194305, Type.FLOAT, null, 26));
		// From id 27 onward the defaults are 0.0f, since these fields have no initializer; the
		// handles still report the current value, not a missing one.
		$TYPE.addManagedField(NFractionInCflux$FIELD = new _Field("NFractionInCflux", 4194305, Type.FLOAT, null, 27));
		$TYPE.addManagedField(DegradationRateN$FIELD = new _Field("DegradationRateN", 4194305, Type.FLOAT, null, 28));
		$TYPE.addManagedField(NSynthRate$FIELD = new _Field("NSynthRate", 4194305, Type.FLOAT, null, 29));
		$TYPE.addManagedField(kNpool$FIELD = new _Field("kNpool", 4194305, Type.FLOAT, null, 30));
		$TYPE.addManagedField(kEP$FIELD = new _Field("kEP", 4194305, Type.FLOAT, null, 31));
		$TYPE.addManagedField(Umax$FIELD = new _Field("Umax", 4194305, Type.FLOAT, null, 32));
		$TYPE.addManagedField(kRootLats$FIELD = new _Field("kRootLats", 4194305, Type.FLOAT, null, 33));
		$TYPE.addManagedField(kRootHats$FIELD = new _Field("kRootHats", 4194305, Type.FLOAT, null, 34));
		$TYPE.addManagedField(beta_Neffect$FIELD = new _Field("beta_Neffect", 4194305, Type.FLOAT, null, 35));
		$TYPE.addManagedField(beta_Ceffect$FIELD = new _Field("beta_Ceffect", 4194305, Type.FLOAT, null, 36));
		$TYPE.addManagedField(Nsoilmin$FIELD = new _Field("Nsoilmin", 4194305, Type.FLOAT, null, 37));
		$TYPE.addManagedField(CARBON_COST_NH4$FIELD = new _Field("CARBON_COST_NH4", 4194305, Type.FLOAT, null, 38));
		$TYPE.addManagedField(CARBON_COST_NO3$FIELD = new _Field("CARBON_COST_NO3", 4194305, Type.FLOAT, null, 39));
		$TYPE.addManagedField(N_CONTENT_LEAF$FIELD = new _Field("N_CONTENT_LEAF", 4194305, Type.FLOAT, null, 40));
		$TYPE.addManagedField(N_CONTENT_INTERNODE$FIELD = new _Field("N_CONTENT_INTERNODE", 4194305, Type.FLOAT, null, 41));
		$TYPE.addManagedField(N_CONTENT_ROOT$FIELD = new _Field("N_CONTENT_ROOT", 4194305, Type.FLOAT, null, 42));
		$TYPE.addManagedField(N_CONTENT_BERRY$FIELD = new _Field("N_CONTENT_BERRY", 4194305, Type.FLOAT, null, 43));
		$TYPE.addManagedField(N_CONTENT_WOOD$FIELD = new _Field("N_CONTENT_WOOD", 4194305, Type.FLOAT, null, 44));
		$TYPE.addManagedField(N_CONTENT_MOBILE$FIELD = new _Field("N_CONTENT_MOBILE", 4194305, Type.FLOAT, null, 45));
		$TYPE.addManagedField(N_STRUCTURE_LEAF$FIELD = new _Field("N_STRUCTURE_LEAF", 4194305, Type.FLOAT, null, 46));
		$TYPE.addManagedField(N_STRUCTURE_INTERNODE$FIELD = new _Field("N_STRUCTURE_INTERNODE", 4194305, Type.FLOAT, null, 47));
		$TYPE.addManagedField(N_STRUCTURE_WOOD$FIELD = new _Field("N_STRUCTURE_WOOD", 4194305, Type.FLOAT, null, 48));
		$TYPE.addManagedField(N_STRUCTURE_ROOT$FIELD = new _Field("N_STRUCTURE_ROOT", 4194305, Type.FLOAT, null, 49));
		$TYPE.addManagedField(N_STRUCTURE_BERRY$FIELD = new _Field("N_STRUCTURE_BERRY", 4194305, Type.FLOAT, null, 50));
		// The ids run 0 to 51 without gaps, in declaration order, and each matches exactly one
		// case in one pair of accessors below.
		$TYPE.addManagedField(leafNContent_input$FIELD = new _Field("leafNContent_input", 4194305, Type.FLOAT, null, 51));
		// Called only after every handle is added, so the check sees the complete field list.
		$TYPE.validate();
	}

	/**
	 * Dispatches field access by the integer id given at registration rather than through
	 * java.lang.reflect, so each get or set is a switch plus a direct field access on the cast
	 * object.
	 */
	private static final class _Field extends NType.Field {
		/**
		 * Chooses the switch case; it must equal the id passed at registration, or the handle
		 * named for one field would read and write another.
		 */
		private final int id;

		_Field(String name, int modifiers, Type type, Type componentType, int id) {
			// Registers the handle with the shared $TYPE, which is why the static block assigns
			// $TYPE first.
			super(PlantParam.$TYPE, name, modifiers, type, componentType);
			this.id = id;
		}

		@Override
		public void setFloat(Object o, float value) {
			// Covers ids 2 and 9 to 51, every float parameter. Example: REFTMP$FIELD has id 2, so
			// setFloat(p, 20f) writes p.REFTMP and returns at once. The cast assumes o is a
			// PlantParam; any other object raises ClassCastException.
			switch (id) {
			case 2:
				((PlantParam) o).REFTMP = value;
				return;
			case 9:
				((PlantParam) o).Q10MN = value;
				return;
			case 10:
				((PlantParam) o).Q_TRANS = value;
				return;
			case 11:
				((PlantParam) o).KM_MTNCE = value;
				return;
			case 12:
				((PlantParam) o).HYDROLYSIS_RATE = value;
				return;
			case 13:
				((PlantParam) o).SYNTHESIS_RATE = value;
				return;
			case 14:
				((PlantParam) o).KM_RESERVES = value;
				return;
			case 15:
				((PlantParam) o).KM_SECONDARY = value;
				return;
			case 16:
				((PlantParam) o).SEC_GROWTH_RATE = value;
				return;
			case 17:
				((PlantParam) o).Kleakage = value;
				return;
			case 18:
				((PlantParam) o).MINIMUM_NSC = value;
				return;
			case 19:
				((PlantParam) o).sourceLoading_b = value;
				return;
			case 20:
				((PlantParam) o).sourceLoading_cp = value;
				return;
			case 21:
				((PlantParam) o).Gc0 = value;
				return;
			case 22:
				((PlantParam) o).Gcmin = value;
				return;
			case 23:
				((PlantParam) o).Gcmax = value;
				return;
			case 24:
				((PlantParam) o).Tautranspigc = value;
				return;
			case 25:
				((PlantParam) o).Taucircadgc = value;
				return;
			case 26:
				((PlantParam) o).TauABAgc = value;
				return;
			case 27:
				((PlantParam) o).NFractionInCflux = value;
				return;
			case 28:
				((PlantParam) o).DegradationRateN = value;
				return;
			case 29:
				((PlantParam) o).NSynthRate = value;
				return;
			case 30:
				((PlantParam) o).kNpool = value;
				return;
			case 31:
				((PlantParam) o).kEP = value;
				return;
			case 32:
				((PlantParam) o).Umax = value;
				return;
			case 33:
				((PlantParam) o).kRootLats = value;
				return;
			case 34:
				((PlantParam) o).kRootHats = value;
				return;
			case 35:
				((PlantParam) o).beta_Neffect = value;
				return;
			case 36:
				((PlantParam) o).beta_Ceffect = value;
				return;
			case 37:
				((PlantParam) o).Nsoilmin = value;
				return;
			case 38:
				((PlantParam) o).CARBON_COST_NH4 = value;
				return;
			case 39:
				((PlantParam) o).CARBON_COST_NO3 = value;
				return;
			case 40:
				((PlantParam) o).N_CONTENT_LEAF = value;
				return;
			case 41:
				((PlantParam) o).N_CONTENT_INTERNODE = value;
				return;
			case 42:
				((PlantParam) o).N_CONTENT_ROOT = value;
				return;
			case 43:
				((PlantParam) o).N_CONTENT_BERRY = value;
				return;
			case 44:
				((PlantParam) o).N_CONTENT_WOOD = value;
				return;
			case 45:
				((PlantParam) o).N_CONTENT_MOBILE = value;
				return;
			case 46:
				((PlantParam) o).N_STRUCTURE_LEAF = value;
				return;
			case 47:
				((PlantParam) o).N_STRUCTURE_INTERNODE = value;
				return;
			case 48:
				((PlantParam) o).N_STRUCTURE_WOOD = value;
				return;
			case 49:
				((PlantParam) o).N_STRUCTURE_ROOT = value;
				return;
			case 50:
				((PlantParam) o).N_STRUCTURE_BERRY = value;
				return;
			case 51:
				((PlantParam) o).leafNContent_input = value;
				return;
			}
			// Reached only when the id is not a float field, such as baseT with id 1; the outcome
			// is then left to the superclass.
			super.setFloat(o, value);
		}

		@Override
		public float getFloat(Object o) {
			// Mirrors setFloat case by case. Example: on a freshly built instance,
			// REFTMP$FIELD.getFloat(p) returns 25.0f, while Umax$FIELD (id 32) returns 0.0f
			// because Umax has no initializer.
			switch (id) {
			case 2:
				return ((PlantParam) o).REFTMP;
			case 9:
				return ((PlantParam) o).Q10MN;
			case 10:
				return ((PlantParam) o).Q_TRANS;
			case 11:
				return ((PlantParam) o).KM_MTNCE;
			case 12:
				return ((PlantParam) o).HYDROLYSIS_RATE;
			case 13:
				return ((PlantParam) o).SYNTHESIS_RATE;
			case 14:
				return ((PlantParam) o).KM_RESERVES;
			case 15:
				return ((PlantParam) o).KM_SECONDARY;
			case 16:
				return ((PlantParam) o).SEC_GROWTH_RATE;
			case 17:
				return ((PlantParam) o).Kleakage;
			case 18:
				return ((PlantParam) o).MINIMUM_NSC;
			case 19:
				return ((PlantParam) o).sourceLoading_b;
			case 20:
				return ((PlantParam) o).sourceLoading_cp;
			case 21:
				return ((PlantParam) o).Gc0;
			case 22:
				return ((PlantParam) o).Gcmin;
			case 23:
				return ((PlantParam) o).Gcmax;
			case 24:
				return ((PlantParam) o).Tautranspigc;
			case 25:
				return ((PlantParam) o).Taucircadgc;
			case 26:
				return ((PlantParam) o).TauABAgc;
			case 27:
				return ((PlantParam) o).NFractionInCflux;
			case 28:
				return ((PlantParam) o).DegradationRateN;
			case 29:
				return ((PlantParam) o).NSynthRate;
			case 30:
				return ((PlantParam) o).kNpool;
			case 31:
				return ((PlantParam) o).kEP;
			case 32:
				return ((PlantParam) o).Umax;
			case 33:
				return ((PlantParam) o).kRootLats;
			case 34:
				return ((PlantParam) o).kRootHats;
			case 35:
				return ((PlantParam) o).beta_Neffect;
			case 36:
				return ((PlantParam) o).beta_Ceffect;
			case 37:
				return ((PlantParam) o).Nsoilmin;
			case 38:
				return ((PlantParam) o).CARBON_COST_NH4;
			case 39:
				return ((PlantParam) o).CARBON_COST_NO3;
			case 40:
				return ((PlantParam) o).N_CONTENT_LEAF;
			case 41:
				return ((PlantParam) o).N_CONTENT_INTERNODE;
			case 42:
				return ((PlantParam) o).N_CONTENT_ROOT;
			case 43:
				return ((PlantParam) o).N_CONTENT_BERRY;
			case 44:
				return ((PlantParam) o).N_CONTENT_WOOD;
			case 45:
				return ((PlantParam) o).N_CONTENT_MOBILE;
			case 46:
				return ((PlantParam) o).N_STRUCTURE_LEAF;
			case 47:
				return ((PlantParam) o).N_STRUCTURE_INTERNODE;
			case 48:
				return ((PlantParam) o).N_STRUCTURE_WOOD;
			case 49:
				return ((PlantParam) o).N_STRUCTURE_ROOT;
			case 50:
				return ((PlantParam) o).N_STRUCTURE_BERRY;
			case 51:
				return ((PlantParam) o).leafNContent_input;
			}
			// A float read on a double or String handle lands here, so no implicit widening or
			// narrowing happens in this class.
			return super.getFloat(o);
		}

		@Override
		public void setDouble(Object o, double value) {
			// Covers ids 1 and 3 to 8, the seven double parameters. Example: plastochron$FIELD has
			// id 6, so setDouble(p, 0.5) replaces the default 0.62 on p.
			switch (id) {
			case 1:
				((PlantParam) o).baseT = value;
				return;
			case 3:
				((PlantParam) o).MAX_TEMP = value;
				return;
			case 4:
				((PlantParam) o).MIN_TEMP = value;
				return;
			case 5:
				((PlantParam) o).OPT_TEMP = value;
				return;
			case 6:
				((PlantParam) o).plastochron = value;
				return;
			case 7:
				((PlantParam) o).phyllochron = value;
				return;
			case 8:
				((PlantParam) o).phyllotaxis = value;
				return;
			}
			// Float and String ids fall through to the superclass here.
			super.setDouble(o, value);
		}

		@Override
		public double getDouble(Object o) {
			// Example: on a new instance OPT_TEMP$FIELD (id 5) returns 25.0, the int literal 25
			// widened to double by its initializer.
			switch (id) {
			case 1:
				return ((PlantParam) o).baseT;
			case 3:
				return ((PlantParam) o).MAX_TEMP;
			case 4:
				return ((PlantParam) o).MIN_TEMP;
			case 5:
				return ((PlantParam) o).OPT_TEMP;
			case 6:
				return ((PlantParam) o).plastochron;
			case 7:
				return ((PlantParam) o).phyllochron;
			case 8:
				return ((PlantParam) o).phyllotaxis;
			}
			return super.getDouble(o);
		}

		@Override
		protected void setObjectImpl(Object o, Object value) {
			// Only id 0, variety, is an object field. The cast to String raises ClassCastException
			// for any other non-null value, and a null value is stored as null.
			switch (id) {
			case 0:
				((PlantParam) o).variety = (java.lang.String) value;
				return;
			}
			// Every primitive id reaches the superclass here when set through the object path.
			super.setObjectImpl(o, value);
		}

		@Override
		public Object getObject(Object o) {
			// Returns variety, which is null until set, because its declaration has no
			// initializer.
			switch (id) {
			case 0:
				return ((PlantParam) o).variety;
			}
			return super.getObject(o);
		}
	}

	@Override
	protected NType getNTypeImpl() {
		// Every instance reports the single shared $TYPE built in the static block.
		return $TYPE;
	}

	@Override
	protected Node newInstance() {
		// Returns an instance built without a loader; a copy made this way can be filled through
		// the _Field handles, but calling loadParameters on it throws.
		return new PlantParam();
	}
}
