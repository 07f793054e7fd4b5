/*
 * Reads the fruit category of a configuration group and stores the resulting parameter file path
 * in the manager's FruitParam. loadParameters calls loadPropertyFile, which hands a
 * LoadFruitCommand to a ConfigLoader; that command's execute calls loadProperties, which does the
 * reading.
 */
package org.zennevan.norvador.param.organ;

import de.bramelin.rgg.Library;

import io.github.norvador.config.params.groups.DocumentCategoryNameGroup;
import io.github.norvador.config.params.structures.CategoryStore;

import org.zennevan.norvador.config.ConfigLoader;
import org.zennevan.norvador.config.LoadCommand;
import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.ParametersManager;

public class FruitParamLoader implements ParamLoader {

	protected FruitParam nodeParam;
	protected ParametersManager manager;

	public FruitParamLoader(ParametersManager m) {

		manager = m;

	}

	public boolean loadParameters(String file_name) {
		boolean error = false;

		// A true result from loadPropertyFile counts as an error: the message is printed and true
		// is returned.
		error = error || loadPropertyFile(file_name);

		if (error)
			Library.println("Error during reading of parameter file(s)!");

		return error;
	}

	public boolean loadPropertyFile(String file_path) {

		ConfigLoader loader = new ConfigLoader(new LoadFruitCommand());
		return loader.load(manager.getBaseParam().FILE_NAME_MODEL_OPTIONS, file_path);

	}

	/* inner class to load the property file */
	class LoadFruitCommand implements LoadCommand {

		public void execute(String file_name) {

			loadProperties(file_name);

		}

	}

	/**
	 * Load property file
	 */
	public void loadProperties(String file_name) {
		CategoryStore config = ParametersManager.getCONFIG().getGroup(file_name, DocumentCategoryNameGroup.class).getCategoryStore();

		// Results go to the FruitParam held by the manager, not to a node passed in.
		nodeParam = manager.getFruitParam();

		config.setCategoryContext("fruit");

		// Plain concatenation, so PATH_SCENARIOS "scen/" and a value "fruit.txt" give
		// "scen/fruit.txt"; the key is read after the context is set to "fruit".
		nodeParam.FRUIT_PARAMS = manager.getBaseParam().PATH_SCENARIOS + config.getString("virtualFruitParameter_file");
	}
}
