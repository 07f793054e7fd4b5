/*
 * Checks that the createFruit overloads of Constr pick the constructor of the named service class
 * that matches the arguments: no arguments, a String with an int, or a ParametersFactory with an
 * int. A class without the matching constructor makes the call throw NoSuchMethodException.
 */
package org.zennevan.norvador.constr;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.lanvatia.psh.jfruit2.config.ParametersFactory;

class ConstrTest {

	/**
	 * made records what the constructor received, so the test can tell which constructor ran; the
	 * other methods are empty bodies that only satisfy Service.
	 */
	public static class Fruit implements Service {
		public final Object[] made;

		public Fruit() { made = new Object[0]; }
		public Fruit(String fruitParams, int delta) { made = new Object[] { fruitParams, delta }; }
		public Fruit(ParametersFactory factory, int delta) { made = new Object[] { factory, delta }; }

		public void initiate_pb(Object pb, Object host) { }
		public void initiate_apex(Object pb) { }
		public void initiate_pb(Object pb, int type, int sy, int ripe) { }
		public void setBerryNum(int num) { }
		public void setID(int num) { }
		public Object initiate_pi(Object pi, float x, float y) { return pi; }
	}

	/** A service with no constructor for the argument values. */
	public static class Bare extends Fruit {
	}

	@Test
	void createFruitInItsThreeForms() throws Exception {
		// Constr is a functional interface here, and the lambda only names the class to build.
		Constr c = () -> Fruit.class;
		assertEquals(0, ((Fruit) c.createFruit()).made.length);
		assertArrayEquals(new Object[] { "berry.json", 5 }, ((Fruit) c.createFruit("berry.json", 5)).made);
		ParametersFactory factory = new ParametersFactory();
		assertArrayEquals(new Object[] { factory, 6 }, ((Fruit) c.createFruit(factory, 6)).made);
	}

	@Test
	void aServiceWithoutTheConstructorFails() {
		Constr c = () -> Bare.class;
		// Java constructors are not inherited, so Bare has only its implicit no-argument
		// constructor and both two-argument lookups fail.
		assertThrows(NoSuchMethodException.class, () -> c.createFruit("berry.json", 5));
		assertThrows(NoSuchMethodException.class, () -> c.createFruit(new ParametersFactory(), 5));
	}
}
