package app.sensor.model;

public enum SensorType {

    /**
     * Codes are explicit, not ordinal, and fromCode must list each one.
     */
    TEMPERATURE(13),
    HUMIDITY(12),
    LIGHT(5),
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

    public static SensorType fromCode(int code) {
        switch (code) {
            case 5:
                return LIGHT;

            case 12:
                return HUMIDITY;

            case 13:
                return TEMPERATURE;

            case 65546:
                return AIR_CONDITION;

            case 65547:
                return CARBON_DIOXIDE;

            case 65550:
                return VOLATILE_ORGANIC_COMPOUND;

            // Unknown codes return null, so callers must check before switching on the result.
            default:
                return null;
        }
    }

}
