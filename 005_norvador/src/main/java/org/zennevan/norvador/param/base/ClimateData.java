/*
 * Holds one row of an hourly climate CSV and loads the whole file into the model parameters'
 * climateList. initClimateData builds a fixed twelve-column schema, reads each data row into a
 * ClimateData and replaces climateList with the result. The two soil water columns go through a
 * deserializer that turns a comma-separated cell into a list of doubles.
 */
package org.zennevan.norvador.param.base;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.dataformat.csv.CsvMapper;
import com.fasterxml.jackson.dataformat.csv.CsvParser;
import com.fasterxml.jackson.dataformat.csv.CsvSchema;

import de.bramelin.rgg.Library;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.zennevan.norvador.param.ParametersManager;

public class ClimateData implements Serializable {
	
	public String station;
	public int year;
	public int day;
	public int hour;
	public double temp;
	public double rh;
	public double totalRadiation;
	public double CO2;
	public double wind;
	@JsonDeserialize(using = ClimateListDeserializer.class)
	public Object soilWater_potential;
	@JsonDeserialize(using = ClimateListDeserializer.class)
	public Object soilWater_content;
	public double rainfall;


	// Custom deserializer for lists defined as a ","-separated string in the CSV file 
	static class ClimateListDeserializer extends JsonDeserializer<Object> {
		@Override
		public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
			String fieldValue = p.getValueAsString();
			StringTokenizer tokenizer = new StringTokenizer(fieldValue, ",");
			ArrayList<Double> list = new ArrayList<Double>();
			while (tokenizer.hasMoreTokens()) {
				list.add(Double.valueOf(tokenizer.nextToken().trim()));
			}
			return list;
		}

	}

	/**
	 * Returns true on error: a missing or unreadable climate file leaves climateList unchanged.
	 */
	public boolean initClimateData(ParametersManager manager) {
	
		CsvMapper csvMapper;
		try {
			csvMapper = new CsvMapper();
			// Extra columns beyond the twelve in the schema are skipped instead of failing the
			// read.
			csvMapper.enable(CsvParser.Feature.IGNORE_TRAILING_UNMAPPABLE);

			// With the header enabled, the file's first line is consumed as a header and not read
			// as data.
			CsvSchema csvSchema = CsvSchema.builder()
					.addColumn("station")
					.addColumn("year")
					.addColumn("day")
					.addColumn("hour")
					.addColumn("temp")
					.addColumn("rh")
					.addColumn("totalRadiation")
					.addColumn("CO2")
					.addColumn("wind")
					.addColumn("soilWater_potential")
					.addColumn("soilWater_content")
					.addColumn("rainfall")
					.setUseHeader(true).build();
		
			
			// The path is built by plain string concatenation, so PATH_INPUT must end with a
			// separator, as in "input/" + "climate.csv".
			File inputFile = new File(manager.getBaseParam().PATH_INPUT + manager.getModelParam().climate_file);
			
			if (!inputFile.exists()) {
				Library.println("File does not exist: " + inputFile.getAbsolutePath());
				return true;
			}
			
			try (MappingIterator<ClimateData> rows = csvMapper.readerFor(ClimateData.class)
					.with(csvSchema)
					.<ClimateData>readValues(inputFile)) {
				// readAll consumes every row before try-with-resources closes the iterator. Any
				// parse error jumps to the catch below, which returns true.
				manager.getModelParam().climateList = new ArrayList<ClimateData>(rows.readAll());
			}
			
			if (manager.getModelParam().climateList == null) {
				Library.println("climateList is still null after reading");
			} else {
				Library.println("Successfully read " + manager.getModelParam().climateList.size() + " records.");
			}

		} catch (Exception e) {
			e.printStackTrace();
			Library.println("Exception while initializing climate data: " + e.getMessage());
			return true;
		}
		return false;
	}
	
}
