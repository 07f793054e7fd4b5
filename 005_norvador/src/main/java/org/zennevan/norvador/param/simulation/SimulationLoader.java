package org.zennevan.norvador.param.simulation;

import io.github.norvador.config.params.groups.DocumentCategoryNameGroup;
import io.github.norvador.config.params.structures.CategoryStore;

import org.zennevan.norvador.config.ConfigLoader;
import org.zennevan.norvador.config.LoadCommand;
import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.ParametersManager;

/**
 * Fills the simulation time fields of the manager's SimParam node from a scenario file.
 */
public class SimulationLoader implements ParamLoader

{
	protected SimParam nodeParam;
	protected ParametersManager manager;
	
	public SimulationLoader(ParametersManager m) {
		super();
		this.manager = m;
	}

	@Override
	public boolean loadParameters(String file) {
		// Returns true on error, like ConfigLoader.load.
		return loadPropertyFile(file);
	}

	// load the parameters into the SimParam object
	public boolean loadPropertyFile(String file_path)
	{
		ConfigLoader loader = new ConfigLoader(new LoadModelInputCommand());
		// The path, which already holds the scenario folder, is also the key for the parsed document.
		return loader.load(file_path);
	}

	class LoadModelInputCommand implements LoadCommand
	{
		public void execute(String file_name)
		{
		         loadProperties(file_name);
		}
	}

	public void loadProperties(String file_name)
	{
		CategoryStore config = ParametersManager.getCONFIG().getGroup(file_name, DocumentCategoryNameGroup.class).getCategoryStore();
		this.nodeParam = manager.getSimParam();
	
		// Only these five fields come from the file; year, dayOfYear and the other state fields
		// keep their current values.
		config.setCategoryContext("simulation_time");
		this.nodeParam.START_DAY = config.getInteger("START_DAY");							// defines the first day of the simulation run
		this.nodeParam.START_YEAR = config.getInteger("START_YEAR");						// defines the simulation start year
		this.nodeParam.harvest = config.getInteger("harvest");
		this.nodeParam.halt = config.getInteger("halt");
		this.nodeParam.hourOfDay = config.getInteger("hourOfDay");
	}
}
