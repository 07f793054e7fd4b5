/*
 * Checks that ParametersFactory loads the growth example, becomes valid only after writeAndCheck,
 * rejects missing or out-of-range keys with a ConfigurationException, can take extra keys from an
 * XML file, and round-trips through an R data frame. Each test builds a fresh factory, and props
 * writes an edited copy into the JUnit temp directory so the shipped example is never changed.
 */
package org.lanvatia.psh.jfruit2.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lanvatia.psh.jfruit2.Examples.path;
import static org.lanvatia.psh.jfruit2.Examples.props;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.configuration2.ex.ConfigurationException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.rosuda.REngine.REXP;
import org.rosuda.REngine.RList;

class ParametersFactoryTest {

    @TempDir
    Path tmp;

    /**
     * Passing null as the second file means only the properties file is read; xmlFileAddsKeys
     * passes an XML file there instead.
     */
    static ParametersFactory load(String file) throws Exception {
        ParametersFactory pf = new ParametersFactory();
        pf.load(new File(file), null);
        return pf;
    }

    @Test
    void onlyActiveSectionsAreRead() throws Exception {
        ParametersFactory pf = load(path("growth.properties"));
        // A factory is not valid after load alone; it becomes valid only once writeAndCheck has
        // run.
        assertFalse(pf.isValid());
        pf.writeAndCheck();
        assertTrue(pf.isValid());
        assertEquals(1, pf.getJfruit2Param().getActive());
        assertEquals(50.0, pf.getGrowthParam().getW0());
        // Sugar is not an active section, so its cSol0 keeps NaN instead of a value read from the
        // file.
        assertTrue(Double.isNaN(pf.getSugarParam().getCSol0()));
    }

    /** A missing or out-of-range key, or switches naming no allowed model, make them invalid. */
    @ParameterizedTest
    @CsvSource({"Growth.nuM,", "Growth.q10,5", "Growth.odeMethod,3", "Growth.stone,", "jfruit2.verbosity,5",
        "jfruit2.exitOnError,", "jfruit2.growth,false", "jfruit2.malate,true"})
    void invalidParameters(String key, String value) throws Exception {
        // An empty second CSV column reaches the test as null, so props drops the key instead of
        // setting it. For example, "Growth.nuM," removes nuM from the copy.
        ParametersFactory pf = load(props(tmp, "growth", key, value));
        assertEquals("Invalid parameters : see jfruit2.log", assertThrows(ConfigurationException.class, pf::writeAndCheck).getMessage());
        assertFalse(pf.isValid());
    }

    @Test
    void activeSectionMustBePresent() throws Exception {
        // Switching sugar on without a Sugar section gives its own message, not the generic
        // invalid-parameters one.
        ParametersFactory pf = load(props(tmp, "growth", "jfruit2.sugar", "true"));
        assertEquals("Configuration subset \"Sugar\" is empty", assertThrows(ConfigurationException.class, pf::writeAndCheck).getMessage());
    }

    /** A key missing from the properties file is read from the XML file beside it. */
    @Test
    void xmlFileAddsKeys() throws Exception {
        Path xml = Files.writeString(tmp.resolve("growth.xml"), "<config><Growth><w0>60.0</w0></Growth></config>");
        ParametersFactory pf = new ParametersFactory();
        // A null value removes Growth.w0 from the properties copy, so the 60.0 that is read can
        // only come from the XML file.
        pf.load(new File(props(tmp, "growth", "Growth.w0", null)), xml.toFile());
        pf.writeAndCheck();
        assertEquals(60.0, pf.getGrowthParam().getW0());
    }

    /** toR gives the key/value data frame that fromR reads back. */
    @Test
    void propertiesDataFrameRoundTrip() throws Exception {
        ParametersFactory pf = load(path("growth.properties"));
        pf.writeAndCheck();
        REXP df = pf.toR();
        // toR returns a data frame with two columns, key and value; its first key is
        // jfruit2.exitOnError.
        assertTrue(df.inherits("data.frame"));
        RList list = df.asList();
        assertArrayEquals(new String[] {"key", "value"}, list.keys());
        assertEquals("jfruit2.exitOnError", list.at("key").asStrings()[0]);
        ParametersFactory back = new ParametersFactory();
        back.fromR(list);
        back.writeAndCheck();
        assertEquals(pf.getGrowthParam().getW0(), back.getGrowthParam().getW0());
        // 4 is the example's odeMethod, so the integer setting survives the trip through the data
        // frame as well as w0 does.
        assertEquals(4, back.getGrowthParam().getOdeMethod());
    }
}
