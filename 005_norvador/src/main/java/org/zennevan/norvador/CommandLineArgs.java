package org.zennevan.norvador;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.bramelin.pf.boot.Main;

public class CommandLineArgs {
	/**
	 * Returns the property string as Main holds it, unparsed; null when the property is not set.
	 */
	public String getRawProperty(String property) {
		String property_raw = Main.getProperty(property);

		return property_raw;
	}

	public JsonNode getProperty(String property) throws JsonMappingException, JsonProcessingException {
		String property_raw = this.getRawProperty(property);

		// An unset property yields null rather than a parse error.
		if (property_raw == null) return null;

		// Each call builds a fresh ObjectMapper, so nothing is cached between lookups.
		ObjectMapper mapper = new ObjectMapper();
		JsonNode prop = mapper.readTree(property_raw);

		return prop;
	}

	public int getArgCount() {
		return Main.getArgCount();
	}

	public String getRawArg(int index) {
		String arg_raw = Main.getArg(index);

		return arg_raw;
	}

	public JsonNode getArg(int index) throws JsonMappingException, JsonProcessingException {
		String arg_raw = this.getRawArg(index);

		// A missing argument yields null instead of being parsed.
		if (arg_raw == null) return null;

		ObjectMapper mapper = new ObjectMapper();
		JsonNode arg = mapper.readTree(arg_raw);

		return arg;
	}
}
