package de.bramelin.rgg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Traits of one phenotyping run: organ counts and locations, scalar traits (lengths in scene
 * units, areas and volumes in their squares and cubes), the projected hulls, the 3D hull mesh and
 * the per-organ sub-traits. A trait that was not computed is absent from {@link #toMap()}.
 */
public class PhenotypingResult
{
	/**
	 * EnumMap yields counts in OrganType order, and types that were never counted are left out.
	 */
	private final EnumMap<OrganType, Integer> organCounts = new EnumMap<> (OrganType.class);
	/** Each entry is {x, y, z, organ type ordinal, 1 for an organ's end or 0 for its start}. */
	private final List<float[]> organLocations = new ArrayList<> ();
	/**
	 * Output follows insertion order; setting a trait again replaces its value but keeps its
	 * place.
	 */
	private final Map<String, Float> traits = new LinkedHashMap<> ();
	private final Map<String, Float> organSubTraits = new LinkedHashMap<> ();
	private float[][] projectedHull, projectedHullXZ, projectedHullYZ;
	/** Triangles of the 3D convex hull, nine coordinates each. */
	private float[] hullMeshVerts;

	public void setOrganCount (OrganType type, int count) { organCounts.put (type, count); }

	/** The number of organs of the type found, or -1 when none was counted. */
	public int getOrganCount (OrganType type) { return organCounts.getOrDefault (type, -1); }

	public void addOrganLocation (float x, float y, float z, OrganType type, boolean isEnd)
	{
		// The ordinal is stored as a float next to the coordinates.
		organLocations.add (new float[] {x, y, z, type.ordinal (), isEnd ? 1 : 0});
	}

	public void setTotalLeafArea (float v) { traits.put ("totalLeafArea", v); }
	public void setMeanLeafAngle (float v) { traits.put ("meanLeafAngle", v); }
	public void setTotalInternodeLength (float v) { traits.put ("totalInternodeLength", v); }
	public void setMeanInternodeLength (float v) { traits.put ("meanInternodeLength", v); }
	public void setTotalRootLength (float v) { traits.put ("totalRootLength", v); }
	public void setPlantHeight (float v) { traits.put ("plantHeight", v); }
	public void setPlantWidth (float v) { traits.put ("plantWidth", v); }
	public void setPlantDepth (float v) { traits.put ("plantDepth", v); }
	public void setBoundingBoxVolume (float v) { traits.put ("boundingBoxVolume", v); }
	public void setRelativeCentroidHeight (float v) { traits.put ("relativeCentroidHeight", v); }
	public void setProjectedArea (float v) { traits.put ("projectedArea", v); }
	public void setProjectedAreaXZ (float v) { traits.put ("projectedAreaXZ", v); }
	public void setProjectedAreaYZ (float v) { traits.put ("projectedAreaYZ", v); }

	public void setBBMin (float x, float y, float z)
	{
		traits.put ("bbMinX", x); traits.put ("bbMinY", y); traits.put ("bbMinZ", z);
	}

	/** The centre of the bounding box in XY. */
	public void setCentroid (float x, float y) { traits.put ("centroidX", x); traits.put ("centroidY", y); }

	/** The mean of the collected points. */
	public void setCentroid3D (float x, float y, float z)
	{
		traits.put ("centroid3DX", x); traits.put ("centroid3DY", y); traits.put ("centroid3DZ", z);
	}

	/**
	 * The arrays are kept as given, not copied.
	 */
	public void setProjectedHull (float[] xs, float[] ys) { projectedHull = new float[][] {xs, ys}; }
	public void setProjectedHullXZ (float[] xs, float[] zs) { projectedHullXZ = new float[][] {xs, zs}; }
	public void setProjectedHullYZ (float[] ys, float[] zs) { projectedHullYZ = new float[][] {ys, zs}; }
	public void setHullMeshVerts (float[] v) { hullMeshVerts = v; }

	public void putOrganSubTrait (String key, float v) { organSubTraits.put (key, v); }

	/** Sub-traits keyed "organ_trait", the organ in lower case, e.g. "leaf_totalArea". */
	public Map<String, Float> getOrganSubTraits () { return Collections.unmodifiableMap (organSubTraits); }

	/**
	 * The scalar traits computed, keyed by name, plus volumeFillRatio (convex hull volume over
	 * bounding box volume) when both volumes are known.
	 */
	public Map<String, Float> toMap ()
	{
		// A copy, so the ratio added below never enters traits.
		Map<String, Float> m = new LinkedHashMap<> (traits);
		Float box = traits.get ("boundingBoxVolume");
		// Computed only with a hull and a positive box volume, which keeps the division finite.
		if (hullMeshVerts != null && box != null && box > 0)
		{
			// Volume of a closed triangle mesh: the sum of a·(b×c)/6 over its triangles.
			double v = 0;
			// A trailing group of fewer than nine values is skipped.
			for (int i = 0; i + 8 < hullMeshVerts.length; i += 9)
			{
				float[] t = hullMeshVerts;
				// This is the determinant of one triangle's three corners, six times the volume it
				// spans with the origin. For (1,0,0), (0,1,0), (0,0,1) it is 1, a volume of 1/6.
				v += t[i] * (t[i + 4] * t[i + 8] - t[i + 5] * t[i + 7])
					- t[i + 1] * (t[i + 3] * t[i + 8] - t[i + 5] * t[i + 6])
					+ t[i + 2] * (t[i + 3] * t[i + 7] - t[i + 4] * t[i + 6]);
			}
			// abs makes the ratio the same whichever way the faces are wound.
			m.put ("volumeFillRatio", (float) (Math.abs (v) / 6 / box));
		}
		return m;
	}

	/** The traits, organ counts and sub-traits as "trait,value" rows. */
	public String toCSV ()
	{
		StringBuilder sb = new StringBuilder ("trait,value\n");
		for (Map.Entry<String, Float> e : toMap ().entrySet ())
			sb.append (e.getKey ()).append (',').append (String.format (Locale.ROOT, "%.6g", e.getValue ())).append ('\n');
		for (Map.Entry<OrganType, Integer> e : organCounts.entrySet ())
			sb.append ("count_").append (e.getKey ().name ().toLowerCase ()).append (',').append (e.getValue ()).append ('\n');
		for (Map.Entry<String, Float> e : organSubTraits.entrySet ())
			sb.append (e.getKey ()).append (',').append (String.format (Locale.ROOT, "%.6g", e.getValue ())).append ('\n');
		return sb.toString ();
	}
}
