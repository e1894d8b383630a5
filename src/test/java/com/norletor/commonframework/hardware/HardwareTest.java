/*
 * Exercises the static Hardware query API against a JSON panel description that is adopted as the
 * shared root before each test. Values are read by dotted path, and the tests cover how typed
 * reads behave on missing or null entries and how legacy fallbacks are tried. They also cover the
 * JSON type checks, status parsing and parse failures. The last test adopts other roots to show
 * that SensorUtil answers from whichever description is adopted at that moment.
 */
package com.norletor.commonframework.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norletor.commonframework.SensorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HardwareTest {

    /**
     * Holds one value of each kind the tests need: an integer, a numeric string, a boolean, a
     * plain string, an explicit null, a mixed array and a status name.
     */
    private static final String DESCRIPTION = "{\"$id\": \"test\", \"display\": {\"size\": 75, \"ratio\": \"1.5\","
            + " \"touch\": true, \"name\": \"panel\", \"none\": null, \"ports\": [\"hdmi\", {\"id\": 2}, 3],"
            + " \"pen\": \"Required\"}}";

    @Before
    public void adoptDescription() {
        // The adopted root is shared static state, and the SensorUtil test replaces it, so it is
        // adopted again before every test.
        Hardware.adoptRoot(Hardware.parseJson(DESCRIPTION));
    }

    @Test
    public void dottedQueriesReadTheAdoptedDescription() {
        assertEquals(75, Hardware.intValue("display.size"));
        assertEquals(1.5, Hardware.doubleValue("display.ratio"), 0);
        assertTrue(Hardware.boolValue("display.touch"));
        assertEquals("panel", Hardware.stringValue("display.name"));
        // A string read does not require a JSON string: the number 75 comes back as "75".
        assertEquals("75", Hardware.stringValue("display.size"));
        assertEquals(3, Hardware.arrayValue("display.ports").length());
        // Properties come back in the order they appear in the description, and the null-valued
        // "none" is included.
        assertEquals(Arrays.asList("size", "ratio", "touch", "name", "none", "ports", "pen"),
                Hardware.objectValue("display").properties());
        // The stored "Required" matches REQUIRED even though its case differs, as "recommended"
        // does in the status test.
        assertEquals(Hardware.Status.REQUIRED, Hardware.statusValue("display.pen"));
    }

    @Test
    public void missingAndNullValuesGiveTheDefaults() {
        // Covers four cases that must all give the same defaults: a missing leaf, an explicit
        // null, missing intermediate objects and an empty path.
        for (String property : new String[] {"display.missing", "display.none", "nothing.at.all", ""}) {
            assertEquals(Hardware.DEFAULT_BOOL, Hardware.boolValue(property));
            assertEquals(Hardware.DEFAULT_INT, Hardware.intValue(property));
            assertEquals(Hardware.DEFAULT_DOUBLE, Hardware.doubleValue(property), 0);
            assertNull(Hardware.stringValue(property));
            // Unlike stringValue, nonNullStringValue turns the missing case into "".
            assertEquals("", Hardware.nonNullStringValue(property));
            assertTrue(Hardware.arrayValue(property).isEmpty());
            // A missing object comes back as an object whose isNull is true, so calls can be
            // chained on it without a null check.
            assertTrue(Hardware.objectValue(property).isNull());
            assertEquals(Hardware.Status.UNAVAILABLE, Hardware.statusValue(property));
            assertFalse(Hardware.value(property).isNumeric());
        }
        // isDefined separates an explicit JSON null, which counts as defined, from a key that is
        // absent.
        assertTrue(Hardware.value("display.none").isDefined());
        assertFalse(Hardware.value("display.missing").isDefined());
    }

    @Test
    public void legacyFallbacksApplyOnlyToMissingProperties() {
        // A property that is present wins over any fallback, so the result is 75 and not 10.
        assertEquals(75, Hardware.intValue("display.size", Legacy.fallback(10)));
        // Fallbacks are tried in order: am40 with "AM50" does not apply, so fallback gives 10;
        // with "AM40" its own 5 is taken.
        assertEquals(10, Hardware.intValue("display.depth", Legacy.am40(5, "AM50"), Legacy.fallback(10)));
        assertEquals(5, Hardware.intValue("display.depth", Legacy.am40(5, "AM40"), Legacy.fallback(10)));
        assertEquals("bsq", Hardware.stringValue("display.kind", Legacy.dragon("iq", "other"), Legacy.bsq("bsq", "pitaya")));
        // When no fallback applies, the result is the plain default, here null.
        assertNull(Hardware.stringValue("display.kind", Legacy.dragon("iq", "other")));
        assertEquals("", Hardware.nonNullStringValue("display.kind", Legacy.dragon("iq", "other")));
        // am40 with a null second argument does not apply, so the result is the false default.
        assertFalse(Hardware.boolValue("display.kind", Legacy.am40(true, null)));
        // The fallback value is converted to the requested type: "yes" reads as true and "2.5" as
        // 2.5.
        assertTrue(Hardware.boolValue("display.kind", Legacy.fallback("yes")));
        // The double default is NaN, and assertEquals with doubles treats NaN as equal to NaN.
        assertEquals(Double.NaN, Hardware.doubleValue("display.kind", Legacy.am40(1.0, "x")), 0);
        assertEquals(2.5, Hardware.doubleValue("display.kind", Legacy.fallback("2.5")), 0);
        // A true fallback maps to RECOMMENDED, and the number 1 maps to OPTIONAL.
        assertEquals(Hardware.Status.RECOMMENDED, Hardware.statusValue("display.kind", Legacy.fallback(true)));
        assertEquals(Hardware.Status.OPTIONAL, Hardware.statusValue("display.kind", Legacy.bsq(3, "x"), Legacy.fallback(1)));
        assertEquals(Hardware.Status.UNAVAILABLE, Hardware.statusValue("display.kind", Legacy.bsq(3, "x")));
    }

    @Test
    public void arraysAndValuesKeepTheirJsonTypes() {
        Hardware.JsonArray ports = Hardware.arrayValue("display.ports");
        List<Boolean> objects = new ArrayList<>();
        // objects() yields one entry per element, and non-objects come out as null objects: "hdmi"
        // and 3 give true, {"id": 2} gives false.
        for (Hardware.JsonObject object : ports.objects()) {
            objects.add(object.isNull());
        }
        assertEquals(Arrays.asList(true, false, true), objects);
        assertEquals("hdmi", ports.get(0).asString());
        assertEquals(2, ports.get(1).asObject().select("id").asInt());
        assertTrue(ports.get(2).isInt() && ports.get(2).isNumber());
        // Reading past the end returns null instead of throwing.
        assertNull(ports.get(3));
        // A numeric string counts both as a string and as numeric.
        assertTrue(Hardware.value("display.ratio").isString() && Hardware.value("display.ratio").isNumeric());
        assertFalse(Hardware.value("display.name").isNumeric());
        assertTrue(Hardware.value("display.touch").isBool());
        assertTrue(Hardware.value("display").isObject());
        // asVector wraps a scalar in a one-element array.
        assertEquals(1, Hardware.value("display.size").asVector().length());
        // asDouble turns true into 1.0.
        assertEquals(1.0, Hardware.value("display.touch").asDouble(), 0);
        // arrayValue on a non-array gives an empty array.
        assertTrue(Hardware.arrayValue("display.name").isEmpty());
    }

    @Test
    public void statusesParseFromBooleansNumbersAndNames() {
        assertEquals(Hardware.Status.UNAVAILABLE, Hardware.Status.parseStatus(null));
        assertEquals(Hardware.Status.OPTIONAL, Hardware.Status.parseStatus(false));
        // Numbers map by size: 2.5 gives RECOMMENDED, 7 gives REQUIRED and -1 gives UNAVAILABLE.
        assertEquals(Hardware.Status.RECOMMENDED, Hardware.Status.parseStatus(2.5));
        assertEquals(Hardware.Status.REQUIRED, Hardware.Status.parseStatus(7));
        assertEquals(Hardware.Status.UNAVAILABLE, Hardware.Status.parseStatus(-1));
        assertEquals(Hardware.Status.RECOMMENDED, Hardware.Status.parseStatus("recommended"));
        // The string "2" is not read as a number; strings match only by status name.
        assertEquals(Hardware.Status.UNAVAILABLE, Hardware.Status.parseStatus("2"));
        assertTrue(Hardware.Status.REQUIRED.isDefaultOn() && !Hardware.Status.REQUIRED.isUserChangeable());
        assertTrue(Hardware.Status.OPTIONAL.isAvailable() && !Hardware.Status.UNAVAILABLE.isAvailable());
    }

    @Test
    public void filesAndTextThatCannotBeParsedGiveNull() {
        // Text or files that cannot be parsed give null instead of throwing.
        assertNull(Hardware.parseJson("{not json"));
        assertNull(Hardware.parseFile("stubs/no-such-file.json"));
        assertEquals("stub-panel", Hardware.parseFile("stubs/hw.json").select("$id").asString());
    }

    @Test
    public void sensorUtilAnswersFromTheDescription() {
        Hardware.adoptRoot(Hardware.parseFile("stubs/hw.json"));
        assertTrue(SensorUtil.hasTemperatureSensor());
        assertTrue(SensorUtil.hasHumiditySensor());
        assertTrue(SensorUtil.hasEnvironmentalSensor());
        assertTrue(SensorUtil.hasLightSensor());
        assertTrue(SensorUtil.hasParticulateMatterSensor());
        assertTrue(SensorUtil.hasVolatileOrganicCompoundSensor());
        assertFalse(SensorUtil.hasCarbonDioxideSensor());
        assertFalse(SensorUtil.hasPresenceSensor());

        // Only pir is described here, and "yes" counts as available, so the temperature sensor
        // that the stub file reported is now absent.
        Hardware.adoptRoot(Hardware.parseJson("{\"sensors\": {\"pir\": {\"available\": \"yes\"}}}"));
        assertTrue(SensorUtil.hasPresenceSensor());
        assertFalse(SensorUtil.hasTemperatureSensor());
    }
}
