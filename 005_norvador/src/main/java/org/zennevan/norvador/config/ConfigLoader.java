/*
 * Registers a JSON file as a named group in the shared ParametersManager config, then runs the
 * LoadCommand on that group. load returns true on failure and false on success.
 */
package org.zennevan.norvador.config;

import de.bramelin.rgg.Library;

import io.github.norvador.config.adapters.JsonFileReader;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.zennevan.norvador.param.ParametersManager;

public class ConfigLoader {

	private LoadCommand loadProperties;

    public ConfigLoader(LoadCommand loadProperties) {
        this.loadProperties = loadProperties;
    }

	public boolean load(String file_path) {
		// The file path also serves as the group name.
		return load(file_path, file_path);
	}

	public boolean load(String groupName, String file_path) {
		try {
            ParametersManager.getCONFIG().addGroup(groupName, new JsonFileReader(file_path));
        } catch (FileNotFoundException e) {
            Library.println(e);
            // A missing file stops here, so the command never runs for a group that was not
            // registered.
            return true;
        }

		try {
            loadProperties.execute(groupName);
        } catch (RuntimeException e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Library.println(sw.toString());
            return true;
        }

		return false;
	}
}
