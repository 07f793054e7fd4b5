package org.zennevan.norvador.param.soil;

import de.bramelin.rgg.Library;

import io.github.norvador.config.params.groups.DocumentHybridCategoryNameGroup;
import io.github.norvador.config.params.structures.CategoryStore;

import org.zennevan.norvador.config.ConfigLoader;
import org.zennevan.norvador.config.LoadCommand;
import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.ParametersManager;

public class SoilParamLoader implements ParamLoader{
	
	protected SoilParam nodeParam;	
	protected ParametersManager manager;
	
	
	public SoilParamLoader(ParametersManager m) {
		manager = m;
	}
	
	private static String EXTRA_MODULES_FILENAME = "soil_s.rgg";
	
	
	/**
	 * Checking consistency of input data 
	 */
	public boolean isFileConfigCorrect() {
		// A complex soil configuration is always reported as inconsistent.
		if (manager.getBaseParam().useComplexSoil) { //complex soil model NOT IMPLEMENTED YET!
			return false;
		}
		
		return true;
	}

	@Override
	public boolean loadParameters(String file_name) {
		boolean error = false;
		// Returns true on error, not on success; the OR chain lets further file loads be appended
		// and still report any failure.
		error = error || loadSoilParamsFile(file_name);
		if (error){Library.println("Error during reading of soil parameter file(s)!");}
		return error;
	}
	

	
	private boolean loadSoilParamsFile (String file_name) {
		
		ConfigLoader loader = new ConfigLoader(new LoadSoilCommand());
		
		// The file name alone serves as the config key, while the full path is PATH_SCENARIOS
		// joined to it.
		return loader.load(file_name, manager.getBaseParam().PATH_SCENARIOS + file_name);
	}

	private class LoadSoilCommand implements LoadCommand {
		public void execute(String file_name) {
		 loadProperties(file_name); 
	 }		
	}
	
	/*
	 * method to load properties from a configuration file
	 */
	
	
	private void loadProperties(String file_name) {
		
		// The group is looked up by the same file name passed to the load call, so that key
		// must have been registered as a DocumentHybridCategoryNameGroup.
		CategoryStore config = ParametersManager.getCONFIG().getGroup(file_name, DocumentHybridCategoryNameGroup.class).getCategoryStore();
		nodeParam = manager.getSoilParam();	
		
		//---------------------------------------------------------LOAD SOIL PROPERTIES CODE-------------------------------------------------------------
	
		config.setCategoryContext("soilPhysicalProperties");
		
		//number of soil layers defining the resolution for the computations
		manager.getModelParam().numofSoilLayers = config.getInteger("numofSoilLayers");
	}	
}
