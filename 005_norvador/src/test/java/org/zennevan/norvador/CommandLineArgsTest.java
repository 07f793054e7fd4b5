/*
 * Checks that CommandLineArgs, after Main.main has received the arguments, gives -D properties and
 * positional arguments both as raw text and as parsed JSON trees. A missing name or index gives
 * null, and text that is not JSON gives a Jackson JsonProcessingException.
 */
package org.zennevan.norvador;

import static org.junit.jupiter.api.Assertions.*;

import de.bramelin.pf.boot.Main;

import org.junit.jupiter.api.Test;

class CommandLineArgsTest {

	@Test
	void propertiesAndArgumentsRawAndAsJson() throws Exception {
		// The -D argument becomes the property scenario; the two others are arguments 0 and 1,
		// where "x" in quotes is a JSON string.
		Main.main(new String[] { "-Dscenario={\"id\":3,\"tags\":[\"a\"]}", "[1,2]", "\"x\"" });
		CommandLineArgs cl = new CommandLineArgs();
		assertEquals("{\"id\":3,\"tags\":[\"a\"]}", cl.getRawProperty("scenario"));
		assertEquals(3, cl.getProperty("scenario").get("id").asInt());
		assertEquals("a", cl.getProperty("scenario").get("tags").get(0).asText());
		assertEquals(2, cl.getArgCount());
		assertEquals("[1,2]", cl.getRawArg(0));
		assertEquals(2, cl.getArg(0).get(1).asInt());
		assertEquals("x", cl.getArg(1).asText());
		assertNull(cl.getProperty("none"));
		assertNull(cl.getArg(2));
	}

	@Test
	void aValueThatIsNoJsonIsAnError() {
		Main.main(new String[] { "-Dbad={x", "plain" });
		CommandLineArgs cl = new CommandLineArgs();
		assertThrows(com.fasterxml.jackson.core.JsonProcessingException.class, () -> cl.getProperty("bad"));
		// plain without quotes is not JSON, so getArg fails just as the broken property does.
		assertThrows(com.fasterxml.jackson.core.JsonProcessingException.class, () -> cl.getArg(0));
	}
}
