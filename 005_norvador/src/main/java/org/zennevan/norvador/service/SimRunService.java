package org.zennevan.norvador.service;

import java.io.Serializable;

import org.zennevan.norvador.CommandLineArgs;

/**
 * The processes responsible for the main run of the whole model along the year(s), time, space, for start of every simulation;
 * All the behaviors and services described here are related to the core of the object/class of MainModel, when the simulator runs.
 *
 */
public abstract class SimRunService implements Serializable {
	
	
	/**
	 * Static, so it is shared by all instances and not written by serialisation.
	 */
	protected static CommandLineArgs commandLineArgs;

		
	/**
	 * Subclasses run the whole simulation from start.
	 */
	public abstract void simRun();
	
}
