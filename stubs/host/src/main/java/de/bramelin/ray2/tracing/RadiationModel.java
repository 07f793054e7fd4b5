// Stand-in for the host platform's radiation model: not the host's code, only what the parts call.
package de.bramelin.ray2.tracing;

/** The radiation model; here only the record of a traced ray's points. */
public class RadiationModel {

    /**
     * A point of a traced ray: the light's origin, a hit on an object (groupIndex) or, last, the
     * end of a ray that left the scene (isMissTerminal when it hit nothing). power is what
     * arrives at the point.
     */
    public static class RayPoint {

        public final float x, y, z;
        public final float power;
        public final int lightSourceId;
        public final int groupIndex;
        public final boolean isMissTerminal;

        public RayPoint(float x, float y, float z, float power, int lightSourceId, int groupIndex,
                boolean isMissTerminal) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.power = power;
            this.lightSourceId = lightSourceId;
            this.groupIndex = groupIndex;
            this.isMissTerminal = isMissTerminal;
        }
    }
}
