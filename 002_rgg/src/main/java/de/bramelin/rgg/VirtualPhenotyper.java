/*
 * Holds the view flags of a phenotyper scene node and the last PhenotypingResult. Bounding box and
 * organ colours start on, the other flags start off, and the cylinder radius starts at 0.002. The
 * flags are plain unsynchronized fields, while the cached result is read and replaced under this
 * node's lock.
 */
package de.bramelin.rgg;

import de.bramelin.graph.impl.Node;

/**
 * Scene node of the virtual phenotyper: what its view shows of the last result, which it keeps.
 */
public class VirtualPhenotyper extends Node
{
	private boolean showBoundingBox = true, showProjectedArea, showOrganColors = true;
	private boolean showConvexHull, showFaces, showCentroid, useCylinders;
	private float cylinderRadius = 0.002f;
	/**
	 * Stays null until the first setCachedResult, so readers must allow for no result.
	 */
	private PhenotypingResult cachedResult;

	public boolean isShowBoundingBox () { return showBoundingBox; }
	public void setShowBoundingBox (boolean v) { showBoundingBox = v; }
	public boolean isShowProjectedArea () { return showProjectedArea; }
	public void setShowProjectedArea (boolean v) { showProjectedArea = v; }
	public boolean isShowOrganColors () { return showOrganColors; }
	public void setShowOrganColors (boolean v) { showOrganColors = v; }
	public boolean isShowConvexHull () { return showConvexHull; }
	public void setShowConvexHull (boolean v) { showConvexHull = v; }
	public boolean isShowFaces () { return showFaces; }
	public void setShowFaces (boolean v) { showFaces = v; }
	public boolean isShowCentroid () { return showCentroid; }
	public void setShowCentroid (boolean v) { showCentroid = v; }
	public boolean isUseCylinders () { return useCylinders; }
	public void setUseCylinders (boolean v) { useCylinders = v; }
	public float getCylinderRadius () { return cylinderRadius; }
	public void setCylinderRadius (float v) { cylinderRadius = v; }
	/**
	 * Both accessors lock this node, so a reader sees either the old reference or the new one. The
	 * result object itself is not locked.
	 */
	public synchronized PhenotypingResult getCachedResult () { return cachedResult; }
	public synchronized void setCachedResult (PhenotypingResult r) { cachedResult = r; }
}
