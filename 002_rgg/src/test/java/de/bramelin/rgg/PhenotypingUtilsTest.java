/*
 * Checks PhenotypingUtils on small hand-built inputs whose expected numbers can be worked out by
 * hand. The tests cover averages over a grid of spectra, cumulative LAI, the extinction
 * coefficient, its R² and per-layer profile from irradiance against LAI, and CSV text under
 * another locale. They also cover depth and power survival of traced rays on a stubbed LightModel,
 * and the phenotype builder on a small plant graph. Most of these functions return NaN or an empty
 * array when there is nothing to fit.
 */
package de.bramelin.rgg;

import static de.bramelin.rgg.PhenotypingUtils.*;
import static de.bramelin.rgg.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import de.bramelin.graph.Instantiator;
import de.bramelin.graph.impl.Edge;
import de.bramelin.graph.impl.Node;
import de.bramelin.imp3d.objects.Null;
import de.bramelin.imp3d.objects.Parallelogram;
import de.bramelin.ray.physics.Spectrum3d;
import de.bramelin.ray2.tracing.RadiationModel.RayPoint;
import de.bramelin.turtle.F;
import de.bramelin.xl.util.ObjectList;

class PhenotypingUtilsTest {

    private static final float NaN = Float.NaN;

    @Test
    void sensorGridStatistics() {
        Spectrum3d a = new Spectrum3d(1, 1, 1);
        // The first index is the layer. In layer 0, the first band averages (2+4+6+0)/4 = 3, band
        // 1 averages (0+0+3+0)/4 = 0.75, and all bands summed per cell average (2+4+9+0)/4 = 3.75.
        // Layer 1 gives 1, 1 and 3.
        Spectrum3d[][][] grid = {
            {{new Spectrum3d(2, 0, 0), new Spectrum3d(4, 0, 0)}, {new Spectrum3d(6, 3, 0), null}},
            {{a, a}, {a, a}}};
        // A null cell counts as zero light.
        assertArrayEquals(new float[] {3, 1}, averageOverCells(grid));
        assertArrayEquals(new float[] {0.75f, 1}, averageOverCells(grid, 1));
        assertArrayEquals(new float[] {3.75f, 3}, averageOverCellsAllBands(grid));
        // The running sums 0.5, 1.5 and 2 are divided by the second argument, giving 0.25, 0.75
        // and 1. A divisor of 0 gives zeros.
        assertArrayEquals(new float[] {0.25f, 0.75f, 1}, cumulativeLAI(new double[] {0.5, 1, 0.5}, 2));
        assertArrayEquals(new float[] {0, 0}, cumulativeLAI(new double[] {1, 1}, 0));

        // irr = 100·e^(−0.6·LAI) is an exact exponential decline, so the fitted coefficient is
        // 0.6, R² is 1, and every layer of the profile is 0.6.
        float[] lai = {0, 0.5f, 1, 1.5f, 2}, irr = new float[5];
        for (int i = 0; i < 5; i++) {
            irr[i] = (float) (100 * Math.exp(-0.6 * lai[i]));
        }
        assertEquals(0.6f, computeExtinctionCoefficient(irr, lai), 1e-4);
        assertEquals(1f, computeExtinctionR2(irr, lai), 1e-4);
        assertEquals(0.6f, computeExtinctionProfile(irr, lai)[3], 1e-4);
        // Zero light and no LAI step give NaN per layer; layers without light drop out of the fit.
        assertArrayEquals(new float[] {(float) Math.log(2), NaN, NaN},
            computeExtinctionProfile(new float[] {100, 50, 0, 10}, new float[] {0, 1, 2, 2}));
        // The zero layer is dropped, which leaves ln 100, ln 50 and ln 25 at LAI 0, 1 and 2. Each
        // LAI step of 1 halves the light, so the slope is −ln 2 and k = ln 2.
        float[] gaps = {100, 50, 0, 25};
        float[] gapLai = {0, 1, 1.5f, 2};
        assertEquals((float) Math.log(2), computeExtinctionCoefficient(gaps, gapLai), 1e-5);
        assertEquals(NaN, computeExtinctionCoefficient(new float[] {0, 50, 25}, gapLai));
        assertEquals(NaN, computeExtinctionCoefficient(new float[] {100, 50, 0}, gapLai));
        assertEquals(NaN, computeExtinctionR2(new float[] {100, 50, 50}, new float[] {0, 1, 2}));
        // A decline that is not exponential still fits, with R² strictly between 0.5 and 1.
        float r2 = computeExtinctionR2(new float[] {100, 60, 20, 15}, new float[] {0, 1, 2, 3});
        assertTrue(r2 > 0.5f && r2 < 1, "R² " + r2);
        // NaN is written as NA and values with six decimals. The boolean adds an index column.
        assertEquals("index,irr\n0,1.500000\n1,NA\n", toCSV(new float[] {1.5f, NaN}, "irr", true));
        // The two columns have lengths 2 and 1, and the output is a header plus one row.
        assertEquals(2, toCSV(new float[] {1, 5}, new float[] {2}, "z", "irr").split("\n").length);
    }

    /**
     * The German default locale uses a comma as the decimal mark, but toCSV must still write dots.
     * The finally block restores the old default so that later tests keep their locale.
     */
    @Test
    void csvKeepsItsColumnsUnderACommaLocale() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("z,irr\n0.250000,1.500000\n", toCSV(new float[] {0.25f}, new float[] {1.5f}, "z", "irr"));
            assertEquals("irr\n1.500000\n", toCSV(new float[] {1.5f}, "irr", false));
        } finally {
            Locale.setDefault(old);
        }
    }

    /**
     * Builds one ray of hits + 1 points stepping down in z, all with the same power and light. The
     * first point passes −1 where later points pass 0. A miss appends one more point with −1,
     * whose last flag is set only when the ray hit nothing before it.
     */
    private static ObjectList<RayPoint> ray(int light, float power, int hits, boolean miss) {
        ObjectList<RayPoint> r = new ObjectList<>();
        for (int i = 0; i <= hits; i++) {
            r.add(new RayPoint(0, 0, -i, power, light, i > 0 ? 0 : -1, false));
        }
        if (miss) {
            r.add(new RayPoint(0, 0, -hits - 1, power, light, -1, hits == 0));
        }
        return r;
    }

    @Test
    void rayStatistics() {
        ObjectList<ObjectList<RayPoint>> rays = new ObjectList<>();
        rays.add(ray(0, 1, 0, true));   // 1 segment, missed
        rays.add(ray(0, 1, 1, true));   // 2 segments, a hit, then out: intercepted
        rays.add(ray(0, 1, 2, false));  // 2 segments, intercepted
        rays.add(ray(0, 1, 3, false));  // 3 segments, intercepted
        rays.add(ray(1, 3, 0, true));   // 1 segment, missed, from light 1
        rays.add(ray(0, 1, 0, false));  // a lone point: not a ray
        // The stub reports results and hands out the fixed rays, so no tracing runs.
        LightModel m = new LightModel(0, 5) {
            @Override public boolean hasResults() { return true; }
            @Override public ObjectList<ObjectList<RayPoint>> getTracedRays() { return rays; }
        };
        int[] light0 = {0};
        // Light 0 has four rays with 1, 2, 2 and 3 segments. The share with more than d segments
        // is 4/4, 3/4 and 1/4 for d = 0, 1, 2, and 0 for d = 3. The lone point is not counted.
        assertArrayEquals(new float[] {1, 0.75f, 0.25f, 0}, depthSurvivalFractions(m, light0));
        // Adding light 1's one-segment ray makes five rays, giving 1, 3/5, 1/5 and 0.
        assertArrayEquals(new float[] {1, 0.6f, 0.2f, 0}, depthSurvivalFractions(m));
        // Weighted by power, the total is 4·1 + 3 = 7, so 3/7 of the power reaches depth 1 and 1/7
        // reaches depth 2.
        assertArrayEquals(new float[] {1, 3 / 7f, 1 / 7f, 0}, powerWeightedSurvivalFractions(m), 1e-6f);
        // The expected value is minus the least-squares slope through the origin of ln(fraction)
        // against depth over depths 1 and 2, that is (1·ln 0.75 + 2·ln 0.25)/(1² + 2²). The zero
        // at depth 3 drops out.
        assertEquals((float) -(Math.log(0.75) + 2 * Math.log(0.25)) / 5, computeExtinctionFromRays(m, false, light0), 1e-6);
        assertEquals(1f, computeExtinctionR2FromRays(m, false, light0), 1e-6);
        // Interception equals the all-light fraction at depth 1, 0.6.
        assertEquals(0.6f, computeInterception(m));

        // A model that was never computed gives an empty fraction array and NaN for extinction and
        // interception.
        LightModel none = new LightModel(10, 5);
        assertEquals(0, depthSurvivalFractions(none).length);
        assertEquals(NaN, computeExtinctionFromRays(none));
        assertEquals(NaN, computeInterception(none));
    }

    /** A node that draws itself as two blades, turned half a turn apart, through its instantiator. */
    public static class Whorl extends Null {
        @Override
        public Instantiator getInstantiator() {
            // For each blade, pushes an edge and a placed 0.2 by 0.1 parallelogram, turned 180°
            // more than the last. It then calls the visitor's enter and leave nested as
            // enter(false), enter(true), leave(true), leave(false), and pops both, so that the two
            // blades are visited below the whorl.
            return (path, v) -> {
                for (int i = 0; i < 2; i++) {
                    path.pushEdge(Edge.BRANCH_EDGE | 0x200);
                    path.pushNode(place(new Parallelogram(0.2f, 0.1f), 0, 0, 0, 180 * i, 90), -1);
                    Object saved = v.visitEnter(path, false);
                    v.visitLeave(v.visitEnter(path, true), path, true);
                    v.visitLeave(saved, path, false);
                    path.pop();
                    path.pop();
                }
            };
        }
    }

    @Test
    void builderMeasuresASmallPlant() {
        Node root = new Node();
        Scene.Internode i1 = new Scene.Internode(), i2 = new Scene.Internode();
        Scene.RootSeg rs = place(new Scene.RootSeg(), 0, 0, 0, 0, 180);
        Scene.Leaf leaf = place(new Scene.Leaf(), 0, 0, 0, 0, 90);
        Whorl whorl = new Whorl();
        root.addEdgeBitsTo(i1, Edge.BRANCH_EDGE);
        root.addEdgeBitsTo(rs, Edge.BRANCH_EDGE);
        i1.addEdgeBitsTo(i2, Edge.SUCCESSOR_EDGE);
        i1.addEdgeBitsTo(whorl, Edge.BRANCH_EDGE);
        i2.addEdgeBitsTo(leaf, Edge.BRANCH_EDGE);
        i2.addEdgeBitsTo(new Scene.Fruit(), Edge.SUCCESSOR_EDGE);
        root.addEdgeBitsTo(leaf, Edge.BRANCH_EDGE);  // reached twice, counted once

        // Each organ type gets its own classes, and leaves take both Leaf and Whorl. The whorl
        // counts as one leaf, but both of its 0.2·0.1 = 0.02 blades add to the leaf area.
        PhenotypingResult r = phenotype(root).internodes(Scene.Internode.class)
            .leaves(Scene.Leaf.class, Whorl.class).fruits(Scene.Fruit.class).rootSegments(Scene.RootSeg.class).compute();
        assertEquals(2, r.getOrganCount(OrganType.INTERNODE));
        assertEquals(2, r.getOrganCount(OrganType.LEAF));
        assertEquals(1, r.getOrganCount(OrganType.FRUIT));
        // Flowers were never registered, so their count reads −1.
        assertEquals(-1, r.getOrganCount(OrganType.FLOWER));
        Map<String, Float> t = r.toMap();
        assertEquals(0.6f, t.get("totalInternodeLength"), 1e-6);
        // The mean is the total 0.6 over the two internodes.
        assertEquals(0.3f, t.get("meanInternodeLength"), 1e-6);
        assertEquals(0.2f, t.get("totalRootLength"), 1e-6);
        assertEquals(0.045f + 2 * 0.02f, t.get("totalLeafArea"), 1e-6);
        assertEquals(90f, t.get("meanLeafAngle"), 1e-4);
        // From the root's tip at z -0.2 to the fruit's top at 0.6 + 0.06; the blades lie flat, the
        // whorl's two (each in its own frame) from x -0.1 to the leaf's edge at 0.15.
        assertEquals(0.86f, t.get("plantHeight"), 1e-6);
        assertEquals(0.25f, t.get("plantWidth"), 1e-6);
        assertEquals(0.5f, t.get("plantDepth"), 1e-6);
        float fill = t.get("volumeFillRatio");
        assertTrue(fill > 0 && fill <= 1, "fill " + fill);
        // Taking the whorl's two blades out of the leaf sub-trait leaves the Leaf's 0.045, so the
        // sub-trait includes the blades.
        assertEquals(0.045f, r.getOrganSubTraits().get("leaf_totalArea") - 2 * 0.02f, 1e-6);
        assertEquals(0.2f, r.getOrganSubTraits().get("root_segment_totalLength"), 1e-6);

        // The first registered class a node belongs to decides its organ type.
        r = phenotype(root).internodes(F.class).rootSegments(Scene.RootSeg.class).compute();
        // Registering F for internodes also takes the root segment, so the internode count is 3:
        // both internodes plus the root segment. ROOT_SEGMENT stays uncounted at −1.
        assertEquals(3, r.getOrganCount(OrganType.INTERNODE));
        assertEquals(-1, r.getOrganCount(OrganType.ROOT_SEGMENT));
    }
}
