/*
 * Temperature units with stored integer codes, FAHRENHEIT 0 and CELSIUS 1; fromCode maps a stored
 * code back and returns null for any other number.
 */
package app.sensor.model;

public enum TemperatureUnit {

    FAHRENHEIT(0),
    CELSIUS(1);

    private int code;

    TemperatureUnit(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static TemperatureUnit fromCode(int code) {
        switch (code) {
            case 0:
                return FAHRENHEIT;

            case 1:
                return CELSIUS;

            default:
                return null;
        }
    }

}
