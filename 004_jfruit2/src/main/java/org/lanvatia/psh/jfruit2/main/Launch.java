/*
 * Shared base for the launchers: it holds parameters, input, result and the model list, builds the
 * models chosen by the active flags, and advances them line by line while copying each model's
 * outputs into one values array. newModel must run after input and parameters are set, because
 * each model is constructed with them, and loop also needs result to be initialized. Each
 * constructor first obtains the Log singleton; a failure there is printed and construction
 * continues.
 */
package org.lanvatia.psh.jfruit2.main;

import java.util.ArrayList;
import java.util.Arrays;

import org.lanvatia.psh.jfruit2.config.Jfruit2Parameters;
import org.lanvatia.psh.jfruit2.config.ParametersFactory;
import org.lanvatia.psh.jfruit2.data.Input;
import org.lanvatia.psh.jfruit2.data.Result;
import org.lanvatia.psh.jfruit2.model.Citrate;
import org.lanvatia.psh.jfruit2.model.Growth;
import org.lanvatia.psh.jfruit2.model.GrowthQ;
import org.lanvatia.psh.jfruit2.model.Malate;
import org.lanvatia.psh.jfruit2.model.Model;
import org.lanvatia.psh.jfruit2.model.Sugar;
import org.lanvatia.psh.jfruit2.model.Sugar2;
import org.slf4j.MDC;

public abstract class Launch {

    /**
     * Static, so it is shared by all launchers and reassigned by every constructor through
     * initialyze.
     */
    protected static Log log;

    /**
     * Created empty by the no-argument constructor or supplied by the caller; subclasses fill it
     * before building models.
     */
    protected ParametersFactory paramFct;
    /**
     * Index of the first observation date in the input file
     *
     */
    protected int begin;
    /**
     * Index of the last observation date in the input file
     *
     */
    protected int end;
    /**
     * Read input file
     *
     */
    protected Input input;
    /**
     * Simulation results
     *
     */
    protected Result result;
    /**
     * List of models
     *
     */
    protected ArrayList<Model> fms = new ArrayList<>(0);
    /**
     * Values read from models
     *
     */
    protected double[] values;

    /**
     * Newline separator
     *
     */
    protected final String newline = System.getProperty("line.separator");
    
    public ParametersFactory getParamFct(){
        return paramFct;
    }

    public Result getResult() {
        return result;
    }

    public ArrayList<Model> getFms() {
        return fms;
    }

    public double[] getValues() {
        return values;
    }

    protected Launch() {
        initialyze();

        paramFct = new ParametersFactory();
    }

    protected Launch(ParametersFactory paramFct) {
        initialyze();

        this.paramFct = paramFct;

    }

    /**
     * Initialize models from parameters
     * --------------------------------------------------------------------------------------------------------------------
     */
    protected void newModel() {

        fms.clear();
        Jfruit2Parameters p = paramFct.getJfruit2Param();
        // Only one branch is taken: flag 1 selects Growth, followed by Malate when 16 is also set;
        // otherwise the first set flag among 2, 4, 8, 16 and 32 picks a single model, and no set
        // flag leaves the list empty. For example, flags 1 and 16 give [Growth, Malate], while 2
        // and 8 give only [Sugar].
        if (p.getActive(1)) {
            fms.add(new Growth(input, paramFct));
            if (p.getActive(16)) {
                fms.add(new Malate(input, paramFct));
            }
        } else if (p.getActive(2)) {
            fms.add(new Sugar(input, paramFct));
        } else if (p.getActive(4)) {
            fms.add(new Sugar2(input, paramFct));
        } else if (p.getActive(8)) {
            fms.add(new Citrate(input, paramFct));
        } else if (p.getActive(16)) {
            fms.add(new Malate(input, paramFct));
        } else if (p.getActive(32)) {
            fms.add(new GrowthQ(input, paramFct));
        }

        // Compute the total length of output vectors and assign the values array
        int oLength = 0;
        // Each model is initialized before its output length is read; an empty list gives a
        // zero-length values array.
        for (Model fm : fms) {
            fm.init();
            oLength += fm.getOLength();
        }
        // For example, models with output lengths 3 and 2 give 5 slots: the first model fills 0 to
        // 2 and the second fills 3 and 4, matching the copy order in loop and step.
        values = new double[oLength];
    }

    /**
     * Process the main loop until the last day
     *
     * @throws Exception
     *
     */
    public void loop() throws Exception {

        input.resetLine();
        // The timeJf2 key feeds %X{timeJf2} in Log's layouts, so every log line carries the
        // current input age.
        MDC.put("timeJf2", " : " + input.getAgeLog());

        for (int l = 0; l < input.getLength(); l++) {
            MDC.put("timeJf2", " : " + input.getAgeLog());
            // Cleared on each line, then refilled in list order with the outputs of every model.
            Arrays.fill(values, 0);
            int v = 0;
            for (Model fm : fms) {
                fm.compute();
                // link receives the whole list after the model's own compute, so models earlier in
                // the list have already computed the current line when it runs.
                fm.link(fms);
                double output[] = fm.getOutput();
                for (int o = 0; o < output.length; o++) {
                    values[v++] = output[o];
                }
            }
            // Values are stored with the age of the current line before the input advances; only
            // then does the result move to its next line.
            result.setData(input.getAgeM(), values);
            input.nextLine();
            result.addLine();
        }
    }

    /**
     * Runs one iteration of the loop body but neither records a result nor advances the input; the
     * caller reads getValues and moves the input itself.
     */
    public void step() {
        MDC.put("timeJf2", " : " + input.getAgeLog());
        Arrays.fill(values, 0);
        int v = 0;
        for (Model fm : fms) {
            fm.compute();
            fm.link(fms);
            double output[] = fm.getOutput();
            for (int o = 0; o < output.length; o++) {
                values[v++] = output[o];
            }
        }
    }

    private void initialyze() {
        try {
            log = Log.getInstance();
        } catch (Exception e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            System.out.println("FATAL : " + message);
        } catch (Error e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            System.out.println("FATAL : " + message);
        }
    }

}
