// Stand-in for the host platform's grey tone: not the host's code, only what the parts call.
package de.bramelin.math;

/** A grey value from 0 (black) to 1 (white). */
public class Graytone {

    private final float value;

    public Graytone(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
