/*
 * Sensor types, each bound to an Android sensor type code; the air-quality types use plain numeric
 * codes instead of named Sensor constants.
 */
package app.sensor.model;

import android.hardware.Sensor;

public enum SensorType {

    TEMPERATURE(Sensor.TYPE_AMBIENT_TEMPERATURE),
    HUMIDITY(Sensor.TYPE_RELATIVE_HUMIDITY),
    LIGHT(Sensor.TYPE_LIGHT),
    CARBON_DIOXIDE(65547),
    VOLATILE_ORGANIC_COMPOUND(65550),
    AIR_CONDITION(65546);

    private int code;

    SensorType(int sensorTypeCode) {
        code = sensorTypeCode;
    }

    public int getCode() {
        return code;
    }

    /**
     * Reverses getCode for every constant, so 65546 gives AIR_CONDITION. Any other code, including
     * a standard Android type not listed here, yields null, so callers must check the result.
     */
    public static SensorType fromCode(int code) {
        switch (code) {
            case Sensor.TYPE_LIGHT:
                return LIGHT;

            case Sensor.TYPE_RELATIVE_HUMIDITY:
                return HUMIDITY;

            case Sensor.TYPE_AMBIENT_TEMPERATURE:
                return TEMPERATURE;

            case 65546:
                return AIR_CONDITION;

            case 65547:
                return CARBON_DIOXIDE;

            case 65550:
                return VOLATILE_ORGANIC_COMPOUND;

            default:
                return null;
        }
    }

}
