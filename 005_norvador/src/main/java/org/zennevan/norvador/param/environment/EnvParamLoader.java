/*
 * Fills the manager's shared environment parameters from the simulation parameters; the file
 * argument is not read.
 */
package org.zennevan.norvador.param.environment;

import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.ParametersManager;

public class EnvParamLoader implements ParamLoader {

	protected EnvParam nodeParam;
	protected ParametersManager manager;

	public EnvParamLoader(ParametersManager m) {
		super();
		manager = m;
	}

	@Override
	public boolean loadParameters(String file) {

		nodeParam = manager.getEnvParam();
		// DT times 86400; a DT of 0.25 gives 21600.
		nodeParam.timeInterval = manager.getSimParam().DT*24*3600;
		nodeParam.thermalTimeAfterBudBurst = manager.getSimParam().START_TT_AFTER_BUDBURST;
		
		return true;
	}

}
