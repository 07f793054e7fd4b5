// Stand-in for the host platform's sensor node grid: not the host's code, only what the parts call.
package de.bramelin.imp3d.objects;

/** A grid of sensor nodes in horizontal layers of one height, from a bottom height up. */
public class SensorNodeGrid extends SensorAreaGrid {

    public SensorNodeGrid(int layers, float bottom, float layerHeight) {
        super(layers, bottom, layerHeight);
    }
}
