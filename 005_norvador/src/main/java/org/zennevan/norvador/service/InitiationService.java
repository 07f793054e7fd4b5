package org.zennevan.norvador.service;

import java.io.Serializable;

/**
 * The first stage during the plant development cycle, immediately after germination, subjected to processes of initiation.
 * The processes of initiation start the development from the initial state of egg/germ cell. These processes create the 
 * architecture of the plant, just after the germ cell is undergo segmentation.  
 *
 */
public abstract class InitiationService implements Serializable {
		
	/**
	 * Transient, so after deserialisation initArch is null and isArchInit false until initArch()
	 * runs again.
	 */
	protected transient InitArchBase initArch;
	protected transient boolean isArchInit = false;
	
	public InitiationService() {
		initArch();
	}

	public void initArch()	{
		// Guard keeps repeated calls from replacing an already initialised InitArchBase.
		if(isArchInit) return;
		initArch = new InitArchBase();
		initArch.init();
		isArchInit = true;
	}
	
	public abstract void initiate();

	public void initArchitecture() {
		initArch();
	}
	
	public void checkInput() {
		// Relies on initArch having been created; after deserialisation call initArch() first.
		initArch.checkInput();
	}

}
