/*
 * Drives the grapevine parameter classes end to end through one host run. It fixes the host's
 * working directory before starting the host with a scenario property and two arguments. A
 * parameters manager then loads the scenario, with attributes first set by managed field name, and
 * reads the climate file named in a field set just before. The rest feeds the loaded values to
 * ExtraTools, the gas-exchange and solar-position code and CommandLineArgs. It ends by making
 * Berry instances through Constr's three createFruit forms.
 */
package examples;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import de.bramelin.graph.impl.Node;
import de.bramelin.pf.boot.Main;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import net.e175.klaus.solarpositioning.SPA;

import org.lanvatia.psh.jfruit2.config.ParametersFactory;
import org.zennevan.norvador.CommandLineArgs;
import org.zennevan.norvador.config.ConfigLoader;
import org.zennevan.norvador.constr.Constr;
import org.zennevan.norvador.constr.Service;
import org.zennevan.norvador.param.DefaultParametersManager;
import org.zennevan.norvador.param.ParametersManager;
import org.zennevan.norvador.param.base.BaseParam;
import org.zennevan.norvador.param.base.ClimateData;
import org.zennevan.norvador.param.base.ModelParam;
import org.zennevan.norvador.param.environment.EnvParam;
import org.zennevan.norvador.param.initial.InitialParam;
import org.zennevan.norvador.param.physioFunc.PhotosynthesisAndTranspiration;
import org.zennevan.norvador.utils.ExtraTools;

/**
 * The host's part for the grapevine parameter sets: sets the host's working directory (the
 * project/ folder of the model folder, default 005_norvador/examples, or the first argument) and
 * command line, loads the shipped scenario through a parameters manager, reads the climate file,
 * and prints the loaded and derived values.
 */
public class NorvadorExample {

	/** A caller's service class, made through Constr. */
	public static class Berry implements Service {
		/**
		 * Records which constructor made the instance; for example, Berry("berry.json", 3) gives
		 * "file berry.json, delta 3", which main prints.
		 */
		public final String how;
		public int berryNum, id;

		public Berry() { how = "no arguments"; }
		public Berry(String fruitParams, int delta) { how = "file " + fruitParams + ", delta " + delta; }
		public Berry(ParametersFactory factory, int delta) { how = "a ParametersFactory, delta " + delta; }

		/**
		 * The initiate methods do nothing, and initiate_pi hands back the pi it was given.
		 */
		public void initiate_pb(Object pb, Object host) { }
		public void initiate_apex(Object pb) { }
		public void initiate_pb(Object pb, int type, int sy, int ripe) { }
		public void setBerryNum(int num) { berryNum = num; }
		public void setID(int num) { id = num; }
		public Object initiate_pi(Object pi, float x, float y) { return pi; }
	}

	public static void main(String[] args) throws Exception {
		// Made absolute, so host.wd and the property file path built from it later are absolute
		// too.
		File model = new File(args.length > 0 ? args[0] : "005_norvador/examples").getAbsoluteFile();
		// Set before Main.main runs, so the host starts with project/ of the model folder as its
		// working directory.
		System.setProperty("host.wd", new File(model, "project").getPath());
		// The -D argument sets the scenario property to JSON, which CommandLineArgs reads back
		// later: its replicates field gives 2.
		Main.main(new String[] { "-Dscenario={\"name\":\"example\",\"replicates\":2}", "[100,101]", "plain" });

		ParametersManager pm = new DefaultParametersManager();
		BaseParam base = pm.getBaseParam();
		ModelParam mp = pm.getModelParam();
		InitialParam ip = pm.getInitialParam();
		// Attributes set the way the host's attribute editor sets them: by managed field name.
		set(ip, "berryNumPerBunch", 80);
		set(ip, "bunchNumPerShoot", 2);
		// Only accessors that a field's class overrides work; the others throw
		// UnsupportedOperationException, so a float field needs setFloat here and the int fields
		// need setInt in set.
		ip.getNType().getManagedField("FRUIT_DRY_WEIGHT").setFloat(ip, 0.05f);

		System.out.println("== initPath");
		base.initPath();
		System.out.println("PATH_SCENARIOS " + base.PATH_SCENARIOS + ", PATH_INPUT " + base.PATH_INPUT);

		System.out.println("== initSimulationInstance");
		// Printed as failed, so a true result marks a failed load.
		boolean failed = pm.initSimulationInstance();
		System.out.println("failed " + failed + "; species " + base.species + ", thermalUnit " + base.thermalUnit
				+ ", START_DAY " + pm.getSimParam().START_DAY + ", START_YEAR " + pm.getSimParam().START_YEAR
				+ ", dayOfYear " + pm.getSimParam().dayOfYear + ", soil layers " + mp.numofSoilLayers
				+ ", latitude " + pm.getEnvParam().latitude + ", timeInterval " + pm.getEnvParam().timeInterval);
		System.out.println("totalPlants " + mp.totalPlants + ", totalFruitNum " + ip.totalFruitNum + ", BIOMASS_FRUIT "
				+ ip.BIOMASS_FRUIT + ", thermaltimeUnit " + mp.thermaltimeUnit + ", BIOMASS_WOOD " + ip.BIOMASS_WOOD
				+ ", BIOMASS_ROOT " + ip.BIOMASS_ROOT);
		// A loader with a consumer that does nothing is pointed at a file that does not exist, and
		// its result is printed as the failure report.
		System.out.println("missing file reports failure: " + new ConfigLoader(g -> { }).load(base.PATH_SCENARIOS + "none.json"));

		System.out.println("== initClimateData");
		// climate_file is set by name before initClimateData so the climate reading picks up
		// climate.csv.
		mp.getNType().getManagedField("climate_file").setObject(mp, "climate.csv");
		new ClimateData().initClimateData(pm);
		List<Double> temps = new ArrayList<>();
		// climateList holds plain Objects, so each entry is cast to ClimateData; its temperatures
		// are kept for the statistics below.
		for (Object o : mp.climateList) {
			ClimateData c = (ClimateData) o;
			temps.add(c.temp);
			System.out.println(c.station + " " + c.year + "/" + c.day + " " + c.hour + "h: " + c.temp + " C, soil potential "
					+ c.soilWater_potential + ", content " + c.soilWater_content);
		}

		System.out.println("== managed fields");
		// Prints the size of each type's managed field list, which is the list that
		// getManagedField searches by name.
		for (Node n : new Node[] { base, ip, pm.getSimParam(), mp, pm.getPlantParam(), pm.getEnvParam(),
				pm.getSoilParam(), pm.getPhenoParam(), pm.getFruitParam() }) {
			System.out.println(n.getNType().getSimpleName() + ": " + n.getNType().getManagedFields().size() + " fields");
		}
		System.out.println("climate_file read by name: " + mp.getNType().getManagedField("climate_file").getObject(mp));

		System.out.println("== CommandLineArgs");
		CommandLineArgs cl = new CommandLineArgs();
		System.out.println("scenario " + cl.getRawProperty("scenario") + " -> replicates "
				+ cl.getProperty("scenario").get("replicates").asInt() + "; " + cl.getArgCount() + " args, arg 0 as JSON "
				+ cl.getArg(0) + ", unset property " + cl.getProperty("none"));

		System.out.println("== ExtraTools, gas exchange, solar angles");
		// The temperatures go to stddev as an array and to mean as a fresh list; stddev also takes
		// the mean computed here.
		double[] t = temps.stream().mapToDouble(Double::doubleValue).toArray();
		double mean = ExtraTools.mean(new ArrayList<>(temps));
		System.out.println("temperature mean " + mean + ", sd " + ExtraTools.stddev(t, mean) + ", Gauss(10) "
				+ ExtraTools.evaluateGauss(10, new double[] { 1, 10, 2, 0.5 }) + ", Wang-Engel(20) "
				+ ExtraTools.wangEngelTempFunction(20, 0, 25, 40));
		// PATH is set before readData so organSize.csv is looked up under the scenario's input
		// folder; index [2] is the third row.
		ExtraTools.PATH = base.PATH_INPUT;
		mp.organSize = ExtraTools.readData("organSize.csv");
		System.out.println("organSize rows " + mp.organSize.length + ", rank 3 length " + mp.organSize[2][1]);
		// The JSON is written to a temporary file, read back for printing and then deleted.
		File json = File.createTempFile("norvador", ".json");
		ObjectNode out = new ObjectMapper().createObjectNode().put("totalPlants", mp.totalPlants).put("meanTemp", mean);
		ExtraTools.writeJsonToFile(out, json.getPath());
		System.out.println("JSON output:" + Files.readString(json.toPath()));
		json.delete();
		System.out.println("model dir property: "
				+ ExtraTools.loadPropertyFile(model.getPath() + "/" + base.propFile).getProperty("fruitCropModel.dir"));
		PhotosynthesisAndTranspiration pat = new PhotosynthesisAndTranspiration(pm);
		// Parameters are loaded from the plant parameter file before VPD, gammax, calcTleaf and
		// calcEP1 are used.
		pat.loadParameters(base.FILE_NAME_PLANT_PARAMETERS);
		System.out.println("VPD(25 C, 50%) " + pat.VPD(25, 0.5f) + " kPa, gammax(25) " + pat.gammax(25) + ", Tleaf "
				+ pat.calcTleaf(400, 25, 1, 0.1f, 0.1f, (float) pat.calcEP1(400, 25, 0.5f, 1, 0.1f, 0.1f, 0.05f, 50)));
		EnvParam env = pm.getEnvParam();
		// GregorianCalendar months start at zero, so 3 is April; the last argument is SPA's delta
		// T in seconds.
		env.setAzimuthZenithAngle(SPA.calculateSolarPosition(new GregorianCalendar(2021, 3, 10, 12, 0),
				env.latitude, env.longitude, env.elevation, 69));
		System.out.println("sun on 10 April 2021 at 12:00: azimuth " + env.getSolarPosition().getAzimuth() + ", zenith "
				+ env.getSolarPosition().getZenithAngle());

		System.out.println("== Constr.createFruit");
		// Constr is given as a lambda that only supplies Berry.class; the printed how values show
		// which Berry constructor each createFruit form reached.
		Constr constr = () -> Berry.class;
		System.out.println(((Berry) constr.createFruit()).how + "; " + ((Berry) constr.createFruit("berry.json", 3)).how
				+ "; " + ((Berry) constr.createFruit(new ParametersFactory(), 4)).how);
	}

	/**
	 * Sets an int attribute by managed field name, as for berryNumPerBunch = 80; a field without
	 * that name gives null, and the call then fails.
	 */
	private static void set(Node n, String field, int value) {
		n.getNType().getManagedField(field).setInt(n, value);
	}
}
