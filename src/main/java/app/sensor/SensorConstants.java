/*
 * Static lookups keyed by SensorType: how often each type is sampled and updated, in milliseconds,
 * and the lowercase name used as its text identifier.
 */
package app.sensor;

import android.util.Log;

import app.sensor.model.SensorType;

public class SensorConstants {

    public static long getSamplingInterval(SensorType sensorType) {
        switch (sensorType) {
            case CARBON_DIOXIDE:
            case VOLATILE_ORGANIC_COMPOUND:
                // 60000 ms, one minute, shared by both cases; AIR_CONDITION gets 120000 ms and
                // every other type 300000 ms.
                return 1 * 60 * 1000;
            case AIR_CONDITION:
                return 2 * 60 * 1000;
            default:
                return 5 * 60 * 1000;
        }
    }

    public static String getSensorName(SensorType sensorType) {
        switch (sensorType) {
            case TEMPERATURE:
                return "temperature";

            case HUMIDITY:
                return "humidity";

            case LIGHT:
                return "light";

            case CARBON_DIOXIDE:
                return "carbon_dioxide";

            case VOLATILE_ORGANIC_COMPOUND:
                return "volatile_organic_compound";

            case AIR_CONDITION:
                return "air_condition";

            // Every current SensorType has a case above, so a null return comes only from a
            // constant without one.
            default:
                Log.e("SMARTSensors-Constants", "getSensorName there is no sensor name for sensorType");
                return null;
        }
    }

    public static long getUpdateInterval(SensorType sensorType) {
        switch (sensorType) {
            // LIGHT refreshes every 10000 ms and all other types every 60000 ms.
            case LIGHT:
                return 10 * 1000;
            default:
                return 60 * 1000;
        }
    }

}
