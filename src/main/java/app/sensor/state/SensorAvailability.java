/*
 * Records at construction which sensor types the device reports through SensorUtil, in the order
 * temperature, humidity, light, air condition and volatile organic compound, and keeps that result
 * for the object's life. CARBON_DIOXIDE belongs to the air-quality set, but the constructor never
 * adds it. hasAirQualitySensor reports whether any recorded type falls in that set.
 */
package app.sensor.state;

import app.sensor.model.SensorType;

import com.norletor.commonframework.SensorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SensorAvailability {

    /**
     * Arrays.asList gives a fixed-size list, so callers of getAirQualitySensorTypes cannot add or
     * remove entries.
     */
    private static final List<SensorType> AIR_QUALITY_TYPES = Arrays.asList(SensorType.CARBON_DIOXIDE,
            SensorType.VOLATILE_ORGANIC_COMPOUND, SensorType.AIR_CONDITION);

    /**
     * 7 is only an initial capacity; the constructor adds at most five types.
     */
    private List<SensorType> availableTypes = new ArrayList<>(7);
    
    public SensorAvailability() {
        if (checkTemperatureSensorAvailable()) {
            availableTypes.add(SensorType.TEMPERATURE);
        }

        if (checkHumiditySensor()) {
            availableTypes.add(SensorType.HUMIDITY);
        }

        if (checkLightSensor()) {
            availableTypes.add(SensorType.LIGHT);
        }

        if (checkParticulateSensor()) {
            availableTypes.add(SensorType.AIR_CONDITION);
        }

        if (checkVocSensor()) {
            availableTypes.add(SensorType.VOLATILE_ORGANIC_COMPOUND);
        }
    }

    private boolean checkParticulateSensor() {
        return SensorUtil.hasParticulateMatterSensor();
    }

    private boolean checkHumiditySensor() {
        return SensorUtil.hasHumiditySensor();
    }

    private boolean checkLightSensor() {
        return SensorUtil.hasLightSensor();
    }

    private boolean checkTemperatureSensorAvailable() {
        return SensorUtil.hasTemperatureSensor();
    }

    private boolean checkVocSensor() {
        return SensorUtil.hasVolatileOrganicCompoundSensor();
    }

    /**
     * Returns the internal list, not a copy, so changes a caller makes affect later
     * hasAirQualitySensor results.
     */
    public List<SensorType> getAvailableSensors() {
        return availableTypes;
    }

    public List<SensorType> getAirQualitySensorTypes() {
        return AIR_QUALITY_TYPES;
    }

    /**
     * Stops at the first recorded type found in AIR_QUALITY_TYPES and returns false when nothing
     * was recorded.
     */
    public boolean hasAirQualitySensor(){
        for (SensorType type : availableTypes){
            if (AIR_QUALITY_TYPES.contains(type)){
                return true;
            }
        }
        return false;
    }
}
