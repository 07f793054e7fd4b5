/*
 * Holds the simulation's clock and run settings as a graph node type, whose fields can be read and
 * written by id through the node type system. A SimParam built with a ParametersManager gets a
 * SimulationLoader and passes loadParameters to it; without a loader, loadParameters throws. The
 * generated _Field class maps each numeric id to one field. The static block registers all
 * fourteen fields under those ids and then validates the type.
 */
package org.zennevan.norvador.param.simulation;

import de.bramelin.graph.impl.Node;
import de.bramelin.reflect.Type;

import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.Parameters;
import org.zennevan.norvador.param.ParametersManager;

/**
 * NType parameter node for global simulation state variables such as the current date and time.
 */
public class SimParam extends Parameters implements ParamLoader
{
	public int	START_DAY;									// defines the first day of the simulation run
	public int START_YEAR = 0;								// defines the simulation start year

	public double START_TT_AFTER_BUDBURST;				// temperature time after budburst

	public int harvest;

	/**
	 * year copies START_YEAR while the object is being built, when START_YEAR is still 0, so
	 * loading a start year later leaves year at 0 until something sets it.
	 */
	public int year = START_YEAR;						// the current year in simulation time
	public int day = 0;									// the current day in simulation time
	/**
	 * START_DAY has not been assigned when this initializer runs, so dayOfYear starts at 0 rather
	 * than at the loaded start day.
	 */
	public int	dayOfYear = START_DAY;					// the current day of the year
	public int	daysSinceWinterSolstice;
	public int hourOfDay = 0;
	public boolean daytime = false;
	public double tt;									// temperature time
	public int halt = 50;
	/**
	 * 1/24 of a day, about 0.0417, so 24 steps of DT add up to one day.
	 */
	public float DT = 1.0f / 24;									// timestep of one hour
	public int step = 0;								// counts number of calculation steps

	/**
	 * Used for the type prototype and by newInstance; it sets no loader.
	 */
	public SimParam()
	{
	}
	/**
	 * In this class only this constructor gives the node a loader, so only nodes built this way
	 * can load parameters.
	 */
	public SimParam(ParametersManager manager)
	{
		this.loader = new SimulationLoader(manager);
	}

	public boolean loadParameters(String file)
	{
		// With a loader, the loader's result is returned unchanged; without one, the call fails
		// with a RuntimeException instead of returning an error flag.
		if(loader != null) {
			return this.loader.loadParameters(file);
		}
		else {
			throw new RuntimeException("Parameter node already loaded");
		}
	}

	// The lines between "--BEGIN NODE TYPE CODE--" and "--END NODE TYPE CODE--" are
	// automatically generated and should not be modified outside of GroIMP.
	//
	// <--BEGIN NODE TYPE CODE-->

	//enh:insert

	private static final class _Field extends Node.NType.Field
	{
		/**
		 * Picks the field in each switch; it must match the id given for the same field in the
		 * static block.
		 */
		private final int id;

		_Field (String name, int modifiers, Type type,
				Type componentType, int id)
		{
			super (SimParam.$TYPE, name, modifiers, type, componentType);
			this.id = id;
		}

		/**
		 * Each typed accessor handles only the ids of fields of that type and passes any other id
		 * to the superclass; daytime, id 9, is the only boolean.
		 */
		public void setBoolean (Object o, boolean value)
		{
			switch (id)
			{
				case 9:
					((SimParam) o).daytime = (boolean) value;
					return;
			}
			super.setBoolean (o, value);
		}

		public boolean getBoolean (Object o)
		{
			switch (id)
			{
				case 9:
					return ((SimParam) o).daytime;
			}
			return super.getBoolean (o);
		}

		/**
		 * The int fields are ids 0, 1, 3 to 8, 11 and 13; ids 2 and 10 go to super because those
		 * fields are doubles.
		 */
		public void setInt (Object o, int value)
		{
			switch (id)
			{
				case 0:
					((SimParam) o).START_DAY = (int) value;
					return;
				case 1:
					((SimParam) o).START_YEAR = (int) value;
					return;
				case 3:
					((SimParam) o).harvest = (int) value;
					return;
				case 4:
					((SimParam) o).year = (int) value;
					return;
				case 5:
					((SimParam) o).day = (int) value;
					return;
				case 6:
					((SimParam) o).dayOfYear = (int) value;
					return;
				case 7:
					((SimParam) o).daysSinceWinterSolstice = (int) value;
					return;
				case 8:
					((SimParam) o).hourOfDay = (int) value;
					return;
				case 11:
					((SimParam) o).halt = (int) value;
					return;
				case 13:
					((SimParam) o).step = (int) value;
					return;
			}
			super.setInt (o, value);
		}

		public int getInt (Object o)
		{
			switch (id)
			{
				case 0:
					return ((SimParam) o).START_DAY;
				case 1:
					return ((SimParam) o).START_YEAR;
				case 3:
					return ((SimParam) o).harvest;
				case 4:
					return ((SimParam) o).year;
				case 5:
					return ((SimParam) o).day;
				case 6:
					return ((SimParam) o).dayOfYear;
				case 7:
					return ((SimParam) o).daysSinceWinterSolstice;
				case 8:
					return ((SimParam) o).hourOfDay;
				case 11:
					return ((SimParam) o).halt;
				case 13:
					return ((SimParam) o).step;
			}
			return super.getInt (o);
		}

		/**
		 * DT, id 12, is the only float field.
		 */
		public void setFloat (Object o, float value)
		{
			switch (id)
			{
				case 12:
					((SimParam) o).DT = (float) value;
					return;
			}
			super.setFloat (o, value);
		}

		public float getFloat (Object o)
		{
			switch (id)
			{
				case 12:
					return ((SimParam) o).DT;
			}
			return super.getFloat (o);
		}

		/**
		 * Ids 2 and 10 are the two double fields, START_TT_AFTER_BUDBURST and tt.
		 */
		public void setDouble (Object o, double value)
		{
			switch (id)
			{
				case 2:
					((SimParam) o).START_TT_AFTER_BUDBURST = (double) value;
					return;
				case 10:
					((SimParam) o).tt = (double) value;
					return;
			}
			super.setDouble (o, value);
		}

		public double getDouble (Object o)
		{
			switch (id)
			{
				case 2:
					return ((SimParam) o).START_TT_AFTER_BUDBURST;
				case 10:
					return ((SimParam) o).tt;
			}
			return super.getDouble (o);
		}
	}

	public static final NType $TYPE;

	public static final NType.Field START_DAY$FIELD;
	public static final NType.Field START_YEAR$FIELD;
	public static final NType.Field START_TT_AFTER_BUDBURST$FIELD;
	public static final NType.Field harvest$FIELD;
	public static final NType.Field year$FIELD;
	public static final NType.Field day$FIELD;
	public static final NType.Field dayOfYear$FIELD;
	public static final NType.Field daysSinceWinterSolstice$FIELD;
	public static final NType.Field hourOfDay$FIELD;
	public static final NType.Field daytime$FIELD;
	public static final NType.Field tt$FIELD;
	public static final NType.Field halt$FIELD;
	public static final NType.Field DT$FIELD;
	public static final NType.Field step$FIELD;

	// field modifiers 4194305: public, managed (SCO)
	static
	{
		// The prototype comes from the no-argument constructor, so it has no loader.
		$TYPE = new NType (new SimParam ());
		// Ids count up from 0 in declaration order; a new field needs the next free id and a
		// matching case in the accessor for its type.
		$TYPE.addManagedField (START_DAY$FIELD = new _Field ("START_DAY", 4194305, Type.INT, null, 0));
		$TYPE.addManagedField (START_YEAR$FIELD = new _Field ("START_YEAR", 4194305, Type.INT, null, 1));
		$TYPE.addManagedField (START_TT_AFTER_BUDBURST$FIELD = new _Field ("START_TT_AFTER_BUDBURST", 4194305, Type.DOUBLE, null, 2));
		$TYPE.addManagedField (harvest$FIELD = new _Field ("harvest", 4194305, Type.INT, null, 3));
		$TYPE.addManagedField (year$FIELD = new _Field ("year", 4194305, Type.INT, null, 4));
		$TYPE.addManagedField (day$FIELD = new _Field ("day", 4194305, Type.INT, null, 5));
		$TYPE.addManagedField (dayOfYear$FIELD = new _Field ("dayOfYear", 4194305, Type.INT, null, 6));
		$TYPE.addManagedField (daysSinceWinterSolstice$FIELD = new _Field ("daysSinceWinterSolstice", 4194305, Type.INT, null, 7));
		$TYPE.addManagedField (hourOfDay$FIELD = new _Field ("hourOfDay", 4194305, Type.INT, null, 8));
		$TYPE.addManagedField (daytime$FIELD = new _Field ("daytime", 4194305, Type.BOOLEAN, null, 9));
		$TYPE.addManagedField (tt$FIELD = new _Field ("tt", 4194305, Type.DOUBLE, null, 10));
		$TYPE.addManagedField (halt$FIELD = new _Field ("halt", 4194305, Type.INT, null, 11));
		$TYPE.addManagedField (DT$FIELD = new _Field ("DT", 4194305, Type.FLOAT, null, 12));
		$TYPE.addManagedField (step$FIELD = new _Field ("step", 4194305, Type.INT, null, 13));
		// Called only after all fourteen fields have been added.
		$TYPE.validate ();
	}

	//enh:end

	// <--END NODE TYPE CODE-->

	@Override
	protected NType getNTypeImpl()
	{
		// Every SimParam node shares this one static type object.
		return $TYPE;
	}

	@Override
	protected Node newInstance()
	{
		// Nodes made this way come from the no-argument constructor and so get no loader from this
		// class.
		return new SimParam ();
	}

}
