package de.bramelin.rgg;

import de.bramelin.graph.ArrayPath;
import de.bramelin.graph.GraphState;
import de.bramelin.graph.Instantiator;
import de.bramelin.graph.Path;
import de.bramelin.graph.Visitor;
import de.bramelin.graph.impl.Edge;
import de.bramelin.graph.impl.Node;
import de.bramelin.imp3d.Polygonizable;
import de.bramelin.imp3d.RenderState;
import de.bramelin.imp3d.Renderable;
import de.bramelin.imp3d.objects.SensorAreaGrid;
import de.bramelin.imp3d.objects.SensorNodeGrid;
import de.bramelin.imp3d.objects.Transformation;
import de.bramelin.imp3d.shading.Shader;
import de.bramelin.math.Pool;
import de.bramelin.math.convexhull.QuickHull3D;
import de.bramelin.ray.physics.Spectrum3d;
import de.bramelin.ray2.tracing.RadiationModel;
import de.bramelin.turtle.F;
import de.bramelin.vecmath.Matrix34d;
import de.bramelin.xl.util.ObjectList;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple2f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

/**
 * Utility class for phenotyping trait extraction workflows.
 *
 * <p>Provides light profile averaging, extinction coefficient computation,
 * CSV export, and a phenotyping traversal ({@link #phenotype(Node)})
 * that computes phenotypic traits.</p>
 */
public class PhenotypingUtils {

    // -------------------------------------------------------------------------
    // Light profile averaging
    // -------------------------------------------------------------------------

    /**
     * Average a Spectrum3d grid to a per-layer 1D profile (averaging over i,j axes).
     * The {@code band} parameter selects the colour channel: 0=x, 1=y, 2=z.
     *
     * @param grid  the per-voxel spectrum grid {@code [nz][nx][ny]}
     * @param band  colour channel (0, 1, or 2)
     * @return per-layer mean irradiance, length {@code nz}
     */
    public static float[] averageOverCells(Spectrum3d[][][] grid, int band) {
        int nz = grid.length;
        float[] result = new float[nz];
        if (nz == 0) return result;
        int nx = grid[0].length;
        // The layer shape is read from the first slice only, so every slice must have the same nx
        // by ny shape.
        int ny = nx > 0 ? grid[0][0].length : 0;
        int count = nx * ny;
        double[] bvals = new double[3];
        for (int k = 0; k < nz; k++) {
            double sum = 0;
            for (int i = 0; i < nx; i++) {
                for (int j = 0; j < ny; j++) {
                    Spectrum3d s = grid[k][i][j];
                    if (s == null) continue;
                    bvals[0] = s.x;
                    bvals[1] = s.y;
                    bvals[2] = s.z;
                    // band must be 0, 1 or 2; any other value goes past the end of bvals.
                    sum += bvals[band];
                }
            }
            // The divisor counts every cell, so null cells act as zero irradiance and pull the
            // mean down.
            result[k] = count > 0 ? (float)(sum / count) : 0f;
        }
        return result;
    }

    /**
     * Average a Spectrum3d grid to a per-layer 1D profile using the sum
     * across all spectral bands (x+y+z) instead of a single channel.
     *
     * @param grid  the per-voxel spectrum grid {@code [nz][nx][ny]}
     * @return per-layer mean irradiance summed over all 3 bands, length {@code nz}
     */
    public static float[] averageOverCellsAllBands(Spectrum3d[][][] grid) {
        int nz = grid.length;
        float[] result = new float[nz];
        if (nz == 0) return result;
        int nx = grid[0].length;
        int ny = nx > 0 ? grid[0][0].length : 0;
        int count = nx * ny;
        for (int k = 0; k < nz; k++) {
            double sum = 0;
            for (int i = 0; i < nx; i++) {
                for (int j = 0; j < ny; j++) {
                    Spectrum3d s = grid[k][i][j];
                    if (s == null) continue;
                    sum += s.x + s.y + s.z;
                }
            }
            // Null cells count as zero here as well, just as in averageOverCells.
            result[k] = count > 0 ? (float)(sum / count) : 0f;
        }
        return result;
    }

    /**
     * Convenience overload: averages over x-channel (band 0).
     *
     * @param grid  the per-voxel spectrum grid {@code [nz][nx][ny]}
     * @return per-layer mean x-irradiance
     */
    public static float[] averageOverCells(Spectrum3d[][][] grid) {
        return averageOverCells(grid, 0);
    }

    // -------------------------------------------------------------------------
    // Layer Z-centres
    // -------------------------------------------------------------------------

    /**
     * Returns the world Z-centres of the voxel layers in a {@link SensorAreaGrid}.
     *
     * @param grid the sensor area grid
     * @return array of Z-centres, length {@code nz}, index 0 = bottom
     */
    public static float[] layerCenters(SensorAreaGrid grid) {
        int nz = grid.getNumberOfLayers();
        float[] centers = new float[nz];
        for (int k = 0; k < nz; k++) {
            centers[k] = grid.layerZ(k);
        }
        return centers;
    }

    /**
     * Returns the world Z-centres of the voxel layers in a {@link SensorNodeGrid}.
     *
     * @param grid the sensor node grid
     * @return array of Z-centres, length {@code nz}, index 0 = bottom
     */
    public static float[] layerCenters(SensorNodeGrid grid) {
        int nz = grid.getNumberOfLayers();
        float[] centers = new float[nz];
        for (int k = 0; k < nz; k++) {
            centers[k] = grid.layerZ(k);
        }
        return centers;
    }

    // -------------------------------------------------------------------------
    // Leaf Area Index
    // -------------------------------------------------------------------------

    /**
     * Compute the cumulative Leaf Area Index from per-layer leaf area.
     * LAI at layer k = sum of leaf areas in layers 0..k, divided by ground area.
     *
     * @param leafAreaPerLayer  per-layer leaf area in m², length {@code nz}
     * @param groundArea        ground area per layer in m²
     * @return cumulative LAI per layer, length {@code nz}
     */
    public static float[] cumulativeLAI(double[] leafAreaPerLayer, float groundArea) {
        int nz = leafAreaPerLayer.length;
        float[] lai = new float[nz];
        double cumSum = 0;
        for (int k = 0; k < nz; k++) {
            cumSum += leafAreaPerLayer[k];
            // A ground area of zero or less gives LAI 0 for every layer.
            lai[k] = groundArea > 0 ? (float)(cumSum / groundArea) : 0f;
        }
        return lai;
    }

    // -------------------------------------------------------------------------
    // Per-layer extinction coefficients (k and k_ext)
    // -------------------------------------------------------------------------

    /**
     * Compute the per-layer extinction coefficient from a light profile and cumulative LAI.
     *
     * <p>For each pair of consecutive layers (i, i+1):</p>
     * <p>k<sub>i</sub> = −ln(IRR<sub>i+1</sub> / IRR<sub>i</sub>) / ΔLAI<sub>i</sub></p>
     *
     * <p>Layers with zero irradiance or zero LAI increment yield {@code Float.NaN}.</p>
     *
     * @param irrPerLayer   per-layer irradiance, length {@code nz}
     * @param cumulativeLAI per-layer cumulative LAI from {@link #cumulativeLAI}, length {@code nz}
     * @return per-layer extinction coefficients, length {@code nz − 1};
     *         index {@code i} covers the interval between layer {@code i} and layer {@code i+1}
     */
    public static float[] computeExtinctionProfile(float[] irrPerLayer, float[] cumulativeLAI) {
        int nz = irrPerLayer.length - 1;
        float[] k = new float[nz];
        for (int i = 0; i < nz; i++) {
            float dLAI = cumulativeLAI[i + 1] - cumulativeLAI[i];
            // A previous layer with zero or negative irradiance gives NaN through the ratio.
            float ratio = irrPerLayer[i] > 0 ? irrPerLayer[i + 1] / irrPerLayer[i] : Float.NaN;
            if (dLAI == 0 || Float.isNaN(ratio) || ratio <= 0) {
                k[i] = Float.NaN;
            } else {
                // Example: irradiance 100 then 50 with ΔLAI 1 gives k = ln 2 ≈ 0.693.
                k[i] = (float)(-Math.log(ratio) / dLAI);
            }
        }
        return k;
    }

    /**
     * Fit the Beer-Lambert law through a light profile and return the extinction coefficient k
     * using linear regression of ln(I/I₀) vs LAI.
     *
     * @param irrPerLayer   per-layer irradiance, length {@code nz}; layer 0 is the reference I₀
     * @param cumulativeLAI per-layer cumulative LAI from {@link #cumulativeLAI}, length {@code nz}
     * @return extinction coefficient k, or {@code Float.NaN} if fewer than 2 layers, I0 <= 0,
     *         or fewer than 2 further layers with positive irradiance
     */
    public static float computeExtinctionCoefficient(float[] irrPerLayer, float[] cumulativeLAI) {
        if (irrPerLayer.length < 2) return Float.NaN;
        float i0 = irrPerLayer[0];
        if (i0 <= 0) return Float.NaN;
        // Keep all layers with irr > 0.
        double sumX = 0, sumY = 0, sumXX = 0, sumXY = 0;
        int valid = 0;
        for (int i = 1; i < irrPerLayer.length; i++) {
            // Layer 0 serves only as I0 and is not a point in the fit. Layers with no light are
            // skipped because their log is undefined.
            if (irrPerLayer[i] <= 0) continue;
            double x = cumulativeLAI[i];
            double y = Math.log(irrPerLayer[i] / i0);
            sumX += x; sumY += y; sumXX += x*x; sumXY += x*y; valid++;
        }
        if (valid < 2) return Float.NaN;
        double slope = (valid * sumXY - sumX*sumY) / (valid * sumXX - sumX*sumX);
        return (float)(-slope);  // k = -slope
    }

    /**
     * Compute R-squared of the Beer-Lambert fit (ln(I/I0) vs LAI) on the layers
     * with positive irradiance, consistent with the k computation.
     *
     * @param irrPerLayer   per-layer irradiance, length {@code nz}
     * @param cumulativeLAI per-layer cumulative LAI, length {@code nz}
     * @return R-squared value, or {@code Float.NaN} if fewer than 2 valid layers
     */
    public static float computeExtinctionR2(float[] irrPerLayer, float[] cumulativeLAI) {
        if (irrPerLayer.length < 2) return Float.NaN;
        float i0 = irrPerLayer[0];
        if (i0 <= 0) return Float.NaN;
        // Collect filtered data points
        double[] xs = new double[irrPerLayer.length - 1];
        double[] ys = new double[irrPerLayer.length - 1];
        int n = 0;
        for (int i = 1; i < irrPerLayer.length; i++) {
            if (irrPerLayer[i] <= 0) continue;
            xs[n] = cumulativeLAI[i];
            ys[n] = Math.log(irrPerLayer[i] / i0);
            n++;
        }
        if (n < 2) return Float.NaN;
        // Fit regression for slope/intercept
        double sumX = 0, sumY = 0, sumXX = 0, sumXY = 0;
        for (int i = 0; i < n; i++) {
            sumX += xs[i]; sumY += ys[i]; sumXX += xs[i]*xs[i]; sumXY += xs[i]*ys[i];
        }
        double slope = (n * sumXY - sumX*sumY) / (n * sumXX - sumX*sumX);
        double intercept = (sumY - slope * sumX) / n;
        // Compute R-squared = 1 - SS_res / SS_tot
        double yMean = sumY / n;
        double ssTot = 0, ssRes = 0;
        for (int i = 0; i < n; i++) {
            double pred = slope * xs[i] + intercept;
            ssTot += (ys[i] - yMean) * (ys[i] - yMean);
            ssRes += (ys[i] - pred) * (ys[i] - pred);
        }
        // When all log ratios are equal, SS_tot is 0 and NaN is returned instead of a division by
        // zero.
        return (ssTot == 0) ? Float.NaN : (float)(1 - ssRes / ssTot);
    }

    // -------------------------------------------------------------------------
    // Ray-based light interception metrics
    // -------------------------------------------------------------------------

    /**
     * Compute the per-depth survival profile of the traced rays, counting rays of all
     * light sources.  The fraction at depth {@code d} is the share of traced rays
     * (with at least two points) that have more than {@code d} segments; index 0 = 1.0.
     *
     * @param m the {@link LightModel} to read results from
     * @return per-depth survival fractions (0..1), or an empty array if no traced rays
     * @see #depthSurvivalFractions(LightModel, int[])
     */
    public static float[] depthSurvivalFractions(LightModel m) {
        return depthSurvivalFractions(m, null);
    }

    /**
     * Compute the per-depth survival profile filtered by light source ID.
     *
     * @param m         the {@link LightModel} to read results from
     * @param lightFilter if non-null, only rays originating from these light source IDs are counted;
     *                    if null, all rays are counted
     * @return per-depth survival fractions (0..1), length {@code maxRayDepth + 1}
     */
    public static float[] depthSurvivalFractions(LightModel m, int[] lightFilter) {
        if (m == null || !m.hasResults()) return new float[0];
        ObjectList<ObjectList<RadiationModel.RayPoint>> rows = m.getTracedRays();
        if (rows == null || rows.size() == 0) return new float[0];

        int maxSeg = 0;
        for (int i = 0; i < rows.size(); i++) {
            ObjectList<RadiationModel.RayPoint> r = rows.get(i);
            // The longest ray is measured only among rays that pass the filter, so the profile
            // length follows the filtered set.
            if (r != null && matchesLightFilter(r, lightFilter) && r.size() - 1 > maxSeg) {
                maxSeg = r.size() - 1;
            }
        }
        if (maxSeg == 0) return new float[0];

        int[] count = new int[maxSeg + 1];
        int totalRows = 0;
        for (int i = 0; i < rows.size(); i++) {
            ObjectList<RadiationModel.RayPoint> r = rows.get(i);
            if (r == null || r.size() < 2) continue;  // skip rays with fewer than two points
            if (!matchesLightFilter(r, lightFilter)) continue;
            totalRows++;
            int segs = r.size() - 1;
            // Depth d counts rays with more than d segments, so every counted ray adds to index 0
            // and f[0] is 1.0.
            for (int d = 0; d < segs && d <= maxSeg; d++) {
                count[d]++;
            }
        }
        if (totalRows == 0) return new float[0];

        float[] f = new float[maxSeg + 1];
        for (int d = 0; d <= maxSeg; d++) {
            // Example: 4 rays with 1, 2, 2 and 3 segments give f = [1.0, 0.75, 0.25, 0].
            f[d] = (float) count[d] / totalRows;
        }
        return f;
    }

    /** Returns true if the ray's lightSourceId matches the filter, or if no filter is set. */
    private static boolean matchesLightFilter(ObjectList<RadiationModel.RayPoint> ray, int[] filter) {
        if (filter == null) return true;
        // A ray with no points cannot name a source, so it never passes a filter.
        if (ray.isEmpty()) return false;
        int srcId = ray.get(0).lightSourceId;
        for (int f : filter) {
            if (f == srcId) return true;
        }
        return false;
    }

    /**
     * Compute the power-weighted per-depth survival profile.
     *
     * <p>Unlike {@link #depthSurvivalFractions}, which counts all rays equally,
     * this weights each ray's contribution by its origin power.  The survival
     * fraction at depth {@code d} is the sum of origin powers of all rays with
     * more than {@code d} segments divided by the total origin power of
     * the counted rays.</p>
     *
     * @param m the {@link LightModel} to read results from
     * @return per-depth power-survival fractions (0..1), length {@code maxRayDepth + 1}
     */
    public static float[] powerWeightedSurvivalFractions(LightModel m) {
        if (m == null || !m.hasResults()) return new float[0];
        ObjectList<ObjectList<RadiationModel.RayPoint>> rows = m.getTracedRays();
        if (rows == null || rows.size() == 0) return new float[0];

        int maxSeg = 0;
        for (int i = 0; i < rows.size(); i++) {
            ObjectList<RadiationModel.RayPoint> r = rows.get(i);
            // This maximum is taken over all rays, including those later skipped for zero power.
            if (r != null && r.size() - 1 > maxSeg) maxSeg = r.size() - 1;
        }
        if (maxSeg == 0) return new float[0];

        double totalPower = 0;
        double[] powerSum = new double[maxSeg + 1];
        for (int i = 0; i < rows.size(); i++) {
            ObjectList<RadiationModel.RayPoint> r = rows.get(i);
            if (r == null || r.size() < 2) continue;
            float originPower = r.get(0).power;
            // Rays whose origin power is zero or less are left out of both the numerator and the
            // total.
            if (originPower <= 0) continue;
            totalPower += originPower;
            int segs = r.size() - 1;
            for (int d = 0; d < segs && d <= maxSeg; d++) {
                powerSum[d] += originPower;
            }
        }
        if (totalPower == 0) return new float[0];

        float[] f = new float[maxSeg + 1];
        for (int d = 0; d <= maxSeg; d++) {
            f[d] = (float)(powerSum[d] / totalPower);
        }
        return f;
    }

    /**
     * Compute the extinction coefficient k from traced-ray depth survival
     * by fitting ln(survival) vs depth.
     *
     * <p>Requires at least one depth level beyond 0 with positive survival.</p>
     *
     * @param m the {@link LightModel} to read results from
     * @return extinction coefficient, or {@code Float.NaN} if insufficient data
     * @param powerWeighted if true, weight each ray by its origin power
     * @see #computeExtinctionFromRays(LightModel)
     */
    public static float computeExtinctionFromRays(LightModel m, boolean powerWeighted) {
        return computeExtinctionFromRays(m, powerWeighted, null);
    }

    /**
     * Compute the extinction coefficient k from traced-ray depth survival,
     * optionally filtered to rays from given light sources.
     *
     * @param m the {@link LightModel} to read results from
     * @param powerWeighted if true, weight each ray by its origin power
     * @param lightFilter if non-null, only rays from these light source IDs are counted
     *                    (ignored when {@code powerWeighted} is true)
     * @return extinction coefficient, or {@code Float.NaN} if insufficient data
     */
    public static float computeExtinctionFromRays(LightModel m, boolean powerWeighted, int[] lightFilter) {
        float[] f = powerWeighted ? powerWeightedSurvivalFractions(m) : depthSurvivalFractions(m, lightFilter);
        if (f.length < 2) return Float.NaN;
        // OLS regression of ln(f[d]) vs d through origin (no intercept):
        // k = -slope = -(sum(d * ln(f[d])) / sum(d^2))
        double sumXY = 0, sumXX = 0;
        int n = 0;
        for (int d = 1; d < f.length; d++) {
            // Depths with zero survival are skipped because their log is undefined.
            if (f[d] <= 0) continue;
            double y = Math.log(f[d]);
            sumXY += d * y;
            sumXX += (double) d * d;
            n++;
        }
        if (n < 1) return Float.NaN;
        // The fit is forced through the origin because f[0] = 1 gives ln 1 = 0 at depth 0.
        // Example: f = [1, 0.5, 0.25] gives sumXY = -3.466 and sumXX = 5, so slope ≈ -0.693 and k
        // ≈ 0.693.
        double slope = sumXY / sumXX;
        return (float)(-slope);  // k = -slope
    }

    /**
     * Compute the extinction coefficient k from traced-ray depth survival
     * by fitting ln(survival) vs depth (unweighted).
     *
     * <p>Requires at least one depth level beyond 0 with positive survival.</p>
     *
     * @param m the {@link LightModel} to read results from
     * @return extinction coefficient, or {@code Float.NaN} if insufficient data
     * @see #computeExtinctionFromRays(LightModel, boolean)
     */
    public static float computeExtinctionFromRays(LightModel m) {
        return computeExtinctionFromRays(m, false);
    }

    /**
     * Compute R-squared of the extinction fit from traced-ray depth survival.
     *
     * @param m the {@link LightModel} to read results from
     * @param powerWeighted if true, weight each ray by its origin power
     * @return R-squared value, or {@code Float.NaN} if insufficient data
     */
    public static float computeExtinctionR2FromRays(LightModel m, boolean powerWeighted) {
        return computeExtinctionR2FromRays(m, powerWeighted, null);
    }

    /**
     * Compute R-squared of the extinction fit from traced-ray depth survival,
     * optionally filtered by light source ID.
     *
     * @param m the {@link LightModel} to read results from
     * @param powerWeighted if true, weight each ray by its origin power
     * @param lightFilter if non-null, only rays from these light source IDs are counted
     * @return R-squared value, or {@code Float.NaN} if insufficient data
     */
    public static float computeExtinctionR2FromRays(LightModel m, boolean powerWeighted, int[] lightFilter) {
        float[] f = powerWeighted ? powerWeightedSurvivalFractions(m) : depthSurvivalFractions(m, lightFilter);
        if (f.length < 2) return Float.NaN;
        // Collect (depth, ln(f[d])) for positive survival fractions
        double[] xs = new double[f.length - 1];
        double[] ys = new double[f.length - 1];
        int n = 0;
        for (int d = 1; d < f.length; d++) {
            if (f[d] <= 0) continue;
            xs[n] = d;
            ys[n] = Math.log(f[d]);
            n++;
        }
        // Unlike the k fit, this R-squared fit has its own intercept and needs at least two
        // depths.
        if (n < 2) return Float.NaN;
        // Fit regression to get slope and intercept for R-squared computation
        double sumX = 0, sumY = 0, sumXX = 0, sumXY = 0;
        for (int i = 0; i < n; i++) {
            sumX += xs[i]; sumY += ys[i]; sumXX += xs[i]*xs[i]; sumXY += xs[i]*ys[i];
        }
        double slope = (n * sumXY - sumX*sumY) / (n * sumXX - sumX*sumX);
        double intercept = (sumY - slope * sumX) / n;
        // Compute R-squared
        double yMean = sumY / n;
        double ssTot = 0, ssRes = 0;
        for (int i = 0; i < n; i++) {
            double pred = slope * xs[i] + intercept;
            ssTot += (ys[i] - yMean) * (ys[i] - yMean);
            ssRes += (ys[i] - pred) * (ys[i] - pred);
        }
        return (ssTot == 0) ? Float.NaN : (float)(1 - ssRes / ssTot);
    }

    /**
     * Compute the interception rate from traced rays.
     *
     * <p>The interception rate is the fraction of traced rays (with at least two points)
     * whose last point is not a miss terminal.</p>
     *
     * @param m the {@link LightModel} to read results from
     * @return fraction of rays intercepted (0..1), or {@code Float.NaN} if no traced rays
     */
    public static float computeInterception(LightModel m) {
        if (m == null || !m.hasResults()) return Float.NaN;
        ObjectList<ObjectList<RadiationModel.RayPoint>> rows = m.getTracedRays();
        if (rows == null || rows.size() == 0) return Float.NaN;

        int total = 0, intercepted = 0;
        for (int i = 0; i < rows.size(); i++) {
            ObjectList<RadiationModel.RayPoint> r = rows.get(i);
            if (r == null || r.size() < 2) continue;  // skip rays with fewer than two points
            total++;
            // The last RayPoint is the terminal — if it's marked as a miss terminal,
            // the ray did not hit any geometry; otherwise it was intercepted.
            RadiationModel.RayPoint last = r.get(r.size() - 1);
            // The miss flag on the last point decides the outcome; the number of segments does not
            // matter.
            if (!last.isMissTerminal) {
                intercepted++;
            }
        }
        return total == 0 ? Float.NaN : (float) intercepted / total;
    }

    // -------------------------------------------------------------------------
    // CSV export
    // -------------------------------------------------------------------------

    /**
     * Build a CSV string from a single-column float array.
     * If {@code rowPrefix} is true, each row is prefixed with the row index.
     *
     * @param values   data array
     * @param header   column header string (e.g. "irr")
     * @param rowPrefix  whether to prepend a row index column
     * @return CSV string with header and data rows
     */
    public static String toCSV(float[] values, String header, boolean rowPrefix) {
        StringBuilder sb = new StringBuilder();
        if (rowPrefix) {
            sb.append("index,").append(header).append('\n');
        } else {
            sb.append(header).append('\n');
        }
        for (int i = 0; i < values.length; i++) {
            if (rowPrefix) sb.append(i).append(',');
            // NaN is written as NA. Other values are formatted in Locale.ROOT, so the decimal
            // separator is always a point and never the CSV's comma.
            sb.append(Float.isNaN(values[i]) ? "NA" : String.format(Locale.ROOT, "%.6f", values[i]));
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * Build a CSV string from two parallel float arrays (e.g. height + irradiance).
     *
     * @param col1    first column data
     * @param col2    second column data
     * @param header1 header for first column
     * @param header2 header for second column
     * @return CSV string with two columns and header row
     */
    public static String toCSV(float[] col1, float[] col2, String header1, String header2) {
        StringBuilder sb = new StringBuilder();
        sb.append(header1).append(',').append(header2).append('\n');
        // Rows beyond the shorter column are dropped.
        int n = Math.min(col1.length, col2.length);
        for (int i = 0; i < n; i++) {
            sb.append(Float.isNaN(col1[i]) ? "NA" : String.format(Locale.ROOT, "%.6f", col1[i]));
            sb.append(',');
            sb.append(Float.isNaN(col2[i]) ? "NA" : String.format(Locale.ROOT, "%.6f", col2[i]));
            sb.append('\n');
        }
        return sb.toString();
    }

    // =========================================================================
    // Phenotyping traversal
    // =========================================================================

    /**
     * Create a builder that registers organ classes before computing all
     * scalar traits in a single tree traversal.
     *
     * <h3>Usage</h3>
     * <pre>
     *   PhenotypingResult tr = PhenotypingUtils.phenotype(scene)
     *       .leaves(LeafSurface.class, PariNode.class)
     *       .internodes(TreeBranchNode.class, TreePartNode.class, StalkNode.class, ...)
     *       .roots(Root.class, RootNode.class, ...)
     *       .compute();
     *   float height = tr.getPlantHeight();
     * </pre>
     *
     * @param root the root node of the scene tree
     * @return a Builder instance for registering organ classes
     */
    public static Builder phenotype(Node root) {
        return new Builder(new Node[] { root });
    }

    /**
     * Create a builder that uses the given roots.
     * This overload accepts an array of root node(s), for
     * scenes with multiple independent root branches.
     *
     * @param roots the root node(s) of the scene tree
     * @return a Builder instance for registering organ classes
     * @see #phenotype(Node)
     */
    public static Builder phenotype(Node[] roots) {
        return new Builder(roots);
    }

    /**
     * Fluent builder for the phenotyping traversal.
     * Register organ classes via typed methods, then call {@link #compute}
     * to run the single-pass traversal.
     */
    public static final class Builder {
        private Node[] roots;
        /**
         * Insertion order decides which registered class is tried first in collectOrgans.
         */
        private final Map<Class<?>, OrganType> classToType = new LinkedHashMap<>();

        // Per-building-block accumulations (type → list of per-unit values)
        private PhenotypingRenderState prs;  // reusable render state for instance decomposition
        private EnumMap<OrganType, List<Float>> areasByType;
        private EnumMap<OrganType, List<Float>> paraLensByType;
        private EnumMap<OrganType, List<Float>> widthsByType;
        private EnumMap<OrganType, List<Float>> lengthsByType;
        private EnumMap<OrganType, List<Float>> radiiByType;
        /** Per-organ location storage: each entry is {x,y,z,typeOrdinal,isEnd}. */
        private List<float[]> organLocsList;

        private Builder(Node[] roots) {
            this.roots = roots;
        }

        /** Register root-type organ classes. */
        public Builder roots(Class<?>... types) {
            return register(OrganType.ROOT, types);
        }

        /** Register internode-type organ classes. */
        public Builder internodes(Class<?>... types) {
            return register(OrganType.INTERNODE, types);
        }

        /** Register leaf-type organ classes. */
        public Builder leaves(Class<?>... types) {
            return register(OrganType.LEAF, types);
        }

        /** Register flower-type organ classes. */
        public Builder flowers(Class<?>... types) {
            return register(OrganType.FLOWER, types);
        }

        /** Register fruit-type organ classes. */
        public Builder fruits(Class<?>... types) {
            return register(OrganType.FRUIT, types);
        }

        /** Register grain-type organ classes. */
        public Builder grains(Class<?>... types) {
            return register(OrganType.GRAIN, types);
        }

        /** Register seed-type organ classes. */
        public Builder seeds(Class<?>... types) {
            return register(OrganType.SEED, types);
        }

        /** Register node-type organ classes (e.g. BoxVoxelNode, EmbossedBox). */
        public Builder nodes(Class<?>... types) {
            return register(OrganType.NODE, types);
        }

        /** Register bud-type organ classes. */
        public Builder buds(Class<?>... types) {
            return register(OrganType.BUD, types);
        }

        /** Register spikelet-type organ classes. */
        public Builder spikelets(Class<?>... types) {
            return register(OrganType.SPIKELET, types);
        }

        // --- Further organ types ---

        /** Register petiole-type organ classes (e.g. Petiole). */
        public Builder petioles(Class<?>... types) {
            return register(OrganType.PETIOLE, types);
        }

        /** Register leaflet-type organ classes (e.g. Leaflet). */
        public Builder leaflets(Class<?>... types) {
            return register(OrganType.LEAFLET, types);
        }

        /** Register petiolule-type organ classes (e.g. Petiolule). */
        public Builder petiolules(Class<?>... types) {
            return register(OrganType.PETIOLULE, types);
        }

        /** Register rachis-type organ classes (e.g. Rachis). */
        public Builder rachises(Class<?>... types) {
            return register(OrganType.RACHIS, types);
        }

        /** Register peduncle-type organ classes (e.g. Peduncle). */
        public Builder peduncles(Class<?>... types) {
            return register(OrganType.PEDUNCLE, types);
        }

        /** Register pedicel-type organ classes (e.g. Pedicel). */
        public Builder pedicels(Class<?>... types) {
            return register(OrganType.PEDICEL, types);
        }

        /** Register berry-type organ classes (e.g. Berry). */
        public Builder berries(Class<?>... types) {
            return register(OrganType.BERRY, types);
        }

        // --- Root type registrators ---

        /** Register root segment organ classes (e.g. RootSegmentNode). */
        public Builder rootSegments(Class<?>... types) {
            return register(OrganType.ROOT_SEGMENT, types);
        }

        /** Register lateral root organ classes (e.g. LateralRootNode). */
        public Builder lateralRoots(Class<?>... types) {
            return register(OrganType.LATERAL_ROOT, types);
        }

        /** Register fine root organ classes (e.g. FineRootNode). */
        public Builder fineRoots(Class<?>... types) {
            return register(OrganType.FINE_ROOT, types);
        }

        private Builder register(OrganType t, Class<?>[] types) {
            for (Class<?> c : types) {
                classToType.put(c, t);
            }
            return this;
        }

        /**
         * Execute the tree traversal and compute all traits registered so far.
         *
         * @return a populated PhenotypingResult
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public PhenotypingResult compute() {
            PhenotypingResult result = new PhenotypingResult();

            // Accumulators — aggregate
            EnumMap<OrganType, Integer> counts = new EnumMap<>(OrganType.class);
            EnumMap<OrganType, Float> lengthSums = new EnumMap<>(OrganType.class);
            List<Float> leafAngles = new ArrayList<>();
            List<Float> leafAreas = new ArrayList<>();

            // Per-building-block accumulators (type → list of per-unit values)
            areasByType = new EnumMap<>(OrganType.class);
            paraLensByType = new EnumMap<>(OrganType.class);
            widthsByType = new EnumMap<>(OrganType.class);
            lengthsByType = new EnumMap<>(OrganType.class);
            radiiByType = new EnumMap<>(OrganType.class);

            // Single render state reused across all organs
            organLocsList = new ArrayList<>(); // {x,y,z,typeOrdinal,isEnd}
            prs = new PhenotypingRenderState(Library.graphState());

            // World-space corners for convex hull / plant height (reused across organs)
            List<Point3d> allBoundingPts = new ArrayList<>();

            // Single DFS traversal with visited-set (guards against cycles)
            Set<Node> visited = new HashSet<>();
            for (Node root : roots) {
                collectOrgans(root, counts, lengthSums,
                        leafAngles, leafAreas,
                        allBoundingPts, visited);
            }

            // ---- Counts ----
            for (Map.Entry<OrganType, Integer> e : counts.entrySet()) {
                result.setOrganCount(e.getKey(), e.getValue());
            }

            // ---- Per-organ 3D locations ----
            for (float[] loc : organLocsList) {
                // loc[3] holds the enum ordinal stored as a float, which is exact for small
                // integers. loc[4] is 0 for a start location and 1 for an end location, hence the
                // 0.5 test.
                result.addOrganLocation(loc[0], loc[1], loc[2],
                        OrganType.values()[(int) loc[3]],
                        loc[4] > 0.5f);
            }

            // ---- Leaf area & angle ----
            if (!leafAreas.isEmpty()) {
                float total = 0f;
                for (float a : leafAreas) total += a;
                result.setTotalLeafArea(total);
            }
            if (!leafAngles.isEmpty()) {
                float sum = 0f;
                for (float a : leafAngles) sum += a;
                result.setMeanLeafAngle(sum / leafAngles.size());
            }

            // ---- Internode geometry ----
            Float internodeSum = lengthSums.get(OrganType.INTERNODE);
            Integer internodeCount = counts.get(OrganType.INTERNODE);
            if (internodeSum != null && internodeCount != null && internodeCount > 0) {
                result.setTotalInternodeLength(internodeSum);
                result.setMeanInternodeLength(internodeSum / internodeCount);
            }

            // ---- Root geometry: total across all root types ----
            float rootTotal = 0f;
            boolean hasRoot = false;
            for (OrganType rt : new OrganType[]{OrganType.ROOT, OrganType.ROOT_SEGMENT,
                    OrganType.LATERAL_ROOT, OrganType.FINE_ROOT}) {
                Float s = lengthSums.get(rt);
                if (s != null) { rootTotal += s; hasRoot = true; }
            }
            if (hasRoot) result.setTotalRootLength(rootTotal);

            // ---- Plant height & bounding box (from world-space corners) ----
            if (!allBoundingPts.isEmpty()) {
                try {
                    double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
                    double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
                    for (Point3d p : allBoundingPts) {
                        if (p.x < minX) minX = p.x; if (p.x > maxX) maxX = p.x;
                        if (p.y < minY) minY = p.y; if (p.y > maxY) maxY = p.y;
                        if (p.z < minZ) minZ = p.z; if (p.z > maxZ) maxZ = p.z;
                    }
                    // Width is the X extent, depth the Y extent and height the Z extent of all
                    // collected points.
                    float w = (float)(maxX - minX);
                    float d = (float)(maxY - minY);
                    float h = (float)(maxZ - minZ);
                    result.setPlantHeight(h);
                    result.setPlantWidth(w);
                    result.setPlantDepth(d);
                    result.setBoundingBoxVolume(w * d * h);
                    result.setBBMin((float) minX, (float) minY, (float) minZ);
                    // This centroid is the centre of the bounding box in XY. The 3D centroid below
                    // is the mean of all collected points, so densely sampled organs pull it
                    // toward themselves.
                    result.setCentroid((float)((minX + maxX) / 2.0), (float)((minY + maxY) / 2.0));
                    // 3D centroid (mean of all world-space corners)
                    double sx = 0, sy = 0, sz = 0;
                    for (Point3d p : allBoundingPts) { sx += p.x; sy += p.y; sz += p.z; }
                    int n = allBoundingPts.size();
                    float cz3d = (float)(sz / n);
                    result.setCentroid3D((float)(sx / n), (float)(sy / n), cz3d);
                    // Relative centroid height: (centroidZ - plantBottom) / plantHeight
                    if (h > 0) result.setRelativeCentroidHeight((cz3d - (float) minZ) / h);

                    // ---- Convex hull projected areas (3 views) ----
                    {
                        int m = allBoundingPts.size();
                        float[] pxs = new float[m], pys = new float[m], pzs = new float[m];
                        for (int i = 0; i < m; i++) {
                            Point3d p = allBoundingPts.get(i);
                            pxs[i] = (float) p.x; pys[i] = (float) p.y; pzs[i] = (float) p.z;
                        }
                        float[][] hullXY = convexHullFromArrays(pxs, pys);
                        if (hullXY != null && hullXY[0].length > 2) {
                            result.setProjectedArea(hullArea(hullXY[0], hullXY[1]));
                            result.setProjectedHull(hullXY[0], hullXY[1]);
                        }
                        float[][] hullXZ = convexHullFromArrays(pxs, pzs);
                        if (hullXZ != null && hullXZ[0].length > 2) {
                            result.setProjectedAreaXZ(hullArea(hullXZ[0], hullXZ[1]));
                            result.setProjectedHullXZ(hullXZ[0], hullXZ[1]);
                        }
                        float[][] hullYZ = convexHullFromArrays(pys, pzs);
                        if (hullYZ != null && hullYZ[0].length > 2) {
                            result.setProjectedAreaYZ(hullArea(hullYZ[0], hullYZ[1]));
                            result.setProjectedHullYZ(hullYZ[0], hullYZ[1]);
                        }
                    }

                    // ---- 3D convex hull mesh ----
                    if (allBoundingPts.size() >= 4) {
                        try {
                            Point3d[] pts3d = allBoundingPts.toArray(new Point3d[0]);
                            QuickHull3D hull3d = new QuickHull3D();
                            hull3d.build(pts3d);
                            hull3d.triangulate();
                            int[][] faces3d = hull3d.getFaces();
                            Point3d[] verts3d = hull3d.getVertices();

                            // Serialize mesh: [x0,y0,z0, x1,y1,z1, ...]
                            float[] hullData = new float[faces3d.length * 9];
                            int jj = 0;
                            for (int[] face : faces3d) {
                                for (int vi : face) {
                                    Point3d p = verts3d[vi];
                                    hullData[jj++] = (float) p.x;
                                    hullData[jj++] = (float) p.y;
                                    hullData[jj++] = (float) p.z;
                                }
                            }
                            result.setHullMeshVerts(hullData);
                        } catch (Exception e) {
                            // QuickHull3D failed — skip 3D hull
                        }
                    }

                } catch (Exception e) {
                    // bounding box computation failed
                }
            }

            // ---- Per-organ-subtype sub-traits (iterate accumulated building blocks) ----
            computeSubTraits(result);

            return result;
        }

        /**
         * Compute per-building-block sub-traits from accumulated per-unit values.
         * Adds _totalArea, _meanArea, _totalBladeLength, _meanBladeLength,
         * _meanBladeWidth, _totalLength, _meanLength, _meanRadius per OrganType key.
         */
        private void computeSubTraits(PhenotypingResult result) {
            // Union of all OrganType keys from all accumulations
            Set<OrganType> allTypes = new HashSet<>();
            allTypes.addAll(areasByType.keySet());
            allTypes.addAll(paraLensByType.keySet());
            allTypes.addAll(widthsByType.keySet());
            allTypes.addAll(lengthsByType.keySet());
            allTypes.addAll(radiiByType.keySet());

            for (OrganType ot : allTypes) {
                // Keys take the form "<type in lower case>_<trait>", for example "leaf_totalArea".
                String pfx = ot.name().toLowerCase() + "_";

                // Area
                List<Float> areas = areasByType.get(ot);
                if (areas != null && !areas.isEmpty()) {
                    float tot = 0f;
                    for (float v : areas) tot += v;
                    result.putOrganSubTrait(pfx + "totalArea", tot);
                    result.putOrganSubTrait(pfx + "meanArea", tot / areas.size());
                }

                // Blade length
                List<Float> pls = paraLensByType.get(ot);
                if (pls != null && !pls.isEmpty()) {
                    float tot = 0f;
                    for (float v : pls) tot += v;
                    result.putOrganSubTrait(pfx + "totalBladeLength", tot);
                    result.putOrganSubTrait(pfx + "meanBladeLength", tot / pls.size());
                }

                // Blade width
                List<Float> ws = widthsByType.get(ot);
                if (ws != null && !ws.isEmpty()) {
                    float tot = 0f;
                    for (float v : ws) tot += v;
                    result.putOrganSubTrait(pfx + "meanBladeWidth", tot / ws.size());
                }

                // Length
                List<Float> lens = lengthsByType.get(ot);
                if (lens != null && !lens.isEmpty()) {
                    float tot = 0f;
                    for (float v : lens) tot += v;
                    result.putOrganSubTrait(pfx + "totalLength", tot);
                    result.putOrganSubTrait(pfx + "meanLength", tot / lens.size());
                }

                // Radius
                List<Float> radii = radiiByType.get(ot);
                if (radii != null && !radii.isEmpty()) {
                    float tot = 0f;
                    for (float v : radii) tot += v;
                    result.putOrganSubTrait(pfx + "meanRadius", tot / radii.size());
                }
            }
        }

        /**
         * Single-pass DFS using a node-based visited-set to guard against cycles.
         * Follows every edge of a node whose target is a different node.
         */
        private void collectOrgans(
                Node node,
                EnumMap<OrganType, Integer> counts,
                EnumMap<OrganType, Float> lengthSums,
                List<Float> leafAngles,
                List<Float> leafAreas,
                List<Point3d> allBoundingPts,
                Set<Node> visited) {
            if (node == null) return;
            // Set.add returns false for a node already seen, so a node reachable twice (a cycle or
            // a shared child) is counted and measured only once.
            if (!visited.add(node)) return; // already visited — guard cycles

            // Check if this node's class matches a registered organ type
            OrganType matched = null;
            // The first registered class that the node is an instance of wins, in registration
            // order. Registering the same class again changes its type but keeps its original
            // position in that order.
            for (Map.Entry<Class<?>, OrganType> e : classToType.entrySet()) {
                if (e.getKey().isInstance(node)) {
                    matched = e.getValue();
                    break;
                }
            }
            if (matched != null) {
                // Each matched node adds 1 to its type's count, whether or not any geometry is
                // later found for it.
                counts.merge(matched, 1, Integer::sum);

                // Store organ location (node start position via Library API)
                try {
                    Point3d loc = Library.location(node);
                    if (loc != null) {
                        organLocsList.add(new float[] {
                            (float) loc.x, (float) loc.y, (float) loc.z,
                            matched.ordinal(), 0.0f });
                    }
                } catch (Exception e) { /* location not available */ }

                // Determine which accumulations are wanted for this organ type
                boolean wantLeaf = (matched == OrganType.LEAF || matched == OrganType.LEAFLET);
                // Length sums are kept for internodes, all root kinds and the stalk-like types
                // listed here.
                boolean wantLen = (matched == OrganType.INTERNODE
                        || matched.isRoot()
                        || matched == OrganType.PETIOLE
                        || matched == OrganType.PETIOLULE
                        || matched == OrganType.RACHIS
                        || matched == OrganType.PEDUNCLE
                        || matched == OrganType.PEDICEL);

                // Primary path: instantiate the node and draw its instance tree through
                // the visitor, which tracks the accumulated transform of each instance node.
                // Fallback path: call draw() on the registered Node.
                GraphState gs = prs.getRenderGraphState();
                Instantiator inst = node.getInstantiator();
                if (inst != null) {
                    // Reset PRS once before instantiation; accumulates across all instance nodes.
                    prs.reset();
                    try {
                        // With no graph available, hashCode serves as the node id for the path and
                        // for instancing.
                        long nodeId = gs != null && gs.getGraph() != null
                                ? gs.getGraph().getId(node) : node.hashCode();
                        ArrayPath ap = new ArrayPath(gs != null ? gs.getGraph() : null);
                        ap.pushNode(node, nodeId);
                        // beginInstancing is always paired with endInstancing through the finally
                        // block, even when instantiate throws.
                        gs.beginInstancing(node, nodeId);
                        try {
                            inst.instantiate(ap,
                                new InstantiationDrawVisitor(gs, prs));
                        } finally {
                            gs.endInstancing();
                        }
                    } catch (Exception ex) {
                        // A failed instantiation is only logged. The Renderable fallback below can
                        // still provide geometry.
                        Library.println("[VP] instantiate() failed for "
                            + node.getClass().getSimpleName() + ": " + ex);
                    }

                    // Fallback 1: draw via Renderable (e.g. LeafSurface, Sphere, Box)
                    if (prs.localCorners.isEmpty() && node instanceof Renderable) {
                        prs.reset();
                        try {
                            ((Renderable) node).draw(node, true, prs);
                        } catch (Exception ex) {
                            Library.println("[VP] Renderable fallback failed for "
                                + node.getClass().getSimpleName() + ": " + ex);
                        }
                    }

                    // Capture draw-accumulated leaf area/length into accumulations.
                    if (wantLeaf && prs.leafArea > 0) { leafAreas.add(prs.leafArea); addLeafAngle(node, prs, leafAngles); }
                    float instLen = prs.length;
                    // If the draw recorded no length, the LENGTH attribute is tried instead.
                    // Values of zero or less are ignored, so instLen stays 0.
                    if (instLen == 0f && gs != null) {
                        try {
                            double nl = gs.getDouble(node, true, de.bramelin.imp3d.objects.Attributes.LENGTH);
                            if (nl > 0) instLen = (float) nl;
                        } catch (Exception ignored) { }
                    }
                    // Summed lengths feed only the length-bearing types listed in wantLen.
                    // accumulateGeometry below still records lengths for every matched type.
                    if (wantLen && instLen > 0) lengthSums.merge(matched, instLen, Float::sum);
                    // Per-building-block geometry accumulation (area, length, radius, para, width)
                    accumulateGeometry(matched, prs, instLen);

                    if (!prs.localCorners.isEmpty()) {
                        addTransformedCorners(prs.localCorners, node, allBoundingPts);
                    } else {
                        addWorldOrigin(node, allBoundingPts);
                    }
                    // Tip corner: stored in prs.tipCorner during draw with drawTransform active
                    collectOrganEndFromPRS(matched, node, prs);
                } else {
                    // No instantiator: draw the node's SHAPE attribute, or the node itself
                    // if it is Renderable.
                    Object shape = gs != null
                        ? gs.getObjectDefault(node, true, de.bramelin.imp3d.objects.Attributes.SHAPE, null)
                        : null;
                    // When no SHAPE attribute is set, a Renderable node draws itself.
                    if (shape == null && node instanceof Renderable) shape = node;

                    if (shape instanceof Renderable) {
                        prs.reset();
                        try {
                            ((Renderable) shape).draw(node, true, prs);
                        } catch (Exception ex) {
                            Library.println("[VP] draw() failed for "
                                + node.getClass().getSimpleName() + ": " + ex);
                        }
                        if (wantLeaf && prs.leafArea > 0) { leafAreas.add(prs.leafArea); addLeafAngle(node, prs, leafAngles); }
                        if (wantLen && prs.length > 0) lengthSums.merge(matched, prs.length, Float::sum);
                        // Per-building-block geometry accumulation
                        accumulateGeometry(matched, prs, prs.length);
                        if (!prs.localCorners.isEmpty()) {
                            addTransformedCorners(prs.localCorners, node, allBoundingPts);
                        } else {
                            addWorldOrigin(node, allBoundingPts);
                        }
                        // Tip corner: stored in prs.tipCorner during draw with drawTransform active
                        collectOrganEndFromPRS(matched, node, prs);
                    } else if (node instanceof F) {
                        // Without a drawable shape, take the length directly from the F.length field.
                        float len = ((F) node).length;
                        if (len > 0f) {
                            if (wantLen) lengthSums.merge(matched, len, Float::sum);
                            accumulateLength(matched, len);
                            // Origin=(0,0,0) for F, tip=(0,0,len) along local Z-axis
                            List<float[]> fc = Arrays.asList(
                                new float[]{0f, 0f, 0f},
                                new float[]{0f, 0f, len});
                            // An F spans from its local origin to (0,0,len), so these two points
                            // are enough to give its extent and tip.
                            addTransformedCorners(fc, node, allBoundingPts);
                            collectOrganEnd(matched, node, fc);
                        } else {
                            addWorldOrigin(node, allBoundingPts);
                        }
                    } else {
                        // No Shape → try reading LENGTH attribute from graph state
                        float len = 0f;
                        if (gs != null) {
                            try {
                                double dl = gs.getDouble(node, true, de.bramelin.imp3d.objects.Attributes.LENGTH);
                                if (dl > 0) len = (float) dl;
                            } catch (Exception ignored) { }
                        }
                        if (len > 0f) {
                            if (wantLen) lengthSums.merge(matched, len, Float::sum);
                            accumulateLength(matched, len);
                        }
                        // extremelocation: collect world-space extreme points of the node.
                        ArrayList<Point3d> eps = Library.extremelocation(node);
                        if (eps != null && !eps.isEmpty()) {
                            allBoundingPts.addAll(eps);
                            collectOrganEndFromWorldPoints(matched, node, eps);
                        } else {
                            addWorldOrigin(node, allBoundingPts);
                            // No shape + no extremelocation: use endlocation
                            // as the tip location if it differs from the node start.
                            try {
                                Point3d eloc = Library.endlocation(node);
                                Point3d sloc = Library.location(node);
                                if (eloc != null && sloc != null) {
                                    double dx = eloc.x - sloc.x;
                                    double dy = eloc.y - sloc.y;
                                    double dz = eloc.z - sloc.z;
                                    // The squared-distance threshold 1e-10 means the end is
                                    // recorded only if it lies more than 1e-5 units from the
                                    // start.
                                    if (dx*dx + dy*dy + dz*dz > 1.0e-10) {
                                        organLocsList.add(new float[] {
                                            (float) eloc.x, (float) eloc.y,
                                            (float) eloc.z, matched.ordinal(), 1.0f });
                                    }
                                }
                            } catch (Exception e) { /* endlocation not available */ }
                        }
                    }
                }
            }

            // DFS traversal over the node's edges.
            for (Edge e = node.getFirstEdge(); e != null; e = e.getNext(node)) {
                // A node's edge list also holds edges where it is the target. Skipping those means
                // only outgoing edges are followed.
                if (e.getTarget() == node) continue; // skip edges pointing to this node
                Node target = e.getTarget();
                collectOrgans(target, counts, lengthSums, leafAngles,
                        leafAreas, allBoundingPts, visited);
            }
        }

        // ---- helper: accumulate per-building-block geometry ----
        // The radius entry is the mean of sumFrustumRadius/frustumCount accumulated during draw.
        private void accumulateGeometry(OrganType type, PhenotypingRenderState prs, float len) {
            if (prs.leafArea > 0)
                areasByType.computeIfAbsent(type, k -> new ArrayList<>()).add(prs.leafArea);
            if (prs.sumParaAxis > 0) {
                paraLensByType.computeIfAbsent(type, k -> new ArrayList<>()).add(prs.sumParaAxis);
                // Width is recorded only when at least one parallelogram or lamella was drawn. The
                // length and width lists therefore stay the same size per type.
                widthsByType.computeIfAbsent(type, k -> new ArrayList<>()).add(prs.maxParaSecAxis);
            }
            if (len > 0)
                lengthsByType.computeIfAbsent(type, k -> new ArrayList<>()).add(len);
            if (prs.frustumCount > 0)
                radiiByType.computeIfAbsent(type, k -> new ArrayList<>()).add(prs.sumFrustumRadius / prs.frustumCount);
        }

        // ---- helper: accumulate per-organ tip location from PRS (drawTransform active) ----

        /**
         * For draw() paths: find the farthest of prs.tipCorner and the corners stored
         * in prs.localCorners, transformed by the node's world matrix, to get the
         * world-space organ tip.
         */
        private void collectOrganEndFromPRS(OrganType type, Node node,
                PhenotypingRenderState prs) {
            if (prs.tipCorner == null && prs.localCorners.isEmpty()) return;
            try {
                Matrix34d wt = Library.transformation(node, false);
                Matrix4d m = wt.toMatrix4d();
                Point3d origin = Library.location(node);
                if (origin == null) return;
                Point3d best = null;
                // The starting threshold 1e-8 is a squared distance. Points within 1e-4 units of
                // the origin are never taken as the tip, and if none lies farther, nothing is
                // stored.
                double maxDist2 = 1e-8;
                // 1. Check explicit tipCorner stored by draw methods.
                if (prs.tipCorner != null) {
                    Point3d tp = new Point3d(prs.tipCorner[0], prs.tipCorner[1], prs.tipCorner[2]);
                    m.transform(tp);
                    double dx = tp.x - origin.x, dy = tp.y - origin.y, dz = tp.z - origin.z;
                    double d2 = dx*dx + dy*dy + dz*dz;
                    // An explicit tipCorner is checked first. A stored corner replaces it only if
                    // that corner is strictly farther from the origin.
                    if (d2 > maxDist2) { maxDist2 = d2; best = tp; }
                }
                // 2. Scan the stored corners for a farther point.
                for (float[] lc : prs.localCorners) {
                    Point3d p = new Point3d(lc[0], lc[1], lc[2]);
                    m.transform(p);
                    double dx = p.x - origin.x, dy = p.y - origin.y, dz = p.z - origin.z;
                    double d2 = dx*dx + dy*dy + dz*dz;
                    if (d2 > maxDist2) { maxDist2 = d2; best = p; }
                }
                if (best != null) {
                    organLocsList.add(new float[] {
                        (float) best.x, (float) best.y, (float) best.z,
                        type.ordinal(), 1.0f });
                }
            } catch (Exception e) {
                // location not available
            }
        }

        // ---- helper: leaf angle, the angle of the leaf's base-to-tip axis from the vertical (degrees) ----
        private static void addLeafAngle(Node node, PhenotypingRenderState prs, List<Float> out) {
            if (prs.tipCorner == null) return;
            try {
                Point3d tip = new Point3d(prs.tipCorner[0], prs.tipCorner[1], prs.tipCorner[2]);
                Library.transformation(node, false).toMatrix4d().transform(tip);
                Point3d base = Library.location(node);
                double len = tip.distance(base);
                if (len > 1e-9) out.add((float) Math.toDegrees(Math.acos((tip.z - base.z) / len)));
            } catch (Exception e) {
                // location not available
            }
        }

        // ---- helper: accumulate length per-organ ----
        private void accumulateLength(OrganType type, float len) {
            if (len > 0) lengthsByType.computeIfAbsent(type, k -> new ArrayList<>()).add(len);
        }

        // ---- helper: store organ tip location (farthest local corner from node origin) ----
        private void collectOrganEnd(OrganType type, Node node,
                List<float[]> localCorners) {
            if (localCorners.isEmpty()) return;
            try {
                Matrix34d wt = Library.transformation(node, false);
                Matrix4d m = wt.toMatrix4d();
                Point3d origin = Library.location(node);
                if (origin == null) return;
                Point3d tip = null;
                double maxDist2 = 1e-8;
                for (float[] lc : localCorners) {
                    Point3d p = new Point3d(lc[0], lc[1], lc[2]);
                    m.transform(p);
                    double dx = p.x - origin.x;
                    double dy = p.y - origin.y;
                    double dz = p.z - origin.z;
                    double d2 = dx*dx + dy*dy + dz*dz;
                    if (d2 > maxDist2) { maxDist2 = d2; tip = p; }
                }
                if (tip != null) {
                    organLocsList.add(new float[] {
                        (float) tip.x, (float) tip.y, (float) tip.z,
                        type.ordinal(), 1.0f });
                }
            } catch (Exception e) {
                // location not available
            }
        }

        // ---- helper: store organ tip from pre-transformed world points (extremelocation) ----
        private void collectOrganEndFromWorldPoints(OrganType type, Node node,
                List<Point3d> worldPoints) {
            try {
                Point3d origin = Library.location(node);
                if (origin == null || worldPoints.isEmpty()) return;
                Point3d tip = null;
                double maxDist2 = 1e-8;
                for (Point3d p : worldPoints) {
                    double dx = p.x - origin.x;
                    double dy = p.y - origin.y;
                    double dz = p.z - origin.z;
                    double d2 = dx*dx + dy*dy + dz*dz;
                    if (d2 > maxDist2) { maxDist2 = d2; tip = p; }
                }
                if (tip != null) {
                    organLocsList.add(new float[] {
                        (float) tip.x, (float) tip.y, (float) tip.z,
                        type.ordinal(), 1.0f });
                }
            } catch (Exception e) {
                // location not available
            }
        }

        // ---- helper: transform local corners to world-space and add to bounding pts ----
        private static void addTransformedCorners(
                List<float[]> localCorners, Node node,
                List<Point3d> out) {
            try {
                Matrix34d wt = Library.transformation(node, false);
                Matrix4d m = wt.toMatrix4d();
                for (float[] lc : localCorners) {
                    // The world matrix moves each shape-local corner into world space.
                    Point3d p = new Point3d(lc[0], lc[1], lc[2]);
                    m.transform(p);
                    out.add(p);
                }
            } catch (Exception e) {
                Library.println("[VP] addTransformedCorners failed: " + e);
                // If the transform fails, the world origin stands in, so the organ still adds one
                // point to the bounding box.
                addWorldOrigin(node, out);
            }
        }

        // ---- helper: fallback origin point for bounding box ----
        private static void addWorldOrigin(Node node,
                List<Point3d> out) {
            try {
                Point3d origin = new Point3d();
                // Reads the node's world location into origin; if that throws, no point is added.
                Library.location(origin, node, false);
                out.add(origin);
            } catch (Exception e) {
                // origin not available — skip
            }
        }

        // ---- helper: 2D convex hull using Monotone Chain (O(N log N)) ----
        // Returns {hullA[], hullB[]} for visualization, or null if < 3 points.
        private static float[][] convexHullFromArrays(float[] as, float[] bs) {
            int m = as.length;
            if (m < 3) return null;

            // Sort indices by (a, then b)
            Integer[] idx = new Integer[m];
            for (int i = 0; i < m; i++) idx[i] = i;
            Arrays.sort(idx, (p, q) -> {
                int c = Float.compare(as[p], as[q]);
                return c != 0 ? c : Float.compare(bs[p], bs[q]);
            });

            // Build hull — lower and upper hull
            int[] hull = new int[2 * m];
            int k = 0;
            // Lower hull
            for (int i = 0; i < m; i++) {
                while (k >= 2 && cross2(as, bs, hull[k-2], hull[k-1], idx[i]) <= 0) k--;
                hull[k++] = idx[i];
            }
            // Upper hull
            int t = k + 1;
            for (int i = m - 2; i >= 0; i--) {
                while (k >= t && cross2(as, bs, hull[k-2], hull[k-1], idx[i]) <= 0) k--;
                hull[k++] = idx[i];
            }
            // The last point appended repeats the first one (the smallest), so it is left out of
            // the count.
            int hullSize = k - 1;
            if (hullSize < 3) return null;

            // Extract hull vertices in order
            float[] ha = new float[hullSize], hb = new float[hullSize];
            for (int i = 0; i < hullSize; i++) {
                ha[i] = as[hull[i]];
                hb[i] = bs[hull[i]];
            }
            return new float[][] { ha, hb };
        }

        private static float hullArea(float[] as, float[] bs) {
            double area = 0.0;
            int n = as.length;
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n;
                area += (double) as[i] * bs[j] - (double) as[j] * bs[i];
            }
            // Shoelace formula. For the unit square (0,0),(1,0),(1,1),(0,1) the sum is 2, giving
            // an area of 1. abs makes the result independent of winding order.
            return (float)(Math.abs(area) / 2.0);
        }

        private static float cross2(float[] xs, float[] ys, int o, int a, int b) {
            return (xs[a] - xs[o]) * (ys[b] - ys[o]) - (ys[a] - ys[o]) * (xs[b] - xs[o]);
        }
    }

    /**
     * Lightweight RenderState implementation used by the {@link Builder} single-pass
     * traversal.  Records scalar-trait initiators (leaf area, length) on each
     * {@code draw*()} call and stores corners in
     * {@code localCorners} so that {@code collectOrgans} can compute the organ's
     * 3-D bounding box without a second traversal.
     *
     * <p>If a {@code drawTransform} is set (by {@link InstantiationDrawVisitor})
     * before calling {@code draw*()}, all geometry corners are
     * transformed by it before storage.</p>
     *
     * <p>Default no-op stubs cover rendering-only methods.</p>
     */
    static final class PhenotypingRenderState implements RenderState {

        // ---- accumulation during draw*() calls ----
        float leafArea  = 0f;
        float length    = 0f;

        /**
         * Vertices accumulated by this reusable render state during {@code draw*()} calls.
         *
         * <p>When the {@link InstantiationDrawVisitor} is active, the vertices are
         * already transformed by the accumulated instantiation matrix.
         * When {@link #drawTransform} is null, vertices are stored in the
         * shape's local space.  {@code collectOrgans} applies the node's world
         * transform to them in both cases.</p>
         */
        final List<float[]> localCorners = new ArrayList<>();

        /**
         * When non-null, transforms all vertex positions inside {@code draw*()} methods
         * before they are stored in {@link #localCorners}.
         * Set by {@link InstantiationDrawVisitor} around each Renderable draw call.
         */
        Matrix4d drawTransform = null;

        /**
         * Tip point {@code {x, y, z}} of the drawn shape, transformed by
         * {@link #drawTransform} if set.  {@code collectOrganEndFromPRS} in the
         * builder checks this in addition to the accumulated corners.
         */
        float[] tipCorner = null;

        /** Sum of parallelogram lengths. */
        float sumParaAxis = 0f;
        /** Max parallelogram secondAxis length. */
        float maxParaSecAxis = 0f;
        /** Number of parallelogram segments. */
        int paraCount = 0;
        /** Sum of (baseRadius+topRadius)/2 per frustum segment — used for per-organ mean radius. */
        float sumFrustumRadius = 0f;
        int   frustumCount = 0;

        private final GraphState gs;
        /** Pool returned to renderers that allocate from it; must be non-null. */
        private final Pool pool = new Pool();
        PhenotypingRenderState(GraphState gs) { this.gs = gs; }

        /** Clear accumulated state for reuse (avoids allocating a new PRS per node). */
        void reset() {
            // Every accumulator, including tipCorner and drawTransform, must be cleared. Otherwise
            // values from the previous organ would leak into the next one.
            leafArea = 0; length = 0; localCorners.clear();
            drawTransform = null; tipCorner = null;
            sumParaAxis = 0; maxParaSecAxis = 0; paraCount = 0;
            sumFrustumRadius = 0; frustumCount = 0;
        }

        /** Add a corner, transforming it with drawTransform if a transform is available. */
        private void addCorner(float x, float y, float z) {
            if (drawTransform != null) {
                Point3d p = new Point3d(x, y, z);
                drawTransform.transform(p);
                localCorners.add(new float[]{(float) p.x, (float) p.y, (float) p.z});
            } else {
                localCorners.add(new float[]{x, y, z});
            }
        }

        // ---- draw*() methods: accumulate initiators + store corners ----

        public void drawParallelogram(float axis,
                Vector3f secondAxis, float scaleU, float scaleV,
                Shader s, int highlight,
                boolean asWireframe, Matrix4d t) {
            float secLen = secondAxis.length();
            // Leaf area is axis length times the length of the second axis. For example, axis 0.3
            // and |secondAxis| 0.1 give 0.03.
            leafArea += axis * secLen;
            // This is a running sum of axis lengths over all
            // parallelograms. The width beside it is a true maximum.
            sumParaAxis    += axis;
            if (secLen > maxParaSecAxis) maxParaSecAxis = secLen;
            paraCount++;
            // Corners are at origin, (0,0,axis), (secondAxis.x,y,z), (+axis)
            addCorner(0f, 0f, 0f);
            addCorner(0f, 0f, axis);
            addCorner(secondAxis.x, secondAxis.y, secondAxis.z);
            addCorner(secondAxis.x, secondAxis.y, secondAxis.z + axis);
            // Store the tip corner (0,0,axis) explicitly for collectOrganEndFromPRS.
            if (drawTransform != null) {
                Point3d p = new Point3d(0, 0, axis);
                drawTransform.transform(p);
                // Parallelograms overwrite tipCorner on every call, so the last one drawn wins.
                // Frustums, boxes, prisms and spheres set it only when it is still null.
                tipCorner = new float[]{(float) p.x, (float) p.y, (float) p.z};
            } else {
                tipCorner = new float[]{0f, 0f, axis};
            }
        }

        public void drawFrustum(float height,
                float baseRadius, float topRadius,
                boolean b, boolean t2, float scaleV,
                Shader s, int highlight,
                boolean asWireframe, Matrix4d t) {
            length += height;
            // Mean radius of a segment, for example base 0.02 and top 0.01 give 0.015. Each call
            // adds one term to the sum and one to the count.
            sumFrustumRadius += (baseRadius + topRadius) * 0.5f;
            frustumCount++;
            // Bottom at (0,0,0), top at (0,0,height) → bounding box from these 2 corners
            addCorner(0f, 0f, 0f);
            addCorner(0f, 0f, height);
            if (tipCorner == null) {
                if (drawTransform != null) {
                    Point3d p = new Point3d(0, 0, height);
                    drawTransform.transform(p);
                    tipCorner = new float[]{(float) p.x, (float) p.y, (float) p.z};
                } else {
                    tipCorner = new float[]{0f, 0f, height};
                }
            }
        }

        public void drawFrustumIrregular(float height,
                int divisions, float[] baseRadius, float[] topRadius,
                boolean b, boolean t2, float scaleV,
                Shader s, int highlight,
                boolean asWireframe, Matrix4d t) {
            length += height;
            float maxBase = 0f, maxTop = 0f;
            // For an irregular frustum, the largest radius in each ring stands in for that ring.
            // Null arrays contribute 0.
            if (baseRadius != null) for (float r : baseRadius) { if (r > maxBase) maxBase = r; }
            if (topRadius != null) for (float r : topRadius) { if (r > maxTop) maxTop = r; }
            sumFrustumRadius += (maxBase + maxTop) * 0.5f;
            frustumCount++;
            // Bottom at (0,0,0), top at (0,0,height) → bounding box from these 2 corners
            addCorner(0f, 0f, 0f);
            addCorner(0f, 0f, height);
            if (tipCorner == null) {
                if (drawTransform != null) {
                    Point3d p = new Point3d(0, 0, height);
                    drawTransform.transform(p);
                    tipCorner = new float[]{(float) p.x, (float) p.y, (float) p.z};
                } else {
                    tipCorner = new float[]{0f, 0f, height};
                }
            }
        }

        @Override public void drawBox(float width, float length_,
                float height, Shader s, int highlight,
                boolean asWireframe, Matrix4d t) {
            this.length += height;
            // Two diagonal corners at the bottom and two at the top span the box.
            addCorner(-width, -length_, 0f);
            addCorner(width, length_,  0f);
            addCorner(-width, -length_, height);
            addCorner(width, length_,  height);
            if (tipCorner == null) {
                if (drawTransform != null) {
                    Point3d p = new Point3d(0, 0, height);
                    drawTransform.transform(p);
                    tipCorner = new float[]{(float) p.x, (float) p.y, (float) p.z};
                } else {
                    tipCorner = new float[]{0f, 0f, height};
                }
            }
        }

        // ---- RenderState interface ----
        @Override public GraphState  getRenderGraphState() { return gs; }
        public Pool                  getPool()              { return pool; }
        public int                   getCurrentHighlight()  { return 0; }
        public float        estimateScaleAt(Tuple3f p) { return 1f; }
        public Shader getCurrentShader()  { return null; }
        public FontMetrics        getFontMetrics(Font f) { return null; }
        public boolean getWindowPos(Tuple3f l, Tuple2f r) { return false; }

        // ---- no-op stubs for other draw*() methods ----
        @Override public void drawPoint(Tuple3f v, int c, Tuple3f o, int h, Matrix4d t) { }
        public void drawPointCloud(float[] l, float c, Tuple3f o, int h, Matrix4d t) { }
        public void drawLine(Tuple3f s, Tuple3f e, Tuple3f c, int h, Matrix4d t) { }
        public void drawPlane(Shader s, int h, boolean b, Matrix4d t) { }
        public void drawLamella(float a, float b, float c, float d, float e,
                Shader s, int h, boolean b2, Matrix4d t) {
            // Lamella = parallelogram-like (like ParallelogramNode).
            // Parameters: a,b = half-dimensions, c = length along axis.
            float halfA = a, halfB = b, centralLength = c;
            // Area is 2*a*c. For example, a = 0.05 and c = 0.4 give 0.04.
            leafArea       += 2f * halfA * centralLength;
            sumParaAxis    += centralLength;
            if (halfA * 2f > maxParaSecAxis) maxParaSecAxis = halfA * 2f;
            paraCount++;
            // Add 4 corners of the parallelogram-like cross-section
            addCorner(-halfA, -halfB, 0f);
            addCorner(halfA,  halfB,  0f);
            addCorner(-halfA, -halfB, centralLength);
            addCorner(halfA,  halfB,  centralLength);
            // Tip corner for end-location (at center of the tip face)
            if (drawTransform != null) {
                Point3d p = new Point3d(0, 0, centralLength);
                drawTransform.transform(p);
                tipCorner = new float[]{(float) p.x, (float) p.y, (float) p.z};
            } else {
                tipCorner = new float[]{0f, 0f, centralLength};
            }
        }
        public void drawPrismRectangular(float y, float xPos, float xNeg, float zPos,
                float zNeg, int h, boolean b, Matrix4d t) {
            // y = height along the local axis; xPos/xNeg and zPos/zNeg = cross-section extents
            length += y;
            // Bottom face corners (at z=0):
            addCorner(-xNeg, -zNeg, 0);
            addCorner( xPos,  zPos, 0);
            // Top face corners (at z=y):
            addCorner(-xNeg, -zNeg, y);
            addCorner( xPos,  zPos, y);
            if (tipCorner == null) {
                if (drawTransform != null) {
                    Point3d p = new Point3d(0, 0, y);
                    drawTransform.transform(p);
                    tipCorner = new float[]{(float) p.x, (float) p.y, (float) p.z};
                } else {
                    tipCorner = new float[]{0f, 0f, y};
                }
            }
        }
        public void drawSphere(float r, Shader s, int h, boolean b, Matrix4d t) {
            // Add the AABB of the sphere (center at origin): (-r,-r,-r) to (r,r,r)
            addCorner(-r, -r, -r);
            addCorner( r,  r,  r);
            addCorner(0, 0, 0);
            if (tipCorner == null) {
                if (drawTransform != null) {
                    Point3d p = new Point3d(0, 0, r);
                    drawTransform.transform(p);
                    tipCorner = new float[]{(float) p.x, (float) p.y, (float) p.z};
                } else {
                    tipCorner = new float[]{0f, 0f, r};
                }
            }
        }
        public void drawTextBlock(String c, Font f, float s, Shader sh, int h, boolean b, Matrix4d t) { }
        public void drawSupershape(float a, float b, float c, float d, float e, float f,
                float g, float h, float i, float j, Shader s, int k,
                boolean b2, Matrix4d t) { }
        @Override public void drawPolygons(Polygonizable p, Object o,
                boolean b1, Shader s, int h, boolean b2, Matrix4d t) { }
        public void drawSphereSegmentSolid(float r, float a1, float a2,
                float a3, Shader s, int h, boolean b2, Matrix4d t) {
            // Bounded by the AABB of the full sphere
            addCorner(-r, -r, -r);
            addCorner( r,  r,  r);
            addCorner(0, 0, 0);
            if (tipCorner == null) {
                if (drawTransform != null) {
                    Point3d p = new Point3d(0, 0, r);
                    drawTransform.transform(p);
                    tipCorner = new float[]{(float) p.x, (float) p.y, (float) p.z};
                } else {
                    tipCorner = new float[]{0f, 0f, r};
                }
            }
        }
        public void drawRectangle(int x, int y, int w, int h, Tuple3f c) { }
        public void fillRectangle(int x, int y, int w, int h, Tuple3f c) { }
        public void drawString(int x, int y, String s, Font f, Tuple3f c) { }
    }

    /**
     * Visitor passed to each organ node's {@code instantiate()} call during the
     * phenotype traversal. Calls {@code draw()} on each resolved shape with the
     * transform accumulated through {@link Transformation#preTransform} and
     * {@code postTransform}; {@link InstantiationDrawVisitor#prs} and
     * {@link InstantiationDrawVisitor#gs} are passed in explicitly.
     */
    private static final class InstantiationDrawVisitor implements Visitor {
        private final GraphState gs;
        private final PhenotypingRenderState prs;
        private Matrix4d accum;
        /** Stack of saved transforms, pushed for edges whose transform is restored on leave. */
        private final Deque<Matrix4d> accumStack
            = new ArrayDeque<>();

        InstantiationDrawVisitor(GraphState gs, PhenotypingRenderState prs) {
            this.gs   = gs;
            this.prs  = prs;
            this.accum = new Matrix4d();
            accum.setIdentity();
        }

        @Override public GraphState getGraphState() { return gs; }

        @Override public Object visitEnter(Path path, boolean node) {
            if (!node) {
                // Edge step: for edges with bit 0x200 set, save the accumulated transform
                // and return it so visitLeave can restore it.
                int bits = path.getEdgeBits(-2);
                // Only edges carrying this bit save the transform. The saved copy is returned so
                // the visitor framework hands it back to visitLeave for the same edge, which
                // restores it.
                if ((bits & 0x200) != 0) {
                    Matrix4d saved = new Matrix4d(accum);
                    accumStack.push(saved);
                    return saved;
                }
                return null;
            }

            Object obj = path.getObject(-1);
            // A path step with no object adds nothing and leaves accum unchanged.
            if (obj == null) return null;

            // Renderable → call draw() with the pre-transformed matrix.
            Object shape = gs.getObjectDefault(obj, true, de.bramelin.imp3d.objects.Attributes.SHAPE, null);
            if (shape == null && obj instanceof Renderable) shape = obj;

            if (shape instanceof Renderable) {
                // Pass the Transformation's preTransform result to draw().
                Matrix4d drawT = new Matrix4d();
                if (obj instanceof Transformation) {
                    try {
                        ((Transformation) obj)
                            .preTransform(obj, true, accum, drawT, gs);
                    } catch (Exception ex) { drawT.set(accum); }
                } else {
                    drawT.set(accum);
                }
                // drawTransform is set only for the duration of this draw call. Corners from draws
                // outside instancing are then stored untransformed, in shape-local space.
                prs.drawTransform = drawT;
                try {
                    ((Renderable) shape).draw(obj, true, prs);
                } catch (Exception ex) {
                    Library.println("[VP] instantiation draw() failed: " + ex);
                }
                prs.drawTransform = null;

                // Update accum for eventual child nodes.
                if (obj instanceof Transformation) {
                    try {
                        Matrix4d afterPost = new Matrix4d();
                        ((Transformation) obj)
                            .postTransform(obj, true, drawT, afterPost, accum, gs);
                        // accum is replaced by a new matrix rather than changed in place. Copies
                        // already pushed on the stack and the drawT given to prs therefore keep
                        // their values.
                        accum = afterPost;
                    } catch (Exception ignored) { }
                }
            } else if (obj instanceof Transformation) {
                // Non-Renderable node still has a Transformation: accumulate for descendants.
                try {
                    Matrix4d afterPre = new Matrix4d();
                    ((Transformation) obj)
                        .preTransform(obj, true, accum, afterPre, gs);
                    Matrix4d afterPost = new Matrix4d();
                    ((Transformation) obj)
                        .postTransform(obj, true, afterPre, afterPost, accum, gs);
                    accum = afterPost;
                } catch (Exception ex) {
                    Library.println("[VP] pre/postTransform failed: " + ex);
                }
            }

            return null;
        }

        /**
         * Restore {@link #accum} to the saved value on leaving a subtree.
         * Prevents sibling subtrees from accumulating sibling-sibling transforms.
         */
        @Override public boolean visitLeave(Object o, Path path, boolean node) {
            if (!node && o instanceof Matrix4d) {
                // The restore uses the object handed back from visitEnter, not the stack top. The
                // pop only keeps the stack the same size as the number of open saving edges.
                accum = (Matrix4d) o;
                if (!accumStack.isEmpty()) accumStack.pop();
            }
            return true;
        }

        @Override public Object  visitInstanceEnter()                     { return null; }
        @Override public boolean visitInstanceLeave(Object o)             { return true; }
    }
}
