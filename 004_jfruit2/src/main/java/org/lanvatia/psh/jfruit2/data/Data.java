package org.lanvatia.psh.jfruit2.data;

import com.opencsv.CSVParser;
import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.RList;
import org.slf4j.MDC;

/**
 * Abstract class to store model inputs/observations
 */
public abstract class Data {

    /* Module active */
    protected int active = 0;

    /* Headers */
    private String[] header;

    /* Time (minutes) */
    protected int[] ageM = null;

    /* Time (day hh:mm) */
    protected String[] ageLog = null;

    /* Data array */
    protected final Vector<double[]> data = new Vector<>();

    protected int length;

    /* map association between field name/column id */
    private HashMap<String, Integer> colNames = new HashMap<>();


    private boolean valid;
    /* for interpolation in time */
    private int line;
    private int prevLine;
    private int delta;

    /* Conversion factor (min => hours or minutes) */
    private int age2Minute = 1;

    public void setHeader(String[] header) {
        this.header = header;
    }

    public int getAgeM() {
        return ageM[line];
    }

    public String getAgeLog() {
        return ageLog[line];
    }

    public double getData(int col) {
        return data.get(col)[line];
    }

    /**
     * Interpolate value at time 't' (t belongs to [prevage, age])
     *
     * @param col
     * @param t
     * @return
     */
    public double getData(int col, double t) {
        // The 1e-10 margin lets t sit at either end of the interval despite floating-point
        // rounding; only the span [ageM[line] - delta, ageM[line]] is accepted.
        if (t < ageM[line] - delta - 1e-10 | t > ageM[line] + 1e-10) {
            throw new IndexOutOfBoundsException("Value out of range : " + (ageM[line] - delta)
                    + " <= t <= " + ageM[line] + " (value= " + t + ")");
        } else {
            // Linear interpolation between the previous and current rows: fraction is 0 at t =
            // ageM[line] and 1 at t = ageM[line] - delta. Example: ageM[line] = 120, delta = 60, t
            // = 90 gives fraction 0.5, so the result is halfway between d1 and d2. A delta of 0
            // divides by zero and gives a non-finite result.
            double fraction = (ageM[line] - t) / delta;
            double d1 = data.get(col)[prevLine];
            double d2 = data.get(col)[line];
            return d2 - (d2 - d1) * fraction;
        }
    }

    public int getLength() {
        return length;
    }

    public boolean isValid() {
        return valid;
    }

    public int getDelta() {
        return delta;
    }

    public void setDelta(int delta) {
        this.delta = delta;
    }

    public int getAge2Minute() {
        return age2Minute;
    }

    public Data() {
        valid = false;
    }

    /**
     * Load data from array
     *
     * @param age current age (min)
     * @param values current data
     */
    public void fromArray(int age, double[] values) {
        // Streaming mode uses only rows 0 and 1, so ageM, ageLog and data must already hold at
        // least two rows, and data needs at least values.length columns.
        line = 1;
        prevLine = 0;

        // shift current step to previous step, then store the new step
        // line = data at current step, prev = data at previous step
        ageM[prevLine] = ageM[line];
        ageLog[prevLine] = ageLog[line];
        for (int i = 0; i < values.length; i++) {
            this.data.get(i)[prevLine] = data.get(i)[line];
        }

        ageM[line] = age;
        ageLog[line] = formatAge(line);
        for (int i = 0; i < values.length; i++) {
            this.data.get(i)[line] = values[i];
        }
        // The first call shifts row 1, which was never filled, into row 0, so delta is measured
        // against that value until a second call has been made.
        delta = ageM[line] - ageM[prevLine];
        valid = true;
    }

    /**
     * Load data form csv file
     *
     * @param file the CSV input file
     * @param begin the first day to simulate
     * @param end the last day to simulate (or 0 if end of file)
     * @return the last day simulated
     * @throws Exception
     */
    public int fromFile(File file, int begin, int end) throws Exception {
        FileReader freader = null;
        CSVReader reader = null;
        CSVParser parser = null;
        try {
            freader = new FileReader(file);
            parser = new CSVParserBuilder().withSeparator(';').build();
            reader = new CSVReaderBuilder(freader).withCSVParser(parser).build();

            List<String[]> lines = reader.readAll();
            if (lines.isEmpty()) {
                throw new IllegalArgumentException("Input file error : file " + file.getName() + " is empty");
            }

            String[] firstLine = lines.get(0);
            int nbToken = firstLine.length;

            // verify col
            for (String name : firstLine) {
                // The first age_h or age_m column found sets the time unit and renames the second
                // expected field, so calculateIndex looks it up by that name. If neither is
                // present, header[1] keeps its original name.
                if (name.equalsIgnoreCase("age_h")) {
                    age2Minute = 60;
                    header[1] = name.toLowerCase();
                    break;
                }
                if (name.equalsIgnoreCase("age_m")) {
                    age2Minute = 1;
                    header[1] = name.toLowerCase();
                    break;
                }
            }

            updateColNames(firstLine);
            int[] index = calculateIndex();

            // Removing the header row here means both passes below iterate over data rows only; l
            // starts at 1 so that reported line numbers count the header.
            lines.remove(0);
            int l = 1;
            int day = 0;
            int horm = 0;
            int curAge = 0;
            // Ages are checked for non-decreasing order across the whole file, including rows
            // outside begin..end.
            int prevAge = Integer.MIN_VALUE;

            // max = number of hours (or minutes) in a day
            int max = 24 * 60 / age2Minute;
            // Reset here so that the first kept row sets delta, taken as horm times the unit. With
            // hourly data that starts at hour 1 this gives 60 min.
            delta = 0;
            // Rows are counted afresh, so a second load does not add to the length of the first.
            length = 0;

            // verify data
            for (String[] token : lines) {
                l++;
                if (token.length != nbToken) {
                    throw new IllegalArgumentException("Input file error : invalid number of token at line n° " + l);
                }

                day = Integer.valueOf(token[index[0]]);
                if (day < 0 || day > 366) {
                    throw new IllegalArgumentException("Input file error : Value out of range "
                            + "0 <= age_d <= 366 (value=" + day + ") at line n° " + l);
                }

                horm = Integer.valueOf(token[index[1]]);
                // active == 32 : GrowthQ model
                if (active == 32 && horm != max / 2) {
                    throw new IllegalArgumentException("Input File error : " + header[1]
                            + " expected to be equal to " + max / 2 + " (value=" + horm + ") at line n° " + l);
                } else if (active != 32 && (horm < 1 || horm > max)) {
                    throw new IllegalArgumentException("Input File error : value out of range "
                            + "1 <= " + header[1] + " <= " + max + " (value=" + horm + ") at line n° " + l);
                }

                // Age in minutes from day and hour-or-minute. Example: day 2, age_h 3 gives 2*1440
                // + 3*60 = 3060.
                curAge = day * 24 * 60 + horm * age2Minute;
                if (curAge < prevAge) {
                    throw new IllegalArgumentException("Input File error : invalid age value (age expected "
                            + "to be >= " + prevAge + " min, value=" + curAge + " min) at line n° " + l);
                }
                prevAge = curAge;

                if (day < begin) {
                    continue;
                }
                if (end != 0 && day > end) {
                    break;
                }

                // calculate delta
                if (delta == 0) {
                    delta = (active == 32) ? max * age2Minute : horm * age2Minute;
                }

                length++;
            }
            // verify if begin and end values are correct
            if (length == 0) {
                throw new IllegalArgumentException("Input file error : no data found for begin and end values");
            }
            // end = 0 means the end of the file, so the day of the last row read is reported back
            // to the caller and passed on to verifData.
            if (end == 0) {
                end = day;
            }

            // init clears data and must run before alloc, otherwise the columns allocated by alloc
            // would be discarded.
            init(length);
            alloc();

            // store data
            int line = 0;
            for (String[] token : lines) {
                day = Integer.valueOf(token[index[0]]);
                if (day < begin) {
                    continue;
                }
                if (end != 0 & day > end) {
                    break;
                }

                horm = Integer.valueOf(token[index[1]]);
                ageM[line] = day * 24 * 60 + horm * age2Minute;
                ageLog[line] = formatAge(line);
                // Columns from the third header entry onward map to data columns 0, 1, ... in
                // header order; the two age columns are not stored in data.
                for (int i = 2; i < header.length; i++) {
                    data.get(i - 2)[line] = Double.parseDouble(token[index[i]]);
                }
                line++;
            }

        } finally {
            // close objects
            if (reader != null) {
                reader.close();
            }
        }
        // Unit conversion runs before verifData, so the checks in subclasses see converted values.
        convertData();
        resetLine();
        verifData(begin, end);
        valid = true;

        return end;
    }

    /**
     * Load data from R dataframe
     *
     * @param list
     * @param begin
     * @param end
     * @throws Exception
     */
    public void fromR(RList list, int begin, int end) throws Exception {
        try {
            // check inputs columns
            int nbToken = list.names.size();
            String[] firstLine = new String[nbToken];
            for (int i = 0; i < nbToken; i++) {

                firstLine[i] = (String) list.names.get(i);
                // Unlike fromFile this loop does not stop at the first match, so the last age_h or
                // age_m name wins.
                if (firstLine[i].equalsIgnoreCase("age_h")) {
                    age2Minute = 60;
                    header[1] = firstLine[i].toLowerCase();
                }
                if (firstLine[i].equalsIgnoreCase("age_m")) {
                    age2Minute = 1;
                    header[1] = firstLine[i].toLowerCase();
                }
            }

            updateColNames(firstLine);
            int[] index = calculateIndex();

            // check data
            REXP rexp = list.at(index[0]);
            length = rexp.length();
            if (length == 0) {
                throw new IllegalArgumentException("Input dataframe error : no data found");
            }

            for (int i = 0; i < header.length; i++) {
                rexp = list.at(index[i]);
                if (rexp.length() != length) {
                    throw new IllegalArgumentException("Input dataframe error : invalid number of data for "
                            + "column '" + header[i] + "' (expected=" + length + ", value=" + rexp.length() + ")");
                }
                if (i < 2 && !rexp.isInteger()) {
                    throw new IllegalArgumentException("Input dataframe error : column " + header[i]
                            + " : incorrect data type (expected : integer)");
                } else if (i >= 2 && !rexp.isNumeric()) {
                    throw new IllegalArgumentException("Input dataframe error : column " + header[i]
                            + " : incorrect data type (expected : double)");
                }
            }

            init(length);

            // store/verify data
            int[] day = list.at(index[0]).asIntegers();
            int[] horm = list.at(index[1]).asIntegers();

            // max = number of hours (or minutes) in a day
            int max = 24 * 60 / age2Minute;
            // delta is taken from the first row only. Regular spacing is left to verifData.
            delta = (active == 32) ? max * age2Minute : horm[0] * age2Minute;

            for (int l = 0; l < length; l++) {
                // Here end is a hard bound and 0 does not mean the end of the data, unlike in
                // fromFile.
                if (day[l] < begin || day[l] > end) {
                    throw new IllegalArgumentException("Input dataframe error : Value out of range : "
                            + "begin <= age_d <= end (value=" + day[l] + ") at line n° " + (l + 1));
                }

                if (active == 32 && horm[l] != max / 2) {
                    throw new IllegalArgumentException("Input dataframe error : " + header[1]
                            + " expected to be equal to " + max / 2 + " (value=" + horm[l] + ") at line n° " + (l + 1));
                } else if (active != 32 && (horm[l] < 1 || horm[l] > max)) {
                    throw new IllegalArgumentException("Input dataframe error : value out of range "
                            + "1 <= " + header[1] + " <= " + max + " (value=" + horm[l] + ") at line n° " + (l + 1));
                }

                ageM[l] = day[l] * 24 * 60 + horm[l] * age2Minute;
                ageLog[l] = formatAge(l);
                if (l > 0 && ageM[l] < ageM[l - 1]) {
                    throw new IllegalArgumentException("Input dataframe error : invalid age value (age expected "
                            + "to be >= " + ageLog[l - 1] + ", value = " + ageLog[l] + ") at line n° " + (l + 1));
                }
            }

            // store data
            for (int i = 2; i < header.length; i++) {
                // Column arrays come from asDoubles rather than from alloc, so init must have
                // cleared data first.
                this.data.add(list.at(index[i]).asDoubles());
            }

        } catch (Exception e) {
            throw e;
        }
        convertData();
        resetLine();
        verifData(begin, end);
        valid = true;
    }

    public void resetLine() {
        line = 0;
        prevLine = line;
    }

    public void nextLine() {
        line++;
        prevLine = line - 1;
    }

    /**
     * Update colNames HashMap
     *
     * @param s the input header
     */
    private void updateColNames(String[] s) {
        int i = 0;
        colNames.clear();
        for (String token : s) {
            // Names are matched in lower case, and when a name repeats, the first column with that
            // name is kept.
            colNames.putIfAbsent(token.toLowerCase(), i);
            i++;
        }
    }

    /**
     * Initialize age, ageLog (and clear data)
     *
     * @param length
     */
    public void init(int length) {
        // Resets the logging context time marker to the start of the run.
        MDC.put("timeJf2", " : 0 00:00");

        this.length = length;
        ageM = new int[length];
        ageLog = new String[length];

        data.clear();

        resetLine();
        valid = false;
    }

    /**
     * Allocate data array
     */
    public void alloc() {

        for (int i = 2; i < header.length; i++) {
            data.add(new double[length]);
        }
    }

    /**
     * Verify if Data contains all fields expected by the model
     *
     * @return the column index of each expected field
     */
    private int[] calculateIndex() {
        Integer col = null;
        int[] index = new int[header.length];

        for (int i = 0; i < header.length; i++) {
            col = colNames.get(header[i]);
            if (col != null) {
                index[i] = col;
            } else {
                // Any expected field missing from the input aborts loading; this is an Error
                // rather than an Exception.
                throw new NoSuchFieldError("Input error : field " + header[i] + " not found");
            }
        }
        return index;
    }

    /**
     * Format ageLog for row 'l' in data
     *
     * @param l the row to format
     * @return the ageLog field
     */
    private String formatAge(int l) {

        // Subtracting 1 before dividing puts an exact midnight in the day that is ending. Example:
        // 1440 min gives day 0 and is shown as 24:00 rather than day 1 00:00.
        int day = (ageM[l] - 1) / (24 * 60);
        int hour = (ageM[l] % (24 * 60)) / 60;
        int min = ageM[l] % 60;

        if (hour == 0 && min == 0) {
            hour = 24;
        }

        return day + (hour < 10 ? " 0" : " ") + hour
                + (min < 10 ? ":0" : ":") + min;
    }

    /**
     * Verify value in Data object
     *
     * @param begin first day
     * @param end last day
     */
    protected abstract void verifData(int begin, int end);

    /**
     * Convert data
     */
    protected abstract void convertData();

}
