/*
 * Abstract base whose subclasses supply nine parameter-set objects. initSimulationInstance loads
 * them from files in a fixed order, then derives totals, thermal-time units and biomass from the
 * loaded data. A true result means a load failed. CONFIG is one shared Config instance that
 * ConfigLoader also fills through getCONFIG, which prints it on every call.
 */
package org.zennevan.norvador.param;

import de.bramelin.rgg.Library;

import io.github.norvador.config.Config;

import java.io.Serializable;

import org.zennevan.norvador.param.base.BaseParam;
import org.zennevan.norvador.param.base.ModelParam;
import org.zennevan.norvador.param.environment.EnvParam;
import org.zennevan.norvador.param.initial.InitialParam;
import org.zennevan.norvador.param.organ.FruitParam;
import org.zennevan.norvador.param.physioFunc.PhenoParam;
import org.zennevan.norvador.param.plant.PlantParam;
import org.zennevan.norvador.param.simulation.SimParam;
import org.zennevan.norvador.param.soil.SoilParam;
import org.zennevan.norvador.utils.ExtraTools;

public abstract class ParametersManager implements Serializable {

	public final static Config CONFIG= Config.getInstance();

	public static Config getCONFIG() {

		System.out.println(CONFIG);
		return CONFIG;
	}

	abstract public BaseParam getBaseParam();
	abstract public InitialParam getInitialParam();
	abstract public SimParam getSimParam();
	abstract public ModelParam getModelParam();
	abstract public PlantParam getPlantParam();
	abstract public EnvParam getEnvParam();
	abstract public SoilParam getSoilParam();
	abstract public PhenoParam getPhenoParam();
	abstract public FruitParam getFruitParam();

	public boolean initSimulationInstance() {

		boolean error = false;
		// No separator is inserted, so PATH_SCENARIOS must end with its own.
		String file_path=getBaseParam().PATH_SCENARIOS+getBaseParam().FILE_NAME_MODEL_OPTIONS;
		error =  getBaseParam().loadParameters(file_path);

		// Base and simulation settings share the options file, and the short-circuit skips the
		// simulation load once the base load has failed.
		error = error || getSimParam().loadParameters(file_path);

		// With no plant file name, the remaining loads are skipped and the options result is
		// returned.
		if (!error && !ExtraTools.isStringNull(getBaseParam().FILE_NAME_PLANT_PARAMETERS)) {

			// Every file is read, and a failure in any of them sets error; the environment reads no
			// file.
			error = getInitialParam().loadParameters(getBaseParam().FILE_NAME_INITIAL_CONDITIONS);
			// Keeping the load call on the left of || stops short-circuiting from skipping it
			// after an earlier failure.
			error = getPlantParam().loadParameters(getBaseParam().FILE_NAME_PLANT_PARAMETERS) || error;
			getEnvParam().loadParameters(null);
			error = getSoilParam().loadParameters(getBaseParam().FILE_NAME_SOIL_PARAMETERS) || error;
			if (getBaseParam().usePhenology) {
				error = getPhenoParam().loadParameters( getBaseParam().FILE_NAME_PHENOLOGY_PARAMETERS) || error;
			}
			
			// Must run after all loads, since it reads values from every parameter set; skipped
			// when one failed.
			if (!error) {
				calcValuesFromInput();
			}
		}
		return error;
	}

	private void calcValuesFromInput() {

		// Example: 3 rows, 10 plants and 2 strips give 60 plants.
		getModelParam().totalPlants = getModelParam().nrRows*getModelParam().nrPlants*getModelParam().nrStrips;

		if ("grapevine".equals(getBaseParam().species)) {
			// With berryNumPerBunch 100, bunchNumPerShoot 2, SHOOT_NUM 10 and CORDEN_NUM 2, a vine
			// count of 30 exceeds 20 and gives 3000 fruits, while a vine count of 15 gives
			// 100×2×2×10 = 4000.
			if (getInitialParam().bunchNumPerVine>getInitialParam().bunchNumPerShoot*getModelParam().SHOOT_NUM) {
				getInitialParam().totalFruitNum = getInitialParam().bunchNumPerVine*getInitialParam().berryNumPerBunch;
			}else {
				getInitialParam().totalFruitNum = getInitialParam().berryNumPerBunch*getInitialParam().bunchNumPerShoot*getModelParam().CORDEN_NUM*getModelParam().SHOOT_NUM;
			}
			getInitialParam().BIOMASS_FRUIT = (double) (getInitialParam().FRUIT_DRY_WEIGHT*getInitialParam().totalFruitNum);
		}
		getSimParam().dayOfYear = getSimParam().START_DAY;

		// thermalUnit must be non-null because equals is called on it. Any other value leaves
		// thermaltimeUnit unchanged. For thermalDay, Tmax 30, Tmin 20 and OPT_TEMP 25 give 25/25 =
		// 1.
		if (getBaseParam().thermalUnit.equals("thermalDay")) {
			getModelParam().thermaltimeUnit = (getPlantParam().OPT_TEMP==0)? 0.5:  ((getModelParam().Tmax+getModelParam().Tmin)/2)/getPlantParam().OPT_TEMP;
		}else if(getBaseParam().thermalUnit.equals("growingDegreeDay")) {
			// Capped at 1 with no lower bound: Tmax 30, Tmin 20 and baseT 10 give 1, while Tmax 8,
			// Tmin 6 and baseT 10 give -3.
			getModelParam().thermaltimeUnit = Math.min(1.0, (getModelParam().Tmax+getModelParam().Tmin)/2 - getPlantParam().baseT);
		}else if(getBaseParam().thermalUnit.equals("day")){
			getModelParam().thermaltimeUnit =1;
		}

		if (getBaseParam().special_scenario!=null && (getBaseParam().special_scenario.equals("berry_population") ||getBaseParam().special_scenario.equals("singleRoot") ) ) {
			getBaseParam().inputVesselConditions=true;
			Library.println("inputVesselConditions "+getBaseParam().inputVesselConditions);

		}






		// The result overwrites BIOMASS_WOOD, which methods 0 and 1 read, and it must come before
		// the root ratio below.
		getInitialParam().BIOMASS_WOOD = calcTrunkBiomass(getInitialParam().woodBiomassCalcMethod);


		// Example: a root of 0 with wood 2000 and ratio 0.5 becomes 1000. Otherwise, root 500 and
		// wood 2000 set the ratio to 0.25; a wood value of 0 makes the double division infinite or
		// NaN.
		if (getInitialParam().BIOMASS_ROOT<10.f && getInitialParam().StrRootToTrunk>0.f) {
			getInitialParam().BIOMASS_ROOT=(float) (getInitialParam().BIOMASS_WOOD*getInitialParam().StrRootToTrunk);
			Library.println(" BIOMASS_ROOT "+getInitialParam().BIOMASS_ROOT);

		}else {
			getInitialParam().StrRootToTrunk=(float) (getInitialParam().BIOMASS_ROOT/getInitialParam().BIOMASS_WOOD);
			Library.println(" BIOMASS_ROOT "+getInitialParam().BIOMASS_ROOT);
			Library.println(" BIOMASS_WOOD "+getInitialParam().BIOMASS_WOOD);
		}
	}

	/**
	 * Method 0 returns the stored value and method 1 scales it by cordons and shoots. Any other
	 * value, including 2 after logging, computes the cylinder π·d²/4·length·density·10⁶; for
	 * example, diameter 0.1, length 1 and density 0.8 give about 6283.
	 */
	public double calcTrunkBiomass(int calcMethod) {

		if (calcMethod==0) {

			return getInitialParam().BIOMASS_WOOD;

		}else if (calcMethod==1) {
			return getInitialParam().BIOMASS_WOOD*getModelParam().CORDEN_NUM*getModelParam().SHOOT_NUM;

		}else if (calcMethod==2) {

			Library.println(" WOOD_DIAMETER "+getInitialParam().WOOD_DIAMETER+ " WOOD_LENGTH "+getInitialParam().WOOD_LENGTH);
		}
		return  Math.PI*(getInitialParam().WOOD_DIAMETER*getInitialParam().WOOD_DIAMETER/4)*getInitialParam().WOOD_LENGTH*getInitialParam().WOOD_DENSITY*1000.*1000;
	}
}
