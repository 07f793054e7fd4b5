/*
 * Reads a plant parameter document and copies its values into the PlantParam held by the
 * ParametersManager, into two static light values in Unsorted, and into the wood density of the
 * initial parameters. loadParameters gives a ConfigLoader a LoadPlantParametersCommand plus the
 * file name, both bare and with the scenario path in front. The command calls back into
 * loadProperties, which looks up the parsed document by name and reads it one category at a time.
 * Loading ends by building a fresh PhotosynthesisAndTranspiration and loading it from the plant
 * parameter file named in the base parameters.
 */
package org.zennevan.norvador.param.plant;

import de.bramelin.rgg.Library;

import io.github.norvador.config.params.groups.DocumentCategoryNameGroup;
import io.github.norvador.config.params.structures.CategoryStore;

import org.zennevan.norvador.config.ConfigLoader;
import org.zennevan.norvador.config.LoadCommand;
import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.ParametersManager;
import org.zennevan.norvador.param.Unsorted;
import org.zennevan.norvador.param.physioFunc.PhotosynthesisAndTranspiration;

public class PlantParamLoader implements ParamLoader
{
	/**
	 * Set from the manager on each loadProperties call, so every write lands in the manager's
	 * shared PlantParam, not in an object this loader owns.
	 */
	protected PlantParam	nodeParam;

	protected ParametersManager manager;

	public PlantParamLoader(ParametersManager m)
	{
		this.manager = m;
	}

	@Override
	public boolean loadParameters(String file_name)
	{
		boolean error = false;
		// A true result from loadPropertyFile counts as an error; since error starts false, the
		// call is always made.
		error = error || loadPropertyFile(file_name);
		if (error)
			Library.println("Error during reading of parameter file(s)!");
		// True means failure, so callers must test for true to detect a problem.
		return error;
	}


	private boolean loadPropertyFile(String file_name)
	{
		ConfigLoader loader = new ConfigLoader(new LoadPlantParametersCommand());
		// Both the bare name and the name with PATH_SCENARIOS in front are passed; the name the
		// command later receives is the key loadProperties uses to find the parsed document.
		return loader.load(file_name, this.manager.getBaseParam().PATH_SCENARIOS+file_name);
	}

	/**
	 * Callback handed to ConfigLoader; as an inner class it reaches loadProperties and the fields
	 * of the enclosing loader.
	 */
	private class LoadPlantParametersCommand implements LoadCommand
	{
		public void execute(String file_name)
		{
			loadProperties(file_name);
		}
	}

	private void loadProperties(String file_name)
	{
		// The returned store keeps a current category, and every read below depends on which one
		// is set.
		CategoryStore config = ParametersManager.getCONFIG().getGroup(file_name, DocumentCategoryNameGroup.class).getCategoryStore();
		nodeParam = manager.getPlantParam();

		// Each setCategoryContext switches the category for all following reads, so a key moved to
		// another block would be looked up in the wrong category.
		config.setCategoryContext("plant-general");
		String variety = config.getString("variety");	// parameter itself is not used
		nodeParam.phyllotaxis = config.getDouble("phyllotaxis");
		nodeParam.plastochron = config.getDouble("plastochron");
		nodeParam.phyllochron = config.getDouble("phyllochron");
		nodeParam.baseT = config.getDouble("baseT");
		// floatValue narrows the boxed double to float, so digits past float precision are lost;
		// for example, 0.1 becomes 0.100000001.
		nodeParam.REFTMP = config.getDouble("REFTMP").floatValue();
		nodeParam.MAX_TEMP = config.getDouble("MAX_TEMP");
		nodeParam.MIN_TEMP = config.getDouble("MIN_TEMP");
		nodeParam.OPT_TEMP = config.getDouble("OPT_TEMP");
		// These go into static fields of Unsorted, shared by everything that reads them, rather
		// than into nodeParam.
		Unsorted.reflectancePAR = config.getDouble("reflectancePAR");
		Unsorted.transmittancePAR = config.getDouble("transmittancePAR");

		config.setCategoryContext("plant-carbon");
		nodeParam.Q10MN = config.getDouble("Q10MN").floatValue();
		nodeParam.Q_TRANS = config.getDouble("Q_TRANS").floatValue();
		nodeParam.KM_MTNCE = config.getDouble("KM_MTNCE").floatValue();
		nodeParam.KM_RESERVES = config.getDouble("KM_RESERVES").floatValue();
		nodeParam.KM_SECONDARY = config.getDouble("KM_SECONDARY").floatValue();
		nodeParam.SYNTHESIS_RATE = config.getDouble("SYNTHESIS_RATE").floatValue();
		nodeParam.HYDROLYSIS_RATE = config.getDouble("HYDROLYSIS_RATE").floatValue();
		nodeParam.SEC_GROWTH_RATE = config.getDouble("SEC_GROWTH_RATE").floatValue();
		nodeParam.sourceLoading_b = config.getDouble("sourceLoading_b").floatValue();
		nodeParam.sourceLoading_cp = config.getDouble("sourceLoading_cp").floatValue();

		config.setCategoryContext("plant-water");
		nodeParam.Gc0 = config.getDouble("Gc0").floatValue();
		nodeParam.Gcmin = config.getDouble("Gcmin").floatValue();
		nodeParam.Gcmax = config.getDouble("Gcmax").floatValue();
		nodeParam.Tautranspigc = config.getDouble("Tautranspigc").floatValue();
		nodeParam.Taucircadgc = config.getDouble("Taucircadgc").floatValue();
		nodeParam.TauABAgc = config.getDouble("TauABAgc").floatValue();
	
		config.setCategoryContext("plant-nitrogen");
		nodeParam.NFractionInCflux = config.getDouble("NFractionInCflux").floatValue();
		nodeParam.DegradationRateN = config.getDouble("DegradationRateN").floatValue();
		nodeParam.NSynthRate = config.getDouble("NSynthRate").floatValue();
		nodeParam.kNpool = config.getDouble("kNpool").floatValue();
		nodeParam.kEP = config.getDouble("kEP").floatValue();
		nodeParam.Umax = config.getDouble("Umax").floatValue();
		nodeParam.kRootLats = config.getDouble("kRootLats").floatValue();
		nodeParam.kRootHats = config.getDouble("kRootHats").floatValue();
		
		// Still read from plant-nitrogen, because the context does not change between these
		// groups.
		nodeParam.beta_Neffect = config.getDouble("beta_Neffect").floatValue();
		nodeParam.beta_Ceffect = config.getDouble("beta_Ceffect").floatValue();
		nodeParam.Nsoilmin = config.getDouble("Nsoilmin").floatValue();
		nodeParam.CARBON_COST_NH4 = config.getDouble("CARBON_COST_NH4").floatValue();
		nodeParam.CARBON_COST_NO3 = config.getDouble("CARBON_COST_NO3").floatValue();
		nodeParam.N_CONTENT_LEAF = config.getDouble("N_CONTENT_LEAF").floatValue();
		nodeParam.N_CONTENT_INTERNODE = config.getDouble("N_CONTENT_INTERNODE").floatValue();
		nodeParam.N_CONTENT_ROOT = config.getDouble("N_CONTENT_ROOT").floatValue();
		nodeParam.N_CONTENT_BERRY = config.getDouble("N_CONTENT_BERRY").floatValue();
		nodeParam.N_CONTENT_WOOD = config.getDouble("N_CONTENT_WOOD").floatValue();
		nodeParam.N_CONTENT_MOBILE = config.getDouble("N_CONTENT_MOBILE").floatValue();
		
		nodeParam.N_STRUCTURE_LEAF = config.getDouble("N_STRUCTURE_LEAF").floatValue();
		nodeParam.N_STRUCTURE_INTERNODE = config.getDouble("N_STRUCTURE_INTERNODE").floatValue();
		nodeParam.N_STRUCTURE_ROOT = config.getDouble("N_STRUCTURE_ROOT").floatValue();
		nodeParam.N_STRUCTURE_BERRY = config.getDouble("N_STRUCTURE_BERRY").floatValue();
		nodeParam.N_STRUCTURE_WOOD = config.getDouble("N_STRUCTURE_WOOD").floatValue();
		
		nodeParam.leafNContent_input = config.getDouble("leafNContent_input").floatValue();

		config.setCategoryContext("wood-carbon");
		// keeps the current wood density when the file does not define one
		this.manager.getInitialParam().WOOD_DENSITY = config.getDouble("WOOD_DENSITY", this.manager.getInitialParam().WOOD_DENSITY);

		// Every load replaces any earlier PhotosynthesisAndTranspiration with a new one.
		nodeParam.pat = new PhotosynthesisAndTranspiration(this.manager);
		// Reads FILE_NAME_PLANT_PARAMETERS from the base parameters, not the file_name passed in,
		// so this nested load runs whatever file was requested.
		nodeParam.pat.loadParameters(this.manager.getBaseParam().FILE_NAME_PLANT_PARAMETERS);
	}
}
