/*
 * Holds the parameter set of a vineyard plant model as public fields: plot and training layout,
 * climate inputs, shoot and phytomer counts, soil layer state, observed values, numeric tables and
 * the file names they are loaded from. The nested _Field class links each field to an integer id
 * and reads or writes it through typed getters and setters that switch on that id. A static block
 * builds the shared NType, creates one _Field per field with ids 0 to 62 in declaration order, and
 * registers them before calling validate. getNTypeImpl and newInstance give that NType and fresh
 * default instances to the library that Node comes from.
 */
package org.zennevan.norvador.param.base;

import de.bramelin.graph.impl.Node;
import de.bramelin.reflect.ClassAdapter;

import java.util.ArrayList;

import org.zennevan.norvador.param.Parameters;
import org.zennevan.norvador.param.ParametersManager;

/**
 * Instances hold no logic beyond the field initializers. Any read or write by field goes through
 * the _Field id dispatch below, so a field added here cannot be reached that way until it is also
 * registered in the static block.
 */
public class ModelParam extends Parameters
{
	
	/**
	 * The body is empty, so construction only runs the field initializers and gives the same
	 * starting values as the no-argument constructor.
	 */
	public ModelParam(ParametersManager pm)
	{
		
	}
	//set up training system related parameters
	public int trainingSystem = 0;	//training system: 0 = Y, 1 = trellis
	/**
	 * Together with nrRows and nrPlants, this is one of the three counts that the totalPlants
	 * initializer multiplies.
	 */
	public int nrStrips = 1;	//number of strips in plot (1-m)
	
	public double stripDistance = 0.2;	//distance between strips
	/**
	 * Stored as a float, so _Field reads and writes it through getFloat and setFloat under id 3.
	 * The distances next to it are doubles under ids 2, 10 and 11.
	 */
	public float rowOrientation = 90.0f;	//orientation of plots: 0 = north-to-south, 90 = east-to-west
	
	public int nrRows = 2;	//default number of rows in each strip
	public int nrPlants = 3;	//default number of grapevine plants per row
	public int borderRows = 1;	//default number of unsampled border row on each side of sample rows within strip
	public int borderPlants = 1;	//default number of unsampled border plants on each side of sampled plants within row
	/**
	 * Evaluated once per instance, after nrRows, nrPlants and nrStrips have their initial values
	 * because they are declared above. With the defaults that is 2*3*1 = 6; the product is taken
	 * in int and then widened to long. Later writes to those three fields, including through
	 * setInt, do not change it; only a direct write or setLong with id 8 does. Moving this line
	 * above them would make it read zeros and start at 0.
	 */
	public long totalPlants = nrRows*nrPlants*nrStrips;	//total number of plants 
	/**
	 * Starts at 1, not at Java's default of 0.
	 */
	public int INDI_ID_A = 1; //id (initial as 1) associating individual with virtual plants for I/O
	public double rowDistance = 0.2;	//distance between rows
	public double plantDistance = 0.1;	//distance between plants
	
	//record climate parameters
	public float Tk;
	/**
	 * Tmax, Tmin, RHmax and RHmin are floats under ids 13 to 16. Tk above has no initializer, so
	 * it starts at 0.0f until it is set through id 12.
	 */
	public float Tmax = 25.0f;
	public float Tmin = 10.0f;
	public float RHmax = 0.8f;
	public float RHmin = 0.5f;
	/**
	 * Must stay above UNIT_CONVERSION_STOMATA, because that field's initializer reads it.
	 */
	public float Ta = 25.0f; // air temperature
	public float rh = 0.7f; // relative humidity
	public float cca = 400.0f; // atmospheric CO2
	public float wind = 1.0f;
	public float O = 210.0f; // atmospheric O2
	/**
	 * A double, unlike the float climate values around it, so it goes through getDouble and
	 * setDouble with id 22.
	 */
	public double thermaltimeUnit = 1.0;  //time unit calculation

	
	/**
	 * Computed once from the initial Ta: -0.1424*25 + 43.917 = 40.357, cast to float. Changing Ta
	 * later, even through setFloat, leaves this value as it was. It changes only when written
	 * directly or through setFloat with id 23.
	 */
	public float UNIT_CONVERSION_STOMATA = (float)(-0.1424*Ta+43.917);	//conversion factor for g to micromol by cal molar mass of water with T
	
	//set up vine-shoot related parameters
	public int CORDEN_NUM = 1;	//default coordinate number of cordens
	public int SHOOT_NUM = 1;	//default shoot number of shoots per corden
	/**
	 * This count and the three below it have no initializer, so each starts at 0 until it is
	 * loaded through setInt with ids 26 to 29.
	 */
	public int STARTING_LEAF_NUMBER;		//starting leaf number for both compoundLeafModel and compoundLeafModelForWhippleVinelet
	public int ENDING_LEAF_NUMBER;			//ending leaf number for compoundLeafModelForWhippleVinelet
	public int ENDING_PHYTOMER_NUM;			//ending phytomer number for both phytomerProductionModel and phytomerProductionModelForWhippleVinelet
	public int MAX_PHYTOMER_NUM;			//ending phytomer number for phytomerProductionModelForWhippleVinelet
	/**
	 * Starts at 0.0f and is written through setFloat with id 30.
	 */
	public float INTERNODE_0; 		//initial internode length
	

	public double desiredLeafArea = 0;
	/**
	 * desiredLeafArea (a double, id 31) and desiredCropLoad (an int, id 32) both start at zero.
	 */
	public int desiredCropLoad = 0;
	

    //parameters for soil module for loading
	public int numofSoilLayers = 4;
	/**
	 * Has no initializer and starts at 0.0. It is read and written as a double with id 34.
	 */
	public double inputWaterPotential; //incoming soil water potential
   // late variables for setting initial water potential & content of different layers
	public double[] soilWaterPotentialArray = {-0.05,-0.1,-0.1,-0.1};	//water potential of each soil layer
	/**
	 * Both soil arrays start with four entries, one per layer for the default numofSoilLayers of
	 * 4. Nothing here keeps their length in step with that count, and setObjectImpl replaces
	 * either array whole with whatever double[] it is given.
	 */
	public double[] soilWaterContentArray = {0.2,0.25,0.25,0.25};		//water content of each soil layer
	public double soilGridSize = 0.2; //distance between each soil layer	
	//parameter for gc, the stomatal diffusion duration factor that can be tuned at global level across whole model both for
  	//coupling MAESPA or as regular stomatal conductance variable passed from CO2 assimilation value (old)
	public double gcDurationGlobal; //(mmol /m^2 sec)
	//measured variables
	public float observedPlantTranspiration;
	/**
	 * Starts at 0.0f, like observedPlantTranspiration and observedWUE. The three use float ids 39
	 * to 41.
	 */
	public float observedAnet; //observed leaf photosynthesis value after optimization by setCO2PhotosynthesisParam in VirtualPlant & compared with Atnet (mmol/m^2 sec)
	public float observedWUE; //calculated leaf-level Anet/E ratio
	
	//virtualFruitParam
	//0. berryWeight
	   public double[][] berryWeight = new double[12][16];
	//virtualFruitParam
	//1. berryModelInput_data such as DOYvaryByTem for calculation of Q10
	   public double[][] berryModelInput = new double[7][7];
	//2. rootModelInput_data
	   public double[][] rootModelInput = new double[7][7];
//3. organ dimension data
	   public double[][] organSize = new double[24][6];
//4. photoNitrogenRatio data
	   public double[][] parSampling = new double[4][500];
	//structure variation data
	//5.1 structuralVariationShoot
	   public double[][] structuralVariationShoot = new double[5][17];
	 //5.2 structuralVariationLeaf
	   public double[][] structuralVariationLeaf = new double[3][3];

 //6.1 shoot architecture data
	   public double[][] shootArchitecture = new double[20][10];
   //6.2 main root architecture data
	   public double[][] rootArchitecture = new double[20][10];
	   
	   //file directory for each table
	   public String virtualFruitParameter_file;
	   /**
	    * These file names and climateList have no initializer and stay null until set through
	    * setObjectImpl with ids 51 to 62. The numeric tables above instead start as zero-filled
	    * arrays of fixed size, for example 12 by 16 for berryWeight.
	    */
	   public String virtualFruitModelInput_file;
	   public String berryWeight_file;
	   public String berryModelInput_file;
	   public String rootModelInput_file;
	   public String climate_file;	//also including climateDataArray
	   public String organSize_file;
	   public String structuralVariationShoot_file;
	   public String structuralVariationLeaf_file;
	   public String shootArchitecture_file;
	   public String rootArchitecture_file;
//		field climateList
	    public ArrayList climateList;

	/**
	 * There is one instance per managed field, and instances differ only by id. Each typed method
	 * handles just the ids whose field has that type and passes every other id to the superclass
	 * method. A field must therefore appear in the getter and setter of the same type it was
	 * registered with in the static block.
	 */
	private static final class _Field extends Node.NType.Field
	{
		/**
		 * Set at construction. It must equal the case label used for this field in every switch
		 * below.
		 */
		private final int id;

		_Field (String name, int modifiers, de.bramelin.reflect.Type type, de.bramelin.reflect.Type componentType, int id)
		{
			// Binds the field to ModelParam.$TYPE as its declaring type. Every registration in
			// this class passes null as componentType, the array fields included.
			super (ModelParam.$TYPE, name, modifiers, type, componentType);
			this.id = id;
		}

		/**
		 * Writes an int field. For the _Field built with id 4, setInt(o, 3) sets nrRows to 3 and
		 * leaves totalPlants as it was.
		 */
		@Override
		public void setInt (Object o, int value)
		{
			// Each case casts o to ModelParam. Any other object makes the cast throw
			// ClassCastException before a value is stored.
			switch (id)
			{
				case 0:
					((ModelParam) o).trainingSystem = value;
					return;
				case 1:
					((ModelParam) o).nrStrips = value;
					return;
				case 4:
					((ModelParam) o).nrRows = value;
					return;
				case 5:
					((ModelParam) o).nrPlants = value;
					return;
				case 6:
					((ModelParam) o).borderRows = value;
					return;
				case 7:
					((ModelParam) o).borderPlants = value;
					return;
				case 9:
					((ModelParam) o).INDI_ID_A = value;
					return;
				case 24:
					((ModelParam) o).CORDEN_NUM = value;
					return;
				case 25:
					((ModelParam) o).SHOOT_NUM = value;
					return;
				case 26:
					((ModelParam) o).STARTING_LEAF_NUMBER = value;
					return;
				case 27:
					((ModelParam) o).ENDING_LEAF_NUMBER = value;
					return;
				case 28:
					((ModelParam) o).ENDING_PHYTOMER_NUM = value;
					return;
				case 29:
					((ModelParam) o).MAX_PHYTOMER_NUM = value;
					return;
					
				case 32:
					((ModelParam) o).desiredCropLoad = value;
					return;
				case 33:
					((ModelParam) o).numofSoilLayers = value;
					return;
			}
			// Reached only for ids that are not int fields, for example id 2 (stripDistance, a
			// double). What happens then is decided by the superclass.
			super.setInt (o, value);
		}

		@Override
		public int getInt (Object o)
		{
			// Matches setInt case for case, so each int field that can be written there can be
			// read under the same id.
			switch (id)
			{
				case 0:
					return ((ModelParam) o).trainingSystem;
				case 1:
					return ((ModelParam) o).nrStrips;
				case 4:
					return ((ModelParam) o).nrRows;
				case 5:
					return ((ModelParam) o).nrPlants;
				case 6:
					return ((ModelParam) o).borderRows;
				case 7:
					return ((ModelParam) o).borderPlants;
				case 9:
					return ((ModelParam) o).INDI_ID_A;
				case 24:
					return ((ModelParam) o).CORDEN_NUM;
				case 25:
					return ((ModelParam) o).SHOOT_NUM;
				case 26:
					return ((ModelParam) o).STARTING_LEAF_NUMBER;
				case 27:
					return ((ModelParam) o).ENDING_LEAF_NUMBER;
				case 28:
					return ((ModelParam) o).ENDING_PHYTOMER_NUM;
				case 29:
					return ((ModelParam) o).MAX_PHYTOMER_NUM;
					
				case 32:
					return ((ModelParam) o).desiredCropLoad;
				case 33:
					return ((ModelParam) o).numofSoilLayers;
			}
			return super.getInt (o);
		}

		@Override
		public void setLong (Object o, long value)
		{
			// totalPlants is the only long field, so id 8 is the only case.
			switch (id)
			{
				case 8:
					((ModelParam) o).totalPlants = value;
					return;
			}
			super.setLong (o, value);
		}

		/**
		 * Returns totalPlants as stored. It is not recomputed from the row, plant and strip
		 * counts.
		 */
		@Override
		public long getLong (Object o)
		{
			switch (id)
			{
				case 8:
					return ((ModelParam) o).totalPlants;
			}
			return super.getLong (o);
		}

		@Override
		public void setFloat (Object o, float value)
		{
			// Covers the sixteen float fields. Id 22 is absent because thermaltimeUnit is a
			// double.
			switch (id)
			{
				case 3:
					((ModelParam) o).rowOrientation = value;
					return;
				case 12:
					((ModelParam) o).Tk = value;
					return;
				case 13:
					((ModelParam) o).Tmax = value;
					return;
				case 14:
					((ModelParam) o).Tmin = value;
					return;
				case 15:
					((ModelParam) o).RHmax = value;
					return;
				case 16:
					((ModelParam) o).RHmin = value;
					return;
				case 17:
					((ModelParam) o).Ta = value;
					return;
				case 18:
					((ModelParam) o).rh = value;
					return;
				case 19:
					((ModelParam) o).cca = value;
					return;
				case 20:
					((ModelParam) o).wind = value;
					return;
				case 21:
					((ModelParam) o).O = value;
					return;
				case 23:
					((ModelParam) o).UNIT_CONVERSION_STOMATA = value;
					return;
				case 30:
					((ModelParam) o).INTERNODE_0 = value;
					return;
				case 39:
					((ModelParam) o).observedPlantTranspiration = value;
					return;
				case 40:
					((ModelParam) o).observedAnet = value;
					return;
				case 41:
					((ModelParam) o).observedWUE = value;
					return;
			}
			// Ids that are not float fields go to the superclass, as in setInt.
			super.setFloat (o, value);
		}

		/**
		 * Returns the stored float. For Ta with the defaults that is 25.0f.
		 */
		@Override
		public float getFloat (Object o)
		{
			switch (id)
			{
				case 3:
					return ((ModelParam) o).rowOrientation;
				case 12:
					return ((ModelParam) o).Tk;
				case 13:
					return ((ModelParam) o).Tmax;
				case 14:
					return ((ModelParam) o).Tmin;
				case 15:
					return ((ModelParam) o).RHmax;
				case 16:
					return ((ModelParam) o).RHmin;	
				case 17:
					return ((ModelParam) o).Ta;	
				case 18:
					return ((ModelParam) o).rh;
				case 19:
					return ((ModelParam) o).cca;	
				case 20:
					return ((ModelParam) o).wind;
				case 21:
					return ((ModelParam) o).O;
				case 23:
					return ((ModelParam) o).UNIT_CONVERSION_STOMATA;
				case 30:
					return ((ModelParam) o).INTERNODE_0;
				case 39:
					return ((ModelParam) o).observedPlantTranspiration;
				case 40:
					return ((ModelParam) o).observedAnet;
				case 41:
					return ((ModelParam) o).observedWUE;
			}
			return super.getFloat (o);
		}

		@Override
		public void setDouble (Object o, double value)
		{
			// Covers the eight double fields. Ids 35 and 36 fall between them, but they are double
			// arrays and are handled as objects in setObjectImpl.
			switch (id)
			{
				case 2:
					((ModelParam) o).stripDistance = value;
					return;
				case 10:
					((ModelParam) o).rowDistance = value;
					return;
				case 11:
					((ModelParam) o).plantDistance = value;
					return;
				case 22:
					((ModelParam) o).thermaltimeUnit = value;
					return;
				case 31:
					((ModelParam) o).desiredLeafArea = value;
					return;
				case 34:
					((ModelParam) o).inputWaterPotential = value;
					return;
					
                case 37:
					((ModelParam) o).soilGridSize = value;
					return;
				case 38:
					((ModelParam) o).gcDurationGlobal = value;
					return;			
				
			}
			super.setDouble (o, value);
		}

		/**
		 * Uses the same eight double ids as setDouble.
		 */
		@Override
		public double getDouble (Object o)
		{
			switch (id)
			{
				case 2:
					return ((ModelParam) o).stripDistance;
				case 10:
					return ((ModelParam) o).rowDistance;
				case 11:
					return ((ModelParam) o).plantDistance;
				case 22:
					return ((ModelParam) o).thermaltimeUnit;
				case 31:
					return ((ModelParam) o).desiredLeafArea;
				case 34:
					return ((ModelParam) o).inputWaterPotential;
				case 37:
					return ((ModelParam) o).soilGridSize;
				case 38:
					return ((ModelParam) o).gcDurationGlobal;
			}
			return super.getDouble (o);
		}

		@Override
		protected void setObjectImpl (Object o, Object value)
		{
			// Replaces the stored reference with the given one after a cast to the field's class.
			// Arrays are taken as given, with no check of their size against the defaults. A value
			// of the wrong class throws ClassCastException, while null passes the cast and is
			// stored.
			switch (id)
			{
				case 35:
					((ModelParam) o).soilWaterPotentialArray = (double[]) value;
					return;
					
				case 36:
					((ModelParam) o).soilWaterContentArray = (double[]) value;
					return;
				case 42:
					((ModelParam) o).berryWeight = (double[][]) value;
					return;
					
				case 43:
					((ModelParam) o).berryModelInput = (double[][]) value;
					return;
					
				case 44:
					((ModelParam) o).rootModelInput = (double[][]) value;
					return;
				case 45:
					((ModelParam) o).organSize = (double[][]) value;
					return;
				case 46:
					((ModelParam) o).parSampling = (double[][]) value;
					return;	
				case 47:
					((ModelParam) o).structuralVariationShoot = (double[][]) value;
					return;
				case 48:
					((ModelParam) o).structuralVariationLeaf = (double[][]) value;
					return;
				case 49:
					((ModelParam) o).shootArchitecture = (double[][]) value;
					return;
				case 50:
					((ModelParam) o).rootArchitecture = (double[][]) value;
					return;
					
				case 51:
					((ModelParam) o).virtualFruitParameter_file = (String) value;
					return;
					
				case 52:
					((ModelParam) o).virtualFruitModelInput_file = (String) value;
					return;
					
				case 53:
					((ModelParam) o).berryWeight_file = (String) value;
					return;	
				case 54:
					((ModelParam) o).berryModelInput_file = (String) value;
					return;
				case 55:
					((ModelParam) o).rootModelInput_file = (String) value;
					return;
				case 56:
					((ModelParam) o).climate_file = (String) value;
					return;
				case 57:
					((ModelParam) o).organSize_file = (String) value;
					return;
				case 58:
					((ModelParam) o).structuralVariationShoot_file = (String) value;
					return;
				case 59:
					((ModelParam) o).structuralVariationLeaf_file = (String) value;
					return;
				case 60:
					((ModelParam) o).shootArchitecture_file = (String) value;
					return;
				case 61:
					((ModelParam) o).rootArchitecture_file = (String) value;
					return;
					
				case 62:
					((ModelParam) o).climateList = (ArrayList) value;
					return;
			}
			super.setObjectImpl (o, value);
		}

		@Override
		public Object getObject (Object o)
		{
			// Returns the stored reference itself, not a copy. Changing an array obtained here
			// also changes this instance's table.
			switch (id)
			{
				case 35:
					return ((ModelParam) o).soilWaterPotentialArray;
					
				case 36:
					return ((ModelParam) o).soilWaterContentArray;
				case 42:
					return ((ModelParam) o).berryWeight; 
					
				case 43:
					return ((ModelParam) o).berryModelInput; 
					
				case 44:
					return ((ModelParam) o).rootModelInput;
				case 45:
					return ((ModelParam) o).organSize;
				case 46:
					return ((ModelParam) o).parSampling;

				case 47:
					return ((ModelParam) o).structuralVariationShoot;
				case 48:
					return ((ModelParam) o).structuralVariationLeaf;
				case 49:
					return ((ModelParam) o).shootArchitecture;
				case 50:
					return ((ModelParam) o).rootArchitecture;
					
				case 51:
					return ((ModelParam) o).virtualFruitParameter_file;
				case 52:
					return ((ModelParam) o).virtualFruitModelInput_file;
				case 53:
					return ((ModelParam) o).berryWeight_file; 
				case 54:
					return ((ModelParam) o).berryModelInput_file; 
				case 55:
					return ((ModelParam) o).rootModelInput_file;
				case 56:
					return ((ModelParam) o).climate_file;
				case 57:
					return ((ModelParam) o).organSize_file;
				case 58:
					return ((ModelParam) o).structuralVariationShoot_file;
				case 59:
					return ((ModelParam) o).structuralVariationLeaf_file;
				case 60:
					return ((ModelParam) o).shootArchitecture_file;
				case 61:
					return ((ModelParam) o).rootArchitecture_file;
					
				case 62:
					return ((ModelParam) o).climateList;
			}
			return super.getObject (o);
		}

	}


	/** The <code>NType</code> for this type. */
	public static final NType $TYPE;
	/**
	 * One public constant per managed field, each assigned in the static block when its _Field is
	 * built, so other code can refer to a field through its constant.
	 */
	public static final NType.Field trainingSystem$FIELD;
	public static final NType.Field nrStrips$FIELD;
	public static final NType.Field stripDistance$FIELD;
	public static final NType.Field rowOrientation$FIELD;
	public static final NType.Field nrRows$FIELD;
	public static final NType.Field nrPlants$FIELD;
	public static final NType.Field borderRows$FIELD;
	public static final NType.Field borderPlants$FIELD;
	public static final NType.Field totalPlants$FIELD;
	public static final NType.Field INDI_ID_A$FIELD;
	public static final NType.Field rowDistance$FIELD;
	public static final NType.Field plantDistance$FIELD;
	public static final NType.Field Tk$FIELD;
	public static final NType.Field Tmax$FIELD;
	public static final NType.Field Tmin$FIELD;
	public static final NType.Field RHmax$FIELD;
	public static final NType.Field RHmin$FIELD;
	public static final NType.Field Ta$FIELD;
	public static final NType.Field rh$FIELD;
	public static final NType.Field cca$FIELD;
	public static final NType.Field wind$FIELD;
	public static final NType.Field O$FIELD;
	public static final NType.Field thermaltimeUnit$FIELD;
	public static final NType.Field UNIT_CONVERSION_STOMATA$FIELD;
	public static final NType.Field CORDEN_NUM$FIELD;
	public static final NType.Field SHOOT_NUM$FIELD;
	
	public static final NType.Field STARTING_LEAF_NUMBER$FIELD;
	public static final NType.Field ENDING_LEAF_NUMBER$FIELD;
	public static final NType.Field ENDING_PHYTOMER_NUM$FIELD;
	public static final NType.Field MAX_PHYTOMER_NUM$FIELD;
	
	public static final NType.Field INTERNODE_0$FIELD;
	public static final NType.Field desiredLeafArea$FIELD;
	public static final NType.Field desiredCropLoad$FIELD;
	public static final NType.Field numofSoilLayers$FIELD;
	public static final NType.Field inputWaterPotential$FIELD;
	public static final NType.Field soilWaterPotentialArray$FIELD;
	public static final NType.Field soilWaterContentArray$FIELD;
	public static final NType.Field soilGridSize$FIELD;
	public static final NType.Field gcDurationGlobal$FIELD;
	public static final NType.Field observedPlantTranspiration$FIELD;
	public static final NType.Field observedAnet$FIELD;
	public static final NType.Field observedWUE$FIELD;
	public static final NType.Field berryWeight$FIELD;
	public static final NType.Field berryModelInput$FIELD;
	public static final NType.Field rootModelInput$FIELD;
	public static final NType.Field organSize$FIELD;
	public static final NType.Field parSampling$FIELD;
	public static final NType.Field structuralVariationShoot$FIELD;
	public static final NType.Field structuralVariationLeaf$FIELD;
	public static final NType.Field shootArchitecture$FIELD;
	public static final NType.Field rootArchitecture$FIELD;
	public static final NType.Field virtualFruitParameter_file$FIELD;
	public static final NType.Field virtualFruitModelInput_file$FIELD;
	public static final NType.Field berryWeight_file$FIELD;
	public static final NType.Field berryModelInput_file$FIELD;
	public static final NType.Field rootModelInput_file$FIELD;
	public static final NType.Field climate_file$FIELD;
	public static final NType.Field organSize_file$FIELD;
	public static final NType.Field structuralVariationShoot_file$FIELD;
	public static final NType.Field structuralVariationLeaf_file$FIELD;
	public static final NType.Field shootArchitecture_file$FIELD;
	public static final NType.Field rootArchitecture_file$FIELD;
	public static final NType.Field climateList$FIELD;

	/**
	 * Runs once, when the class is initialized. The NType is built around a new ModelParam, so one
	 * instance with all defaults exists before any field is registered. Each registration passes
	 * the field's name, its type and an id that counts up from 0 to 62 in declaration order. A new
	 * field needs the next id, a case in the matching getter and setter, a $FIELD constant and a
	 * registration line here before validate.
	 */
	static
	{
		$TYPE = new NType (new ModelParam ());
		// Id 0 here must match case 0 in getInt and setInt, where trainingSystem is read and
		// written.
		$TYPE.addManagedField (trainingSystem$FIELD = new _Field ("trainingSystem", 4194305, de.bramelin.reflect.Type.INT, null, 0));
		$TYPE.addManagedField (nrStrips$FIELD = new _Field ("nrStrips", 4194305, de.bramelin.reflect.Type.INT, null, 1));
		$TYPE.addManagedField (stripDistance$FIELD = new _Field ("stripDistance", 4194305, de.bramelin.reflect.Type.DOUBLE, null, 2));
		$TYPE.addManagedField (rowOrientation$FIELD = new _Field ("rowOrientation", 4194305, de.bramelin.reflect.Type.FLOAT, null, 3));
		$TYPE.addManagedField (nrRows$FIELD = new _Field ("nrRows", 4194305, de.bramelin.reflect.Type.INT, null, 4));
		$TYPE.addManagedField (nrPlants$FIELD = new _Field ("nrPlants", 4194305, de.bramelin.reflect.Type.INT, null, 5));
		$TYPE.addManagedField (borderRows$FIELD = new _Field ("borderRows", 4194305, de.bramelin.reflect.Type.INT, null, 6));
		$TYPE.addManagedField (borderPlants$FIELD = new _Field ("borderPlants", 4194305, de.bramelin.reflect.Type.INT, null, 7));
		// Registered as LONG because totalPlants is declared long. Registering it as INT would
		// leave id 8 unmatched in getInt and setInt, which would send it to the superclass.
		$TYPE.addManagedField (totalPlants$FIELD = new _Field ("totalPlants", 4194305, de.bramelin.reflect.Type.LONG, null, 8));
		$TYPE.addManagedField (INDI_ID_A$FIELD = new _Field ("INDI_ID_A", 4194305, de.bramelin.reflect.Type.INT, null, 9));
		$TYPE.addManagedField (rowDistance$FIELD = new _Field ("rowDistance", 4194305, de.bramelin.reflect.Type.DOUBLE, null, 10));
		$TYPE.addManagedField (plantDistance$FIELD = new _Field ("plantDistance", 4194305, de.bramelin.reflect.Type.DOUBLE, null, 11));
		$TYPE.addManagedField (Tk$FIELD = new _Field ("Tk", 4194305, de.bramelin.reflect.Type.FLOAT, null, 12));
		$TYPE.addManagedField (Tmax$FIELD = new _Field ("Tmax", 4194305, de.bramelin.reflect.Type.FLOAT, null, 13));
		$TYPE.addManagedField (Tmin$FIELD = new _Field ("Tmin", 4194305, de.bramelin.reflect.Type.FLOAT, null, 14));
		$TYPE.addManagedField (RHmax$FIELD = new _Field ("RHmax", 4194305, de.bramelin.reflect.Type.FLOAT, null, 15));
		$TYPE.addManagedField (RHmin$FIELD = new _Field ("RHmin", 4194305, de.bramelin.reflect.Type.FLOAT, null, 16));
		$TYPE.addManagedField (Ta$FIELD = new _Field ("Ta", 4194305, de.bramelin.reflect.Type.FLOAT, null, 17));
		$TYPE.addManagedField (rh$FIELD = new _Field ("rh", 4194305, de.bramelin.reflect.Type.FLOAT, null, 18));
		$TYPE.addManagedField (cca$FIELD = new _Field ("cca", 4194305, de.bramelin.reflect.Type.FLOAT, null, 19));
		$TYPE.addManagedField (wind$FIELD = new _Field ("wind", 4194305, de.bramelin.reflect.Type.FLOAT, null, 20));
		$TYPE.addManagedField (O$FIELD = new _Field ("O", 4194305, de.bramelin.reflect.Type.FLOAT, null, 21));
		$TYPE.addManagedField (thermaltimeUnit$FIELD = new _Field ("thermaltimeUnit", 4194305, de.bramelin.reflect.Type.DOUBLE, null, 22));
		$TYPE.addManagedField (UNIT_CONVERSION_STOMATA$FIELD = new _Field ("UNIT_CONVERSION_STOMATA", 4194305, de.bramelin.reflect.Type.FLOAT, null, 23));
		$TYPE.addManagedField (CORDEN_NUM$FIELD = new _Field ("CORDEN_NUM", 4194305, de.bramelin.reflect.Type.INT, null, 24));
		$TYPE.addManagedField (SHOOT_NUM$FIELD = new _Field ("SHOOT_NUM", 4194305, de.bramelin.reflect.Type.INT, null, 25));
		
		$TYPE.addManagedField (STARTING_LEAF_NUMBER$FIELD = new _Field ("STARTING_LEAF_NUMBER", 4194305, de.bramelin.reflect.Type.INT, null, 26));
		$TYPE.addManagedField (ENDING_LEAF_NUMBER$FIELD = new _Field ("ENDING_LEAF_NUMBER", 4194305, de.bramelin.reflect.Type.INT, null, 27));
		$TYPE.addManagedField (ENDING_PHYTOMER_NUM$FIELD = new _Field ("ENDING_PHYTOMER_NUM", 4194305, de.bramelin.reflect.Type.INT, null, 28));
		$TYPE.addManagedField (MAX_PHYTOMER_NUM$FIELD = new _Field ("MAX_PHYTOMER_NUM", 4194305, de.bramelin.reflect.Type.INT, null, 29));
		
		$TYPE.addManagedField (INTERNODE_0$FIELD = new _Field ("INTERNODE_0", 4194305, de.bramelin.reflect.Type.FLOAT, null, 30));
		$TYPE.addManagedField (desiredLeafArea$FIELD = new _Field ("desiredLeafArea", 4194305, de.bramelin.reflect.Type.DOUBLE, null, 31));
		$TYPE.addManagedField (desiredCropLoad$FIELD = new _Field ("desiredCropLoad", 4194305, de.bramelin.reflect.Type.INT, null, 32));
		$TYPE.addManagedField (numofSoilLayers$FIELD = new _Field ("numofSoilLayers", 4194305, de.bramelin.reflect.Type.INT, null, 33));
		$TYPE.addManagedField (inputWaterPotential$FIELD = new _Field ("inputWaterPotential", 4194305, de.bramelin.reflect.Type.DOUBLE, null, 34));
		// Array, String and ArrayList fields are described with ClassAdapter.wrap of their Java
		// class. Primitive fields use the constants of de.bramelin.reflect.Type.
		$TYPE.addManagedField (soilWaterPotentialArray$FIELD = new _Field ("soilWaterPotentialArray", 4194305, ClassAdapter.wrap(double[].class), null, 35));
		$TYPE.addManagedField (soilWaterContentArray$FIELD = new _Field ("soilWaterContentArray", 4194305, ClassAdapter.wrap(double[].class), null, 36));
		$TYPE.addManagedField (soilGridSize$FIELD = new _Field ("soilGridSize", 4194305, de.bramelin.reflect.Type.DOUBLE, null, 37));
		$TYPE.addManagedField (gcDurationGlobal$FIELD = new _Field ("gcDurationGlobal", 4194305, de.bramelin.reflect.Type.DOUBLE, null, 38));
		$TYPE.addManagedField (observedPlantTranspiration$FIELD = new _Field ("observedPlantTranspiration", 4194305, de.bramelin.reflect.Type.FLOAT, null, 39));
		$TYPE.addManagedField (observedAnet$FIELD = new _Field ("observedAnet", 4194305, de.bramelin.reflect.Type.FLOAT, null, 40));
		$TYPE.addManagedField (observedWUE$FIELD = new _Field ("observedWUE", 4194305, de.bramelin.reflect.Type.FLOAT, null, 41));
		$TYPE.addManagedField (berryWeight$FIELD = new _Field ("berryWeight", 4194305, ClassAdapter.wrap(double[][].class), null, 42));
		$TYPE.addManagedField (berryModelInput$FIELD = new _Field ("berryModelInput", 4194305, ClassAdapter.wrap(double[][].class), null, 43));
		$TYPE.addManagedField (rootModelInput$FIELD = new _Field ("rootModelInput", 4194305, ClassAdapter.wrap(double[][].class), null, 44));
		$TYPE.addManagedField (organSize$FIELD = new _Field ("organSize", 4194305, ClassAdapter.wrap(double[][].class), null, 45));
		$TYPE.addManagedField (parSampling$FIELD = new _Field ("parSampling", 4194305, ClassAdapter.wrap(double[][].class), null, 46));
		$TYPE.addManagedField (structuralVariationShoot$FIELD = new _Field ("structuralVariationShoot", 4194305, ClassAdapter.wrap(double[][].class), null, 47));
		$TYPE.addManagedField (structuralVariationLeaf$FIELD = new _Field ("structuralVariationLeaf", 4194305, ClassAdapter.wrap(double[][].class), null, 48));
		$TYPE.addManagedField (shootArchitecture$FIELD = new _Field ("shootArchitecture", 4194305, ClassAdapter.wrap(double[][].class), null, 49));
		$TYPE.addManagedField (rootArchitecture$FIELD = new _Field ("rootArchitecture", 4194305, ClassAdapter.wrap(double[][].class), null, 50));
		
		$TYPE.addManagedField (virtualFruitParameter_file$FIELD = new _Field ("virtualFruitParameter_file", 4194305, ClassAdapter.wrap(String.class), null, 51));
		$TYPE.addManagedField (virtualFruitModelInput_file$FIELD = new _Field ("virtualFruitModelInput_file", 4194305, ClassAdapter.wrap(String.class), null, 52));
		$TYPE.addManagedField (berryWeight_file$FIELD = new _Field ("berryWeight_file", 4194305, ClassAdapter.wrap(String.class), null, 53));
		$TYPE.addManagedField (berryModelInput_file$FIELD = new _Field ("berryModelInput_file", 4194305, ClassAdapter.wrap(String.class), null, 54));
		$TYPE.addManagedField (rootModelInput_file$FIELD = new _Field ("rootModelInput_file", 4194305, ClassAdapter.wrap(String.class), null, 55));
		$TYPE.addManagedField (climate_file$FIELD = new _Field ("climate_file", 4194305, ClassAdapter.wrap(String.class), null, 56));
		$TYPE.addManagedField (organSize_file$FIELD = new _Field ("organSize_file", 4194305, ClassAdapter.wrap(String.class), null, 57));
		$TYPE.addManagedField (structuralVariationShoot_file$FIELD = new _Field ("structuralVariationShoot_file", 4194305, ClassAdapter.wrap(String.class), null, 58));
		$TYPE.addManagedField (structuralVariationLeaf_file$FIELD = new _Field ("structuralVariationLeaf_file", 4194305, ClassAdapter.wrap(String.class), null, 59));
		$TYPE.addManagedField (shootArchitecture_file$FIELD = new _Field ("shootArchitecture_file", 4194305, ClassAdapter.wrap(String.class), null, 60));
		$TYPE.addManagedField (rootArchitecture_file$FIELD = new _Field ("rootArchitecture_file", 4194305, ClassAdapter.wrap(String.class), null, 61));
		$TYPE.addManagedField (climateList$FIELD = new _Field ("climateList", 4194305, ClassAdapter.wrap(ArrayList.class), null, 62));
		// Runs after all 63 fields are registered, so it sees the full set.
		$TYPE.validate ();
	}

	/**
	 * Used by the static block and by newInstance. It leaves every field at its declared initial
	 * value.
	 */
	public ModelParam()
	{
	}

	@Override
	protected NType getNTypeImpl () {
		// Every instance reports the same shared NType built in the static block.
		return $TYPE;
	}

	@Override
	protected Node newInstance ()
	{
		// Returns a fresh instance with the declared defaults, not a copy of this one's current
		// values. For example, totalPlants starts again at 6, and UNIT_CONVERSION_STOMATA again at
		// the value derived from Ta = 25.
		return new ModelParam ();
	}

}
