/*
 * Shared base for parameter holders: it loads settings from an optional properties file and an
 * optional XML file into one Apache Commons composite configuration, narrows a configuration to a
 * key prefix with subset, copies key/value pairs onto the concrete subclass's fields by reflection
 * in setSolution, and supplies validation helpers. Subclasses implement initialyze, verify and
 * print over their own fields. The validation helpers do not throw on a bad value: each logs an
 * error through the shared logger, naming simpleName and the key, and returns false, so a caller
 * that runs several checks in a row gets every failure logged. In every helper a null counts as
 * missing, and so does a NaN Double wherever a Double can be passed.
 */
package org.lanvatia.psh.jfruit2.config;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.configuration2.CompositeConfiguration;
import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.XMLConfiguration;
import org.apache.commons.configuration2.builder.FileBasedConfigurationBuilder;
import org.apache.commons.configuration2.builder.fluent.Parameters;
import org.apache.commons.configuration2.builder.fluent.PropertiesBuilderParameters;
import org.apache.commons.configuration2.builder.fluent.XMLBuilderParameters;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.ex.ConversionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Concrete subclasses hold the parameter fields; setSolution and getField start from
 * this.getClass(), so they reach the subclass's own fields, including private ones, and those
 * inherited from its superclasses.
 */
public abstract class BaseParameters {

    /**
     * Every validation helper below writes its error to this logger, so all configuration problems
     * land in one category.
     */
    protected final static Logger logger = LoggerFactory.getLogger("org.lanvatia.psh.jfruit2");
    /**
     * A separate category, a child of the one above by name, so its output can be routed apart
     * from the error messages.
     */
    protected final static Logger summary = LoggerFactory.getLogger("org.lanvatia.psh.jfruit2.summary");
    /**
     * The class name without the word Parameters, used in every log message and exception text;
     * for a subclass named SolverParameters it is Solver. replace removes every occurrence of the
     * word, not only a suffix.
     */
    protected final String simpleName = this.getClass().getSimpleName().replace("Parameters", "");
    /**
     * For that example the prefix reads "CONFIG : Solver." with the field name meant to follow the
     * dot.
     */
    protected final String prefix = "CONFIG : " + simpleName + ".";

    // Abstract methods
    protected abstract void initialyze(Configuration config, HashMap<String, Class<?>> types, HashMap<String, Boolean> editable) throws ConversionException, ConfigurationException, NoSuchElementException;

    protected abstract boolean verify() throws ConfigurationException;

    protected abstract void print();

    /**
     * Utils
     */
    protected final Configuration createConfig(File propertiesFile, File xmlFile) throws ConfigurationException {
        // Lookups on a composite go through its child configurations in the order they were added
        // and return the first hit, so a key set in both files takes the properties value.
        CompositeConfiguration config = new CompositeConfiguration();

        // Either file may be null; with both null the result is an empty configuration, which is
        // not an error here.
        if (propertiesFile != null) {

            // A relative path is resolved against the current working directory before it reaches
            // the builder; missing keys throw on this child configuration, and include directives
            // in the file are not followed.
            PropertiesBuilderParameters params = new Parameters().properties()
                    .setFileName(propertiesFile.getAbsolutePath())
                    .setThrowExceptionOnMissing(true)
                    .setIncludesAllowed(false);

            FileBasedConfigurationBuilder<PropertiesConfiguration> builder = new FileBasedConfigurationBuilder<PropertiesConfiguration>(PropertiesConfiguration.class)
                    .configure(params);

            // getConfiguration reads and parses the file at this point; an unreadable or malformed
            // file surfaces as ConfigurationException to the caller.
            config.addConfiguration(builder.getConfiguration());
        }

        // Added after the properties file, so XML values only apply to keys the properties file
        // lacks.
        if (xmlFile != null) {

            // The XML file takes XML builder parameters: the file name, and a missing key throws as
            // in the properties file (includes are a properties-file setting).
            XMLBuilderParameters params = new Parameters().xml()
                    .setFileName(xmlFile.getAbsolutePath())
                    .setThrowExceptionOnMissing(true);

            FileBasedConfigurationBuilder<XMLConfiguration> builder = new FileBasedConfigurationBuilder<XMLConfiguration>(XMLConfiguration.class)
                    .configure(params);

            config.addConfiguration(builder.getConfiguration());
        }

        return config;
    }

    protected final Configuration subset(Configuration cfg, String prefix, boolean required) throws ConfigurationException {
        // subset keeps only keys that start with prefix and a dot and strips that part, so with
        // prefix solver the key solver.steps is read back as steps.
        Configuration subset = cfg.subset(prefix);
        // An empty subset is an error only when required is true; otherwise the empty
        // configuration is returned and the caller must cope with absent keys.
        if (required && subset.isEmpty()) {
            throw new ConfigurationException("Configuration subset \"" + prefix + "\" is empty");
        }
        return subset;
    }

    /**
     * Sets the fields of this BaseParameters object from the given configuration by reflection.
     * "Buffer" parameters keys have to equal the configuration field names of the BaseParameters object.
     *
     * @param buffer keys and values to assign to the matching fields
     * @throws NoSuchFieldException if a key matches no field or the field type is not supported
     * @throws IllegalAccessException
     */
    public final void setSolution(Configuration buffer) throws NoSuchFieldException, IllegalAccessException {

        String key;
        Field field;

        // Every key in buffer must name a field; keys are handled one by one, so if one fails with
        // an exception the fields set before it keep their new values.
        Iterator<String> it = buffer.getKeys();

        while (it.hasNext()) {

            key = it.next();
            // Looked up by exact name on the runtime class and its superclasses; an unknown key
            // ends the whole call with NoSuchFieldException.
            field = getField(this.getClass(), key);
            // Needed for private or protected fields; without it the set calls below throw
            // IllegalAccessException for them.
            field.setAccessible(true);

            // Types are matched exactly: a double field is handled here, but a boxed Double field
            // falls to the final else and is rejected, as is a String field.
            if (field.getType() == double.class) {

                field.setDouble(this, buffer.getDouble(key));

            } else if (field.getType() == int.class) {

                field.setInt(this, buffer.getInt(key));

            } else if (field.getType() == boolean.class) {

                field.setBoolean(this, buffer.getBoolean(key));
            } else if (field.getType() == Double[].class) {

                // The field must already hold an array: its current length fixes how many values
                // are copied, and a null field makes Array.getLength throw.
                int arraySize = Array.getLength(field.get(this));

                // With a primitive element class, getArray returns a primitive double array
                // converted from the key's list value, such as 1.5, 2, 3.
                double[] values = (double[]) buffer.getArray(double.class, key);
                // A fresh Double array of the old length replaces the old array instead of being
                // written into it.
                Object array = Array.newInstance(field.getType().getComponentType(), arraySize);

                // Example: an existing field of length 3 and the value 1, 2, 3, 4 give {1.0, 2.0,
                // 3.0}; extra values are dropped, and fewer than 3 values throw
                // ArrayIndexOutOfBoundsException.
                for (int i = 0; i < arraySize; i++) {
                    // The double is boxed to a Double when passed to Array.set.
                    Array.set(array, i, values[i]);
                }

                field.set(this, array);

            } else if (field.getType() == Integer[].class) {

                // Same steps as the Double array case, with int values boxed into a new Integer
                // array of the current length.
                int arraySize = Array.getLength(field.get(this));

                int[] values = (int[]) buffer.getArray(int.class, key);
                Object array = Array.newInstance(field.getType().getComponentType(), arraySize);

                for (int i = 0; i < arraySize; i++) {
                    Array.set(array, i, values[i]);
                }

                field.set(this, array);

            } else if (field.getType() == Boolean[].class) {

                // Same steps again, with boolean values boxed into a new Boolean array of the
                // current length.
                int arraySize = Array.getLength(field.get(this));

                boolean[] values = (boolean[]) buffer.getArray(boolean.class, key);
                Object array = Array.newInstance(field.getType().getComponentType(), arraySize);

                for (int i = 0; i < arraySize; i++) {
                    Array.set(array, i, values[i]);
                }

                field.set(this, array);

            } else {
                // Any other field type, including a primitive array such as double[], is refused;
                // the message shows the field's Java type after value=.
                throw new NoSuchFieldException("Incorrect type : " + simpleName + "." + key + " (value=" + field.getType() + ")");
            }
        }
    }

    /**
     * Returns the first field with that name found going up from clazz, so a subclass field hides
     * a same-named field further up. Only declared fields are searched, of any visibility.
     */
    public Field getField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        Field field = null;

        while (clazz != null && field == null) {

            try {
                // getDeclaredField throws when the class has no such field; the exception is
                // swallowed so the search can move on to the superclass.
                field = clazz.getDeclaredField(fieldName);
            } catch (Exception e) {
                field = null;
            }

            // The loop ends once a field is found or after Object, whose superclass is null.
            clazz = clazz.getSuperclass();
        }

        // The message uses simpleName of this object, not the name of the class the search started
        // from.
        if (field == null) {
            throw new NoSuchFieldException("Field " + simpleName + "." + fieldName + " not found");
        }

        return field;
    }

    /**
     * Validation methods
     */
    protected <T extends Comparable<T>> boolean inList(T var, String key, T... list) {

        // Returns true only when var is present and equal, by equals, to one of the listed values;
        // an empty list rejects every value. Double.equals tells 0.0 and -0.0 apart, so -0.0 does
        // not match a listed 0.0.
        boolean check = true;

        // A NaN Double is treated like null, as a value that was never set.
        if (var == null || (var instanceof Double) && Double.isNaN((Double) var)) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else if (!Arrays.asList(list).contains(var)) {
            check = false;
            logger.error("Incorrect value : " + simpleName + "." + key + " (value=" + var + ")");
        }

        return check;
    }

    /**
     * Returns true when var is present, has exactly length elements, and none of them is null or
     * NaN; a wrong length is reported without checking the elements.
     */
    protected <T> boolean checkLength(T[] var, String key, Integer length) {

        boolean check = true;

        if (var == null) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else if (var.length != length) {
            check = false;
            logger.error("Array length for field " + simpleName + "." + key + " must be equal to " + length + " (value=" + var.length + ")");
        } else {
            // Every element is checked and each bad index logged, instead of stopping at the
            // first.
            for (int i = 0; i < var.length; i++) {
                if (var[i] == null || (var[i] instanceof Double) && Double.isNaN((Double) var[i])) {
                    check = false;
                    logger.error("Missing parameter : " + simpleName + "." + key + "[" + i + "]");
                }
            }
        }

        return check;
    }

    /**
     * Passes when var is at least min. Double.compareTo puts -0.0 below 0.0, so -0.0 fails a min
     * of 0.0.
     */
    protected <T extends Comparable<T>> boolean gtoe(T var, String key, T min) {

        boolean check = true;

        if (var == null || (var instanceof Double) && Double.isNaN((Double) var)) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else if (var.compareTo(min) < 0) {
            check = false;
            logger.error("Value out of range : " + min + " <= " + simpleName + "." + key + " (value=" + var + ")");
        }

        return check;
    }

    /**
     * Array form: a null array is missing, an empty array passes, and each element must be present
     * and at least min; all bad elements are logged, not just the first.
     */
    protected <T extends Comparable<T>> boolean gtoe(T[] var, String key, T min) {

        boolean check = true;

        if (var == null) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else {
            for (int i = 0; i < var.length; i++) {
                if (var[i] == null || (var[i] instanceof Double) && Double.isNaN((Double) var[i])) {
                    check = false;
                    logger.error("Missing parameter : " + simpleName + "." + key + "[" + i + "]");
                } else if (var[i].compareTo(min) < 0) {
                    check = false;
                    logger.error("Value out of range : " + min + " <= " + simpleName + "." + key + "[" + i + "] (value=" + var[i] + ")");
                }
            }
        }

        return check;
    }

    /**
     * Passes only when var is strictly greater than min: with min 0, the value 0 fails and 0.001
     * passes.
     */
    protected <T extends Comparable<T>> boolean gt(T var, String key, T min) {

        boolean check = true;

        if (var == null || (var instanceof Double) && Double.isNaN((Double) var)) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else if (var.compareTo(min) <= 0) {
            check = false;
            logger.error("Value out of range : " + min + " < " + simpleName + "." + key + " (value=" + var + ")");
        }

        return check;
    }

    /**
     * Same element rules as the array form of the inclusive lower bound, with a strict bound
     * instead.
     */
    protected <T extends Comparable<T>> boolean gt(T[] var, String key, T min) {

        boolean check = true;

        if (var == null) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else {
            for (int i = 0; i < var.length; i++) {
                if (var[i] == null || (var[i] instanceof Double) && Double.isNaN((Double) var[i])) {
                    check = false;
                    logger.error("Missing parameter : " + simpleName + "." + key + "[" + i + "]");
                } else if (var[i].compareTo(min) <= 0) {
                    check = false;
                    logger.error("Value out of range : " + min + " < " + simpleName + "." + key + "[" + i + "] (value=" + var[i] + ")");
                }
            }
        }

        return check;
    }

    /**
     * Passes when var is at most max.
     */
    protected <T extends Comparable<T>> boolean ltoe(T var, String key, T max) {

        boolean check = true;

        if (var == null || (var instanceof Double) && Double.isNaN((Double) var)) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else if (var.compareTo(max) > 0) {
            check = false;
            logger.error("Value out of range : " + simpleName + "." + key + " <= " + max + " (value=" + var + ")");
        }

        return check;
    }

    /**
     * Each element must be present and at most max; a null array fails but an empty one passes.
     */
    protected <T extends Comparable<T>> boolean ltoe(T[] var, String key, T max) {

        boolean check = true;

        if (var == null) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else {
            for (int i = 0; i < var.length; i++) {
                if (var[i] == null || (var[i] instanceof Double) && Double.isNaN((Double) var[i])) {
                    check = false;
                    logger.error("Missing parameter : " + simpleName + "." + key + "[" + i + "]");
                } else if (var[i].compareTo(max) > 0) {
                    check = false;
                    logger.error("Value out of range : " + simpleName + "." + key + "[" + i + "] <= " + max + " (value=" + var[i] + ")");
                }
            }
        }

        return check;
    }

    /**
     * Passes only when var is strictly below max: with max 10, the value 10 fails and 9 passes.
     */
    protected <T extends Comparable<T>> boolean lt(T var, String key, T max) {

        boolean check = true;

        if (var == null || (var instanceof Double) && Double.isNaN((Double) var)) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else if (var.compareTo(max) >= 0) {
            check = false;
            logger.error("Value out of range : " + simpleName + "." + key + " < " + max + " (value=" + var + ")");
        }

        return check;
    }

    /**
     * Each element must be present and strictly below max; an empty array passes.
     */
    protected <T extends Comparable<T>> boolean lt(T[] var, String key, T max) {

        boolean check = true;

        if (var == null) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else {
            for (int i = 0; i < var.length; i++) {
                if (var[i] == null || (var[i] instanceof Double) && Double.isNaN((Double) var[i])) {
                    check = false;
                    logger.error("Missing parameter : " + simpleName + "." + key + "[" + i + "]");
                } else if (var[i].compareTo(max) >= 0) {
                    check = false;
                    logger.error("Value out of range : " + simpleName + "." + key + "[" + i + "] < " + max + " (value=" + var[i] + ")");
                }
            }
        }

        return check;
    }

    /**
     * Inclusive range: with min 0 and max 1, both 0 and 1 pass while 1.5 fails. If min is greater
     * than max, no value can pass.
     */
    protected <T extends Comparable<T>> boolean gtoe_ltoe(T var, String key, T min, T max) {

        boolean check = true;

        if (var == null || (var instanceof Double) && Double.isNaN((Double) var)) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else if (var.compareTo(min) < 0 || var.compareTo(max) > 0) {
            check = false;
            logger.error("Value out of range : " + min + " <= " + simpleName + "." + key + " <= " + max + " (value=" + var + ")");
        }

        return check;
    }

    /**
     * Applies the inclusive range to each element, logging every bad index; an empty array passes.
     */
    protected <T extends Comparable<T>> boolean gtoe_ltoe(T[] var, String key, T min, T max) {

        boolean check = true;

        if (var == null) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else {
            for (int i = 0; i < var.length; i++) {
                if (var[i] == null || (var[i] instanceof Double) && Double.isNaN((Double) var[i])) {
                    check = false;
                    logger.error("Missing parameter : " + simpleName + "." + key + "[" + i + "]");
                } else if (var[i].compareTo(min) < 0 || var[i].compareTo(max) > 0) {
                    check = false;
                    logger.error("Value out of range : " + min + " <= " + simpleName + "." + key + "[" + i + "] <= " + max + " (value=" + var[i] + ")");
                }
            }
        }

        return check;
    }

    /**
     * Lower bound exclusive, upper inclusive: with min 0 and max 1, the value 0 fails and 1
     * passes.
     */
    protected <T extends Comparable<T>> boolean gt_ltoe(T var, String key, T min, T max) {

        boolean check = true;

        if (var == null || (var instanceof Double) && Double.isNaN((Double) var)) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else if (var.compareTo(min) <= 0 || var.compareTo(max) > 0) {
            check = false;
            logger.error("Value out of range : " + min + " < " + simpleName + "." + key + " <= " + max + " (value=" + var + ")");
        }

        return check;
    }

    /**
     * Element-wise form of the same half-open range; a null array fails, an empty one passes.
     */
    protected <T extends Comparable<T>> boolean gt_ltoe(T[] var, String key, T min, T max) {

        boolean check = true;

        if (var == null) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else {
            for (int i = 0; i < var.length; i++) {
                if (var[i] == null || (var[i] instanceof Double) && Double.isNaN((Double) var[i])) {
                    check = false;
                    logger.error("Missing parameter : " + simpleName + "." + key + "[" + i + "]");
                } else if (var[i].compareTo(min) <= 0 || var[i].compareTo(max) > 0) {
                    check = false;
                    logger.error("Value out of range : " + min + " < " + simpleName + "." + key + "[" + i + "] <= " + max + " (value=" + var[i] + ")");
                }
            }
        }

        return check;
    }

    /**
     * Lower bound inclusive, upper exclusive: with min 0 and max 10, the value 0 passes and 10
     * fails.
     */
    protected <T extends Comparable<T>> boolean gtoe_lt(T var, String key, T min, T max) {

        boolean check = true;

        if (var == null || (var instanceof Double) && Double.isNaN((Double) var)) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else if (var.compareTo(min) < 0 || var.compareTo(max) >= 0) {
            check = false;
            logger.error("Value out of range : " + min + " <= " + simpleName + "." + key + " < " + max + " (value=" + var + ")");
        }

        return check;
    }

    /**
     * Element-wise form of the same half-open range; a null array fails, an empty one passes.
     */
    protected <T extends Comparable<T>> boolean gtoe_lt(T[] var, String key, T min, T max) {

        boolean check = true;

        if (var == null) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else {
            for (int i = 0; i < var.length; i++) {
                if (var[i] == null || (var[i] instanceof Double) && Double.isNaN((Double) var[i])) {
                    check = false;
                    logger.error("Missing parameter : " + simpleName + "." + key + "[" + i + "]");
                } else if (var[i].compareTo(min) < 0 || var[i].compareTo(max) >= 0) {
                    check = false;
                    logger.error("Value out of range : " + min + " <= " + simpleName + "." + key + "[" + i + "] < " + max + " (value=" + var[i] + ")");
                }
            }
        }

        return check;
    }

    /**
     * Both bounds exclusive: with min 0 and max 1, only values strictly between them pass, so 0
     * and 1 both fail.
     */
    protected <T extends Comparable<T>> boolean gt_lt(T var, String key, T min, T max) {

        boolean check = true;

        if (var == null || (var instanceof Double) && Double.isNaN((Double) var)) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else if (var.compareTo(min) <= 0 || var.compareTo(max) >= 0) {
            check = false;
            logger.error("Value out of range : " + min + " < " + simpleName + "." + key + " < " + max + " (value=" + var + ")");
        }

        return check;
    }

    /**
     * Element-wise form of the open range; a null array fails, an empty one passes.
     */
    protected <T extends Comparable<T>> boolean gt_lt(T[] var, String key, T min, T max) {

        boolean check = true;

        if (var == null) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else {
            for (int i = 0; i < var.length; i++) {
                if (var[i] == null || (var[i] instanceof Double) && Double.isNaN((Double) var[i])) {
                    check = false;
                    logger.error("Missing parameter : " + simpleName + "." + key + "[" + i + "]");
                } else if (var[i].compareTo(min) <= 0 || var[i].compareTo(max) >= 0) {
                    check = false;
                    logger.error("Value out of range : " + min + " < " + simpleName + "." + key + "[" + i + "] < " + max + " (value=" + var[i] + ")");
                }
            }
        }

        return check;
    }

    /**
     * Presence only: any non-null value passes, except a NaN Double.
     */
    protected <T> boolean isDefined(T var, String key) {

        if (var == null || (var instanceof Double) && Double.isNaN((Double) var)) {
            logger.error("Missing parameter : " + simpleName + "." + key);
            return false;
        }

        return true;
    }

    /**
     * An empty array counts as missing here, unlike the range checks, which let an empty array
     * pass.
     */
    protected <T> boolean isDefined(T[] var, String key) {

        boolean check = true;

        if (var == null || var.length == 0) {
            check = false;
            logger.error("Missing parameter : " + simpleName + "." + key);
        } else {

            // Each element must be non-null and not NaN; every bad index is logged.
            for (int i = 0; i < var.length; i++) {
                if (var[i] == null || (var[i] instanceof Double) && Double.isNaN((Double) var[i])) {
                    check = false;
                    logger.error("Missing parameter : " + simpleName + "." + key + "[" + i + "]");
                }
            }
        }

        return check;
    }

    /**
     * Tells two failures apart in the log: null reports a missing parameter, a zero-length string
     * reports an empty one. A string of only spaces passes, since isEmpty checks length alone.
     */
    protected boolean isNotEmpty(String var, String key) {
        boolean check = true;

        if (var == null) {
            logger.error("Missing parameter : " + simpleName + "." + key);
            check = false;
        } else if (var.isEmpty()) {
            logger.error("Parameter is empty: " + simpleName + "." + key);
            check = false;
        }

        return check;
    }
}
