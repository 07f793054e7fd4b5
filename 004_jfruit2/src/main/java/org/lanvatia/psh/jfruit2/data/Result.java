/*
 * Holds the outputs of a simulation as two integer age columns (day, then minute or hour) plus one
 * double column per output name. init sizes every column to the run length, choosing the outputs
 * from the active-model bit flags. A line cursor and a column cursor then let the solver fill
 * values one at a time, or a whole row at a time. getIndex moves the line cursor forward to a
 * given age. toFile writes the finished table as a semicolon-separated CSV, and toR assigns it as
 * an R dataframe; both then report the non-finite and error counters.
 */
package org.lanvatia.psh.jfruit2.data;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.lanvatia.psh.jfruit2.main.Util;
import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REXPDouble;
import org.rosuda.REngine.REXPInteger;
import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngine;
import org.rosuda.REngine.REngineException;
import org.rosuda.REngine.RList;

/**
 * To store simulation results (state variables + flows)
 */
public class Result  {

    /* Output name */
    private final String[] growthHeader = {"pip", "piv", "pp", "pv", "sfstone",
        "af", "ctcs", "pif", "tf", "cv", "ua", "ux1", "up1", "khx", "khp", "ux", "up", "masfls", "pasfls", "rM", "rG", "w", "s",
        "pf1", "pf2", "pf", "v"};
    private final String[] sugarHeader = {"dD", "mSol", "mSta", "mSyn"};
    private final String[] sugarConcHeader = {"cSolDM", "cStaDM", "cSolFM", "cStaFM"};
    private final String[] sugar2Header = {"mSuc", "mSor", "mGlu", "mFru", "mSta", "mSyn"};
    private final String[] citrateHeader = {"cit"};
    private final String[] citrateConcHeader = {"cCitW", "cCit", "cCitS"};
    private final String[] malateHeader = {"malate", "deltaPsi", "pH", "mu"};
    private final String[] growthQHeader = {"waterBalance", "water", "fresh_mass"};

    /**
     * Names of the two age columns come first and are followed by the data column names, so data
     * column j is named names[j + 2].
     */
    private final Vector<String> names = new Vector<>();

    // age_d, age_m (or age_h)
    protected Vector<int[]> age = new Vector<>();

    private final Vector<double[]> data = new Vector<>();

    private int length;

    /* Conversion factor (min => h or m) */
    private int age2Minute = 1;

    /* column head */
    private int col;

    /* Row current idx */
    private int line;
    
    /**
     * One buffer is reused across calls and sized in init to the number of data columns. Every
     * getcurrentLine call overwrites it and returns the same array.
     */
    private double[] current;

    /* counter of non-finite integration steps */
    private int nbNotFinite;
    /* counter of integration errors */
    private int nbError;

    public Vector<String> getNames() {
        return names;
    }

    public Vector<double[]> getData() {
        return data;
    }

    public double[] getData(int c) {
        return data.get(c);
    }

    public int getLength() {
        return length;
    }

    public int getCol() {
        return col;
    }

    public int getLine() {
        return line;
    }
    
    /**
     * Copies the value of each data column at the current line into the shared buffer. A caller
     * that keeps the returned array will see it change on the next call.
     */
    public double [] getcurrentLine(){
        int i=0;
        for(double[] value : data){
            this.current[i]=value[line];
            i++;
        }
        return this.current;
    }

    public int getNbNotFinite() {
        return nbNotFinite;
    }

    public void incNbNotFinite() {
        nbNotFinite++;
    }

    public int getNbError() {
        return nbError;
    }

    public void incNbError() {
        nbError++;
    }

    /**
     * Return the index for given age
     *
     * @param age (min)
     * @return
     */
    public int getIndex(int age) {

        // The search only goes forward from the current line and never rewinds. Each miss calls
        // addLine, which also resets the column cursor. The age is rebuilt as day * 1440 + value *
        // age2Minute; for example, day 2 and hour 13 with a factor of 60 gives 2880 + 780 = 3660.
        // If the age is not found, line is left at length and -1 is returned.
        int currentAge;
        while (line < length) {
            currentAge = this.age.get(0)[line] * 24 * 60 + this.age.get(1)[line] * this.age2Minute;
            if (currentAge == age) {
                break;
            }
            addLine();
        }
        if (line == length) {
            return -1;
        } else {
            return line;
        }

    }

    /**
     * Reset field and Insert columns names "age_d", "age_m" (or "age_h")
     *
     * @param length length of input
     * @param age2Minute age conversion factor (min => h or m)
     * @param active current active models
     */
    public void init(int length, int age2Minute, int active) {

        this.length = length;
        this.age2Minute = age2Minute;
        this.age.clear();
        this.data.clear();
        this.names.clear();

        initOutputs();
        
        // The flags combine: every set bit adds its outputs in this fixed order. The sugar and
        // citrate concentration columns are added only when the growth bit is off.
        if ((active & 1) != 0)
            addOutputs(growthHeader);
        
        if ((active & 2) != 0) {
            addOutputs(sugarHeader);
            if ((active & 1) == 0)
                addOutputs(sugarConcHeader);
        }
        
        if ((active & 4) != 0) 
            addOutputs(sugar2Header);
        
        if ((active & 8) != 0) {
            addOutputs(citrateHeader);
            if ((active & 1) == 0)
                addOutputs(citrateConcHeader);
        }
            
        if ((active & 0x10) != 0) 
            addOutputs(malateHeader);
            
        if ((active & 0x20) != 0) 
            addOutputs(growthQHeader);

        // Sized only after every output has been added, so that it matches data.size().
        current = new double[data.size()];
            
        line = 0;
        col = 0;
        this.nbNotFinite = 0;
        this.nbError = 0;
        Util.setResult(this);
    }

    private void initOutputs() {
        
        names.add("age_d");

        if (age2Minute == 1) {
            names.add("age_m");
        }

        if (age2Minute == 60) {
            names.add("age_h");
        }
        // Both age arrays are always allocated, even if age2Minute is neither 1 nor 60 and only
        // age_d is named.
        age.add(new int[length]);
        age.add(new int[length]);
    }

    private void addOutputs(String[] names) {
        for(String name : names){
            this.names.add(name);
            data.add(new double[length]);
        }
    }

    /**
     * Move to next line (and column head = 0)
     */
    public void addLine() {
        line++;
        col = 0;
    }

    public void resetLineAndCol() {
        line = 0;
        col = 0;
    }

    public void resetCol() {
        col = 0;
    }

    /**
     * Writes to the current column and then moves to the next, so callers must supply values in
     * names order. Once col passes the last column, data.get throws.
     */
    public void setData(double value) {
        data.get(col)[line] = value;
        col++;
    }

    /**
     * Add ageDay, ageMin (or ageHour), data at index line
     *
     * @param age
     * @param values
     */
    public void setData(int age, double[] values) {

        // Minute 1440 stays in the day before, which matches the way Data.formatAge shows the end
        // of a day. Example: age 1440 gives day 0 and minute 1440, and age 1500 gives day 1 and
        // minute 60.
        this.age.get(0)[line] = (age - 1) / 1440;

        if (age2Minute == 1) {
            this.age.get(1)[line] = (age - 1) % 1440 + 1;
        }

        if (age2Minute == 60) {
            // Converts minutes to whole hours and keeps hour 24 in the previous day. Example: age
            // 1440 becomes 24, giving day 0 and hour 24; age 2940 becomes 49, giving day 2 and
            // hour 1.
            age /= 60;
            this.age.get(1)[line] = (age - 1) % 24 + 1;
        }

        for (int i = 0; i < values.length; i++) {
            data.get(i)[line] = values[i];
        }
    }

    /**
     * Write outputs in a csv file
     *
     * @param file
     * @throws IOException
     */
    public void toFile(File file) throws IOException {

        File parent = file.getAbsoluteFile().getParentFile();
        if (!parent.exists()) {
            throw new IOException(parent + " : No such file or directory");
        }

        CSVWriter writer = null;
        try {
            // Uses the same ';' separator that Data.fromFile reads, with no quoting or escaping
            // and with '\n' line ends.
            writer = new CSVWriter(new FileWriter(file), ';', CSVWriter.NO_QUOTE_CHARACTER, CSVWriter.NO_ESCAPE_CHARACTER, "\n");
            writer.writeNext(names.toArray(new String[0]));

            for (int i = 0; i < length; i++) {
                String[] tmp = new String[names.size()];
                tmp[0] = Integer.toString(this.age.get(0)[i]);
                tmp[1] = Integer.toString(this.age.get(1)[i]);

                int nbCol = names.size() - 2;
                for (int j = 0; j < nbCol; j++) {
                    tmp[j + 2] = Util.double2Str(data.get(j)[i]);
                }

                writer.writeNext(tmp);
            }
        } finally {
            if (null != writer) {
                writer.close();
            }
        }

        // Runs only after the writer is closed and every row has been written.
        Util.infoAboutResult(nbNotFinite, nbError);
    }

    /**
     * Create an R object dataframe containing ageDay, ageMin/Hour and calculated
     * outputs
     *
     * @param name R's dataframe name
     * @param rEngine
     * @throws REXPMismatchException
     * @throws REngineException
     */
    public void toR(String name, REngine rEngine) throws REXPMismatchException, REngineException {

        REXP df = createDataFrame();
        rEngine.assign(name, df);

        Util.infoAboutResult(nbNotFinite, nbError);
    }

    /**
     * Create a R dataframe with ageDay, ageMin/Hour and outputs
     * @throws REXPMismatchException
     */
    private REXP createDataFrame() throws REXPMismatchException {

        RList rList = new RList();
        rList.add(new REXPInteger(age.get(0)));
        rList.add(new REXPInteger(age.get(1)));

        int nbCol = names.size() - 2;
        for (int i = 0; i < nbCol; i++) {
            rList.add(new REXPDouble(data.get(i)));
        }

        rList.names = names;
        return REXP.createDataFrame(rList);
    }
}
