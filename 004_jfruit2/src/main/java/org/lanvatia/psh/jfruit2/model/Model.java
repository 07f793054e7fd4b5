package org.lanvatia.psh.jfruit2.model;

import java.util.ArrayList;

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
}
