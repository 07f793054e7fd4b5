/*
 * Holds one set of environment values (site, sun angles, radiation, day timing, rainfall) as
 * public fields with defaults, and exposes each of them to the bramelin node type system through a
 * hand-written NType. The static initializer builds $TYPE from a no-argument instance, then
 * registers one _Field per value with an integer id. That id is what _Field's typed get and set
 * switches use to reach the right Java field. Loading is handed to an EnvParamLoader, which only
 * the constructor taking a ParametersManager creates; the no-argument constructor, also used by
 * the type and by newInstance, assigns no loader.
 */
package org.zennevan.norvador.param.environment;

import de.bramelin.graph.impl.Node;
import de.bramelin.reflect.ClassAdapter;
import de.bramelin.reflect.Type;

import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.Parameters;
import org.zennevan.norvador.param.ParametersManager;

public class EnvParam extends Parameters implements ParamLoader {

	/**
	 * Creates the loader that loadParameters forwards to, handing it the manager so it can read
	 * the simulation parameters when loading runs.
	 */
	public EnvParam(ParametersManager manager)
	{
		this.loader = new EnvParamLoader(manager);
	}

	/**
	 * Leaves loader as the superclass initialises it; the static initializer and newInstance build
	 * instances this way.
	 */
	public EnvParam()
	{
		;
	}

	@Override
	public boolean loadParameters(String file)
	{
		// Throws when no loader is set; otherwise the file name is passed on unchanged and the
		// loader's result is returned as is.
		if (loader == null)
			throw new RuntimeException("Parameter node already loaded");

		return loader.loadParameters(file);
	}

	//************************************
	// geographical property
	//************************************
	public float latitude = -41.51F;
	public float longitude = 173.98F;
	public float elevation = 10f;
	public float airPressure = 1010f;
	public float turbidity = 0.05f;
	/**
	 * Starts null; filled by either setAzimuthZenithAngle overload or by setSolarPosition, and
	 * read back through getSolarPosition or getAzimuthZenithAngle0.
	 */
	public AzimuthZenithAngle solarPosition;

	//--------------------------
	// direct solar radiation
	//--------------------------
	// direct solar azimuth and zenith
	public double azimuth = 0.;
	public double zenith = 0.;
	/**
	 * Computed once at construction from zenith's default of 0, giving 90; later changes to zenith
	 * leave it as it was, and it is written on its own through field id 8.
	 */
	public double solarElevation = 90. - zenith;
	// direct PAR, NIR and total radiation
	public double Eb_PAR = 1., Eb_NIR = 1., Eb = Eb_PAR + Eb_NIR, fPAR = 0.5;
	//diffuse radiation
	public double fdiff, kt;
	/**
	 * globalRadiation starts as 1 + 1 = 2, and Eb likewise starts at 2; both sums are taken only
	 * once, so updating the parts later does not update them.
	 */
	public double directRadiation = 1., diffuseRadiation = 1., globalRadiation = directRadiation + diffuseRadiation;
	public int HeightOfSun = 100;
	//--------------------------
	// internal light simulator
	//--------------------------
	public float Transmissivity = 0.36F;
	//tilt of earth to the sun
	public float tilt = (float)0.4092797;
	public float c = 0.4F;
	public float dayLength = 12F;
	public int sunriseTime = 5;
	public int sunsetTime = 19;
	/**
	 * month and dayOfMonth default to 0 until set through their fields (ids 25 and 26).
	 */
	public int month;
	public int dayOfMonth;
	//time interval of two recorded simulation data (seconds)
	public float timeInterval;

	/**
	 * Seeded from START_TT_AFTER_BUDBURST of the simulation parameters by
	 * EnvParamLoader.loadParameters.
	 */
	public double thermalTimeAfterBudBurst;
	// rainfall
	public float rainfall;

	// converts the solar position computed by the solarpositioning library
	public void setAzimuthZenithAngle(net.e175.klaus.solarpositioning.AzimuthZenithAngle az)
	{
		// Copies the library result's azimuth and zenith into the package's own
		// AzimuthZenithAngle, assigning the field directly rather than through
		// solarPosition$FIELD.
		solarPosition = new AzimuthZenithAngle(az.getAzimuth(), az.getZenithAngle());
	}

	/**
	 * Stores the reference as given, null included; _Field id 5 uses this as its object setter.
	 */
	public void setAzimuthZenithAngle0(AzimuthZenithAngle az)
	{
		solarPosition = az;
	}

	/**
	 * Object getter for _Field id 5; returns the same value as getSolarPosition.
	 */
	public AzimuthZenithAngle getAzimuthZenithAngle0()
	{
		return solarPosition;
	}

	//------------------------------------------------------------------------
	//
	//  Manual field management code
	//
	//------------------------------------------------------------------------

	private static final class _Field extends Node.NType.Field
	{
		/**
		 * Position of the field in the static registration order; every switch below keys on it,
		 * so an id must stay paired with the same Java field in the getters, the setters and the
		 * static block.
		 */
		private final int id;

		/**
		 * Names EnvParam.$TYPE as owner; this works because every _Field is built in the static
		 * initializer after $TYPE has been assigned.
		 */
		_Field (String name, int modifiers, Type type, Type componentType, int id)
		{
			super (EnvParam.$TYPE, name, modifiers, type, componentType);
			this.id = id;
		}

		@Override
		public void setInt (Object o, int value)
		{
			// Only the five int fields are matched; for example setInt with id 18 writes
			// HeightOfSun, while the id of a float or double field, such as 0 for latitude, falls
			// through to the superclass.
			switch (id)
			{
				case 18:
					((EnvParam) o).HeightOfSun = (int) value;
					return;
				case 23:
					((EnvParam) o).sunriseTime = (int) value;
					return;
				case 24:
					((EnvParam) o).sunsetTime = (int) value;
					return;
				case 25:
					((EnvParam) o).month = (int) value;
					return;
				case 26:
					((EnvParam) o).dayOfMonth = (int) value;
					return;
			}
			super.setInt (o, value);
		}

		@Override
		public int getInt (Object o)
		{
			switch (id)
			{
				case 18:
					return ((EnvParam) o).HeightOfSun;
				case 23:
					return ((EnvParam) o).sunriseTime;
				case 24:
					return ((EnvParam) o).sunsetTime;
				case 25:
					return ((EnvParam) o).month;
				case 26:
					return ((EnvParam) o).dayOfMonth;
			}
			return super.getInt (o);
		}

		@Override
		public void setFloat (Object o, float value)
		{
			// Matches the eleven float fields by id; solarPosition (5) and the double ids 6 to 17
			// and 28 are absent here and go to the superclass.
			switch (id)
			{
				case 0:
					((EnvParam) o).latitude = (float) value;
					return;
				case 1:
					((EnvParam) o).longitude = (float) value;
					return;
				case 2:
					((EnvParam) o).elevation = (float) value;
					return;
				case 3:
					((EnvParam) o).airPressure = (float) value;
					return;
				case 4:
					((EnvParam) o).turbidity = (float) value;
					return;
				case 19:
					((EnvParam) o).Transmissivity = (float) value;
					return;
				case 20:
					((EnvParam) o).tilt = (float) value;
					return;
				case 21:
					((EnvParam) o).c = (float) value;
					return;
				case 22:
					((EnvParam) o).dayLength = (float) value;
					return;
				case 27:
					((EnvParam) o).timeInterval = (float) value;
					return;
				case 29:
					((EnvParam) o).rainfall = (float) value;
					return;
			}
			super.setFloat (o, value);
		}

		@Override
		public float getFloat (Object o)
		{
			switch (id)
			{
				case 0:
					return ((EnvParam) o).latitude;
				case 1:
					return ((EnvParam) o).longitude;
				case 2:
					return ((EnvParam) o).elevation;
				case 3:
					return ((EnvParam) o).airPressure;
				case 4:
					return ((EnvParam) o).turbidity;
				case 19:
					return ((EnvParam) o).Transmissivity;
				case 20:
					return ((EnvParam) o).tilt;
				case 21:
					return ((EnvParam) o).c;
				case 22:
					return ((EnvParam) o).dayLength;
				case 27:
					return ((EnvParam) o).timeInterval;
				case 29:
					return ((EnvParam) o).rainfall;
			}
			return super.getFloat (o);
		}

		@Override
		public void setDouble (Object o, double value)
		{
			// Handles the thirteen double fields, ids 6 through 17 and 28; writing a sum field
			// here, such as Eb (11), leaves its parts untouched.
			switch (id)
			{
				case 6:
					((EnvParam) o).azimuth = (double) value;
					return;
				case 7:
					((EnvParam) o).zenith = (double) value;
					return;
				case 8:
					((EnvParam) o).solarElevation = (double) value;
					return;
				case 9:
					((EnvParam) o).Eb_PAR = (double) value;
					return;
				case 10:
					((EnvParam) o).Eb_NIR = (double) value;
					return;
				case 11:
					((EnvParam) o).Eb = (double) value;
					return;
				case 12:
					((EnvParam) o).fPAR = (double) value;
					return;
				case 13:
					((EnvParam) o).fdiff = (double) value;
					return;
				case 14:
					((EnvParam) o).kt = (double) value;
					return;
				case 15:
					((EnvParam) o).directRadiation = (double) value;
					return;
				case 16:
					((EnvParam) o).diffuseRadiation = (double) value;
					return;
				case 17:
					((EnvParam) o).globalRadiation = (double) value;
					return;
				case 28:
					((EnvParam) o).thermalTimeAfterBudBurst = (double) value;
					return;
			}
			super.setDouble (o, value);
		}

		@Override
		public double getDouble (Object o)
		{
			switch (id)
			{
				case 6:
					return ((EnvParam) o).azimuth;
				case 7:
					return ((EnvParam) o).zenith;
				case 8:
					return ((EnvParam) o).solarElevation;
				case 9:
					return ((EnvParam) o).Eb_PAR;
				case 10:
					return ((EnvParam) o).Eb_NIR;
				case 11:
					return ((EnvParam) o).Eb;
				case 12:
					return ((EnvParam) o).fPAR;
				case 13:
					return ((EnvParam) o).fdiff;
				case 14:
					return ((EnvParam) o).kt;
				case 15:
					return ((EnvParam) o).directRadiation;
				case 16:
					return ((EnvParam) o).diffuseRadiation;
				case 17:
					return ((EnvParam) o).globalRadiation;
				case 28:
					return ((EnvParam) o).thermalTimeAfterBudBurst;
			}
			return super.getDouble (o);
		}

		@Override
		protected void setObjectImpl (Object o, Object value)
		{
			switch (id)
			{
				// Id 5 is the only object-valued field, so every other id is left to the
				// superclass; the value is cast, so an argument that is not an AzimuthZenithAngle
				// raises ClassCastException.
				case 5:
					((EnvParam) o).setAzimuthZenithAngle0 ((AzimuthZenithAngle) value);
					return;
			}
			super.setObjectImpl (o, value);
		}

		@Override
		public Object getObject (Object o)
		{
			switch (id)
			{
				case 5:
					return ((EnvParam) o).getAzimuthZenithAngle0 ();
			}
			return super.getObject (o);
		}
	}

	/**
	 * Shared type descriptor for all instances, returned by getNTypeImpl; it must be assigned
	 * before any _Field is constructed.
	 */
	public static final NType $TYPE;

	/**
	 * Handles to the registered fields, one per managed value; setSolarPosition writes through
	 * solarPosition$FIELD.
	 */
	public static final NType.Field latitude$FIELD;
	public static final NType.Field longitude$FIELD;
	public static final NType.Field elevation$FIELD;
	public static final NType.Field airPressure$FIELD;
	public static final NType.Field turbidity$FIELD;
	public static final NType.Field solarPosition$FIELD;
	public static final NType.Field azimuth$FIELD;
	public static final NType.Field zenith$FIELD;
	public static final NType.Field solarElevation$FIELD;
	public static final NType.Field Eb_PAR$FIELD;
	public static final NType.Field Eb_NIR$FIELD;
	public static final NType.Field Eb$FIELD;
	public static final NType.Field fPAR$FIELD;
	public static final NType.Field fdiff$FIELD;
	public static final NType.Field kt$FIELD;
	public static final NType.Field directRadiation$FIELD;
	public static final NType.Field diffuseRadiation$FIELD;
	public static final NType.Field globalRadiation$FIELD;
	public static final NType.Field HeightOfSun$FIELD;
	public static final NType.Field Transmissivity$FIELD;
	public static final NType.Field tilt$FIELD;
	public static final NType.Field c$FIELD;
	public static final NType.Field dayLength$FIELD;
	public static final NType.Field sunriseTime$FIELD;
	public static final NType.Field sunsetTime$FIELD;
	public static final NType.Field month$FIELD;
	public static final NType.Field dayOfMonth$FIELD;
	public static final NType.Field timeInterval$FIELD;
	public static final NType.Field thermalTimeAfterBudBurst$FIELD;
	public static final NType.Field rainfall$FIELD;

	@Override
	protected NType getNTypeImpl ()
	{
		return $TYPE;
	}

	static
	{
		// The type is built around a no-argument instance, and $TYPE has to be set here before the
		// _Field constructors below read it.
		$TYPE = new NType (new EnvParam ());
		// Ids 0 to 29 follow declaration order and must match the _Field switch cases; the Type
		// argument must agree with the switch that handles that id, e.g. HeightOfSun is registered
		// as INT and handled in getInt and setInt.
		$TYPE.addManagedField (latitude$FIELD = new _Field ("latitude", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.FLOAT, null, 0));
		$TYPE.addManagedField (longitude$FIELD = new _Field ("longitude", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.FLOAT, null, 1));
		$TYPE.addManagedField (elevation$FIELD = new _Field ("elevation", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.FLOAT, null, 2));
		$TYPE.addManagedField (airPressure$FIELD = new _Field ("airPressure", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.FLOAT, null, 3));
		$TYPE.addManagedField (turbidity$FIELD = new _Field ("turbidity", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.FLOAT, null, 4));
		// The only non-primitive field, wrapped from the AzimuthZenithAngle class and handled by
		// getObject and setObjectImpl.
		$TYPE.addManagedField (solarPosition$FIELD = new _Field ("solarPosition", _Field.PUBLIC | _Field.SCO, ClassAdapter.wrap (AzimuthZenithAngle.class), null, 5));
		$TYPE.addManagedField (azimuth$FIELD = new _Field ("azimuth", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.DOUBLE, null, 6));
		$TYPE.addManagedField (zenith$FIELD = new _Field ("zenith", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.DOUBLE, null, 7));
		$TYPE.addManagedField (solarElevation$FIELD = new _Field ("solarElevation", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.DOUBLE, null, 8));
		$TYPE.addManagedField (Eb_PAR$FIELD = new _Field ("Eb_PAR", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.DOUBLE, null, 9));
		$TYPE.addManagedField (Eb_NIR$FIELD = new _Field ("Eb_NIR", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.DOUBLE, null, 10));
		$TYPE.addManagedField (Eb$FIELD = new _Field ("Eb", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.DOUBLE, null, 11));
		$TYPE.addManagedField (fPAR$FIELD = new _Field ("fPAR", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.DOUBLE, null, 12));
		$TYPE.addManagedField (fdiff$FIELD = new _Field ("fdiff", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.DOUBLE, null, 13));
		$TYPE.addManagedField (kt$FIELD = new _Field ("kt", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.DOUBLE, null, 14));
		$TYPE.addManagedField (directRadiation$FIELD = new _Field ("directRadiation", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.DOUBLE, null, 15));
		$TYPE.addManagedField (diffuseRadiation$FIELD = new _Field ("diffuseRadiation", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.DOUBLE, null, 16));
		$TYPE.addManagedField (globalRadiation$FIELD = new _Field ("globalRadiation", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.DOUBLE, null, 17));
		$TYPE.addManagedField (HeightOfSun$FIELD = new _Field ("HeightOfSun", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.INT, null, 18));
		$TYPE.addManagedField (Transmissivity$FIELD = new _Field ("Transmissivity", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.FLOAT, null, 19));
		$TYPE.addManagedField (tilt$FIELD = new _Field ("tilt", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.FLOAT, null, 20));
		$TYPE.addManagedField (c$FIELD = new _Field ("c", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.FLOAT, null, 21));
		$TYPE.addManagedField (dayLength$FIELD = new _Field ("dayLength", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.FLOAT, null, 22));
		$TYPE.addManagedField (sunriseTime$FIELD = new _Field ("sunriseTime", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.INT, null, 23));
		$TYPE.addManagedField (sunsetTime$FIELD = new _Field ("sunsetTime", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.INT, null, 24));
		$TYPE.addManagedField (month$FIELD = new _Field ("month", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.INT, null, 25));
		$TYPE.addManagedField (dayOfMonth$FIELD = new _Field ("dayOfMonth", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.INT, null, 26));
		$TYPE.addManagedField (timeInterval$FIELD = new _Field ("timeInterval", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.FLOAT, null, 27));
		$TYPE.addManagedField (thermalTimeAfterBudBurst$FIELD = new _Field ("thermalTimeAfterBudBurst", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.DOUBLE, null, 28));
		$TYPE.addManagedField (rainfall$FIELD = new _Field ("rainfall", _Field.PUBLIC | _Field.SCO, de.bramelin.reflect.Type.FLOAT, null, 29));
		// Called once, after all thirty fields have been added.
		$TYPE.validate ();
	}

	/**
	 * Creates an instance through the no-argument constructor, so it carries the default field
	 * values and none of the loader setup done by the manager constructor.
	 */
	@Override
	protected Node newInstance ()
	{
		return new EnvParam ();
	}

	/**
	 * Reads the field directly, like getAzimuthZenithAngle0.
	 */
	public AzimuthZenithAngle getSolarPosition ()
	{
		return solarPosition;
	}
	/**
	 * Writes through solarPosition$FIELD instead of assigning the field directly, unlike the two
	 * setAzimuthZenithAngle methods.
	 */
	public void setSolarPosition (AzimuthZenithAngle value)
	{
		solarPosition$FIELD.setObject (this, value);
	}
}
