/*
 * Holds fruit parameters as a graph node and exposes its two public fields, FRUIT_PARAMS and
 * gsGoldenList, through a static NType descriptor so they can be read and written by field id.
 * Loading is delegated: the manager constructor sets the inherited loader to a FruitParamLoader,
 * and loadParameters forwards to it.
 */
package org.zennevan.norvador.param.organ;

import de.bramelin.graph.impl.Node;
import de.bramelin.reflect.ClassAdapter;
import de.bramelin.reflect.Type;

import java.util.ArrayList;
import java.util.List;

import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.Parameters;
import org.zennevan.norvador.param.ParametersManager;

public class FruitParam extends Parameters implements ParamLoader {

	public String FRUIT_PARAMS = null;

	public FruitParam(ParametersManager manager) {
		loader = new FruitParamLoader(manager);
	}

	/**
	 * Throws instead of loading when the inherited loader is null; otherwise it returns the
	 * loader's result, where true means a reading error.
	 */
	public boolean loadParameters(String file_name) {
		if (loader == null)
			throw new RuntimeException("Parameter node already loaded");
		return loader.loadParameters(file_name);
	}

	@SuppressWarnings("rawtypes")
	public List gsGoldenList = new ArrayList();

	/** Basic node constructor. Should only be called for constant nodes. */
	public FruitParam() {
	}

	// enh:sco
	/** Variables for scope Default **/
	public static final NType $TYPE;

	/**
	 * Maps each registered field id to direct field access: 0 is FRUIT_PARAMS and 1 is
	 * gsGoldenList, and any other id goes to the superclass.
	 */
	private static final class _Field extends NType.Field {

		private final int id;

		_Field(String name, int modifiers, Type type, Type componentType, int id) {
			super(FruitParam.$TYPE, name, modifiers, type, componentType);
			this.id = id;
		}

		protected void setObjectImpl(Object o, Object value) {
			switch (id) {
			case 0:
				((FruitParam) o).FRUIT_PARAMS = (String) value;
				return;
			case 1:
				((FruitParam) o).gsGoldenList = (List) value;
				return;
			}
			super.setObjectImpl(o, value);
		}

		public Object getObject(Object o) {
			switch (id) {
			case 0:
				return ((FruitParam) o).FRUIT_PARAMS;
			case 1:
				return ((FruitParam) o).gsGoldenList;
			}
			return super.getObject(o);
		}

	}

	public static final NType.Field FRUIT_PARAMS$FIELD;

	public static final NType.Field gsGoldenList$FIELD;

	static {
		// $TYPE must be assigned before the _Field objects are built, because their constructor
		// passes FruitParam.$TYPE to the superclass; validate runs only after both fields are
		// added.
		$TYPE = new NType(new FruitParam());
		$TYPE.addManagedField(FRUIT_PARAMS$FIELD = new _Field("FRUIT_PARAMS", 1 << 22 | 1, ClassAdapter.wrap(String.class), null, 0));
		$TYPE.addManagedField(gsGoldenList$FIELD = new _Field("gsGoldenList", 1 << 22 | 1, ClassAdapter.wrap(List.class), null, 1));
		$TYPE.validate();
	}

	protected NType getNTypeImpl() {
		return $TYPE;
	}

	protected Node newInstance() {
		return new org.zennevan.norvador.param.organ.FruitParam();
	}
	// enh:end

}
