package org.zennevan.norvador.service;

/**
 * Holds initialisation status flags; init and initArchitecture do nothing here.
 */
public class InitArchBase {
	/**
	 * Status of roots initialisation. 
	 */
	public boolean rootsInitialised = false;
	/**
	 * Status of shoots initialisation. 
	 */
	public boolean shootsInitiated = false;
	/**
	 * Number of bunches (i.e., between canes) initialized on the plant. 
	 */
	public int bunchCount = 0;
	
	
	public void init() {
		
	}
	
	public void initArchitecture() {
		
	}
	
	public void checkInput(){
		System.out.println("test");
	}
	
}
