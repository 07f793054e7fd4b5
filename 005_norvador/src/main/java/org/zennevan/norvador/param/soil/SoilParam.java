/*
 * Holds soil parameters as a graph node and hands file loading to a SoilParamLoader built from the
 * given ParametersManager; a static NType describes the node type.
 */
package org.zennevan.norvador.param.soil;

import de.bramelin.graph.impl.Node;

import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.Parameters;
import org.zennevan.norvador.param.ParametersManager;

public class SoilParam extends Parameters implements ParamLoader {
				
	public SoilParam(ParametersManager manager) {
		loader = new SoilParamLoader(manager);	
	}

	public SoilParam() {
	}

	public boolean loadParameters (String file) {
		// Only the manager constructor sets loader here; without it, loading throws instead of
		// returning a status.
		if (this.loader == null) {
			throw new RuntimeException ("Parameter node already loaded");
		} else {
			return loader.loadParameters(file);
		}
	}
	
	public static final NType $TYPE;
	
	static {
		$TYPE = new NType (new SoilParam ());
		$TYPE.validate ();
	}

	//enh:begin
	@Override
	protected NType getNTypeImpl () {
		return $TYPE;
	}

	//enh:end
	
	@Override
	protected Node newInstance () {
		return new SoilParam ();
	}
	
}
