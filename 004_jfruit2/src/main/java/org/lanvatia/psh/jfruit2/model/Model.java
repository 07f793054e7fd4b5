package org.lanvatia.psh.jfruit2.model;

import java.util.ArrayList;

import org.apache.commons.math3.ode.FirstOrderIntegrator;
import org.apache.commons.math3.ode.nonstiff.ClassicalRungeKuttaIntegrator;
import org.apache.commons.math3.ode.nonstiff.EulerIntegrator;
import org.apache.commons.math3.ode.nonstiff.MidpointIntegrator;

/**
 * A model of the fruit that Launch drives line by line: init before the first line, then compute,
 * link and getOutput on each line.
 */
public interface Model {

    public void init();

    public int getOLength();

    public void compute();

    public void link(ArrayList<Model> fms);

    public double[] getOutput();

    /** The integrator of an odeMethod switch (1 Euler, 2 midpoint, 4 Runge-Kutta; else null), as Growth picks it. */
    public static FirstOrderIntegrator integrator(int odeMethod, double step) {
        switch (odeMethod) {
            case 1:
                return new EulerIntegrator(step);
            case 2:
                return new MidpointIntegrator(step);
            case 4:
                return new ClassicalRungeKuttaIntegrator(step);
            default:
                return null;
        }
    }
}
