// Stand-in for the host platform's sensor area grid: not the host's code, only what the parts call.
package de.bramelin.imp3d.objects;

/** A grid of sensor cells in horizontal layers of one height, from a bottom height up. */
public class SensorAreaGrid extends Null {

    private final int layers;
    private final float bottom;
    private final float layerHeight;

    public SensorAreaGrid(int layers, float bottom, float layerHeight) {
        this.layers = layers;
        this.bottom = bottom;
        this.layerHeight = layerHeight;
    }

    public int getNumberOfLayers() {
        return layers;
    }

    /** The height of the middle of layer k (0 = bottom). */
    public float layerZ(int k) {
        return bottom + (k + 0.5f) * layerHeight;
    }
}
