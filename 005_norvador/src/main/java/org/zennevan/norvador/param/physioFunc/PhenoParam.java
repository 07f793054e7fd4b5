/*
 * Holds phenology parameters as a graph node: eight int fields, ten double fields and two
 * ten-element arrays, all with built-in defaults. A static NType descriptor registers the eight
 * ints under ids 0 to 7 and the ten doubles under ids 8 to 17, and the nested _Field class routes
 * each id to its field through typed accessors. The manager constructor sets the inherited loader
 * to a PhenologyLoader, and loadParameters forwards to it.
 */
package org.zennevan.norvador.param.physioFunc;

import de.bramelin.graph.impl.Node;
import de.bramelin.reflect.Type;

import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.Parameters;
import org.zennevan.norvador.param.ParametersManager;

public class PhenoParam extends Parameters implements ParamLoader {

	public PhenoParam(ParametersManager manager) {
		loader = new PhenologyLoader(manager);
	}

	/**
	 * Throws rather than loading when the inherited loader is null; otherwise passes on the
	 * loader's result, where true signals a reading error.
	 */
	public boolean loadParameters(String file_name) {
		if (loader == null)
			throw new RuntimeException("Parameter node already loaded");
		return loader.loadParameters(file_name);
	}

	/**
	 * Values repeat across groups: PRE_ENDODORMANCY, BUD_BURST and FRUIT_SET are all 1, so a value
	 * alone does not tell which group it came from.
	 */
	public int PRE_ENDODORMANCY = 1, ENDODORMANCY = 2, ECODORMANCY = 3,
			POST_ECODORMANCY = 4, BUD_BURST = 1, FLOWERING = 2, FRUIT_SET = 1,
			VERAISON = 2;

	/**
	 * Defaults that stay in effect until overwritten, for example through the double accessors of
	 * the descriptor below.
	 */
	public double DORMANCY_DAY_LENGTH = 13.1, // 13.1h day length as endodormancy beginning

			ENDODORMANCY_TARGET = 52.0647,

			ECODORMANCY_TARGET = 906.4065,

			YMAX = 1.0, X0 = 10.98, B = -25.5611,

			BASE_TEMP = 0.27668,

			FLOWERING_TARGET = 21.0,

			FRUIT_SET_TARGET = 10.0,

			VERAISON_TARGET = 23.0;

	/**
	 * Both arrays hold ten entries. Neither is registered in the static block, so the id-based
	 * accessors never reach them.
	 */
	public Double[] BUDBURST_CANE_DIFF = { 0.760126244487366,
			-0.401913825208683, 0.909480299911841, -0.638674720537001,
			0.86057592489747, -0.132266810760252, 0.465236934425,
			-0.726266690487303, -0.991694550195852, -0.168072006490748 };

	public double[] BUDBURST_STANDARD_ERROR = { 0.073439483597377,
			0.383131897479313, 1.02344502277929, 0.235249942713453,
			0.807342388112967, 0.182144893408495, 0.58059074899344,
			0.752322586321633, 0.54734478712361, 0.484463243210989 };

	// enh:sco
	public static final NType $TYPE;

	/**
	 * Each instance carries a fixed id chosen in the static block; the accessors switch on it to
	 * touch the field directly.
	 */
	private static final class _Field extends NType.Field {

		private final int id;

		_Field(String name, int modifiers, Type type, Type componentType, int id) {
			super(PhenoParam.$TYPE, name, modifiers, type, componentType);
			this.id = id;
		}

		/**
		 * Handles only ids 0 to 7; calling setInt on the field with id 9, for example, finds no
		 * case and falls through to the superclass.
		 */
		public void setInt(Object o, int value) {
			switch (id) {
			case 0:
				((PhenoParam) o).PRE_ENDODORMANCY = (int) value;
				return;
			case 1:
				((PhenoParam) o).ENDODORMANCY = (int) value;
				return;
			case 2:
				((PhenoParam) o).ECODORMANCY = (int) value;
				return;
			case 3:
				((PhenoParam) o).POST_ECODORMANCY = (int) value;
				return;
			case 4:
				((PhenoParam) o).BUD_BURST = (int) value;
				return;
			case 5:
				((PhenoParam) o).FLOWERING = (int) value;
				return;
			case 6:
				((PhenoParam) o).FRUIT_SET = (int) value;
				return;
			case 7:
				((PhenoParam) o).VERAISON = (int) value;
				return;
			}
			super.setInt(o, value);
		}

		/**
		 * Mirror of setInt: ids 0 to 7 return the int field directly, and any other id is
		 * delegated to the superclass.
		 */
		public int getInt(Object o) {
			switch (id) {
			case 0:
				return ((PhenoParam) o).PRE_ENDODORMANCY;
			case 1:
				return ((PhenoParam) o).ENDODORMANCY;
			case 2:
				return ((PhenoParam) o).ECODORMANCY;
			case 3:
				return ((PhenoParam) o).POST_ECODORMANCY;
			case 4:
				return ((PhenoParam) o).BUD_BURST;
			case 5:
				return ((PhenoParam) o).FLOWERING;
			case 6:
				return ((PhenoParam) o).FRUIT_SET;
			case 7:
				return ((PhenoParam) o).VERAISON;
			}
			return super.getInt(o);
		}

		/**
		 * Handles only ids 8 to 17, the fields registered with Type.DOUBLE; int ids fall through
		 * to the superclass.
		 */
		public void setDouble(Object o, double value) {
			switch (id) {
			case 8:
				((PhenoParam) o).DORMANCY_DAY_LENGTH = (double) value;
				return;
			case 9:
				((PhenoParam) o).ENDODORMANCY_TARGET = (double) value;
				return;
			case 10:
				((PhenoParam) o).ECODORMANCY_TARGET = (double) value;
				return;
			case 11:
				((PhenoParam) o).YMAX = (double) value;
				return;
			case 12:
				((PhenoParam) o).X0 = (double) value;
				return;
			case 13:
				((PhenoParam) o).B = (double) value;
				return;
			case 14:
				((PhenoParam) o).BASE_TEMP = (double) value;
				return;
			case 15:
				((PhenoParam) o).FLOWERING_TARGET = (double) value;
				return;
			case 16:
				((PhenoParam) o).FRUIT_SET_TARGET = (double) value;
				return;
			case 17:
				((PhenoParam) o).VERAISON_TARGET = (double) value;
				return;
			}
			super.setDouble(o, value);
		}

		/**
		 * Mirror of setDouble for reading; an id outside 8 to 17 goes to the superclass.
		 */
		public double getDouble(Object o) {
			switch (id) {
			case 8:
				return ((PhenoParam) o).DORMANCY_DAY_LENGTH;
			case 9:
				return ((PhenoParam) o).ENDODORMANCY_TARGET;
			case 10:
				return ((PhenoParam) o).ECODORMANCY_TARGET;
			case 11:
				return ((PhenoParam) o).YMAX;
			case 12:
				return ((PhenoParam) o).X0;
			case 13:
				return ((PhenoParam) o).B;
			case 14:
				return ((PhenoParam) o).BASE_TEMP;
			case 15:
				return ((PhenoParam) o).FLOWERING_TARGET;
			case 16:
				return ((PhenoParam) o).FRUIT_SET_TARGET;
			case 17:
				return ((PhenoParam) o).VERAISON_TARGET;
			}
			return super.getDouble(o);
		}

	}

	/**
	 * One descriptor per managed field, assigned in the static block; which switch case serves a
	 * field comes from the id it was created with.
	 */
	public static final NType.Field PRE_ENDODORMANCY$FIELD;
	public static final NType.Field ENDODORMANCY$FIELD;
	public static final NType.Field ECODORMANCY$FIELD;
	public static final NType.Field POST_ECODORMANCY$FIELD;
	public static final NType.Field BUD_BURST$FIELD;
	public static final NType.Field FLOWERING$FIELD;
	public static final NType.Field FRUIT_SET$FIELD;
	public static final NType.Field VERAISON$FIELD;
	public static final NType.Field DORMANCY_DAY_LENGTH$FIELD;
	public static final NType.Field ENDODORMANCY_TARGET$FIELD;
	public static final NType.Field ECODORMANCY_TARGET$FIELD;
	public static final NType.Field YMAX$FIELD;
	public static final NType.Field X0$FIELD;
	public static final NType.Field B$FIELD;
	public static final NType.Field BASE_TEMP$FIELD;
	public static final NType.Field FLOWERING_TARGET$FIELD;
	public static final NType.Field FRUIT_SET_TARGET$FIELD;
	public static final NType.Field VERAISON_TARGET$FIELD;

	static {
		// The prototype built with the no-argument constructor is given to NType first, so $TYPE
		// is set before any _Field constructor reads it.
		$TYPE = new NType(new PhenoParam());
		// Each registration pairs a name, a Type and an id; the id must match the switch case in
		// _Field and the Type must match the accessor family, INT for ids 0 to 7 and DOUBLE for 8
		// to 17, or reads and writes reach another field or the superclass.
		$TYPE.addManagedField(PRE_ENDODORMANCY$FIELD = new _Field(
				"PRE_ENDODORMANCY", 1 << 22 | 1, Type.INT, null, 0));
		$TYPE.addManagedField(ENDODORMANCY$FIELD = new _Field(
				"ENDODORMANCY", 1 << 22 | 1, Type.INT, null, 1));
		$TYPE.addManagedField(ECODORMANCY$FIELD = new _Field(
				"ECODORMANCY", 1 << 22 | 1, Type.INT, null, 2));
		$TYPE.addManagedField(POST_ECODORMANCY$FIELD = new _Field(
				"POST_ECODORMANCY", 1 << 22 | 1, Type.INT, null, 3));
		$TYPE.addManagedField(BUD_BURST$FIELD = new _Field("BUD_BURST",
				1 << 22 | 1, Type.INT, null, 4));
		$TYPE.addManagedField(FLOWERING$FIELD = new _Field("FLOWERING",
				1 << 22 | 1, Type.INT, null, 5));
		$TYPE.addManagedField(FRUIT_SET$FIELD = new _Field("FRUIT_SET",
				1 << 22 | 1, Type.INT, null, 6));
		$TYPE.addManagedField(VERAISON$FIELD = new _Field("VERAISON",
				1 << 22 | 1, Type.INT, null, 7));
		$TYPE.addManagedField(DORMANCY_DAY_LENGTH$FIELD = new _Field(
				"DORMANCY_DAY_LENGTH", 1 << 22 | 1, Type.DOUBLE, null, 8));
		$TYPE.addManagedField(ENDODORMANCY_TARGET$FIELD = new _Field(
				"ENDODORMANCY_TARGET", 1 << 22 | 1, Type.DOUBLE, null, 9));
		$TYPE.addManagedField(ECODORMANCY_TARGET$FIELD = new _Field(
				"ECODORMANCY_TARGET", 1 << 22 | 1, Type.DOUBLE, null, 10));
		$TYPE.addManagedField(YMAX$FIELD = new _Field("YMAX", 1 << 22 | 1,
				Type.DOUBLE, null, 11));
		$TYPE.addManagedField(X0$FIELD = new _Field("X0", 1 << 22 | 1,
				Type.DOUBLE, null, 12));
		$TYPE.addManagedField(B$FIELD = new _Field("B", 1 << 22 | 1,
				Type.DOUBLE, null, 13));
		$TYPE.addManagedField(BASE_TEMP$FIELD = new _Field("BASE_TEMP",
				1 << 22 | 1, Type.DOUBLE, null, 14));
		$TYPE.addManagedField(FLOWERING_TARGET$FIELD = new _Field(
				"FLOWERING_TARGET", 1 << 22 | 1, Type.DOUBLE, null, 15));
		$TYPE.addManagedField(FRUIT_SET_TARGET$FIELD = new _Field(
				"FRUIT_SET_TARGET", 1 << 22 | 1, Type.DOUBLE, null, 16));
		$TYPE.addManagedField(VERAISON_TARGET$FIELD = new _Field(
				"VERAISON_TARGET", 1 << 22 | 1, Type.DOUBLE, null, 17));
		// Called only after all eighteen fields are registered.
		$TYPE.validate();
	}

	/**
	 * This constructor is needed for the scene graph only. It should not be
	 * called explicitly.
	 */
	public PhenoParam() {
	}

	protected NType getNTypeImpl() {
		return $TYPE;
	}

	/**
	 * Copies are built with the no-argument constructor, so this class's constructor sets no
	 * loader on them.
	 */
	protected Node newInstance() {
		return new PhenoParam();
	}
	// enh:end

}
