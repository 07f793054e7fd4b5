/*
 * Holds the display settings of a light-model view as plain fields with getters and setters, and
 * owns one LightModel. computeFromPanel traces that model through the project graph of a UI
 * context. The setters store values as given, with no range checks and no reaction to a change, so
 * the code that draws the rays reads its settings from here.
 */
package de.bramelin.rgg;

import de.bramelin.graph.impl.Node;
import de.bramelin.math.RGBColor;
import de.bramelin.pf.ui.Context;

/**
 * Scene node that runs a light model on the scene and holds how its rays are shown: colours,
 * the depth, length, light-source and hit-object filters, missed rays and animation. A max depth
 * or max length below 0 means no limit; a filter is a list of light or group indices (null: all).
 */
public class LightModelVisualizer extends Node
{
	/**
	 * The one model this node owns. setRayCount and computeFromPanel act on it, and getModel
	 * returns this same instance, so callers read its traced results from there.
	 */
	private final LightModel model = new LightModel (1_000_000, 10);

	/**
	 * maxVisDepth starts at -1, which by the class rule means no depth limit. maxVisualizedRays
	 * starts at 1000, the value the panel's reset restores.
	 */
	private int colorMode, maxVisualizedRays = 1000, minVisDepth, maxVisDepth = -1;
	private int maxMissedRays, animationMode;
	/**
	 * rayAlpha 0.07 is the reset default, shown as 7 on the panel's alpha slider. maxRayLength -1
	 * means no length limit until one is set.
	 */
	private float rayAlpha = 0.07f, cylinderRadius = 0.001f, minRayLength, maxRayLength = -1f;
	private float animationSpeed = 1f;
	private boolean useCylinders, animateRays, filterByHitObject, filterByLightSource, showMissedRays;
	/**
	 * The setters store the given RGBColor reference without copying it, so changing that object
	 * later also changes what this node holds.
	 */
	private RGBColor fixedColor = new RGBColor (1f, 0f, 1f);
	private RGBColor depthColorNear = new RGBColor (0.2f, 0.8f, 1f);
	private RGBColor depthColorFar = new RGBColor (1f, 0.3f, 0.1f);
	private RGBColor powerColorLow = new RGBColor (0.1f, 0.1f, 0.8f);
	private RGBColor powerColorHigh = new RGBColor (1f, 0.9f, 0.1f);
	private RGBColor missedRayColor = new RGBColor (0.5f, 0.5f, 0.5f);
	/**
	 * null means every group or light is allowed. An empty array, which the panel's select-none
	 * stores, allows none.
	 */
	private int[] hitGroupFilter, lightSourceFilter;

	public LightModel getModel () { return model; }

	public void setRayCount (int n) { model.setRayCount (n); }

	/**
	 * Traces the model's rays through the context's project graph, first moving on to the next
	 * seed when incrementSeed is set.
	 */
	public void computeFromPanel (Context ctx, boolean incrementSeed)
	{
		// The seed advances before tracing, so the new rays come from seed + 1 and getSeed reports
		// that value afterwards.
		if (incrementSeed) model.setSeed (model.getSeed () + 1);
		// Tracing starts at the root of the project graph, not at this node.
		model.compute (ctx.getWorkbench ().getRegistry ().getProjectGraph ().getRoot ());
	}

	public int getColorMode () { return colorMode; }
	public void setColorMode (int v) { colorMode = v; }
	public int getMaxVisualizedRays () { return maxVisualizedRays; }
	public void setMaxVisualizedRays (int v) { maxVisualizedRays = v; }
	public int getMinVisDepth () { return minVisDepth; }
	public void setMinVisDepth (int v) { minVisDepth = v; }
	public int getMaxVisDepth () { return maxVisDepth; }
	public void setMaxVisDepth (int v) { maxVisDepth = v; }
	public int getMaxMissedRays () { return maxMissedRays; }
	public void setMaxMissedRays (int v) { maxMissedRays = v; }
	public int getAnimationMode () { return animationMode; }
	public void setAnimationMode (int v) { animationMode = v; }
	public float getRayAlpha () { return rayAlpha; }
	public void setRayAlpha (float v) { rayAlpha = v; }
	public float getCylinderRadius () { return cylinderRadius; }
	public void setCylinderRadius (float v) { cylinderRadius = v; }
	public float getMinRayLength () { return minRayLength; }
	public void setMinRayLength (float v) { minRayLength = v; }
	public float getMaxRayLength () { return maxRayLength; }
	public void setMaxRayLength (float v) { maxRayLength = v; }
	public float getAnimationSpeed () { return animationSpeed; }
	public void setAnimationSpeed (float v) { animationSpeed = v; }
	public boolean isUseCylinders () { return useCylinders; }
	public void setUseCylinders (boolean v) { useCylinders = v; }
	public boolean isAnimateRays () { return animateRays; }
	public void setAnimateRays (boolean v) { animateRays = v; }
	public void setFilterByHitObject (boolean v) { filterByHitObject = v; }
	public void setFilterByLightSource (boolean v) { filterByLightSource = v; }
	public void setShowMissedRays (boolean v) { showMissedRays = v; }
	public RGBColor getFixedColor () { return fixedColor; }
	public void setFixedColor (RGBColor c) { fixedColor = c; }
	public RGBColor getDepthColorNear () { return depthColorNear; }
	public void setDepthColorNear (RGBColor c) { depthColorNear = c; }
	public RGBColor getDepthColorFar () { return depthColorFar; }
	public void setDepthColorFar (RGBColor c) { depthColorFar = c; }
	public RGBColor getPowerColorLow () { return powerColorLow; }
	public void setPowerColorLow (RGBColor c) { powerColorLow = c; }
	public RGBColor getPowerColorHigh () { return powerColorHigh; }
	public void setPowerColorHigh (RGBColor c) { powerColorHigh = c; }
	public RGBColor getMissedRayColor () { return missedRayColor; }
	public void setMissedRayColor (RGBColor c) { missedRayColor = c; }
	public int[] getHitGroupFilter () { return hitGroupFilter; }
	/**
	 * Keeps the caller's array, so later changes to that array change the filter too.
	 */
	public void setHitGroupFilter (int[] f) { hitGroupFilter = f; }
	public int[] getLightSourceFilter () { return lightSourceFilter; }
	public void setLightSourceFilter (int[] f) { lightSourceFilter = f; }
}
