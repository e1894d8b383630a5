package com.norletor.commonframework;

import com.norletor.commonframework.hardware.Hardware;
import com.norletor.commonframework.hardware.Legacy;

import java.util.Arrays;
import java.util.List;

/**
 * Used to know the sensors that are supported by the device.
 */
public class SensorUtil {
  /**
   * Event Sensor constant for CO2 Sensor
   */
  private static final int TYPE_CO2_SENSOR = 65547;
  /**
   * Event Sensor constant for Particulate Matter Sensor
   */
  private static final int TYPE_PM_SENSOR = 65546;
  /**
   * Event Sensor constant for Volatile Organic Compound Sensor
   */
  private static final int TYPE_VOC_SENSOR = 65550;

  private static final List<Integer> specificSmartSensorTypes = Arrays.asList(TYPE_CO2_SENSOR,
      TYPE_VOC_SENSOR, TYPE_PM_SENSOR);

  private static final String TAG = "SensorUtil";

  private SensorUtil() {
  }

  /**
   * Returns true if the device has a Carbon Dioxide sensor
   */
  public static boolean hasCarbonDioxideSensor() {
    // Reads only the boolean key, with no legacy fallback, so a missing key depends on
    // Hardware.boolValue's default.
    return Hardware.boolValue("sensors.co2.available");
  }

  /**
   * Returns true if the device has an Environmental sensor
   */
  public static boolean hasEnvironmentalSensor() {
    // Present when the key resolves to a non-null string. A null legacy fallback keeps absence
    // false. The humidity and temperature checks read the same key, so all three always agree.
    return Hardware.stringValue("sensors.hts.$impl", Legacy.fallback(null)) != null;
  }

  /**
   * Returns true if the device has a Humidity sensor
   */
  public static boolean hasHumiditySensor() {
    return Hardware.stringValue("sensors.hts.$impl", Legacy.fallback(null)) != null;
  }

  /**
   * Returns true if the device has a Light sensor
   */
  public static boolean hasLightSensor() {
    return Hardware.stringValue("sensors.als.$impl", Legacy.fallback(null)) != null;
  }

  /**
   * Returns true if the device has a Particulate Matter sensor
   */
  public static boolean hasParticulateMatterSensor() {
    return Hardware.boolValue("sensors.pm.available");
  }

  /**
   * Returns true if the device has a Presence sensor
   */
  public static boolean hasPresenceSensor() {
    // Unlike the other boolean checks, this falls back to a legacy value and defaults to false.
    return Hardware.boolValue("sensors.pir.available", Legacy.fallback(Boolean.FALSE));
  }

  /**
   * Returns true if the device has a Temperature sensor
   */
  public static boolean hasTemperatureSensor() {
    return Hardware.stringValue("sensors.hts.$impl", Legacy.fallback(null)) != null;
  }

  /**
   * Returns true if the device has a Volatile Organic Compound sensor
   */
  public static boolean hasVolatileOrganicCompoundSensor() {
    return Hardware.boolValue("sensors.voc.available");
  }
}
