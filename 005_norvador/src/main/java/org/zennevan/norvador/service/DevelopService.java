package org.zennevan.norvador.service;

import java.io.Serializable;

/**
 * Subclasses define one development step of a plant; Serializable so service objects can be stored
 * with the model.
 */
public abstract class DevelopService implements Serializable {

	/**
	 * Updates corresponding to the development of an individual fruit crop plant. 
	 * All processes of change along different axes: architecture, physiology, anatomy, morphology, etc. are called
	 * Processes of development define the ontogeny of plants.
	 */
	public abstract void develop();

}
