package org.zennevan.norvador.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import de.bramelin.imp3d.shading.RGBAShader;
import de.bramelin.imp3d.shading.Shader;
import de.bramelin.pf.data.Dataset;
import de.bramelin.rgg.Library;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Year;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.math3.distribution.NormalDistribution;


public class ExtraTools {
	public static double start;
	public static double stop;
	public static double realTime;
	public static double simRate;
	public static double avgRate;

	public static List datasetToJsonList(Dataset dataset){
		    ObjectMapper mapper = new ObjectMapper();
		    List nodeList = new ArrayList<>();
		    for (int row = 0; row < dataset.getRowCount(); row++) {
		        ObjectNode node = mapper.createObjectNode();
		        for (int col = 0; col < dataset.getColumnCount(); col++) {
		            String key = dataset.getColumnKey(col).toString();
		            double value = dataset.getCell(row, col).getX();
		            node.put(key, value);
		        }
		        nodeList.add(node);
		    }
		    return nodeList;
		}
	
	/**
	 * Drops the first headRemove parts and the last part; e.g. "a_b_c.csv" with headRemove 1 gives
	 * "b_c". Fewer than two parts throws an index exception.
	 */
	public static String splitAndCombine(String str, int headRemove) {
        String[] splitValues = str.split("[_\\.]");  // Split by both "_" and "."
        StringBuilder middleWords = new StringBuilder();
        
        // Iterate from index headRemove up to the element before the second-to-last
        for (int i = headRemove; i < splitValues.length - 2; i++) {
            middleWords.append(splitValues[i]).append("_");
        }

        // Append the second-to-last element
        middleWords.append(splitValues[splitValues.length - 2]);

        return middleWords.toString();
    }
	
	/**
	* Beta equation to determine relative growth rate based on time
	* @param t
	* 
	* @param tm     time to reach maximal growth rate (Age i at which the RGR is maximal)
	* @param te     ending time allowed to grow rabsolute growth rate (AGR)
	* @return RGR allowed
	*/


	public static double betaRGR(double t, double tm, double te) {
		
		double RGR = 0;
		
		if (tm > te){
			// An invalid tm > te is only printed; the calculation still proceeds.
			Library.println("error in input arguements");
		}
		
		// At t = 0 the formula would divide by zero, so RGR is forced to 0.
		if (t==0){
			RGR = 0;
		}
		
		if (t>=te){
			RGR = 0;
		}

		if (t<te & t>0){
			// Both t bounds are strict, so negative t falls through and returns 0; tm == te
			// divides by zero.
			RGR = (2*te-tm)*(te-t)/((te-tm)*(2*te-tm-t)*t);
		}
	
		return RGR;
	}
	

	/**
	 * Beta equation to determine absolute growth rate based on time
	 * @param t      time to allow for growth
	 * @param Lmax   maximal length allowed
	 * @param tm     time to reach maximal growth rate (Age i at which the RGR is maximal)
	 * @param te     ending time allowed to grow rabsolute growth rate (AGR)
	 * @return AGR allowed
	 */


	public static double betaGrowthRate(double t, double Lmax, double tm, double te) {

		//calculate max growth rate
		double maxGrowthRate = Lmax*((2*te-tm)/(te*(te-tm)))*Math.pow(tm/te, tm/(te-tm));
		double growthRate = 0;
		
		if (tm > te){
			Library.println("error in input arguements");
		}
		
		if (t==0){
			growthRate = 0;
		}
		
		if (t>=te){
			growthRate = 0;
		}

		if (t<te & t>0){
			// Peaks at t = tm with value maxGrowthRate; e.g. te=10, tm=5, Lmax=1 gives 0.3 at t=5.
			growthRate = maxGrowthRate*((te-t)/(te-tm))*Math.pow(t/tm, tm/(te-tm));
		}
	
		return growthRate;
	}
	
	/*
	 * Relative beta growth curve with its maximum growth rate at half of te; returns 1 once t exceeds te
	 */
	public static float betaGrowthFunction(float t, float te){
		// calc middle point, which along the 0-1 range
		float tm = (float) (0.5*te); 
		//calculate growth rate, 
		float result = (float) (1.0f*(1+((te-t)/(te-tm)))*Math.pow(t/te, te/(te-tm)));
		// The curve is evaluated first, but any t beyond te returns 1 instead; at t = te the
		// formula already gives 1.
		if (t>te){
			return 1.0f;
		}
		return result;
	}

	
	/**
	 * Arrhenius temperature function with deactivation above optimum temperature
	 * (deltaHa = 55 kJ/mol, deltaHd = 154 kJ/mol, and deltaS = 0.48 kJ/mol/K) 
	 *
	 * @param Tair actual temperature [deg C]
	 * @return temperature response factor, equal to 1 at the reference temperature of 20 deg C
	 */
	public static double tempRes_enzyme(float Tair) {
		float Tref = 293.15f; // Reference temperature (K)
		// Arithmetic is in float, so results carry float precision; at Tair = 20 the factor is
		// exactly 1.
		float Tk = (float) (Tair+273.15); // Convert Tair from Celsius to Kelvin
		float R = 8.31440f; // Universal gas constant (J mol^-1 K^-1)
		float deltaHa = 55.00f; // Energy of activation (kJ mol^-1)
		float deltaS = 0.48f; // Entropy (kJ mol^-1 K^-1)
		float deltaHd = 154.00f; // Energy of deactivation (kJ mol^-1)

		// Calculate the activation factor
		double f_activation = Math.exp(deltaHa * (Tk - Tref) / (R * 0.001 * Tref * Tk));

		// Calculate the deactivation factor
		double f_deactivation = (1 + Math.exp((Tref * deltaS - deltaHd) / (Tref * R * 0.001))) /
				(1 + Math.exp((Tk * deltaS - deltaHd) / (Tk * R * 0.001)));

		return f_activation * f_deactivation;
	}
	

	/**
	 * Temperature function after Wang and Engel 1998
	 *
	 * @param Tair actual temperature [deg C]
	 * @param MinTemp minimum temperature [deg C]
	 * @param OptTemp optimum temperature [deg C]
	 * @param MaxTemp maximum temperature [deg C]
	 * @return inhibition function of temperature [0...1]
	 */
	public static double wangEngelTempFunction(double Tair, double MinTemp, double OptTemp, double MaxTemp) 
	{		

		//modified to work for E (T ) < 0; we are only interested in values between 0 and 1. For negative numbers we set = 0.
		double p=0;
		double relEff=0;

		// Exponent p makes the curve reach 1 at OptTemp; OptTemp == MinTemp divides by zero.
		p=Math.log(2l)/Math.log((MaxTemp-MinTemp)/(OptTemp-MinTemp));

		// Outside the open interval (MinTemp, MaxTemp) the result is 0, including at the limits.
		if (Tair>MinTemp & Tair<MaxTemp){
			relEff=(2*Math.pow(Tair-MinTemp,p)*Math.pow(OptTemp-MinTemp,p)-Math.pow(Tair-MinTemp,2*p))/Math.pow(OptTemp-MinTemp,2*p);}
		else{relEff=0;}

		//returns relative rate of effect [0...1]

		return relEff;
	}


	
	
	//------------------------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Temperature function after Wang and Engel 1998, relative to its value at a reference temperature
	 *
	 * @param T actual temperature [deg C]
	 * @param MIN_TEMP minimum temperature [deg C]
	 * @param OPT_TEMP optimum temperature [deg C]
	 * @param MAX_TEMP maximum temperature [deg C]
	 * @param REF_TEMP reference temperature [deg C]
	 * @return effect of temperature relative to the effect at the reference temperature
	 */
	public static double wangEngelTempFunction(float T, double MIN_TEMP, double OPT_TEMP, double MAX_TEMP, double REF_TEMP) 
	{		
		double RelEff=.0;
		// If REF_TEMP lies outside the range the divisor stays 1 and the raw effect is returned.
		double RelEffRefTemp=1.0;

		//modified to work for E (T ) < 0; we are only interested in values between 0 and 1. For negative numbers we set = 0.

		if (T > MIN_TEMP & T < MAX_TEMP){
			double p = Math.log(2l)/Math.log((MAX_TEMP-MIN_TEMP)/(OPT_TEMP-MIN_TEMP));
			RelEff =(2*Math.pow(T-MIN_TEMP,p)*Math.pow(OPT_TEMP-MIN_TEMP,p)-Math.pow(T-MIN_TEMP,2*p))/Math.pow(OPT_TEMP-MIN_TEMP,2*p);}

		if (REF_TEMP > MIN_TEMP & REF_TEMP < MAX_TEMP){
			double p = Math.log(2l)/Math.log((MAX_TEMP-MIN_TEMP)/(OPT_TEMP-MIN_TEMP));
			RelEffRefTemp =(2*Math.pow(REF_TEMP-MIN_TEMP,p)*Math.pow(OPT_TEMP-MIN_TEMP,p)-Math.pow(REF_TEMP-MIN_TEMP,2*p))/Math.pow(OPT_TEMP-MIN_TEMP,2*p);}

		//returns rate of effect relative to the reference temperature

		return RelEff/RelEffRefTemp;

	}
	
	
	/**
     * Calculates the standard deviation of an array of double values.
     *
     * @param values The array of double values.
     * @param meanValue The mean value of the array.
     * @return The standard deviation of the array.
     */
    public static double stddev(double[] values, double meanValue) {
       int n = values.length;
       double sumSquares = 0;
       for (int i = 0; i < n; i++) {
          sumSquares += Math.pow(values[i] - meanValue, 2);
       }
       // Sample standard deviation with n-1; a single value gives 0/0 = NaN.
       return Math.sqrt(sumSquares/(n-1));
    }
    
    
    	public static int calcDaysSinceWinterSolstice(int year, int doy, double latitude) {
		// Define winter solstice DOY based on latitude
		int winterSolsticeDOY;

		// Latitude 0 counts as southern hemisphere.
		if (latitude > 0) {
			// Northern Hemisphere
			winterSolsticeDOY = 356;
		} else {
			// Southern Hemisphere
			winterSolsticeDOY = 172;
		}
		// Check if the previous year is a leap year
		boolean isLeapYear = Year.isLeap(year - 1);

		// Calculate daysSinceWinterSolstice based on the leap year status
		int daws;
		// Days before the solstice wrap around from the previous year's length; e.g. doy 10 north,
		// non-leap previous year: 365-356+10 = 19.
		if (isLeapYear) {
			// If the previous year is a leap year
			daws = (doy >= winterSolsticeDOY) 
					? doy - winterSolsticeDOY
							: 366 - winterSolsticeDOY + doy;
		} else {
			// If the previous year is not a leap year
			daws = (doy >= winterSolsticeDOY) 
					? doy - winterSolsticeDOY
							: 365 - winterSolsticeDOY + doy;
		}

		return daws;
	}



	public static String fileType="csv" ;

	public static char separatorChar = ',';
	public static char decimalChar = '.';
	public static char quoteChar = '"';
	public static boolean header=true;
	public static int skipLines = 0;

	/** path prefix of the files to read */
	public static String PATH;

	/** columns of the data read, one vector per column */
	public static List dataRecord = new ArrayList();

	/**
	 * Reads PATH + filename into the static dataRecord columns, converts to doubles, then clears
	 * the columns; not reentrant.
	 */
	public static double[][] readData(String filename){
		// Columns left by a call that failed are dropped first.
		dataRecord.clear();
		try (BufferedReader br = new BufferedReader(new FileReader(PATH + filename))) {

			String strLine = "";
			StringTokenizer st = null;
			int lineNumber = 0, tokenNumber = 0;

			// skip the first line if the header flag is set
			if (header){
				br.readLine();
			}
			
			// neglect the lines at the beginning
			for (int i = 0 ; i<skipLines; i++){
				br.readLine();
				// Skipped lines are counted so the first data line is recognised as lineNumber
				// 1+skipLines.
				++lineNumber;
			}

			// read comma separated file line by line
			while( (strLine = br.readLine()) != null)
			{
				lineNumber++;

				//replace decimal char with dot
				if(decimalChar!='.')
					strLine = strLine.replaceAll(String.valueOf(decimalChar), String.valueOf('.'));

				// split strLine at separatorChar
				st = new StringTokenizer(strLine, String.valueOf(separatorChar));


				// if line is first one, define tmp vector. add all this vectos to
				// a createdList. Every vector is one column of data
				if(lineNumber == 1+skipLines)
				{
					// for every thing in line
					for(int i = 0; i < st.countTokens(); i++)
					{
						// add a new vector to vector
						dataRecord.add(new Vector());
					}
				}

				// add line data to vectors. data moved to giant string
				// vector
				while(st.hasMoreTokens())
				{
					// to chosen vector,  add token
					Vector tmp = (Vector)dataRecord.get(tokenNumber);
					// note that, all tokens replace '"' with space
					tmp.add(st.nextToken().replaceAll(String.valueOf('"'), String.valueOf(' ')));
					// Quotes become spaces rather than being removed, so parsing relies on
					// parseDouble trimming them.
					tokenNumber++;
				}

				// set token number to index 0
				tokenNumber = 0;
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("FileReaderC: Error: " + e, e);
		}
		int rowNumber= getColumn(0).size();
		int columnNumber= dataRecord.size();
		
		Library.println(rowNumber+"   "+columnNumber);
		
		double[][] dataArray = new double[rowNumber][columnNumber];
		int row=0;int column=0;
		for (row=0; row<rowNumber; row++){
			for (column=0; column<columnNumber; column++){	
				
				try {
					dataArray[row][column] = Double.parseDouble((String) getElement(column,row));
				} catch (NumberFormatException e) {
					 Library.println("NumberFormatException row = "+ row +" column = " +column+"  "+ getElement(column,row));
			         // Unparsable cells keep the default 0.0.
			         continue;
					}				
				
			}
		}
		row=0; column=0;
		// Clearing here lets the next call start with fresh columns.
		dataRecord.clear();
		
		
		
		return dataArray;
	}

	/**
	 * get data list including data
	 */
	public static List getDataRecord()
	{
		return dataRecord;
	}

	/**
	 * get ind column data
	 */
	public static Vector getColumn(int ind)
	{
		return (Vector)dataRecord.get(ind);
	}

	/**
	 * get ind row data
	 */
	public static Object[] getRow(int ind)
	{
		// define a tmp row
		Object[] tmp = new Object[dataRecord.size()];

		// for each column
		for(int i = 0; i < tmp.length; i++)
		{
			tmp[i] = getColumn(i).get(ind);
		}
		return tmp;
	}

	public static Object getElement (int x,int y){
		return getColumn(x).get(y);
	}
	
	


	public static Shader getBerryShader(double age){
		// Colour stays green up to age 500, shifts until 800, then is fixed; e.g. age 600 gives
		// red 0.12, green 0.6, blue 0.2.
		float	color_red = (float) (age <= 500 ? 0.0 :  (age < 800 ? (age-480.0 )/ 1000.0 : 0.3 ) );
		float	color_green = (float) (age <= 500 ? 1.0 :  (age < 800 ? 1.0- (age-480.0) / 300.0 : 0 ) );
		float	color_blue = (float) (age <= 500 ? 0.0 :  (age < 800 ? (age-480.0) / 600.0 : 0.5 ) ); //do not rise more than 1.0
		Shader s =new RGBAShader(color_red,color_green,color_blue); //berry to be drawn with new color

		return s;
	}
	
	//------------------------- Methods for functions-----------------------------------------------------
	
	/**
	 * Chapman-Richards Function(S-Curve)
	 * 
	 * @param time	given time window for evaluation
	 * @param parameter	Parameter A,b,c and d
	 * 		- A, coorresponds to asymptotic value											
	 * 		- b, determines the scale of the x axis
	 * 		- c, for c < 1 the function has a sigmoidal curve with a point of inflection (increases then decreases)
	 * 			 for c > 1 it increases from 0 (at A=0) to the asymptotic value
	 * 		- d, corresponds to the position on the y axis 
	 * @return Chapman-Richards value
	 */
	public static double evaluateChepmanRichards(double time, double[] parameter) {
		//Parameter [0] = A, [1] = b, [2] = c, [3]= d
		return parameter[0]*Math.pow(1-Math.exp(-parameter[1] * time), parameter[2]) + parameter [3];
	}

	
	/**
	 * Lorentz Distribution (Normalized)
	 * 
	 * @param time	given time window for evaluation
	 * @param parameter	Parameter : A,x0, FWHM and y0
	 * 		- A, correspond to area								
	 * 		- x0, correspond to mean of distribution
	 * 		- FWHM , correspond to full width at half maximum
	 * 		- y0 
	 * @return Lorentz Distribution (Normalized)
	 */
	public static double evaluateLorentz(double time, double[] parameter) {
		//Parameter : A,x0,FWHM , y0
		return 2 * parameter[0] / Math.PI * parameter[2] / (4 * (time-parameter[1]) * (time-parameter[1]) + parameter[2] * parameter[2]) +parameter [3];

	}
	
	/**
	 * Logistic Curve
	 * 
	 * @param time	given time window for evaluation
	 * @param parameter	Parameter : A1,A2, x0, p and y0
	 * 		- A1, correspond to initial value								
	 * 		- A2, correspond to final value
	 * 		- x0, correspond to center of decay
	 * 		- p , correspond to power pk
	 * 		- y0, corresponds to the position on the y axis 
	 * @return Logistic value
	 */
	public static double evaluateLogistic(double time, double[] parameter) {
		//Parameter : A1,A2, x0, p and y0
		return parameter[1] + (parameter[0] - parameter[1])/Math.pow(1+ time/parameter[2], parameter[3]) + parameter[4];
	}

	/**
	 * Derivative of a logistic curve
	 * 
	 * @param time	given time window for evaluation
	 * @param parameter	Parameter 
	 * 		- A, corresponds to a scale parameter											
	 * 		-x_0, corresponds to the position on the x axis 
	 * 		- k, determines the steepness of the logistic function
	 * @return Derivative of a logistic curve
	 */
	public static double evaluateLogisticDerivative(double time, double[] parameter) {
		//Parameter 
		// A, scale parameter
		// x_0, center
		// k, steepness of logistic function
		// d, baseline
		return parameter[2] * parameter [0] * Math.exp(-parameter[2] * (time-parameter[1])) / Math.pow(Math.exp(-parameter[2] * (time-parameter[1]))+1, 2)+ parameter [3];

	}
	
	/**
	 * Gauss Function(Normalized)
	 * 
	 * @param time	given time window for evaluation
	 * @param parameter	Parameter : A,x0,FWHM and y0
	 * 		- A, correspond to area								
	 * 		- x0, correspond to center of peak
	 * 		- FWHM, correspond to full width at half maximum
	 * 		- y0, corresponds to the position on the y axis 
	 * @return Gauss value
	 */
	public static double evaluateGauss(double time, double[] parameter) {
		//Parameter : 	A,x0,FWHM , y0
		return parameter[0] * Math.sqrt(2 / Math.PI) / parameter[2] * Math.exp(-2 * Math.pow((time-parameter[1])/parameter[2], 2 )) + parameter[3];
	}
	
	
	/**
	 * Boltzmann Function
	 * 
	 * @param time	given time window for evaluation
	 * @param parameter	Parameter : A1,A2, x0, dx and y0
	 * 		- A1, correspond to initial value								
	 * 		- A2, correspond to final value
	 * 		- x0, correspond to center 
	 * 		- dx, decay parameter
	 * 		- y0, corresponds to the position on the y axis 
	 * @return Boltzmann value
	 */
	public static double evaluateBoltzmann(double time, double[] parameter) {
		//Parameter : A1,A2, x0, dx and y0
		return parameter[1] + (parameter[0] - parameter[1]) / (1 + Math.exp((time -parameter[2])/parameter[3])) + parameter[4];
	}
	
	/**
	 * Beta  Function (by Yin)
	 * 
	 * @param time	given time window for evaluation
	 * @param parameter	Parameter : A, te and tm
	 * 		- A, correspond to area								
	 * 		- te, correspond to ending time
	 * 		- tm, correspond to time of maximum growth rate
	 * @return Beta  value
	 */
	public static double evaluateBeta(double time, double[] parameter) {
		//Parameter :A, tbar, tm
		
		return parameter [0]*(1 + (parameter[1]- time)/(parameter[1]- parameter[2])) * Math.pow(time/parameter[1], parameter[1]/(parameter[1]- parameter[2]));
	}
	
	/**
	 * Derivative of a beta function
	 * 
	 * @param time	given time window for evaluation
	 * @param parameter	Parameter : A, tbar and tm
	 * 		-A, correspond to area								
	 * 		-tbar,  correspond to ending time
	 * 		-tm, correspond to time of maximum growth rate
	 * @return Derivative of a beta function
	 */
	public static double evaluateBetaDerivative(double time, double[] parameter) {
		//Parameter A, tbar and tm
		//tbar .... ending time allowed to grow
		//tm ... time to reach maximal growth rate
		if (time > parameter[1]) return 0.0;
		// Same peak-rate formula as betaGrowthRate with tbar as te; cm is rounded to float.
		float cm= (float) (parameter[0] *((2*parameter[1]-parameter[2])/(parameter[1]*(parameter[1]-parameter[2])))* Math.pow(parameter[2]/parameter[1], parameter[2]/(parameter[1]-parameter[2])));
		
		// Unlike betaGrowthRate, negative time is not clamped, and time equal to tbar is allowed
		// and gives 0.
		return cm*((parameter[1]-time)/(parameter[1]-parameter[2]))*Math.pow(time/parameter[2],parameter[2]/(parameter[1]-parameter[2]));
	}
	
	/**
	 * reduce size of list and array
	 * 
	 * @param array input array
	 * @param startRow start of new array
	 * @param numberOfRows number of rows of new array
	 * @return new array
	 */
	
	public static double[][] reduceArraySize(double[][] array, int startRow, int numberOfRows) {
		
			double[][] reducedArray = new double[numberOfRows][];
			
			// Copies row references only, so the reduced array shares its rows with the input.
			System.arraycopy(array, startRow, reducedArray, 0, numberOfRows);
			
			return reducedArray;
			
			}
	
	public static ArrayList reduceListSize(ArrayList list, int startRow, int numberOfRows) {
		
			// subList throws if startRow + numberOfRows exceeds the list size.
			ArrayList reducedArray = new ArrayList(list.subList(startRow, startRow + numberOfRows));
			return reducedArray;
			
			}
	/**
	 * Delete an existing output file so that JSON output starts in an empty file
	 * 
	 * @param filePath path of the output file
	 */
	public static void initializeOutputFile(String filePath) {
		File outputFile = new File(filePath);
		if (outputFile.exists()) {
			// A failed delete is ignored, in which case later appends extend the old content.
			outputFile.delete();
		}
	}
	

	public static void writeJsonToFile(ObjectNode output, String filePath) {
		ObjectMapper objectMapper = new ObjectMapper();
		FileWriter fileWriter = null;
		try {
		    // Append mode means each call adds one pretty-printed object after a newline; the file
		    // as a whole is not one JSON document.
		    fileWriter = new FileWriter(filePath, true); // Open file in append mode
		    String jsonString = objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(output);
		    fileWriter.append("\n");
		    fileWriter.append(jsonString);
		} catch (IOException e) {
		    e.printStackTrace();
		} finally {
		    if (fileWriter != null) {
		        try {
		            fileWriter.close();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		    }
		}
	}
		
	
    public static double calculateDiameter(double mass) {
    
        // Density of water
        double density = 1000.0;
    
        // Calculate volume from mass
        double volume = mass / density;
    
        // Calculate diameter from volume, assuming the grapevine berry is a perfect sphere
        // V = (4/3) * π * r^3, solve for r
        double radius = Math.cbrt((3 * volume) / (4 * Math.PI));
    
        // Diameter is twice the radius
        double diameter = 2 * radius;
    
        return diameter;
    }
    
	public static float calcMaxInternodeLength(int rank) {

		//a1(-) = 0.5562, b1(cm) = 1.5727, a2(cm) = 0.7212, b2(cm) = 9.0909
		//
		//if rank <= 7
		//return (rank*a1 + b1)/100.f
		//else, with position = (rank + 1) % 3 from 0 to 2
		//return (position*a2 + b2)/100.f
		float a1 = 0.5562f; 
		float b1 = 1.5727f; 
		float a2 = 0.7212f; 
		float b2 = 9.0909f; 
		float maxLengthCm = 0.f;

		if (rank <= 7) { //rank from 0 to 7
			maxLengthCm = rank * a1 + b1;
		} else {
	
			// From rank 8 on lengths cycle in threes; e.g. rank 8 gives (9%3)*a2+b2 = 9.0909 cm,
			// rank 9 gives 9.8121 cm.
			maxLengthCm = (rank + 1) % 3 * a2 + b2;
	
		}
		// Converts centimetres to metres.
		return maxLengthCm / 100.f;
	}

	/** 
	 * Calculate shoot organ volume
	 * 
	 * @param length
	 * @param width
	 * @return volume of a cylinder with the given length and diameter
	 */
	public static double calcVol(float length, float width) {
			// width is used as a diameter, halved to the radius.
			return Math.PI * length * Math.pow(width/2.0f, 2);
	}
	
	/**
	 * Get the mean value of ArrayList 
	 * 
	 * @param soilWaterPotentialArray
	 * @return
	 */
	
	public static double mean(ArrayList<Double> soilWaterPotentialArray) {
	    // Check if the array list is null or empty
	    if (soilWaterPotentialArray == null || soilWaterPotentialArray.isEmpty()) {
	        // Null or empty input yields 0, not NaN.
	        return 0;
	    }

	    // Calculate the sum of all values
	    double sum = 0;
	    for (Double value : soilWaterPotentialArray) {
	        sum += value;
	    }

	    // Calculate the mean
	    double meanValue = sum / soilWaterPotentialArray.size();

	    return meanValue;
	}
	

	//-------------------LOAD PARAMETER FILES methods---------------------------------------------------------------------
	
	/*
	 * method to load properties from a configuration file
	 */

	
	public static Properties loadPropertyFile(String filePath) {
		Properties prop = new Properties();
		try (FileInputStream fis = new FileInputStream(filePath)) {
			prop.load(fis);
		}catch (IOException e) {
			System.err.println("Failed to load properties file: " + e.getMessage());
			// Callers get null on a read error and must check for it.
			return null;
		}
		return prop;
	}

	/**
	 * Modifies multiple properties in an input parameter file and writes the changes to an output parameter file.
	 * Only updates the properties if they already exist in the input file.
	 *
	 * @param input_params      The path to the input parameter file.
	 * @param output_params     The path to the output parameter file.
	 * @param keys              An array of keys to be updated in the input parameter file.
	 * @param values            An array of values corresponding to the keys to update in the input parameter file.
	 */
	public static void modifyProperties(String input_params, String output_params, String[] keys, String[] values) {
		if (keys.length != values.length) {
			Library.println("Keys and values arrays must have the same length.");
			return;
		}

		try {
			// to load properties file
			FileInputStream inps = new FileInputStream(input_params);
			Properties props = new Properties();
			props.load(inps);
			inps.close(); // Close input stream after reading

			// only update existing key-value pairs
			for (int i = 0; i < keys.length; i++) {
				// Keys missing from the input file are never added to the output.
				if (props.containsKey(keys[i])) {
					props.setProperty(keys[i], values[i]);
				} else {
					Library.println("Key " + keys[i] + " not found, skipping update.");
				}
			}

			// Write updated properties to the output file
			FileOutputStream out = new FileOutputStream(output_params);
			// Properties.store rewrites the whole file, so comments and key order of the input are
			// lost.
			props.store(out, "Updated properties");
			out.close(); // Close output stream after writing
		} catch (IOException e) {
			Library.println("An error occurred while updating the properties file: " + e.getMessage());
		}
	}

	public static double generateSampleWithinCI(double mean, double CV) {     
		// The standard deviation is proportional to the mean; a negative mean or CV makes
		// NormalDistribution reject it.
		double stdDev = mean*CV;
		NormalDistribution fruit_nor = new NormalDistribution(mean, stdDev);

		double lowerBound = mean - (1.96 * stdDev);
		double upperBound = mean + (1.96 * stdDev);
		double sample = fruit_nor.sample();

		// Clamp the sample to the range [lowerBound, upperBound] if it goes outside bounds.
		double adjustedSample = Math.min(Math.max(sample, lowerBound), upperBound);

		return adjustedSample;
	}
    
	/**
	 * Checks all given variables for NaN values and optionally prints their state.
	 * 
	 * @param printFlag - If true, prints all variables. If false, prints only when NaN is found.
	 * @param nameValuePairs - Pairs of variable names (String) followed by their values (double or float).
	 * 
	 *  @example
	 * 	// Without printing (silent check)
	 * 	ExtraTools.checkForNaN(false, 
	 * 	    "eq_timeOfAnthesis_1stBunchDev", varEq.timeOfAnthesis_1stBunchDev,
	 * 	    "eq_fl_Doy", varEq.fl_Doy,
	 * 	    "eq_anthesisDoy", varEq.anthesisDoy,
	 * 	    "eq_budbreakDoy", varEq.budbreakDoy,
	 * 	    "eq_budbreakDoy_Pool", varEq.budbreakDoy_Pool
	 * 	);
	 *
	 * @example
	 * 	// With printing (detailed output)
	 * 	boolean nanFound = ExtraTools.checkForNaN(true, 
	 * 	    "eq_timeOfAnthesis_1stBunchDev", varEq.timeOfAnthesis_1stBunchDev,
	 * 	    "eq_fl_Doy", varEq.fl_Doy,
	 * 	    "eq_anthesisDoy", varEq.anthesisDoy,
	 * 	    "eq_budbreakDoy", varEq.budbreakDoy,
	 * 	    "eq_budbreakDoy_Pool", varEq.budbreakDoy_Pool
	 * 	);
	 * 
	 * @return true if any variable was NaN, false otherwise.
	 */
	public static boolean checkForNaN(boolean printFlag, Object... nameValuePairs) {
	    if (nameValuePairs.length % 2 != 0) {
	        throw new IllegalArgumentException("Arguments should be in pairs of name and value.");
	    }

	    Map<String, Double> variablesMap = new LinkedHashMap<>();

	    for (int i = 0; i < nameValuePairs.length; i += 2) {
	        if (!(nameValuePairs[i] instanceof String)) {
	            throw new IllegalArgumentException("Variable name (argument " + i + ") should be a string.");
	        }
	        // Only boxed Double or Float are accepted; int or long values are rejected.
	        if (!(nameValuePairs[i + 1] instanceof Double) && !(nameValuePairs[i + 1] instanceof Float)) {
	            throw new IllegalArgumentException("Variable value (argument " + (i + 1) + ") should be a double or float.");
	        }
	        double value = ((Number) nameValuePairs[i + 1]).doubleValue();
	        // A repeated name keeps only its last value, so an earlier NaN under the same name can
	        // be missed.
	        variablesMap.put((String) nameValuePairs[i], value);
	    }

	    boolean nanFound = false;
	    boolean needToPrint = printFlag;

	    // Check if any NaN is found to set the printing flag
	    for (Map.Entry<String, Double> entry : variablesMap.entrySet()) {
	        double variableValue = entry.getValue();
	        if (Double.isNaN(variableValue)) {
	            nanFound = true;
	            needToPrint = true;
	            break;  // Break early since we found a NaN and now we need to print all variables
	        }
	    }

	    // Print all variables if printFlag is true or NaN has been found
	    if (needToPrint) {
	        for (Map.Entry<String, Double> entry : variablesMap.entrySet()) {
	            String variableName = entry.getKey();
	            double variableValue = entry.getValue();
	            Library.println(variableName + ": " + variableValue);
	            if (Double.isNaN(variableValue)) {
	                Library.println("NaN found in " + variableName);
	            }
	        }
	    }

	    return nanFound;
	}

	/**
	 * Checks if the provided string is null or equivalent (case-insensitive).
	 *
	 * @param s The string to check.
	 * @return true if the string is null or equivalent ("null", "na", "none"), false otherwise.
	 */
	public static boolean isStringNull(String s) {
	    final String[] NULL_STRINGS = { "null", "na", "none" };

	    if (s == null || s.isEmpty()) {
	        return true;
	    }

	    // Matching is case-insensitive, and the empty string also counts as null.
	    s = s.toLowerCase();
	    for (String nullString : NULL_STRINGS) {
	        if (s.equals(nullString)) {
	            return true;
	        }
	    }

	    return false;
	}



}
