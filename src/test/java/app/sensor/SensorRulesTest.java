/*
 * Checks the sensor app's rules under Robolectric: comfort ranges and their limits, temperature
 * units with truncating conversion, the timeout checker's warnings and timeouts, the numeric codes
 * of sensor types and units, and which sensors a hardware description makes available. Each test
 * gets a new ComfortSettings on the test application. The availability test swaps the global
 * hardware description through Hardware.adoptRoot before building each SensorAvailability.
 */
package app.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import app.sensor.model.SensorType;
import app.sensor.model.TemperatureUnit;
import app.sensor.state.ComfortSettings;
import app.sensor.state.SensorAvailability;
import app.sensor.timeout.SensorTimeoutChecker;
import app.sensor.timeout.SensorTimeoutListener;

import com.norletor.commonframework.hardware.Hardware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SensorRulesTest {

    /**
     * JUnit builds a new test instance for each method, so every test starts from a fresh
     * ComfortSettings and its default ranges.
     */
    private final ComfortSettings settings = new ComfortSettings(RuntimeEnvironment.getApplication());

    @Test
    public void comfortRangesOutsideTheLimitsOrReversedAreNotStored() {
        // Each of the three saves is expected to be rejected: 19 is below the humidity limits, 81
        // is above them and 50..49 is reversed, so the range stays at the 40..60 default.
        settings.saveComfortRange(SensorType.HUMIDITY, 19, 50);
        settings.saveComfortRange(SensorType.HUMIDITY, 30, 81);
        settings.saveComfortRange(SensorType.HUMIDITY, 50, 49);
        assertEquals(new Pair<>(40, 60), settings.getComfortRange(SensorType.HUMIDITY));

        // Equal bounds are accepted, and the check is inclusive at both ends: 20 is in range and
        // 21 is not.
        settings.saveComfortRange(SensorType.HUMIDITY, 20, 20);
        assertEquals(new Pair<>(20, 20), settings.getComfortRange(SensorType.HUMIDITY));
        assertTrue(settings.isInComfortRange(SensorType.HUMIDITY, 20));
        assertFalse(settings.isInComfortRange(SensorType.HUMIDITY, 21));
        assertEquals(new Pair<>(200, 3000), settings.getComfortLimits(SensorType.CARBON_DIOXIDE));
    }

    @Test
    public void temperatureRangesAreKeptInBothUnitsAndFollowTheUnit() {
        // The defaults are in Fahrenheit: a range of 64..75 within limits of 59..81.
        assertEquals(TemperatureUnit.FAHRENHEIT, settings.getTemperatureUnit());
        assertEquals(new Pair<>(64, 75), settings.getComfortRange(SensorType.TEMPERATURE));
        assertEquals(new Pair<>(59, 81), settings.getComfortLimits(SensorType.TEMPERATURE));

        settings.saveComfortRange(SensorType.TEMPERATURE, 68, 77);
        // The range saved in Fahrenheit reads back in Celsius with the fraction dropped:
        // (68-32)*5/9 = 20 and (77-32)*5/9 = 25, and the limits become 15 and 27, since 49*5/9 =
        // 27.2.
        settings.setTemperatureUnit(TemperatureUnit.CELSIUS);
        assertEquals(new Pair<>(20, 25), settings.getComfortRange(SensorType.TEMPERATURE));
        assertEquals(new Pair<>(15, 27), settings.getComfortLimits(SensorType.TEMPERATURE));

        settings.saveComfortRange(SensorType.TEMPERATURE, 16, 26);
        // The expected 60..78 matches truncating the converted Celsius values: 16*9/5+32 = 60.8
        // and 26*9/5+32 = 78.8.
        settings.setTemperatureUnit(TemperatureUnit.FAHRENHEIT);
        assertEquals(new Pair<>(60, 78), settings.getComfortRange(SensorType.TEMPERATURE));
    }

    @Test
    public void unitConversionsTruncate() {
        // 24 converts to 75.2 and 75 to 23.9, both cut down; 0 Celsius-bound gives -17.8 and
        // expects -17, so the conversion truncates toward zero instead of rounding down to -18.
        assertEquals(75, ComfortSettings.toFahrenheit(24));
        assertEquals(23, ComfortSettings.toCelsius(75));
        assertEquals(-17, ComfortSettings.toCelsius(0));
        assertEquals(32, ComfortSettings.toFahrenheit(0));
    }

    /** Records what the checker reports for the times it is given. */
    private static class Listener implements SensorTimeoutListener {
        /**
         * The checker reads this map as returned, so each test sets the last-value times directly
         * in it.
         */
        final HashMap<SensorType, Long> times = new HashMap<>();
        /**
         * Calls are recorded as text so that the test can sort them and compare them with one
         * list.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void notifyWarning(SensorType sensorType) {
            calls.add("warning " + sensorType);
        }

        @Override
        public void notifyTimeout(SensorType sensorType) {
            calls.add("timeout " + sensorType);
        }

        @Override
        public HashMap<SensorType, Long> getLastValuesTimeMap() {
            return times;
        }
    }

    @Test
    public void theTimeoutCheckerWarnsPastTheUpdateIntervalAndTimesOutPastTheSamplingInterval() {
        Listener listener = new Listener();
        // All times are taken relative to a single reading of the clock; of the five sensors, only
        // LIGHT at 20 seconds is expected to warn, HUMIDITY at 6 minutes and
        // VOLATILE_ORGANIC_COMPOUND at 2 minutes to time out, and TEMPERATURE at 1 second and
        // AIR_CONDITION at an hour to produce no call.
        long now = System.currentTimeMillis();
        listener.times.put(SensorType.TEMPERATURE, now - 1000);
        listener.times.put(SensorType.LIGHT, now - 20_000);
        listener.times.put(SensorType.HUMIDITY, now - 6 * 60_000);
        listener.times.put(SensorType.VOLATILE_ORGANIC_COMPOUND, now - 2 * 60_000);
        listener.times.put(SensorType.AIR_CONDITION, now - 60 * 60_000);

        new SensorTimeoutChecker(listener).run();

        // Sorted because the checker walks a HashMap, whose iteration order is not fixed.
        Collections.sort(listener.calls);
        assertEquals(Arrays.asList("timeout HUMIDITY", "timeout VOLATILE_ORGANIC_COMPOUND", "warning LIGHT"),
                listener.calls);
    }

    @Test
    public void theTimeoutCheckerSkipsAMissingMapAndStopsAtAMissingTime() {
        // A listener without a map must leave the checker silent and without an exception.
        Listener listener = new Listener() {
            @Override
            public HashMap<SensorType, Long> getLastValuesTimeMap() {
                return null;
            }
        };
        new SensorTimeoutChecker(listener).run();
        assertEquals(Collections.emptyList(), listener.calls);

        Listener stale = new Listener();
        // A sensor that has a key but a null time is expected to produce no call at all.
        stale.times.put(SensorType.TEMPERATURE, null);
        new SensorTimeoutChecker(stale).run();
        assertEquals(Collections.emptyList(), stale.calls);
    }

    @Test
    public void sensorTypesAndTemperatureUnitsMapToTheirCodes() {
        // Every sensor type and unit must survive a round trip through its code, and a code that
        // no constant uses, such as 1 for sensors or 2 for units, gives null.
        for (SensorType type : SensorType.values()) {
            assertEquals(type, SensorType.fromCode(type.getCode()));
        }
        assertEquals(13, SensorType.TEMPERATURE.getCode());
        assertEquals(65546, SensorType.AIR_CONDITION.getCode());
        assertNull(SensorType.fromCode(1));
        for (TemperatureUnit unit : TemperatureUnit.values()) {
            assertEquals(unit, TemperatureUnit.fromCode(unit.getCode()));
        }
        assertNull(TemperatureUnit.fromCode(2));
    }

    @Test
    public void availableSensorsFollowTheHardwareDescription() {
        // adoptRoot replaces the global hardware description, so each SensorAvailability reads
        // whatever description was adopted last; the stub file is expected to yield five sensors
        // in this order.
        Hardware.adoptRoot(Hardware.parseFile("stubs/hw.json"));
        SensorAvailability panel = new SensorAvailability();
        assertEquals(Arrays.asList(SensorType.TEMPERATURE, SensorType.HUMIDITY, SensorType.LIGHT,
                SensorType.AIR_CONDITION, SensorType.VOLATILE_ORGANIC_COMPOUND), panel.getAvailableSensors());
        assertTrue(panel.hasAirQualitySensor());

        // A light-implemented "als" entry yields LIGHT alone, and a "pm" entry marked unavailable
        // adds neither a sensor nor air quality.
        Hardware.adoptRoot(Hardware.parseJson("{\"sensors\": {\"als\": {\"$impl\": \"light\"}, \"pm\": {\"available\": false}}}"));
        SensorAvailability lightOnly = new SensorAvailability();
        assertEquals(Arrays.asList(SensorType.LIGHT), lightOnly.getAvailableSensors());
        assertFalse(lightOnly.hasAirQualitySensor());
    }
}
