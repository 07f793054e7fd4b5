/*
 * Contract for loading parameters from a file path, reporting a boolean outcome.
 */
package org.zennevan.norvador.param;

public interface ParamLoader {

	public boolean loadParameters(String file_path);
}
