/*
 * Holds the model's run configuration as public fields with defaults, finds the model's base
 * directory, builds the input, scenario, snapshot and output paths from it, and exposes most
 * fields to the graph framework by numeric id. initPath is the entry point for paths: it creates a
 * properties file on first use, reads the stored base directory back, recomputes it from the
 * working directory when the two differ, then calls assignPath. The static block builds one shared
 * NType from a prototype instance and registers a _Field per managed field, whose typed getters
 * and setters switch on that id. Parameter files load only through a loader, which the manager
 * constructor creates.
 */
package org.zennevan.norvador.param.base;

import de.bramelin.graph.impl.Node;
import de.bramelin.reflect.ClassAdapter;
import de.bramelin.reflect.Type;
import de.bramelin.rgg.Library;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.Parameters;
import org.zennevan.norvador.param.ParametersManager;

/**
 * A public field is reachable through the type system only if it has three things: a case in the
 * matching _Field accessor pair, a registration call in the static block, and a static $FIELD
 * constant.
 */
public class BaseParam extends Parameters implements ParamLoader {

  // ----------------------------------------
  // Common Parameters
  // ----------------------------------------

  // Model ID
  public String MODEL_ID = "FruitCropModel";

  // File Names
  public String  FILE_NAME_MODEL_OPTIONS = "model.options" + ".default" + ".json";

  /**
   * Null until BaseParametersLoader reads it from the model options or it is set through managed field id 2.
   */
  public String FILE_NAME_INITIAL_CONDITIONS;

  /**
   * Has no initializer, so it stays null until assigned; managed id 3 reaches it through
   * setObjectImpl and getObject.
   */
  public String FILE_NAME_PLANT_PARAMETERS;


  /**
   * Null by default; managed id 4, handled by the object accessors.
   */
  public String FILE_NAME_SOIL_PARAMETERS;

  /**
   * Null by default; managed id 5, handled by the object accessors.
   */
  public String FILE_NAME_PHENOLOGY_PARAMETERS;

  /**
   * Managed id 6; this flag and the three below use ids 6 to 9 and are read and written by the
   * boolean accessors of _Field.
   */
  public boolean debug = false;

  public boolean printFlag = false;

  /**
   * Managed id 8; separate from continueRunning, which is id 58, and each is read and written on
   * its own.
   */
  public boolean shouldContinue = true;

  public boolean runScenarioTest = false;

     // ----------------------------------------
   // Fruitcrop model settings
   // ----------------------------------------

  // Plant species
  public String species = "grapevine";

  // Initiation script
  public String initiation_method = "initiation_XEGReader.rgg";

  // Use complex berries
  public boolean useComplexBerry = true;

  // Use virtual fruit
  public boolean useVirtualFruit = false;


   // Use complex soil
  public boolean useComplexSoil = false;

  // Use complex root
  public boolean useComplexRoot = false;

  // Use complex leaf
  public boolean useComplexLeaf = false;

  // Use soil water balance model, normally false
  public boolean useSoilWaterBalanceModel = false;

  /**
   * Special scenario for the input time sequence.
   */
  public String special_scenario = null;

  /**
   * Thermal unit used in the plant development
   */
  public String thermalUnit = "thermalDay";

  // Calc light interception
  public boolean calcLightInterception = true;

  // Calc Potential Pt
  public boolean calcPotential_PT = true;

  // Calc actual PT
  public boolean calcActual_PT = false;

  // Calc Carbon allocation
  public boolean calcCarbonAllocation = false;

  // Use turtle's radiation sensor --- old turtle shading
  public boolean useTurtleRadiation = false;

  // Use static arc radiation sensor --- new grid base shading
  public boolean useStaticArc = true;

  // Used phenology model
  public boolean usePhenology = false;

  // Use yield estimation
  public boolean useYieldEst = false;

  // Use Pruning settings.
  public boolean usePruning = false;

  // Use potential Growth 
  public boolean usePotentialGrowth = true;

  // Use fruit visibility setting.
  public boolean fruitVisibility = true;

  // Use structural variation
  public boolean useStructuralVariation = false;

  // Use shoot positioning
  public boolean useShootPositioning = false;


  // Use Leaf Angle Optimization
  public boolean useLeafAngleOpt = false;

  // Add missing leaves
  public boolean addLeaves = false;

  // Add buds
  public boolean addBuds = false;

  // Input vessel conditions
  public boolean inputVesselConditions = false;

  // Add CTRAM
  public boolean useCTRAM = false;

  // Test Trophic Competition
  public boolean useTrophicCompetition = false;



   // Output individual fruit
    public boolean outputIndividualFruit = false;

  /**
   * Has no managed id: it is not registered in the static block and no _Field case reads or writes
   * it, so only direct field access reaches it.
   */
  public boolean useDataAssimilation = false;

  // ---------------------------------------- GR3D Input and output path
  // ----------------------------------------
  public String MAINPATH = Library.getWD() + "/../";


  /**
   * Field initializers run in declaration order, so this reads MAINPATH's initial
   * working-directory value. The four PATH_ fields are not recomputed when MAINPATH later changes
   * unless assignPath is called.
   */
  public String PATH_INPUT = MAINPATH + "Model_input/";

  // Scenarios
  public String PATH_SCENARIOS = MAINPATH + "Model_scenarios/";

  public String PATH_SNAPSHOT = MAINPATH + "Model_visualization/";

  /**
   * Derived once at construction, like PATH_INPUT; assignPath gives the refreshed value.
   */
  public String PATH_OUTPUT = MAINPATH + "Model_output/";


  /**
   * Writes a properties file at MAINPATH + propFile with one entry, fruitCropModel.dir, set to the
   * current MAINPATH. initPath calls this when the file is absent and then reads the file back, so
   * both methods must agree on the file's location and on the key.
   */
  public void pathInit() throws IOException {
    Library.println(Library.getWD());

    // Write the path to the config file
    Properties writeProp = new Properties();
    // Declared outside the try so the already opened stream can be named as a resource. A
    // FileNotFoundException from opening it, for example when the directory does not exist,
    // propagates to the caller before anything is written.
    OutputStream output;

    // Change config file output stream.
    output = new FileOutputStream(MAINPATH + propFile);

    // The key must match the one initPath reads; with any other key, getProperty there would
    // return null.
    writeProp.setProperty("fruitCropModel.dir", MAINPATH);

    // Closes the stream whether store succeeds or throws.
    try (output) {
      // With null comments, store writes only its timestamp comment line and then the entry,
      // escaping backslashes and colons. load undoes the escaping, so Windows paths read back
      // intact.
      writeProp.store(output, null);
    }
  }

  // Derive MAINPATH from the parent directory of the working directory
  public void updateMainPath() {
    // Keeps the parent of the working directory with its trailing separator: "/home/u/model/run/"
    // becomes "/home/u/model/" and "C:\\fruitcropxl" becomes "C:\\". An empty working directory
    // makes charAt(-1) throw StringIndexOutOfBoundsException. The caller must still run assignPath
    // to refresh the PATH_ fields.
    String currentPath = Library.getWD(); // Example: C:\\fruitcropxl

    // Remove any trailing slash or backslash
    if (currentPath.charAt(currentPath.length() - 1) == '/'
        || currentPath.charAt(currentPath.length() - 1) == '\\') {
      // Stripping first makes lastIndexOf find the separator before the last folder name rather
      // than the trailing one; only one trailing separator is removed.
      currentPath = currentPath.substring(0, currentPath.length() - 1);
    }

    // Find the last backslash or forward slash
    int lastSlashIndex = Math.max(currentPath.lastIndexOf('/'), currentPath.lastIndexOf('\\'));

    // Both separator kinds are checked and the later position wins, so mixed paths work: in
    // "C:\\a/b" the '/' at index 4 beats the backslash at 2, giving "C:\\a/".
    if (lastSlashIndex != -1) {
      // Extract the part of the path before the last slash
      MAINPATH = currentPath.substring(0, lastSlashIndex + 1);
    } else {
      // With no separator at all, the whole stripped path is kept without a trailing separator, so
      // assignPath appends folder names directly to it.
      MAINPATH = currentPath;
    }
  }

  // ----------------------------------------
  // Property file used to store the model path
  public String propFile = "config.properties.txt";
  /**
   * Shared across initPath calls; load adds or replaces keys but never clears old ones. Managed id
   * 48 lets the whole Properties object be swapped out.
   */
  public Properties readProp = new Properties();

  /**
   * The steps must run in this order: create the file if absent, load it, take the stored
   * directory, recompute it if the model folder moved, then refresh the PATH_ fields.
   * FileNotFoundException and IOException from the file operations propagate.
   */
  public void initPath() throws FileNotFoundException, IOException {
    // Located from the working directory rather than MAINPATH, while pathInit writes to MAINPATH +
    // propFile. The two match only while MAINPATH still holds its initial value, the working
    // directory + "/../".
    File f = new File(Library.getWD() + "/../" + propFile);
    // Logs the JVM's user.dir next to the working directory that Library reports, so the two can
    // be compared.
    Library.println("System usr.dir path: " + System.getProperty("user.dir"));
    // isFile is false for a missing file and also when a directory has that name.
    if (!f.isFile()) {
      Library.println("initiating path");
      pathInit();
    }

    // load property file
    try (FileInputStream in = new FileInputStream(f)) {
      // A missing fruitCropModel.dir key is not reported here: getProperty then returns null and
      // the equals call below throws NullPointerException.
      readProp.load(in);
    }

    // Get the main path
    this.MAINPATH = readProp.getProperty("fruitCropModel.dir");

   // change path if the file is copied to new location
    if (!this.MAINPATH.equals(Library.getWD() + "/../")) {

      // Update the main path
      updateMainPath();

    }
    // Printed after any correction, so the log shows the value assignPath uses. Example: a file
    // storing "/old/run/../", read from working directory "/new/run", fails the equals test, and
    // updateMainPath yields "/new/". The file is not rewritten, so each later run from there
    // repeats the same correction.
    Library.println("Model MAINPATH is " + this.MAINPATH);

    // assign model path
    assignPath();
  }


  // Input controller
  public boolean inputEnvironmentCondition = true;

  /**
   * The flags from inputEnvironmentCondition down to keepTable are managed ids 49 to 64 in
   * declaration order, read and written by the boolean accessors of _Field.
   */
  public boolean useDHSsystem = false;

  public boolean inputSoilWaterPotential = true;

  public boolean inputLeafN = true;

  public boolean useFluxLightModel = false;

  public boolean showLabels = false;

  public boolean snapShot = false;

  public boolean leafSenescence = false;

  public boolean runLightModel = true;

  public boolean continueRunning = true;

  public boolean useLightSensors = false;

  public boolean berrySkinTranspiration = true;

  public boolean cellExtension = true;

  public boolean calcPhi = false;

  // determine if filter border puzzle with plant
  public boolean associatePlantsToTiles = false;

  /**
   * Managed id 64, the last boolean id; every id from 65 on is numeric.
   */
  public boolean keepTable = false;
  // ----------------------------------------
  // MISC
  // ----------------------------------------
  // The scenario id for this model run.
  public int scenario = 0;

  /**
   * Managed id 66, an int like scenario at 65.
   */
  public int scenario2 = 0;

  /**
   * Managed id 67, served by the double accessors. Ids follow declaration order rather than type,
   * so the next id, 68, is a float.
   */
  public double coordinateScale = 0.01;

  // Cutoff for inter-row penetration, below which plants can be switched of
  public float LIGHT_THRESHOLD = 50; //Adjust this value for labs and field trials

  // Number of tiles in one processor
  public int nrTiles = 1;

  // ---------------------------------------- Species settings
  // ----------------------------------------
  public float totalBudNum = 1;

  /**
   * budBurstNum, floweringNum and veraisonNum are floats with managed ids 71 to 73; totalBudNum is
   * 70.
   */
  public float budBurstNum = 0;

  public float floweringNum = 0;

  public float veraisonNum = 0;

  // ---------------------------------------- Plant general parameters
// ----------------------------------------
  public long focalPlants;

  /**
   * No initializer, so it is 0.0 until set; managed id 75, as focalPlants above is the long id 74.
   */
  public double totalArea;

  /**
   * Starts at 0.0; managed id 76.
   */
  public double focalArea;

  /**
   * Starts at 0.0; managed id 77.
   */
  public double dens;

  // Maximum number of desired clones per row
  public int cloneX = 3;

  // Maximum number of desired clones per plant column
  public int cloneY = 3;

  /**
   * borderX and borderY have no initializer, so both start at 0.0; managed ids 80 and 81, served
   * by the double accessors.
   */
  public double borderX;

  public double borderY;

  // ---------------------------------------- Ray tracing parameters
  // ----------------------------------------
  // Shooting ray count for calibration / light penetration
  public int rayCount = 10000000;


  // Shooting ray depth for calibration / light penetration
  public int depth = 5;

  // Grapevine initial water fraction (cp) at the start of the model
  public float Initial_cp = 0.001f;

  /**
   * The int literal 1 widens to 1.0; managed id 85.
   */
  public double totalSoilDepth = 1;

  // ---------------------------------------- RGG DATA SETTINGS
  // ----------------------------------------
  public int leafLayer = 3;
  /**
   * The five layer numbers are ints with managed ids 86 to 90 and default to the distinct values 3
   * to 7.
   */
  public int borderLayer = 4;
  public int soilLayer = 5;
  public int rootLayer = 6;
  public int lightLayer = 7;

  /**
   * Rebuilds all four PATH_ fields from the current MAINPATH, which needs a trailing separator:
   * "/home/u/model/" gives PATH_INPUT "/home/u/model/Model_input/". Call it after changing
   * MAINPATH, including a change made through managed id 42, which updates MAINPATH alone.
   */
  public void assignPath() {
    PATH_INPUT = MAINPATH + "Model_input/";
    PATH_SCENARIOS = MAINPATH + "Model_scenarios/";
    PATH_SNAPSHOT = MAINPATH + "Model_visualization/";
    PATH_OUTPUT = MAINPATH + "Model_output/";
  }

  /**
   * Delegates to the loader held by this instance and returns whatever that loader reports.
   */
  @Override
  public boolean loadParameters(String file) {
    // A null loader throws a RuntimeException rather than returning false, so callers need an
    // instance whose loader was set, such as one made with the manager constructor.
    if (loader == null) {
      throw new RuntimeException("Parameter node already loaded");
    }
    return loader.loadParameters(file);
  }

  /**
   * The only constructor that creates a loader. Use it for instances that must load
   * parameter files.
   */
  public BaseParam(ParametersManager manager) {
    // Sets the loader that loadParameters requires; the manager is handed to it and not stored by
    // this class.
    loader = new BaseParametersLoader(manager);
  }


  // default constructor
  public BaseParam() {
    // Assigns no loader itself; the static block and newInstance both build instances through this
    // constructor.
    super();
  }
  
/**
 * One NType shared by all BaseParam instances, built and filled in the static block and returned
 * by getNTypeImpl.
 */
public static final NType $TYPE;
  
  // Reflective accessors for the managed fields, selected by id
  private static final class _Field extends NType.Field
  {
    /**
     * Selects the BaseParam field this accessor reads and writes; it equals the last argument of
     * the matching registration call in the static block.
     */
    private final int id;

    _Field (java.lang.String name, int modifiers, de.bramelin.reflect.Type type, de.bramelin.reflect.Type componentType, int id)
    {
      // Passes the class-wide $TYPE, so a _Field must be created only after $TYPE is assigned,
      // which the static block does first.
      super (BaseParam.$TYPE, name, modifiers, type, componentType);
      this.id = id;
    }

    /**
     * Writes the boolean field chosen by id into o. o must be a BaseParam or the cast throws
     * ClassCastException; ids of other types fall through to the inherited implementation.
     */
    @Override
    public void setBoolean (Object o, boolean value)
    {
      // Each case returns right after its write, so only ids with no case here reach the super
      // call.
      switch (id)
      {
        case 6:
          ((BaseParam) o).debug = value;
          return;
        case 7:
          ((BaseParam) o).printFlag = value;
          return;
        case 8:
          ((BaseParam) o).shouldContinue = value;
          return;
        case 9:
          ((BaseParam) o).runScenarioTest = value;
          return;
        case 12:
          ((BaseParam) o).useComplexBerry = value;
          return;
        case 13:
          ((BaseParam) o).useVirtualFruit = value;
          return;
        case 14:
          ((BaseParam) o).useComplexSoil = value;
          return;
        case 15:
          ((BaseParam) o).useComplexRoot = value;
          return;
        case 16:
          ((BaseParam) o).useComplexLeaf = value;
          return;
        case 17:
          ((BaseParam) o).useSoilWaterBalanceModel = value;
          return;
        case 22:
          ((BaseParam) o).calcLightInterception = value;
          return;
        case 23:
          ((BaseParam) o).calcPotential_PT = value;
          return;
        case 24:
          ((BaseParam) o).calcActual_PT = value;
          return;
        case 25:
          ((BaseParam) o).calcCarbonAllocation = value;
          return;
        case 26:
          ((BaseParam) o).useTurtleRadiation = value;
          return;
        case 27:
          ((BaseParam) o).useStaticArc = value;
          return;
        case 28:
          ((BaseParam) o).usePhenology = value;
          return;
        case 29:
          ((BaseParam) o).useYieldEst = value;
          return;
        case 30:
          ((BaseParam) o).usePruning = value;
          return;
        case 31:
          ((BaseParam) o).usePotentialGrowth = value;
          return;
        case 32:
          ((BaseParam) o).fruitVisibility = value;
          return;
        case 33:
          ((BaseParam) o).useStructuralVariation = value;
          return;
        case 34:
          ((BaseParam) o).useShootPositioning = value;
          return;
        case 35:
          ((BaseParam) o).useLeafAngleOpt = value;
          return;
        case 36:
          ((BaseParam) o).addLeaves = value;
          return;
        case 37:
          ((BaseParam) o).addBuds = value;
          return;
        case 38:
          ((BaseParam) o).inputVesselConditions = value;
          return;
        case 39:
          ((BaseParam) o).useCTRAM = value;
          return;
        case 40:
          ((BaseParam) o).useTrophicCompetition = value;
          return;
        case 41:
          ((BaseParam) o).outputIndividualFruit = value;
          return;
        case 49:
          ((BaseParam) o).inputEnvironmentCondition = value;
          return;
        case 50:
          ((BaseParam) o).useDHSsystem = value;
          return;
        case 51:
          ((BaseParam) o).inputSoilWaterPotential = value;
          return;
        case 52:
          ((BaseParam) o).inputLeafN = value;
          return;
        case 53:
          ((BaseParam) o).useFluxLightModel = value;
          return;
        case 54:
          ((BaseParam) o).showLabels = value;
          return;
        case 55:
          ((BaseParam) o).snapShot = value;
          return;
        case 56:
          ((BaseParam) o).leafSenescence = value;
          return;
        case 57:
          ((BaseParam) o).runLightModel = value;
          return;
        case 58:
          ((BaseParam) o).continueRunning = value;
          return;
        case 59:
          ((BaseParam) o).useLightSensors = value;
          return;
        case 60:
          ((BaseParam) o).berrySkinTranspiration = value;
          return;
        case 61:
          ((BaseParam) o).cellExtension = value;
          return;
        case 62:
          ((BaseParam) o).calcPhi = value;
          return;
        case 63:
          ((BaseParam) o).associatePlantsToTiles = value;
          return;
        case 64:
          ((BaseParam) o).keepTable = value;
          return;
      }
      // Reached for ids with no boolean case; what happens then is decided by NType.Field.
      super.setBoolean (o, value);
    }

    /**
     * Mirrors setBoolean; both switches must list the same ids so that a value written through an
     * id is read back through it.
     */
    @Override
    public boolean getBoolean (Object o)
    {
      switch (id)
      {
        case 6:
          return ((BaseParam) o).debug;
        case 7:
          return ((BaseParam) o).printFlag;
        case 8:
          return ((BaseParam) o).shouldContinue;
        case 9:
          return ((BaseParam) o).runScenarioTest;
        case 12:
          return ((BaseParam) o).useComplexBerry;
        case 13:
          return ((BaseParam) o).useVirtualFruit;
        case 14:
          return ((BaseParam) o).useComplexSoil;
        case 15:
          return ((BaseParam) o).useComplexRoot;
        case 16:
          return ((BaseParam) o).useComplexLeaf;
        case 17:
          return ((BaseParam) o).useSoilWaterBalanceModel;
        case 22:
          return ((BaseParam) o).calcLightInterception;
        case 23:
          return ((BaseParam) o).calcPotential_PT;
        case 24:
          return ((BaseParam) o).calcActual_PT;
        case 25:
          return ((BaseParam) o).calcCarbonAllocation;
        case 26:
          return ((BaseParam) o).useTurtleRadiation;
        case 27:
          return ((BaseParam) o).useStaticArc;
        case 28:
          return ((BaseParam) o).usePhenology;
        case 29:
          return ((BaseParam) o).useYieldEst;
        case 30:
          return ((BaseParam) o).usePruning;
        case 31:
          return ((BaseParam) o).usePotentialGrowth;
        case 32:
          return ((BaseParam) o).fruitVisibility;
        case 33:
          return ((BaseParam) o).useStructuralVariation;
        case 34:
          return ((BaseParam) o).useShootPositioning;
        case 35:
          return ((BaseParam) o).useLeafAngleOpt;
        case 36:
          return ((BaseParam) o).addLeaves;
        case 37:
          return ((BaseParam) o).addBuds;
        case 38:
          return ((BaseParam) o).inputVesselConditions;
        case 39:
          return ((BaseParam) o).useCTRAM;
        case 40:
          return ((BaseParam) o).useTrophicCompetition;
        case 41:
          return ((BaseParam) o).outputIndividualFruit;
        case 49:
          return ((BaseParam) o).inputEnvironmentCondition;
        case 50:
          return ((BaseParam) o).useDHSsystem;
        case 51:
          return ((BaseParam) o).inputSoilWaterPotential;
        case 52:
          return ((BaseParam) o).inputLeafN;
        case 53:
          return ((BaseParam) o).useFluxLightModel;
        case 54:
          return ((BaseParam) o).showLabels;
        case 55:
          return ((BaseParam) o).snapShot;
        case 56:
          return ((BaseParam) o).leafSenescence;
        case 57:
          return ((BaseParam) o).runLightModel;
        case 58:
          return ((BaseParam) o).continueRunning;
        case 59:
          return ((BaseParam) o).useLightSensors;
        case 60:
          return ((BaseParam) o).berrySkinTranspiration;
        case 61:
          return ((BaseParam) o).cellExtension;
        case 62:
          return ((BaseParam) o).calcPhi;
        case 63:
          return ((BaseParam) o).associatePlantsToTiles;
        case 64:
          return ((BaseParam) o).keepTable;
      }
      // Ids without a boolean case defer to the inherited getter.
      return super.getBoolean (o);
    }

    /**
     * Covers the twelve int ids, which are not contiguous because ids follow declaration order: 65
     * and 66, then 69, 78, 79, 82, 83 and 86 to 90.
     */
    @Override
    public void setInt (Object o, int value)
    {
      switch (id)
      {
        case 65:
          ((BaseParam) o).scenario = value;
          return;
        case 66:
          ((BaseParam) o).scenario2 = value;
          return;
        case 69:
          ((BaseParam) o).nrTiles = value;
          return;
        case 78:
          ((BaseParam) o).cloneX = value;
          return;
        case 79:
          ((BaseParam) o).cloneY = value;
          return;
        case 82:
          ((BaseParam) o).rayCount = value;
          return;
        case 83:
          ((BaseParam) o).depth = value;
          return;
        case 86:
          ((BaseParam) o).leafLayer = value;
          return;
        case 87:
          ((BaseParam) o).borderLayer = value;
          return;
        case 88:
          ((BaseParam) o).soilLayer = value;
          return;
        case 89:
          ((BaseParam) o).rootLayer = value;
          return;
        case 90:
          ((BaseParam) o).lightLayer = value;
          return;
      }
      super.setInt (o, value);
    }

    /**
     * Must list the same twelve ids as setInt.
     */
    @Override
    public int getInt (Object o)
    {
      switch (id)
      {
        case 65:
          return ((BaseParam) o).scenario;
        case 66:
          return ((BaseParam) o).scenario2;
        case 69:
          return ((BaseParam) o).nrTiles;
        case 78:
          return ((BaseParam) o).cloneX;
        case 79:
          return ((BaseParam) o).cloneY;
        case 82:
          return ((BaseParam) o).rayCount;
        case 83:
          return ((BaseParam) o).depth;
        case 86:
          return ((BaseParam) o).leafLayer;
        case 87:
          return ((BaseParam) o).borderLayer;
        case 88:
          return ((BaseParam) o).soilLayer;
        case 89:
          return ((BaseParam) o).rootLayer;
        case 90:
          return ((BaseParam) o).lightLayer;
      }
      return super.getInt (o);
    }

    /**
     * focalPlants, id 74, is the only long field, so it is the only case.
     */
    @Override
    public void setLong (Object o, long value)
    {
      switch (id)
      {
        case 74:
          ((BaseParam) o).focalPlants = value;
          return;
      }
      super.setLong (o, value);
    }

    @Override
    public long getLong (Object o)
    {
      switch (id)
      {
        case 74:
          return ((BaseParam) o).focalPlants;
      }
      return super.getLong (o);
    }

    /**
     * Float ids are 68, 70 to 73 and 84; getFloat must list the same set.
     */
    @Override
    public void setFloat (Object o, float value)
    {
      switch (id)
      {
        case 68:
          ((BaseParam) o).LIGHT_THRESHOLD = value;
          return;
        case 70:
          ((BaseParam) o).totalBudNum = value;
          return;
        case 71:
          ((BaseParam) o).budBurstNum = value;
          return;
        case 72:
          ((BaseParam) o).floweringNum = value;
          return;
        case 73:
          ((BaseParam) o).veraisonNum = value;
          return;
        case 84:
          ((BaseParam) o).Initial_cp = value;
          return;
      }
      super.setFloat (o, value);
    }

    @Override
    public float getFloat (Object o)
    {
      switch (id)
      {
        case 68:
          return ((BaseParam) o).LIGHT_THRESHOLD;
        case 70:
          return ((BaseParam) o).totalBudNum;
        case 71:
          return ((BaseParam) o).budBurstNum;
        case 72:
          return ((BaseParam) o).floweringNum;
        case 73:
          return ((BaseParam) o).veraisonNum;
        case 84:
          return ((BaseParam) o).Initial_cp;
      }
      return super.getFloat (o);
    }

    /**
     * Double ids are 67, 75 to 77, 80, 81 and 85, matching the registrations that use Type.DOUBLE.
     */
    @Override
    public void setDouble (Object o, double value)
    {
      switch (id)
      {
        case 67:
          ((BaseParam) o).coordinateScale = value;
          return;
        case 75:
          ((BaseParam) o).totalArea = value;
          return;
        case 76:
          ((BaseParam) o).focalArea = value;
          return;
        case 77:
          ((BaseParam) o).dens = value;
          return;
        case 80:
          ((BaseParam) o).borderX = value;
          return;
        case 81:
          ((BaseParam) o).borderY = value;
          return;
        case 85:
          ((BaseParam) o).totalSoilDepth = value;
          return;
      }
      super.setDouble (o, value);
    }

    @Override
    public double getDouble (Object o)
    {
      switch (id)
      {
        case 67:
          return ((BaseParam) o).coordinateScale;
        case 75:
          return ((BaseParam) o).totalArea;
        case 76:
          return ((BaseParam) o).focalArea;
        case 77:
          return ((BaseParam) o).dens;
        case 80:
          return ((BaseParam) o).borderX;
        case 81:
          return ((BaseParam) o).borderY;
        case 85:
          return ((BaseParam) o).totalSoilDepth;
      }
      return super.getDouble (o);
    }

    /**
     * Covers every String field plus readProp. value is cast to the field's class, so a value of
     * another class throws ClassCastException, while null passes the cast and is stored.
     */
    @Override
    protected void setObjectImpl (Object o, Object value)
    {
      switch (id)
      {
        case 0:
          ((BaseParam) o).MODEL_ID = (java.lang.String) value;
          return;
        case 1:
          ((BaseParam) o).FILE_NAME_MODEL_OPTIONS = (java.lang.String) value;
          return;
        case 2:
          ((BaseParam) o).FILE_NAME_INITIAL_CONDITIONS = (java.lang.String) value;
          return;
        case 3:
          ((BaseParam) o).FILE_NAME_PLANT_PARAMETERS = (java.lang.String) value;
          return;
        case 4:
          ((BaseParam) o).FILE_NAME_SOIL_PARAMETERS = (java.lang.String) value;
          return;
        case 5:
          ((BaseParam) o).FILE_NAME_PHENOLOGY_PARAMETERS = (java.lang.String) value;
          return;
        case 10:
          ((BaseParam) o).species = (java.lang.String) value;
          return;
        case 11:
          ((BaseParam) o).initiation_method = (java.lang.String) value;
          return;
        case 18:
          ((BaseParam) o).special_scenario = (java.lang.String) value;
          return;
        case 21:
          ((BaseParam) o).thermalUnit = (java.lang.String) value;
          return;
        case 42:
          ((BaseParam) o).MAINPATH = (java.lang.String) value;
          return;
        case 43:
          ((BaseParam) o).PATH_INPUT = (java.lang.String) value;
          return;
        case 44:
          ((BaseParam) o).PATH_SCENARIOS = (java.lang.String) value;
          return;
        case 45:
          ((BaseParam) o).PATH_SNAPSHOT = (java.lang.String) value;
          return;
        case 46:
          ((BaseParam) o).PATH_OUTPUT = (java.lang.String) value;
          return;
        case 47:
          ((BaseParam) o).propFile = (java.lang.String) value;
          return;
        // The only non-String object field; a Properties assigned here replaces the one initPath
        // loads into.
        case 48:
          ((BaseParam) o).readProp = (java.util.Properties) value;
          return;
      }
      super.setObjectImpl (o, value);
    }

    /**
     * Returns the field reference itself, so a caller that gets readProp, id 48, shares this
     * instance's Properties and can change it.
     */
    @Override
    public Object getObject (Object o)
    {
      switch (id)
      {
        case 0:
          return ((BaseParam) o).MODEL_ID;
        case 1:
          return ((BaseParam) o).FILE_NAME_MODEL_OPTIONS;
        case 2:
          return ((BaseParam) o).FILE_NAME_INITIAL_CONDITIONS;
        case 3:
          return ((BaseParam) o).FILE_NAME_PLANT_PARAMETERS;
        case 4:
          return ((BaseParam) o).FILE_NAME_SOIL_PARAMETERS;
        case 5:
          return ((BaseParam) o).FILE_NAME_PHENOLOGY_PARAMETERS;
        case 10:
          return ((BaseParam) o).species;
        case 11:
          return ((BaseParam) o).initiation_method;
        case 18:
          return ((BaseParam) o).special_scenario;
        case 21:
          return ((BaseParam) o).thermalUnit;
        case 42:
          return ((BaseParam) o).MAINPATH;
        case 43:
          return ((BaseParam) o).PATH_INPUT;
        case 44:
          return ((BaseParam) o).PATH_SCENARIOS;
        case 45:
          return ((BaseParam) o).PATH_SNAPSHOT;
        case 46:
          return ((BaseParam) o).PATH_OUTPUT;
        case 47:
          return ((BaseParam) o).propFile;
        case 48:
          return ((BaseParam) o).readProp;
      }
      return super.getObject (o);
    }
    
  }
  
  /**
   * Instances of this class report the one shared $TYPE.
   */
  @Override
protected NType getNTypeImpl ()
  {
    return $TYPE;
  }
  
  /**
   * Runs once when the class initializes: it assigns $TYPE first, registers each managed field
   * with its name, modifiers, type and id, then calls validate. Each static final $FIELD constant
   * must be assigned exactly once here, or compilation fails.
   */
  static
  {
    // Building the prototype with the no-argument constructor runs every field initializer,
    // including the Library.getWD() calls, during class initialization.
    $TYPE = new NType (new BaseParam ());
    // All registrations pass the same modifiers value and a null component type. The type argument
    // matches the _Field accessor group that serves the id; here that is the object accessors for
    // id 0.
    $TYPE.addManagedField (MODEL_ID$FIELD = new _Field("MODEL_ID", 4194305, ClassAdapter.wrap( String.class), null, 0));
    $TYPE.addManagedField (FILE_NAME_MODEL_OPTIONS$FIELD = new _Field("FILE_NAME_MODEL_OPTIONS", 4194305, ClassAdapter.wrap( String.class), null, 1));
    $TYPE.addManagedField (FILE_NAME_INITIAL_CONDITIONS$FIELD = new _Field("FILE_NAME_INITIAL_CONDITIONS", 4194305, ClassAdapter.wrap( String.class), null, 2));
    $TYPE.addManagedField (FILE_NAME_PLANT_PARAMETERS$FIELD = new _Field("FILE_NAME_PLANT_PARAMETERS", 4194305, ClassAdapter.wrap( String.class), null, 3));
    $TYPE.addManagedField (FILE_NAME_SOIL_PARAMETERS$FIELD = new _Field("FILE_NAME_SOIL_PARAMETERS", 4194305, ClassAdapter.wrap( String.class), null, 4));
    $TYPE.addManagedField (FILE_NAME_PHENOLOGY_PARAMETERS$FIELD = new _Field("FILE_NAME_PHENOLOGY_PARAMETERS", 4194305, ClassAdapter.wrap( String.class), null, 5));
    // Booleans register with Type.BOOLEAN and are served by setBoolean and getBoolean.
    $TYPE.addManagedField (debug$FIELD = new _Field("debug", 4194305, Type.BOOLEAN, null, 6));
    $TYPE.addManagedField (printFlag$FIELD = new _Field("printFlag", 4194305, Type.BOOLEAN, null, 7));
    $TYPE.addManagedField (shouldContinue$FIELD = new _Field("shouldContinue", 4194305, Type.BOOLEAN, null, 8));
    $TYPE.addManagedField (runScenarioTest$FIELD = new _Field("runScenarioTest", 4194305, Type.BOOLEAN, null, 9));
    $TYPE.addManagedField (species$FIELD = new _Field("species", 4194305, ClassAdapter.wrap( String.class), null, 10));
    $TYPE.addManagedField (initiation_method$FIELD = new _Field("initiation_method", 4194305, ClassAdapter.wrap( String.class), null, 11));
    $TYPE.addManagedField (useComplexBerry$FIELD = new _Field("useComplexBerry", 4194305, Type.BOOLEAN, null, 12));
    $TYPE.addManagedField (useVirtualFruit$FIELD = new _Field("useVirtualFruit", 4194305, Type.BOOLEAN, null, 13));
    $TYPE.addManagedField (useComplexSoil$FIELD = new _Field("useComplexSoil", 4194305, Type.BOOLEAN, null, 14));
    $TYPE.addManagedField (useComplexRoot$FIELD = new _Field("useComplexRoot", 4194305, Type.BOOLEAN, null, 15));
    $TYPE.addManagedField (useComplexLeaf$FIELD = new _Field("useComplexLeaf", 4194305, Type.BOOLEAN, null, 16));
    $TYPE.addManagedField (useSoilWaterBalanceModel$FIELD = new _Field("useSoilWaterBalanceModel", 4194305, Type.BOOLEAN, null, 17));
    $TYPE.addManagedField (special_scenario$FIELD = new _Field("special_scenario", 4194305, ClassAdapter.wrap( String.class), null, 18));
    // Ids jump from 18 to 21 here, so ids are not array positions and must be kept in step with
    // the switch cases by hand.
    $TYPE.addManagedField (thermalUnit$FIELD = new _Field("thermalUnit", 4194305, ClassAdapter.wrap( String.class), null, 21));
    $TYPE.addManagedField (calcLightInterception$FIELD = new _Field("calcLightInterception", 4194305, Type.BOOLEAN, null, 22));
    $TYPE.addManagedField (calcPotential_PT$FIELD = new _Field("calcPotential_PT", 4194305, Type.BOOLEAN, null, 23));
    $TYPE.addManagedField (calcActual_PT$FIELD = new _Field("calcActual_PT", 4194305, Type.BOOLEAN, null, 24));
    $TYPE.addManagedField (calcCarbonAllocation$FIELD = new _Field("calcCarbonAllocation", 4194305, Type.BOOLEAN, null, 25));
    $TYPE.addManagedField (useTurtleRadiation$FIELD = new _Field("useTurtleRadiation", 4194305, Type.BOOLEAN, null, 26));
    $TYPE.addManagedField (useStaticArc$FIELD = new _Field("useStaticArc", 4194305, Type.BOOLEAN, null, 27));
    $TYPE.addManagedField (usePhenology$FIELD = new _Field("usePhenology", 4194305, Type.BOOLEAN, null, 28));
    $TYPE.addManagedField (useYieldEst$FIELD = new _Field("useYieldEst", 4194305, Type.BOOLEAN, null, 29));
    $TYPE.addManagedField (usePruning$FIELD = new _Field("usePruning", 4194305, Type.BOOLEAN, null, 30));
    $TYPE.addManagedField (usePotentialGrowth$FIELD = new _Field("usePotentialGrowth", 4194305, Type.BOOLEAN, null, 31));
    $TYPE.addManagedField (fruitVisibility$FIELD = new _Field("fruitVisibility", 4194305, Type.BOOLEAN, null, 32));
    $TYPE.addManagedField (useStructuralVariation$FIELD = new _Field("useStructuralVariation", 4194305, Type.BOOLEAN, null, 33));
    $TYPE.addManagedField (useShootPositioning$FIELD = new _Field("useShootPositioning", 4194305, Type.BOOLEAN, null, 34));
    $TYPE.addManagedField (useLeafAngleOpt$FIELD = new _Field("useLeafAngleOpt", 4194305, Type.BOOLEAN, null, 35));
    $TYPE.addManagedField (addLeaves$FIELD = new _Field("addLeaves", 4194305, Type.BOOLEAN, null, 36));
    $TYPE.addManagedField (addBuds$FIELD = new _Field("addBuds", 4194305, Type.BOOLEAN, null, 37));
    $TYPE.addManagedField (inputVesselConditions$FIELD = new _Field("inputVesselConditions", 4194305, Type.BOOLEAN, null, 38));
    $TYPE.addManagedField (useCTRAM$FIELD = new _Field("useCTRAM", 4194305, Type.BOOLEAN, null, 39));
    $TYPE.addManagedField (useTrophicCompetition$FIELD = new _Field("useTrophicCompetition", 4194305, Type.BOOLEAN, null, 40));
    $TYPE.addManagedField (outputIndividualFruit$FIELD = new _Field("outputIndividualFruit", 4194305, Type.BOOLEAN, null, 41));
    // Registers MAINPATH; writing it through this field leaves the PATH_ fields unchanged until
    // assignPath runs.
    $TYPE.addManagedField (MAINPATH$FIELD = new _Field("MAINPATH", 4194305, ClassAdapter.wrap( String.class), null, 42));
    $TYPE.addManagedField (PATH_INPUT$FIELD = new _Field("PATH_INPUT", 4194305, ClassAdapter.wrap( String.class), null, 43));
    $TYPE.addManagedField (PATH_SCENARIOS$FIELD = new _Field("PATH_SCENARIOS", 4194305, ClassAdapter.wrap( String.class), null, 44));
    $TYPE.addManagedField (PATH_SNAPSHOT$FIELD = new _Field("PATH_SNAPSHOT", 4194305, ClassAdapter.wrap( String.class), null, 45));
    $TYPE.addManagedField (PATH_OUTPUT$FIELD = new _Field("PATH_OUTPUT", 4194305, ClassAdapter.wrap( String.class), null, 46));
    $TYPE.addManagedField (propFile$FIELD = new _Field("propFile", 4194305, ClassAdapter.wrap( String.class), null, 47));
    // readProp registers with the Properties class, matching the cast in setObjectImpl.
    $TYPE.addManagedField (readProp$FIELD = new _Field("readProp", 4194305, ClassAdapter.wrap( java.util.Properties.class), null, 48));
    $TYPE.addManagedField (inputEnvironmentCondition$FIELD = new _Field("inputEnvironmentCondition", 4194305, Type.BOOLEAN, null, 49));
    $TYPE.addManagedField (useDHSsystem$FIELD = new _Field("useDHSsystem", 4194305, Type.BOOLEAN, null, 50));
    $TYPE.addManagedField (inputSoilWaterPotential$FIELD = new _Field("inputSoilWaterPotential", 4194305, Type.BOOLEAN, null, 51));
    $TYPE.addManagedField (inputLeafN$FIELD = new _Field("inputLeafN", 4194305, Type.BOOLEAN, null, 52));
    $TYPE.addManagedField (useFluxLightModel$FIELD = new _Field("useFluxLightModel", 4194305, Type.BOOLEAN, null, 53));
    $TYPE.addManagedField (showLabels$FIELD = new _Field("showLabels", 4194305, Type.BOOLEAN, null, 54));
    $TYPE.addManagedField (snapShot$FIELD = new _Field("snapShot", 4194305, Type.BOOLEAN, null, 55));
    $TYPE.addManagedField (leafSenescence$FIELD = new _Field("leafSenescence", 4194305, Type.BOOLEAN, null, 56));
    $TYPE.addManagedField (runLightModel$FIELD = new _Field("runLightModel", 4194305, Type.BOOLEAN, null, 57));
    $TYPE.addManagedField (continueRunning$FIELD = new _Field("continueRunning", 4194305, Type.BOOLEAN, null, 58));
    $TYPE.addManagedField (useLightSensors$FIELD = new _Field("useLightSensors", 4194305, Type.BOOLEAN, null, 59));
    $TYPE.addManagedField (berrySkinTranspiration$FIELD = new _Field("berrySkinTranspiration", 4194305, Type.BOOLEAN, null, 60));
    $TYPE.addManagedField (cellExtension$FIELD = new _Field("cellExtension", 4194305, Type.BOOLEAN, null, 61));
    $TYPE.addManagedField (calcPhi$FIELD = new _Field("calcPhi", 4194305, Type.BOOLEAN, null, 62));
    $TYPE.addManagedField (associatePlantsToTiles$FIELD = new _Field("associatePlantsToTiles", 4194305, Type.BOOLEAN, null, 63));
    $TYPE.addManagedField (keepTable$FIELD = new _Field("keepTable", 4194305, Type.BOOLEAN, null, 64));
    // Numeric ids start at 65; each uses the Type constant of its declared type, which matches the
    // typed accessor pair in _Field that holds its case.
    $TYPE.addManagedField (scenario$FIELD = new _Field("scenario", 4194305, Type.INT, null, 65));
    $TYPE.addManagedField (scenario2$FIELD = new _Field("scenario2", 4194305, Type.INT, null, 66));
    // coordinateScale sits between int registrations because its id, 67, follows declaration
    // order.
    $TYPE.addManagedField (coordinateScale$FIELD = new _Field("coordinateScale", 4194305, Type.DOUBLE, null, 67));
    $TYPE.addManagedField (LIGHT_THRESHOLD$FIELD = new _Field("LIGHT_THRESHOLD", 4194305, Type.FLOAT, null, 68));
    $TYPE.addManagedField (nrTiles$FIELD = new _Field("nrTiles", 4194305, Type.INT, null, 69));
    $TYPE.addManagedField (totalBudNum$FIELD = new _Field("totalBudNum", 4194305, Type.FLOAT, null, 70));
    $TYPE.addManagedField (budBurstNum$FIELD = new _Field("budBurstNum", 4194305, Type.FLOAT, null, 71));
    $TYPE.addManagedField (floweringNum$FIELD = new _Field("floweringNum", 4194305, Type.FLOAT, null, 72));
    $TYPE.addManagedField (veraisonNum$FIELD = new _Field("veraisonNum", 4194305, Type.FLOAT, null, 73));
    // focalPlants is the only Type.LONG registration, matching the single case in setLong and
    // getLong.
    $TYPE.addManagedField (focalPlants$FIELD = new _Field("focalPlants", 4194305, Type.LONG, null, 74));
    $TYPE.addManagedField (totalArea$FIELD = new _Field("totalArea", 4194305, Type.DOUBLE, null, 75));
    $TYPE.addManagedField (focalArea$FIELD = new _Field("focalArea", 4194305, Type.DOUBLE, null, 76));
    $TYPE.addManagedField (dens$FIELD = new _Field("dens", 4194305, Type.DOUBLE, null, 77));
    $TYPE.addManagedField (cloneX$FIELD = new _Field("cloneX", 4194305, Type.INT, null, 78));
    $TYPE.addManagedField (cloneY$FIELD = new _Field("cloneY", 4194305, Type.INT, null, 79));
    $TYPE.addManagedField (borderX$FIELD = new _Field("borderX", 4194305, Type.DOUBLE, null, 80));
    $TYPE.addManagedField (borderY$FIELD = new _Field("borderY", 4194305, Type.DOUBLE, null, 81));
    $TYPE.addManagedField (rayCount$FIELD = new _Field("rayCount", 4194305, Type.INT, null, 82));
    $TYPE.addManagedField (depth$FIELD = new _Field("depth", 4194305, Type.INT, null, 83));
    $TYPE.addManagedField (Initial_cp$FIELD = new _Field("Initial_cp", 4194305, Type.FLOAT, null, 84));
    $TYPE.addManagedField (totalSoilDepth$FIELD = new _Field("totalSoilDepth", 4194305, Type.DOUBLE, null, 85));
    $TYPE.addManagedField (leafLayer$FIELD = new _Field("leafLayer", 4194305, Type.INT, null, 86));
    $TYPE.addManagedField (borderLayer$FIELD = new _Field("borderLayer", 4194305, Type.INT, null, 87));
    $TYPE.addManagedField (soilLayer$FIELD = new _Field("soilLayer", 4194305, Type.INT, null, 88));
    $TYPE.addManagedField (rootLayer$FIELD = new _Field("rootLayer", 4194305, Type.INT, null, 89));
    $TYPE.addManagedField (lightLayer$FIELD = new _Field("lightLayer", 4194305, Type.INT, null, 90));
    // Called only after every field is registered, so it works on the complete set.
    $TYPE.validate();
  }
  
/**
 * Returns a new instance built with the no-argument constructor, so this class gives it no loader,
 * and it holds fresh defaults rather than copies of this instance's fields.
 */
@Override
protected Node newInstance()
  {
    return new BaseParam();
  }
  /**
   * Public handles to the registered fields, one per managed id, each assigned in the static block
   * when its _Field is created.
   */
  public static final NType.Field MODEL_ID$FIELD;
  public static final NType.Field FILE_NAME_MODEL_OPTIONS$FIELD;
  public static final NType.Field FILE_NAME_INITIAL_CONDITIONS$FIELD;
  public static final NType.Field FILE_NAME_PLANT_PARAMETERS$FIELD;
  public static final NType.Field FILE_NAME_SOIL_PARAMETERS$FIELD;
  public static final NType.Field FILE_NAME_PHENOLOGY_PARAMETERS$FIELD;
  public static final NType.Field debug$FIELD;
  public static final NType.Field printFlag$FIELD;
  public static final NType.Field shouldContinue$FIELD;
  public static final NType.Field runScenarioTest$FIELD;
  public static final NType.Field species$FIELD;
  public static final NType.Field initiation_method$FIELD;
  public static final NType.Field useComplexBerry$FIELD;
  public static final NType.Field useVirtualFruit$FIELD;
  public static final NType.Field useComplexSoil$FIELD;
  public static final NType.Field useComplexRoot$FIELD;
  public static final NType.Field useComplexLeaf$FIELD;
  public static final NType.Field useSoilWaterBalanceModel$FIELD;
  public static final NType.Field special_scenario$FIELD;
  public static final NType.Field thermalUnit$FIELD;
  public static final NType.Field calcLightInterception$FIELD;
  public static final NType.Field calcPotential_PT$FIELD;
  public static final NType.Field calcActual_PT$FIELD;
  public static final NType.Field calcCarbonAllocation$FIELD;
  public static final NType.Field useTurtleRadiation$FIELD;
  public static final NType.Field useStaticArc$FIELD;
  public static final NType.Field usePhenology$FIELD;
  public static final NType.Field useYieldEst$FIELD;
  public static final NType.Field usePruning$FIELD;
  public static final NType.Field usePotentialGrowth$FIELD;
  public static final NType.Field fruitVisibility$FIELD;
  public static final NType.Field useStructuralVariation$FIELD;
  public static final NType.Field useShootPositioning$FIELD;
  public static final NType.Field useLeafAngleOpt$FIELD;
  public static final NType.Field addLeaves$FIELD;
  public static final NType.Field addBuds$FIELD;
  public static final NType.Field inputVesselConditions$FIELD;
  public static final NType.Field useCTRAM$FIELD;
  public static final NType.Field useTrophicCompetition$FIELD;
  public static final NType.Field outputIndividualFruit$FIELD;
  public static final NType.Field MAINPATH$FIELD;
  public static final NType.Field PATH_INPUT$FIELD;
  public static final NType.Field PATH_SCENARIOS$FIELD;
  public static final NType.Field PATH_SNAPSHOT$FIELD;
  public static final NType.Field PATH_OUTPUT$FIELD;
  public static final NType.Field propFile$FIELD;
  public static final NType.Field readProp$FIELD;
  public static final NType.Field inputEnvironmentCondition$FIELD;
  public static final NType.Field useDHSsystem$FIELD;
  public static final NType.Field inputSoilWaterPotential$FIELD;
  public static final NType.Field inputLeafN$FIELD;
  public static final NType.Field useFluxLightModel$FIELD;
  public static final NType.Field showLabels$FIELD;
  public static final NType.Field snapShot$FIELD;
  public static final NType.Field leafSenescence$FIELD;
  public static final NType.Field runLightModel$FIELD;
  public static final NType.Field continueRunning$FIELD;
  public static final NType.Field useLightSensors$FIELD;
  public static final NType.Field berrySkinTranspiration$FIELD;
  public static final NType.Field cellExtension$FIELD;
  public static final NType.Field calcPhi$FIELD;
  public static final NType.Field associatePlantsToTiles$FIELD;
  public static final NType.Field keepTable$FIELD;
  public static final NType.Field scenario$FIELD;
  public static final NType.Field scenario2$FIELD;
  public static final NType.Field coordinateScale$FIELD;
  public static final NType.Field LIGHT_THRESHOLD$FIELD;
  public static final NType.Field nrTiles$FIELD;
  public static final NType.Field totalBudNum$FIELD;
  public static final NType.Field budBurstNum$FIELD;
  public static final NType.Field floweringNum$FIELD;
  public static final NType.Field veraisonNum$FIELD;
  public static final NType.Field focalPlants$FIELD;
  public static final NType.Field totalArea$FIELD;
  public static final NType.Field focalArea$FIELD;
  public static final NType.Field dens$FIELD;
  public static final NType.Field cloneX$FIELD;
  public static final NType.Field cloneY$FIELD;
  public static final NType.Field borderX$FIELD;
  public static final NType.Field borderY$FIELD;
  public static final NType.Field rayCount$FIELD;
  public static final NType.Field depth$FIELD;
  public static final NType.Field Initial_cp$FIELD;
  public static final NType.Field totalSoilDepth$FIELD;
  public static final NType.Field leafLayer$FIELD;
  public static final NType.Field borderLayer$FIELD;
  public static final NType.Field soilLayer$FIELD;
  public static final NType.Field rootLayer$FIELD;
  /**
   * Last handle, for lightLayer at id 90, the highest id registered.
   */
  public static final NType.Field lightLayer$FIELD;
}
