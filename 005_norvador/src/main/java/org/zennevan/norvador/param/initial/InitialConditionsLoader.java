/*
 * Reads a scenario's initial-condition values from a configuration file and writes them into the
 * InitialParam held by the ParametersManager. loadPropertyFile builds the path from the manager's
 * PATH_SCENARIOS plus the file name and gives a ConfigLoader an inner command object. That command
 * calls loadProperties, which reads keys from the file's category store one section at a time. A
 * true result means the load failed and prints an error message.
 */
package org.zennevan.norvador.param.initial;

import de.bramelin.rgg.Library;

import io.github.norvador.config.params.groups.DocumentCategoryNameGroup;
import io.github.norvador.config.params.structures.CategoryStore;

import org.zennevan.norvador.config.ConfigLoader;
import org.zennevan.norvador.config.LoadCommand;
import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.ParametersManager;

public class InitialConditionsLoader implements ParamLoader {
    protected InitialParam nodeParam;
    protected ParametersManager manager;

    public InitialConditionsLoader(ParametersManager m) {
        manager = m;
    }

    public boolean loadParameters(String file_name) {
        boolean error = false;
        // Because error starts false, the || always evaluates loadPropertyFile and error takes its
        // result.
        error = error || loadPropertyFile(file_name);
        if (error) {
            Library.println("Error during reading of parameter file(s)!");
        }
        return error;
    }

    private boolean loadPropertyFile(String file_name) {
        ConfigLoader loader = new ConfigLoader(new LoadInitialConditionsCommand());
        return loader.load(file_name, manager.getBaseParam().PATH_SCENARIOS + file_name);
    }//loadPropertyFile

    private class LoadInitialConditionsCommand implements LoadCommand {
        public void execute(String file_name) {
            loadProperties(file_name);
        }
    }

    private void loadProperties(String file_name) {
        CategoryStore config = ParametersManager.getCONFIG().getGroup(file_name, DocumentCategoryNameGroup.class).getCategoryStore();
        nodeParam = manager.getInitialParam();

        // Keys are read within the current category context, so organ_age must be set before these
        // three reads and biomass before woodBiomassCalcMethod.
        config.setCategoryContext("organ_age");
        nodeParam.PLANT_AGE_DAYS = config.getDouble("PLANT_AGE_DAYS");
        Library.println("PLANT_AGE_DAYS:" + nodeParam.PLANT_AGE_DAYS);
        // The second argument is the fallback given to getInteger (50 here, 1 below); the value
        // lands in a float field.
        nodeParam.FRUIT_AGE_AFTER_FULLBLOOM = config.getInteger("FRUIT_AGE_AFTER_FULLBLOOM", 50);
        nodeParam.BERRY_AGE_AFTER_VERASION = config.getInteger("BERRY_AGE_AFTER_VERASION", 1);

        // woodBiomassCalcMethod
        config.setCategoryContext("biomass");
        nodeParam.woodBiomassCalcMethod = config.getInteger("woodBiomassCalcMethod");
    }
}
