/*
 * Keeps per-sensor comfort ranges, the last reading and the chosen temperature unit in
 * SharedPreferences. Reads fall back to built-in defaults that depend on the type and, for
 * temperature, on the current unit. Saving a range first checks it against the type's hard limits.
 * Temperature ranges are also kept under separate Fahrenheit and Celsius keys, so switching units
 * can copy the matching pair back into the generic keys that reads use.
 */
package app.sensor.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import app.sensor.SensorConstants;
import app.sensor.model.SensorType;
import app.sensor.model.TemperatureUnit;

public class ComfortSettings {

    /**
     * The backing store is the private "HealthyEnvironmentSettings" file. Every key is a sensor
     * name plus a suffix, except the unit key and the unit-specific temperature keys.
     */
    private SharedPreferences preferences;
    /**
     * One editor is created once and shared by all writers, so puts made in one method stay
     * pending until any later apply commits them.
     */
    private SharedPreferences.Editor editor;

    public ComfortSettings(Context context) {
        preferences = context.getSharedPreferences("HealthyEnvironmentSettings", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Rejects a minimum below the type's lower limit, a maximum above its upper limit, or reversed
     * ends; equal ends pass. For example, CARBON_DIOXIDE 150..900 fails because 150 < 200.
     * Temperature limits follow the current unit.
     */
    private boolean isComfortRangeValid(SensorType sensorType, int minComfortValue, int maxComfortValue) {
        if (minComfortValue < getMinimumLimit(sensorType) ||
                maxComfortValue > getMaximumLimit(sensorType) ||
                minComfortValue > maxComfortValue) {
            Log.w("SMARTSensors-HealthyEnvironment", "checkComfortValuesBeforeUpdate wrong values for sensor " +
                    sensorType.getCode() + " minComfortValue=" + minComfortValue + " maxComfortValue=" + maxComfortValue);
            return false;
        } else {
            return true;
        }
    }

    /**
     * A second check for temperature converts the range into the other unit and tests it against
     * that unit's limits, 15..27 °C or 59..81 °F. If the stored unit reads as null, neither branch
     * runs and the range passes.
     */
    private boolean isTemperatureRangeValid(int minComfortValue, int maxComfortValue) {
        if (getTemperatureUnit() == TemperatureUnit.FAHRENHEIT) {
            int celsiusMin = toCelsius(minComfortValue);
            int celsiusMax = toCelsius(maxComfortValue);

            // Example: 59..81 °F converts to 15..27 °C, since 245/9 truncates to 27, so the full
            // Fahrenheit range stays valid after conversion.
            if (celsiusMin < 15 || celsiusMax > 27 || celsiusMin > celsiusMax) {
                Log.w("SMARTSensors-HealthyEnvironment", "checkTemperatureValuesAreValidAfterUnitConversion wrong values for " +
                        "temperature sensor for Celsius minComfortValue=" + minComfortValue + "  maxComfortValue=" + maxComfortValue);
                return false;
            }

        } else if (getTemperatureUnit() == TemperatureUnit.CELSIUS) {
            int fahrenheitMin = toFahrenheit(minComfortValue);
            int fahrenheitMax = toFahrenheit(maxComfortValue);

            if (fahrenheitMin < 59 || fahrenheitMax > 81 || fahrenheitMin > fahrenheitMax) {
                Log.w("SMARTSensors-HealthyEnvironment", "checkTemperatureValuesAreValidAfterUnitConversion wrong values for " +
                        "temperature sensor for Fahrenheit minComfortValue=" + minComfortValue + "  maxComfortValue=" + maxComfortValue);
                return false;
            }
        }

        return true;
    }

    /**
     * Copies the saved pair for the given unit into the generic temperature keys that
     * getMinimumComfortValue and getMaximumComfortValue read, so the active range follows the
     * unit. The defaults 64..75 °F and 18..24 °C apply if no range was saved yet; an unknown unit
     * logs and writes nothing.
     */
    private void convertTemperatureComfortValues(TemperatureUnit temperatureUnit) {
        int minimumComfortValue;
        int maximumComfortValue;

        if (temperatureUnit == TemperatureUnit.FAHRENHEIT) {
            minimumComfortValue = preferences.getInt("temperature_fahrenheit_minimum_comfort_value", 64);
            maximumComfortValue = preferences.getInt("temperature_fahrenheit_maximum_comfort_value", 75);

        } else if (temperatureUnit == TemperatureUnit.CELSIUS) {
            minimumComfortValue = preferences.getInt("temperature_celsius_minimum_comfort_value", 18);
            maximumComfortValue = preferences.getInt("temperature_celsius_maximum_comfort_value", 24);

        } else {
            Log.e("SMARTSensors-HealthyEnvironment", "convertTemperatureComfortValuesToMeasurementUnit wrong measurement unit");
            return;
        }

        editor.putInt(SensorConstants.getSensorName(SensorType.TEMPERATURE) + "_minimum_comfort_value", minimumComfortValue);
        editor.putInt(SensorConstants.getSensorName(SensorType.TEMPERATURE) + "_maximum_comfort_value", maximumComfortValue);
        editor.apply();
    }

    /**
     * Integer math truncates: 75 °F gives 43*5/9 = 215/9 = 23. Converting back and forth can
     * drift, e.g. 75 °F to 23 °C and back to 73 °F.
     */
    public static int toCelsius(int fahrenheitValue) {
        return (fahrenheitValue - 32) * 5 / 9;
    }

    /**
     * Multiplies before dividing to keep precision: 24 °C gives 216/5 = 43, plus 32 is 75.
     */
    public static int toFahrenheit(int celsiusValue) {
        return celsiusValue * 9 / 5 + 32;
    }

    /**
     * Upper comfort default, used when no value is stored. HUMIDITY, and TEMPERATURE with a null
     * unit, break out of the switch and get the closing 60.
     */
    private int getDefaultMaximumValue(SensorType sensorType) {
        switch (sensorType) {
            case TEMPERATURE:
                if (getTemperatureUnit() == TemperatureUnit.FAHRENHEIT) {
                    return 75;
                } else if (getTemperatureUnit() == TemperatureUnit.CELSIUS) {
                    return 24;
                }
                break;

            case HUMIDITY:
                break;

            case LIGHT:
                return 500;

            case CARBON_DIOXIDE:
                return 1000;

            case VOLATILE_ORGANIC_COMPOUND:
                return 500;

            case AIR_CONDITION:
                return 12;

            default:
                Log.e("SMARTSensors-HealthyEnvironment", "getSensorComfortMaximumDefaultValue wrong sensor type");
                return -1;
        }

        return 60;
    }

    /**
     * Lower comfort default. Together with the maximum it gives 40..60 for HUMIDITY, 420..1000 for
     * CARBON_DIOXIDE and 64..75 for TEMPERATURE in Fahrenheit.
     */
    private int getDefaultMinimumValue(SensorType sensorType) {
        switch (sensorType) {
            case TEMPERATURE:
                if (getTemperatureUnit() == TemperatureUnit.FAHRENHEIT) {
                    return 64;
                } else if (getTemperatureUnit() == TemperatureUnit.CELSIUS) {
                    return 18;
                }

                break;

            case HUMIDITY:
                break;

            case LIGHT:
                return 50;

            case CARBON_DIOXIDE:
                return 420;

            case VOLATILE_ORGANIC_COMPOUND:
            case AIR_CONDITION:
                return 0;

            default:
                Log.e("SMARTSensors-HealthyEnvironment", "getSensorComfortMinimumDefaultValue wrong sensor type");
                return -1;
        }

        return 40;
    }

    /**
     * Hard upper bound that a saved maximum may not pass, also exposed through getComfortLimits.
     * HUMIDITY, and temperature with a null unit, fall through to 80.
     */
    private int getMaximumLimit(SensorType sensorType) {
        switch (sensorType) {
            case TEMPERATURE:
                if (getTemperatureUnit() == TemperatureUnit.FAHRENHEIT) {
                    return 81;
                } else if (getTemperatureUnit() == TemperatureUnit.CELSIUS) {
                    return 27;
                }
                break;

            case HUMIDITY:
                break;

            case LIGHT:
                return 750;

            case CARBON_DIOXIDE:
                return 3000;

            case VOLATILE_ORGANIC_COMPOUND:
                return 1000;

            case AIR_CONDITION:
                return 35;

            default:
                Log.e("SMARTSensors-HealthyEnvironment", "getSensorMaximumValue wrong sensor type");
                return -1;
        }

        return 80;
    }

    /**
     * Hard lower bound for a saved minimum. HUMIDITY falls through to 20, which gives it allowed
     * limits of 20..80.
     */
    private int getMinimumLimit(SensorType sensorType) {
        switch (sensorType) {
            case TEMPERATURE:
                if (getTemperatureUnit() == TemperatureUnit.FAHRENHEIT) {
                    return 59;
                } else if (getTemperatureUnit() == TemperatureUnit.CELSIUS) {
                    return 15;
                }
                break;

            case HUMIDITY:
                break;

            case LIGHT:
                return 0;

            case CARBON_DIOXIDE:
                return 200;

            case VOLATILE_ORGANIC_COMPOUND:
            case AIR_CONDITION:
                return 0;

            default:
                Log.e("SMARTSensors-HealthyEnvironment", "getSensorMaximumValue wrong sensor type");
                return -1;
        }

        return 20;
    }

    private void saveTemperatureComfortRange(int minComfortValue, int maxComfortValue) {
        storeTemperatureComfortValues(minComfortValue, maxComfortValue);
    }

    /**
     * Queues both unit-specific pairs without calling apply: the given values under the current
     * unit and their conversions under the other. The apply in saveComfortRange commits them
     * together with the generic keys. For example, 18..24 in Celsius also stores 64..75 °F.
     */
    private void storeTemperatureComfortValues(int minimumComfortValue, int maximumComfortValue) {
        if (!isTemperatureRangeValid(minimumComfortValue, maximumComfortValue)) {
            return;
        }

        if (getTemperatureUnit() == TemperatureUnit.FAHRENHEIT) {
            editor.putInt("temperature_fahrenheit_minimum_comfort_value", minimumComfortValue);
            editor.putInt("temperature_fahrenheit_maximum_comfort_value", maximumComfortValue);
            editor.putInt("temperature_celsius_minimum_comfort_value", toCelsius(minimumComfortValue));
            editor.putInt("temperature_celsius_maximum_comfort_value", toCelsius(maximumComfortValue));
        } else if (getTemperatureUnit() == TemperatureUnit.CELSIUS) {
            editor.putInt("temperature_celsius_minimum_comfort_value", minimumComfortValue);
            editor.putInt("temperature_celsius_maximum_comfort_value", maximumComfortValue);
            editor.putInt("temperature_fahrenheit_minimum_comfort_value", toFahrenheit(minimumComfortValue));
            editor.putInt("temperature_fahrenheit_maximum_comfort_value", toFahrenheit(maximumComfortValue));
        }
    }

    /**
     * Returns the last reading saved by saveLastValue for the type, or 0 if none was saved.
     */
    public int getLastValue(SensorType sensorType) {
        return preferences.getInt(SensorConstants.getSensorName(sensorType) + "_last_value", 0);
    }

    /**
     * Returns the stored range as (minimum, maximum); each end falls back to its own default
     * separately.
     */
    public Pair<Integer, Integer> getComfortRange(SensorType sensorType) {
        return new Pair<>(getMinimumComfortValue(sensorType), getMaximumComfortValue(sensorType));
    }

    public Pair<Integer, Integer> getComfortLimits(SensorType sensorType) {
        return new Pair<>(getMinimumLimit(sensorType), getMaximumLimit(sensorType));
    }

    public int getMaximumComfortValue(SensorType sensorType) {
        return preferences.getInt(SensorConstants.getSensorName(sensorType) + "_maximum_comfort_value", getDefaultMaximumValue(sensorType));
    }

    public int getMinimumComfortValue(SensorType sensorType) {
        return preferences.getInt(SensorConstants.getSensorName(sensorType) + "_minimum_comfort_value", getDefaultMinimumValue(sensorType));
    }

    /**
     * Fahrenheit when no unit was ever saved. A stored code other than 0 or 1 gives null, which
     * sends the temperature branches of the default and limit methods to their fallthrough values.
     */
    public TemperatureUnit getTemperatureUnit() {
        return TemperatureUnit.fromCode(preferences.getInt("temperature_measurement_unit", TemperatureUnit.FAHRENHEIT.getCode()));
    }

    /**
     * Both ends count as comfortable; with the default 420..1000 range, a CARBON_DIOXIDE value of
     * 1000 is in range.
     */
    public boolean isInComfortRange(SensorType sensorType, int value) {
        return value >= getMinimumComfortValue(sensorType) && value <= getMaximumComfortValue(sensorType);
    }

    /**
     * Applies at once, so any other edits pending on the shared editor are committed too.
     */
    public void saveLastValue(SensorType sensorType, int value) {
        editor.putInt(SensorConstants.getSensorName(sensorType) + "_last_value", value);
        editor.apply();
    }

    /**
     * Validation comes before any put, so a rejected range queues nothing. For temperature the
     * unit-specific keys are queued as well, and the single apply at the end writes every key
     * together.
     */
    public void saveComfortRange(SensorType sensorType, int minComfortValue, int maxComfortValue) {
        if (!isComfortRangeValid(sensorType, minComfortValue, maxComfortValue)) {
            return;
        }

        editor.putInt(SensorConstants.getSensorName(sensorType) + "_minimum_comfort_value", minComfortValue);
        editor.putInt(SensorConstants.getSensorName(sensorType) + "_maximum_comfort_value", maxComfortValue);

        if (sensorType == SensorType.TEMPERATURE) {
            saveTemperatureComfortRange(minComfortValue, maxComfortValue);
        }

        editor.apply();
    }

    /**
     * Saves the unit code, then copies that unit's saved range into the generic temperature keys
     * so later reads and checks use the new unit. A null unit throws at getCode before anything is
     * stored.
     */
    public void setTemperatureUnit(TemperatureUnit temperatureUnit) {
        editor.putInt("temperature_measurement_unit", temperatureUnit.getCode());
        editor.apply();

        convertTemperatureComfortValues(temperatureUnit);
    }

}
