/*
 * Reads the model-options property file into the shared parameter objects held by a
 * ParametersManager. loadParameters calls loadPropertyFile, which gives a ConfigLoader the base
 * parameters' model-options file name, the given path and a LoadModelInputCommand whose execute
 * calls loadProperties. loadProperties gets the category store for that file name. It then walks
 * the categories in a fixed order (module configuration, model functionality, location, planting
 * system) and writes the values into the manager's base, environment and model parameters. Every
 * target object comes from the manager, so the results are visible to any other code that shares
 * that manager.
 */
package org.zennevan.norvador.param.base;

import de.bramelin.rgg.Library;

import io.github.norvador.config.params.groups.DocumentCategoryNameGroup;
import io.github.norvador.config.params.structures.CategoryStore;

import org.zennevan.norvador.config.ConfigLoader;
import org.zennevan.norvador.config.LoadCommand;
import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.ParametersManager;

public class BaseParametersLoader implements ParamLoader {
	
	/**
	 * Null until loadProperties runs. It then points at the manager's own base parameters object,
	 * so writes through it change that shared object.
	 */
	protected BaseParam nodeParam;
	protected ParametersManager manager;

	public BaseParametersLoader(ParametersManager parametersManager) {
		this.manager = parametersManager;		
	}
	
	@Override
	public boolean loadParameters(String file_name){		
		// This starts false, so the short-circuit below always calls loadPropertyFile. A true
		// result from it is treated as an error, printed and returned unchanged.
		boolean error = false;
		// Read property file
        error = error || loadPropertyFile(file_name);
        
        if (error)
		{
			Library.println("Error during reading of parameter file(s)!");
		}
		
		return error;
	}


	public boolean loadPropertyFile(String file_path) {
		ConfigLoader loader = new ConfigLoader(new LoadModelInputCommand());
		return loader.load(manager.getBaseParam().FILE_NAME_MODEL_OPTIONS, file_path);
	}
	
	
	/**
	 * An inner class, so execute can call the enclosing loader's loadProperties with the file name
	 * it receives.
	 */
	class LoadModelInputCommand implements LoadCommand {
		@Override
		public void execute(String file_name) {
			loadProperties(file_name);
		}
	}
	
	public void loadProperties(String file_name) {
		CategoryStore config = ParametersManager.getCONFIG().getGroup(
				file_name, DocumentCategoryNameGroup.class).getCategoryStore();
		nodeParam = manager.getBaseParam();
		
		// Each setCategoryContext call selects the section that later get calls read from. Every
		// key must therefore be read after switching to its own category, and moving a line across
		// a switch makes it read from the wrong section.
		config.setCategoryContext("module_configuration");
		// get and set parameters
		nodeParam.species = config.getString("species");
		Library.println(" species " + nodeParam.species);
		nodeParam.initiation_method = config.getString("initiation_method");
		// The current field value is passed as the default, so if special_scenario is absent the
		// field keeps whatever was set before.
		nodeParam.special_scenario = config.getString("special_scenario", nodeParam.special_scenario);
		Library.println(" initiation_method " + nodeParam.initiation_method);
		nodeParam.FILE_NAME_INITIAL_CONDITIONS = config.getString("FILE_NAME_INITIAL_CONDITIONS");
		Library.println("FILE_NAME_INITIAL_CONDITIONS: " + nodeParam.FILE_NAME_INITIAL_CONDITIONS);
		nodeParam.FILE_NAME_PLANT_PARAMETERS = config.getString("FILE_NAME_PLANT_PARAMETERS");
		Library.println("FILE_NAME_PLANT_PARAMETERS: " + nodeParam.FILE_NAME_PLANT_PARAMETERS);
		nodeParam.FILE_NAME_SOIL_PARAMETERS = config.getString("FILE_NAME_SOIL_PARAMETERS");
		Library.println("FILE_NAME_SOIL_PARAMETERS: " + nodeParam.FILE_NAME_SOIL_PARAMETERS);
		nodeParam.useComplexSoil = config.getBoolean("useComplexSoil");
		nodeParam.useComplexRoot = config.getBoolean("useComplexRoot");
		nodeParam.useComplexLeaf = config.getBoolean("useComplexLeaf");
		nodeParam.useComplexBerry = config.getBoolean("useComplexBerry");
		nodeParam.useVirtualFruit = config.getBoolean("useVirtualFruit");
		
		config.setCategoryContext("model_functionality");
		nodeParam.thermalUnit = config.getString("thermalUnit");
		nodeParam.calcLightInterception = config.getBoolean("calcLightInterception");
		nodeParam.calcPotential_PT = config.getBoolean("calcPotential_PT");
		nodeParam.calcActual_PT = config.getBoolean("calcActual_PT");
		nodeParam.calcCarbonAllocation = config.getBoolean("calcCarbonAllocation");
		nodeParam.addLeaves =  config.getBoolean("addLeaves");
		nodeParam.addBuds =  config.getBoolean("addBuds");
		nodeParam.usePotentialGrowth =  config.getBoolean("usePotentialGrowth");
		nodeParam.fruitVisibility = config.getBoolean("fruitVisibility");
		nodeParam.inputEnvironmentCondition = config.getBoolean("inputEnvironmentCondition");
		nodeParam.inputVesselConditions = config.getBoolean("inputVesselConditions");
		nodeParam.inputLeafN = config.getBoolean("inputLeafN");
		nodeParam.inputSoilWaterPotential = config.getBoolean("inputSoilWaterPotential");
		nodeParam.useStructuralVariation = config.getBoolean("useStructuralVariation");
		nodeParam.useStaticArc = config.getBoolean("useStaticArc");
		nodeParam.useFluxLightModel = config.getBoolean("useFluxLightModel");
		nodeParam.useCTRAM = config.getBoolean("useCTRAM");
		nodeParam.useTurtleRadiation = config.getBoolean("useTurtleRadiation");
		nodeParam.usePhenology = config.getBoolean("usePhenology");
		nodeParam.useYieldEst = config.getBoolean("useYieldEst");
		nodeParam.useShootPositioning = config.getBoolean("useShootPositioning");
		nodeParam.outputIndividualFruit = config.getBoolean("outputIndividualFruit");
		nodeParam.useTrophicCompetition = config.getBoolean("useTrophicCompetition");
		nodeParam.useLeafAngleOpt = config.getBoolean("useLeafAngleOpt");
		nodeParam.usePruning = config.getBoolean("usePruning");
		nodeParam.snapShot = config.getBoolean("snapShot");
		nodeParam.leafSenescence = config.getBoolean("leafSenescence");
		
		
		config.setCategoryContext("location");
		// get location
		manager.getEnvParam().latitude = config.getDouble("latitude_N").floatValue();
		manager.getEnvParam().longitude = config.getDouble("longitude_E").floatValue();
		manager.getEnvParam().elevation = config.getDouble("elevation").floatValue();
		
		config.setCategoryContext("planting-system");
		manager.getModelParam().trainingSystem = config.getInteger("trainingSystem");
		
		// The null check comes first so that an unset scenario does not throw. For any scenario
		// other than optimal_canopy_architecture, the strip, row, plant and border layout is read.
		// For that one scenario, those model parameters keep their previous values.
		if (nodeParam.special_scenario == null || 
				!nodeParam.special_scenario.equals("optimal_canopy_architecture")) {
			manager.getModelParam().nrStrips = config.getInteger("nrStrips");
			manager.getModelParam().stripDistance = config.getDouble("stripDistance");
			manager.getModelParam().nrRows = config.getInteger("nrRows");
			manager.getModelParam().nrPlants = config.getInteger("nrPlants");
			manager.getModelParam().borderRows = config.getInteger("borderRows");
			manager.getModelParam().borderPlants = config.getInteger("borderPlants");
			manager.getModelParam().INDI_ID_A = config.getInteger("INDI_ID_A");
			manager.getModelParam().rowDistance = config.getDouble("rowDistance");
			manager.getModelParam().plantDistance = config.getDouble("plantDistance");					
			manager.getModelParam().rowOrientation = config.getDouble("rowOrientation").floatValue();			
		}

			
		// In scenario-test mode the clone counts are fixed at 3 by 3 instead of being read, so any
		// cloneX and cloneY in the file are ignored.
		if (!manager.getBaseParam().runScenarioTest) {
			nodeParam.cloneX = config.getInteger("cloneX");
			nodeParam.cloneY = config.getInteger("cloneY");
		} else {
			nodeParam.cloneX = 3;
			nodeParam.cloneY = 3;
		}

		// Nothing is read after this switch, so the store is left with mean_climate as its
		// category context.
		config.setCategoryContext("mean_climate");
	}
}
