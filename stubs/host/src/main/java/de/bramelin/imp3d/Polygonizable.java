// Stand-in for the host platform's polygonizable: not the host's code, only what the parts call.
package de.bramelin.imp3d;

/** A surface that can be turned into polygons (none of the stand-in shapes is). */
public interface Polygonizable {
}
