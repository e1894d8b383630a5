/*
 * Four display states for a sensor reading: waiting, comfortable, uncomfortable or unavailable.
 */
package app.sensor.model;

public enum SensorMode {

    SENSOR_WAITING_MODE,

    SENSOR_COMFORTABLE_MODE,

    SENSOR_UNCOMFORTABLE_MODE,

    SENSOR_UNAVAILABLE_MODE

}
