/*
 * Supplies ParametersManager with its nine parameter nodes. Each node is built once, during the
 * manager's construction, and each getter returns that same node on every call, so changes made
 * through one caller are seen by all others. Each node is given this manager in its constructor.
 */
package org.zennevan.norvador.param;

import org.zennevan.norvador.param.base.BaseParam;
import org.zennevan.norvador.param.base.ModelParam;
import org.zennevan.norvador.param.environment.EnvParam;
import org.zennevan.norvador.param.initial.InitialParam;
import org.zennevan.norvador.param.organ.FruitParam;
import org.zennevan.norvador.param.physioFunc.PhenoParam;
import org.zennevan.norvador.param.plant.PlantParam;
import org.zennevan.norvador.param.simulation.SimParam;
import org.zennevan.norvador.param.soil.SoilParam;

/**
 * Holds one node of each parameter set, each made with this manager so that it loads through it.
 * Create it once the host's working directory is set: BaseParam derives its paths from it.
 */
public class DefaultParametersManager extends ParametersManager {

	/**
	 * Fields start in declaration order, so while a node is being built, the fields declared after
	 * it are still null. A node constructor that called, for example, getFruitParam would get
	 * null.
	 */
	private final BaseParam baseParam = new BaseParam(this);
	private final InitialParam initialParam = new InitialParam(this);
	private final SimParam simParam = new SimParam(this);
	private final ModelParam modelParam = new ModelParam(this);
	private final PlantParam plantParam = new PlantParam(this);
	private final EnvParam envParam = new EnvParam(this);
	private final SoilParam soilParam = new SoilParam(this);
	private final PhenoParam phenoParam = new PhenoParam(this);
	private final FruitParam fruitParam = new FruitParam(this);

	@Override
	public BaseParam getBaseParam() {
		return baseParam;
	}

	@Override
	public InitialParam getInitialParam() {
		return initialParam;
	}

	@Override
	public SimParam getSimParam() {
		return simParam;
	}

	@Override
	public ModelParam getModelParam() {
		return modelParam;
	}

	@Override
	public PlantParam getPlantParam() {
		return plantParam;
	}

	@Override
	public EnvParam getEnvParam() {
		return envParam;
	}

	@Override
	public SoilParam getSoilParam() {
		return soilParam;
	}

	@Override
	public PhenoParam getPhenoParam() {
		return phenoParam;
	}

	@Override
	public FruitParam getFruitParam() {
		return fruitParam;
	}
}
