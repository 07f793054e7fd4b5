/*
 * Holds the plant model's initial-condition parameters as public fields and registers each of its
 * 30 parameter fields with the graph library's node type, so persistence code can read and write
 * them by field id. The constructor that takes a ParametersManager attaches an
 * InitialConditionsLoader, and loadParameters delegates to it. The no-arg constructor leaves the
 * loader unset and is used by the static type setup and by newInstance. The static block builds
 * $TYPE, then creates one _Field per parameter with a numeric id. The _Field accessors switch on
 * that id to reach the matching field directly.
 */
package org.zennevan.norvador.param.initial;

import org.zennevan.norvador.param.ParamLoader;
import org.zennevan.norvador.param.Parameters;
import org.zennevan.norvador.param.ParametersManager;

/**
 * Implements ParamLoader itself so callers can load through the parameter node; the inherited
 * loader field decides whether that works.
 */
public class InitialParam extends Parameters implements ParamLoader {
    public InitialParam(ParametersManager manager) {
        // Only this constructor sets loader, so only instances built with a manager can load
        // parameters.
        loader = new InitialConditionsLoader(manager);
    }//InitialParam

    /**
     * Leaves loader null; used to build the prototype for $TYPE and by newInstance, and
     * loadParameters on such an instance throws.
     */
    public InitialParam() {
    }

    /**
     * Loads the parameters through the loader; fails if no loader is set.
     */
    public boolean loadParameters(String file_name) {
        if (loader == null) {
            throw new RuntimeException("Parameter node already loaded");
        }
        // Passes the loader's flag back unchanged, where true means the load reported an error.
        return loader.loadParameters(file_name);
    }//loadParameters


    //---------------------- model parameters ----------------------
    public double thermalDay_BB_FS = 32.f;
    /**
     * Float literals such as 32.f are widened to double; InitialConditionsLoader reads none of
     * these three, so their defaults stand unless the persistence accessors or other code assign
     * them.
     */
    public double thermalDay_FS_VR = 33.f;
    public double days_FS_VR = 55.f;
    /**
     * Read from the organ_age section with no fallback argument.
     */
    public double PLANT_AGE_DAYS;

    //- leaf -
    public float FRUIT_AGE_AFTER_FULLBLOOM;
    /**
     * Read from organ_age with fallback 1; FRUIT_AGE_AFTER_FULLBLOOM above is a float, although
     * the loader reads it with getInteger and fallback 50.
     */
    public int BERRY_AGE_AFTER_VERASION;

    /**
     * The boxed Double fields default to null, unlike the primitives (the boxed bunchNumPerVine
     * starts at 0), and are persisted through getObject and setObjectImpl rather than typed accessors.
     */
    public Double BIOMASS_LEAF;
    public float SLA;

    //- shoot -
    public float BIOMASS_INTERNODE;

    //- root -
    public float BIOMASS_ROOT;
    /**
     * InitialConditionsLoader does not set the root defaults, so 0.2 and 1.0 remain unless
     * assigned through the accessors.
     */
    public float PERCENT_FINE_ROOT = 0.2f;
    public float StrRootToTrunk = 1.0f;

    //- wood -
    public double BIOMASS_WOOD = 10000.f;

    public Double BIOMASS_CORDON;
    /**
     * Declared double but initialised from float literals; 400.f and 1.f convert exactly, while
     * 0.08 is a double literal.
     */
    public double WOOD_DENSITY = 400.f;
    public double WOOD_LENGTH = 1.f;
    public double WOOD_DIAMETER = 0.08;

    //- fruit -
    public Double BIOMASS_FRUIT;
    public float FRUIT_DRY_WEIGHT;
    public float FRUIT_FRESH_WEIGHT;
    public float CV_FRUIT;
    public float CONENTRATION_SOLUBLE_SUGAR;
    public float SEED_FRESH_MASS;
    public float CONENTRATION_MALIC_INITIAL;
    public float CONENTRATION_TARTARIC_INITIAL;
    /**
     * The count fields start at 0, and InitialConditionsLoader does not read them.
     */
    public int berryNumPerBunch;
    public int bunchNumPerShoot;
    /**
     * Being boxed, it is accessed through setObjectImpl and getObject with id 27, not setInt and
     * getInt.
     */
    public Integer bunchNumPerVine = 0;
    public int totalFruitNum;


    /**
     * Read from the biomass section with no fallback; the 0 holds only until loading.
     */
    public int woodBiomassCalcMethod = 0;

    //---------------------- KGS (!) ----------------------

    /**
     * Type management information.
     * @hidden
     */
    public static final de.bramelin.graph.impl.Node.NType $TYPE;

    /**
     * Each handle is assigned in the static block in the same statement that registers it.
     */
    public static final de.bramelin.graph.impl.Node.NType.Field PLANT_AGE_DAYS$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field thermalDay_BB_FS$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field thermalDay_FS_VR$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field days_FS_VR$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field FRUIT_AGE_AFTER_FULLBLOOM$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field BERRY_AGE_AFTER_VERASION$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field BIOMASS_LEAF$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field SLA$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field BIOMASS_INTERNODE$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field BIOMASS_ROOT$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field PERCENT_FINE_ROOT$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field StrRootToTrunk$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field BIOMASS_WOOD$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field BIOMASS_CORDON$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field WOOD_DENSITY$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field WOOD_LENGTH$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field WOOD_DIAMETER$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field BIOMASS_FRUIT$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field FRUIT_DRY_WEIGHT$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field FRUIT_FRESH_WEIGHT$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field CV_FRUIT$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field CONENTRATION_SOLUBLE_SUGAR$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field SEED_FRESH_MASS$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field CONENTRATION_MALIC_INITIAL$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field CONENTRATION_TARTARIC_INITIAL$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field berryNumPerBunch$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field bunchNumPerShoot$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field bunchNumPerVine$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field totalFruitNum$FIELD;
    public static final de.bramelin.graph.impl.Node.NType.Field woodBiomassCalcMethod$FIELD;

    static {
        // $TYPE must be assigned before any _Field is built, because the _Field constructor passes
        // InitialParam.$TYPE to its superclass; building it takes a prototype instance from the
        // no-arg constructor.
        $TYPE = new de.bramelin.graph.impl.Node.NType(new InitialParam());
        // Ids follow registration order, 0 to 29, not declaration order (PLANT_AGE_DAYS is 0
        // although it is declared after the thermal values); each id must reappear as a case in
        // the accessor pair for the field's Type, e.g. id 29 is INT and is handled in setInt and
        // getInt.
        $TYPE.addManagedField(PLANT_AGE_DAYS$FIELD = new _Field("PLANT_AGE_DAYS", 0x400001, de.bramelin.reflect.Type.DOUBLE, null, 0));
        $TYPE.addManagedField(thermalDay_BB_FS$FIELD = new _Field("thermalDay_BB_FS", 0x400001, de.bramelin.reflect.Type.DOUBLE, null, 1));
        $TYPE.addManagedField(thermalDay_FS_VR$FIELD = new _Field("thermalDay_FS_VR", 0x400001, de.bramelin.reflect.Type.DOUBLE, null, 2));
        $TYPE.addManagedField(days_FS_VR$FIELD = new _Field("days_FS_VR", 0x400001, de.bramelin.reflect.Type.DOUBLE, null, 3));
        $TYPE.addManagedField(FRUIT_AGE_AFTER_FULLBLOOM$FIELD = new _Field("FRUIT_AGE_AFTER_FULLBLOOM", 0x400001, de.bramelin.reflect.Type.FLOAT, null, 4));
        $TYPE.addManagedField(BERRY_AGE_AFTER_VERASION$FIELD = new _Field("BERRY_AGE_AFTER_VERASION", 0x400001, de.bramelin.reflect.Type.INT, null, 5));
        // Boxed fields are registered with a wrapped class instead of a primitive Type, which
        // routes them to setObjectImpl and getObject.
        $TYPE.addManagedField(BIOMASS_LEAF$FIELD = new _Field("BIOMASS_LEAF", 0x400001, de.bramelin.reflect.ClassAdapter.wrap(java.lang.Double.class), null, 6));
        $TYPE.addManagedField(SLA$FIELD = new _Field("SLA", 0x400001, de.bramelin.reflect.Type.FLOAT, null, 7));
        $TYPE.addManagedField(BIOMASS_INTERNODE$FIELD = new _Field("BIOMASS_INTERNODE", 0x400001, de.bramelin.reflect.Type.FLOAT, null, 8));
        $TYPE.addManagedField(BIOMASS_ROOT$FIELD = new _Field("BIOMASS_ROOT", 0x400001, de.bramelin.reflect.Type.FLOAT, null, 9));
        $TYPE.addManagedField(PERCENT_FINE_ROOT$FIELD = new _Field("PERCENT_FINE_ROOT", 0x400001, de.bramelin.reflect.Type.FLOAT, null, 10));
        $TYPE.addManagedField(StrRootToTrunk$FIELD = new _Field("StrRootToTrunk", 0x400001, de.bramelin.reflect.Type.FLOAT, null, 11));
        $TYPE.addManagedField(BIOMASS_WOOD$FIELD = new _Field("BIOMASS_WOOD", 0x400001, de.bramelin.reflect.Type.DOUBLE, null, 12));
        $TYPE.addManagedField(BIOMASS_CORDON$FIELD = new _Field("BIOMASS_CORDON", 0x400001, de.bramelin.reflect.ClassAdapter.wrap(java.lang.Double.class), null, 13));
        $TYPE.addManagedField(WOOD_DENSITY$FIELD = new _Field("WOOD_DENSITY", 0x400001, de.bramelin.reflect.Type.DOUBLE, null, 14));
        $TYPE.addManagedField(WOOD_LENGTH$FIELD = new _Field("WOOD_LENGTH", 0x400001, de.bramelin.reflect.Type.DOUBLE, null, 15));
        $TYPE.addManagedField(WOOD_DIAMETER$FIELD = new _Field("WOOD_DIAMETER", 0x400001, de.bramelin.reflect.Type.DOUBLE, null, 16));
        $TYPE.addManagedField(BIOMASS_FRUIT$FIELD = new _Field("BIOMASS_FRUIT", 0x400001, de.bramelin.reflect.ClassAdapter.wrap(java.lang.Double.class), null, 17));
        $TYPE.addManagedField(FRUIT_DRY_WEIGHT$FIELD = new _Field("FRUIT_DRY_WEIGHT", 0x400001, de.bramelin.reflect.Type.FLOAT, null, 18));
        $TYPE.addManagedField(FRUIT_FRESH_WEIGHT$FIELD = new _Field("FRUIT_FRESH_WEIGHT", 0x400001, de.bramelin.reflect.Type.FLOAT, null, 19));
        $TYPE.addManagedField(CV_FRUIT$FIELD = new _Field("CV_FRUIT", 0x400001, de.bramelin.reflect.Type.FLOAT, null, 20));
        $TYPE.addManagedField(CONENTRATION_SOLUBLE_SUGAR$FIELD = new _Field("CONENTRATION_SOLUBLE_SUGAR", 0x400001, de.bramelin.reflect.Type.FLOAT, null, 21));
        $TYPE.addManagedField(SEED_FRESH_MASS$FIELD = new _Field("SEED_FRESH_MASS", 0x400001, de.bramelin.reflect.Type.FLOAT, null, 22));
        $TYPE.addManagedField(CONENTRATION_MALIC_INITIAL$FIELD = new _Field("CONENTRATION_MALIC_INITIAL", 0x400001, de.bramelin.reflect.Type.FLOAT, null, 23));
        $TYPE.addManagedField(CONENTRATION_TARTARIC_INITIAL$FIELD = new _Field("CONENTRATION_TARTARIC_INITIAL", 0x400001, de.bramelin.reflect.Type.FLOAT, null, 24));
        $TYPE.addManagedField(berryNumPerBunch$FIELD = new _Field("berryNumPerBunch", 0x400001, de.bramelin.reflect.Type.INT, null, 25));
        $TYPE.addManagedField(bunchNumPerShoot$FIELD = new _Field("bunchNumPerShoot", 0x400001, de.bramelin.reflect.Type.INT, null, 26));
        $TYPE.addManagedField(bunchNumPerVine$FIELD = new _Field("bunchNumPerVine", 0x400001, de.bramelin.reflect.ClassAdapter.wrap(java.lang.Integer.class), null, 27));
        $TYPE.addManagedField(totalFruitNum$FIELD = new _Field("totalFruitNum", 0x400001, de.bramelin.reflect.Type.INT, null, 28));
        $TYPE.addManagedField(woodBiomassCalcMethod$FIELD = new _Field("woodBiomassCalcMethod", 0x400001, de.bramelin.reflect.Type.INT, null, 29));
        // validate runs once all fields are added, so any new parameter must be registered above
        // this call, with its own id, $FIELD constant and accessor cases.
        $TYPE.validate();
    }

    /**
     * This method is used internally for persistence purposes.
     * @hidden
     */
    protected de.bramelin.graph.impl.Node.NType getNTypeImpl() {
        // All instances share the one static type built in the static block.
        return $TYPE;
    }

    /**
     * This method is used internally for persistence purposes.
     * @hidden
     */
    protected de.bramelin.graph.impl.Node newInstance() {
        // The new instance has no loader, so calling loadParameters on it throws.
        return new InitialParam();
    }

    /**
     * Maps each registered field id to a direct read or write of the corresponding InitialParam
     * field; o must be an InitialParam, or the casts throw ClassCastException.
     */
    private static final class _Field extends de.bramelin.graph.impl.Node.NType.Field {
        /**
         * Index given at registration; it selects the case in every accessor switch.
         */
        private final int id;

        _Field(String name, int modifiers, de.bramelin.reflect.Type type, de.bramelin.reflect.Type componentType, int id) {
            super(InitialParam.$TYPE, name, modifiers, type, componentType);
            this.id = id;
        }

        /**
         * Handles the five INT ids 5, 25, 26, 28 and 29; e.g. setInt(p, 3) on the field with id 29
         * sets p.woodBiomassCalcMethod to 3.
         */
        public void setInt(Object o, int value) {
            switch (id) {
                case 5:
                    ((InitialParam) o).BERRY_AGE_AFTER_VERASION = value;
                    return;
                case 25:
                    ((InitialParam) o).berryNumPerBunch = value;
                    return;
                case 26:
                    ((InitialParam) o).bunchNumPerShoot = value;
                    return;
                case 28:
                    ((InitialParam) o).totalFruitNum = value;
                    return;
                case 29:
                    ((InitialParam) o).woodBiomassCalcMethod = value;
                    return;
            }
            // Reached for any id that is not one of the INT ones; the superclass decides what
            // happens then.
            super.setInt(o, value);
        }

        /**
         * Covers the same ids as setInt, so adding an INT field means adding a case to both.
         */
        public int getInt(Object o) {
            switch (id) {
                case 5:
                    return ((InitialParam) o).BERRY_AGE_AFTER_VERASION;
                case 25:
                    return ((InitialParam) o).berryNumPerBunch;
                case 26:
                    return ((InitialParam) o).bunchNumPerShoot;
                case 28:
                    return ((InitialParam) o).totalFruitNum;
                case 29:
                    return ((InitialParam) o).woodBiomassCalcMethod;
            }
            return super.getInt(o);
        }

        /**
         * Handles the FLOAT ids 4, 7 to 11 and 18 to 24; e.g. id 10 writes PERCENT_FINE_ROOT.
         */
        public void setFloat(Object o, float value) {
            switch (id) {
                case 4:
                    ((InitialParam) o).FRUIT_AGE_AFTER_FULLBLOOM = value;
                    return;
                case 7:
                    ((InitialParam) o).SLA = value;
                    return;
                case 8:
                    ((InitialParam) o).BIOMASS_INTERNODE = value;
                    return;
                case 9:
                    ((InitialParam) o).BIOMASS_ROOT = value;
                    return;
                case 10:
                    ((InitialParam) o).PERCENT_FINE_ROOT = value;
                    return;
                case 11:
                    ((InitialParam) o).StrRootToTrunk = value;
                    return;
                case 18:
                    ((InitialParam) o).FRUIT_DRY_WEIGHT = value;
                    return;
                case 19:
                    ((InitialParam) o).FRUIT_FRESH_WEIGHT = value;
                    return;
                case 20:
                    ((InitialParam) o).CV_FRUIT = value;
                    return;
                case 21:
                    ((InitialParam) o).CONENTRATION_SOLUBLE_SUGAR = value;
                    return;
                case 22:
                    ((InitialParam) o).SEED_FRESH_MASS = value;
                    return;
                case 23:
                    ((InitialParam) o).CONENTRATION_MALIC_INITIAL = value;
                    return;
                case 24:
                    ((InitialParam) o).CONENTRATION_TARTARIC_INITIAL = value;
                    return;
            }
            super.setFloat(o, value);
        }

        /**
         * Uses the same id set as setFloat; the two switches must stay in step.
         */
        public float getFloat(Object o) {
            switch (id) {
                case 4:
                    return ((InitialParam) o).FRUIT_AGE_AFTER_FULLBLOOM;
                case 7:
                    return ((InitialParam) o).SLA;
                case 8:
                    return ((InitialParam) o).BIOMASS_INTERNODE;
                case 9:
                    return ((InitialParam) o).BIOMASS_ROOT;
                case 10:
                    return ((InitialParam) o).PERCENT_FINE_ROOT;
                case 11:
                    return ((InitialParam) o).StrRootToTrunk;
                case 18:
                    return ((InitialParam) o).FRUIT_DRY_WEIGHT;
                case 19:
                    return ((InitialParam) o).FRUIT_FRESH_WEIGHT;
                case 20:
                    return ((InitialParam) o).CV_FRUIT;
                case 21:
                    return ((InitialParam) o).CONENTRATION_SOLUBLE_SUGAR;
                case 22:
                    return ((InitialParam) o).SEED_FRESH_MASS;
                case 23:
                    return ((InitialParam) o).CONENTRATION_MALIC_INITIAL;
                case 24:
                    return ((InitialParam) o).CONENTRATION_TARTARIC_INITIAL;
            }
            return super.getFloat(o);
        }

        /**
         * Handles the DOUBLE ids 0 to 3, 12 and 14 to 16; ids 13 and 17 are boxed Doubles and go
         * through setObjectImpl instead.
         */
        public void setDouble(Object o, double value) {
            switch (id) {
                case 0:
                    ((InitialParam) o).PLANT_AGE_DAYS = value;
                    return;
                case 1:
                    ((InitialParam) o).thermalDay_BB_FS = value;
                    return;
                case 2:
                    ((InitialParam) o).thermalDay_FS_VR = value;
                    return;
                case 3:
                    ((InitialParam) o).days_FS_VR = value;
                    return;
                case 12:
                    ((InitialParam) o).BIOMASS_WOOD = value;
                    return;
                case 14:
                    ((InitialParam) o).WOOD_DENSITY = value;
                    return;
                case 15:
                    ((InitialParam) o).WOOD_LENGTH = value;
                    return;
                case 16:
                    ((InitialParam) o).WOOD_DIAMETER = value;
                    return;
            }
            super.setDouble(o, value);
        }

        /**
         * Reads the same eight double fields that setDouble writes.
         */
        public double getDouble(Object o) {
            switch (id) {
                case 0:
                    return ((InitialParam) o).PLANT_AGE_DAYS;
                case 1:
                    return ((InitialParam) o).thermalDay_BB_FS;
                case 2:
                    return ((InitialParam) o).thermalDay_FS_VR;
                case 3:
                    return ((InitialParam) o).days_FS_VR;
                case 12:
                    return ((InitialParam) o).BIOMASS_WOOD;
                case 14:
                    return ((InitialParam) o).WOOD_DENSITY;
                case 15:
                    return ((InitialParam) o).WOOD_LENGTH;
                case 16:
                    return ((InitialParam) o).WOOD_DIAMETER;
            }
            return super.getDouble(o);
        }

        /**
         * The casts accept null, so a boxed field can be set back to null; a value of another
         * class, such as an Integer for id 6 or a Double for id 27, throws ClassCastException.
         */
        protected void setObjectImpl(Object o, Object value) {
            switch (id) {
                case 6:
                    ((InitialParam) o).BIOMASS_LEAF = (Double) value;
                    return;
                case 13:
                    ((InitialParam) o).BIOMASS_CORDON = (Double) value;
                    return;
                case 17:
                    ((InitialParam) o).BIOMASS_FRUIT = (Double) value;
                    return;
                case 27:
                    ((InitialParam) o).bunchNumPerVine = (Integer) value;
                    return;
            }
            super.setObjectImpl(o, value);
        }

        /**
         * Returns the boxed value as stored, so an unset BIOMASS_LEAF comes back as null rather
         * than 0.
         */
        public Object getObject(Object o) {
            switch (id) {
                case 6:
                    return ((InitialParam) o).BIOMASS_LEAF;
                case 13:
                    return ((InitialParam) o).BIOMASS_CORDON;
                case 17:
                    return ((InitialParam) o).BIOMASS_FRUIT;
                case 27:
                    return ((InitialParam) o).bunchNumPerVine;
            }
            // Ids of primitive fields reach this call, and the superclass handles them.
            return super.getObject(o);
        }
    }

//enh:sco

}
