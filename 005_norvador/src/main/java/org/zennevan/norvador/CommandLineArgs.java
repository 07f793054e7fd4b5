/*
 * Reads launch properties and positional arguments through the static Main accessors, either as
 * raw strings or as JSON trees parsed by a new Jackson ObjectMapper on each call. A null raw value
 * gives null, and text that is not valid JSON makes readTree throw.
 */
package org.zennevan.norvador;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.bramelin.pf.boot.Main;

public class CommandLineArgs {
	public String getRawProperty(String property) {
		return Main.getProperty(property);
	}

	public JsonNode getProperty(String property) throws JsonMappingException, JsonProcessingException {
		String property_raw = this.getRawProperty(property);

		// Returns before parsing, so a missing property never reaches readTree.
		if (property_raw == null) return null;

		ObjectMapper mapper = new ObjectMapper();
		return mapper.readTree(property_raw);
	}

	public int getArgCount() {
		return Main.getArgCount();
	}

	public String getRawArg(int index) {
		return Main.getArg(index);
	}

	public JsonNode getArg(int index) throws JsonMappingException, JsonProcessingException {
		String arg_raw = this.getRawArg(index);

		if (arg_raw == null) return null;

		ObjectMapper mapper = new ObjectMapper();
		return mapper.readTree(arg_raw);
	}
}
