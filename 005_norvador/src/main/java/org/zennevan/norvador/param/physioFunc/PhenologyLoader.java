/*
 * Loads the phenology configuration group for PhenoParam. loadParameters calls
 * loadPhenologyPropertyFile, which gives a ConfigLoader a LoadPhenologyCommand; its execute calls
 * loadPhenologyProperties, which looks up the group's CategoryStore, fetches the manager's
 * PhenoParam and sets the category context to "parameters".
 */
package org.zennevan.norvador.param.physioFunc;

import de.bramelin.rgg.Library;

import io.github.norvador.config.params.groups.DocumentCategoryNameGroup;
import io.github.norvador.config.params.structures.CategoryStore;

import org.zennevan.norvador.config.ConfigLoader;
import org.zennevan.norvador.config.LoadCommand;
import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.ParametersManager;

public class PhenologyLoader implements ParamLoader {

	protected PhenoParam nodeParam;
	protected ParametersManager manager;

	public PhenologyLoader(ParametersManager m) {

		manager = m;

	}

	public boolean loadParameters(String file_name) {
		boolean error = false;

		// True from the file loader is treated as failure: the message is printed and true is
		// returned.
		error = error || loadPhenologyPropertyFile(file_name);

		if (error)
			Library.println("Error during reading of phenology parameter file(s)!");

		return error;
	}

	private boolean loadPhenologyPropertyFile(String file_name) {

		ConfigLoader loader = new ConfigLoader(new LoadPhenologyCommand());
		// The given name is used twice, unchanged as the first argument and prefixed for the path,
		// so "pheno.txt" with PATH_SCENARIOS "scen/" becomes "scen/pheno.txt".
		return loader.load(file_name, manager.getBaseParam().PATH_SCENARIOS + file_name);

	}

	/* inner class to load the property file */
	private class LoadPhenologyCommand implements LoadCommand {

		public void execute(String file_name) {

			loadPhenologyProperties(file_name);

		}

	}

	/**
	 * Load property file
	 */
	private void loadPhenologyProperties(String file_name) {
		CategoryStore config = ParametersManager.getCONFIG().getGroup(file_name, DocumentCategoryNameGroup.class).getCategoryStore();

		nodeParam = manager.getPhenoParam();

		config.setCategoryContext("parameters");
	}

}
