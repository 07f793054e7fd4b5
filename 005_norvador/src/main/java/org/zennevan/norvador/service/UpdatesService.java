package org.zennevan.norvador.service;

import java.io.Serializable;

/**
 * Refers to the updates applied to individual fruit crop plants;
 * Each update represents a function applied on an element (entity) of class/object of the model 
 * to make an assignment of some values as result of specific processes.
 */
public abstract class UpdatesService implements Serializable {

	/**
	 * the scope of updates is to change the values physiological state variables along time.
	 */
	public abstract void updates();
	

}
