/*
 * Lets an implementer name a class, then builds instances of it by reflection through one of three
 * constructor shapes. Each result is cast to Service, so a class that does not implement it fails
 * with ClassCastException.
 */
package org.zennevan.norvador.constr;

import de.bramelin.util.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.lanvatia.psh.jfruit2.config.ParametersFactory;

public interface Constr {

	public Class getServiceClass();

	public default Service createFruit() throws InstantiationException, IllegalAccessException, IllegalArgumentException,
		InvocationTargetException, NoSuchMethodException, SecurityException {
		// Needs a public no-argument constructor, because getConstructor finds public ones only.
		Constructor constructor = getServiceClass().getConstructor();
		return (Service) constructor.newInstance();
	}

	public default Service createFruit(String fruitParams, int delta) throws NoSuchMethodException, SecurityException,
		InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException {
		Class c = getServiceClass();
		// delta is boxed to Integer inside the argument array passed to Utils.newInstance.
		return (Service) Utils.newInstance(c, new Object[] { fruitParams, delta });
	}

	public default Service createFruit(ParametersFactory parametersFactory, int delta) throws NoSuchMethodException,
		SecurityException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Constructor constructor = getServiceClass().getConstructor(ParametersFactory.class, int.class);
		return (Service) constructor.newInstance(parametersFactory, delta);
	}
}
