/*
 * Callbacks through which MainActivity receives service state, sensor mode, sensor value and
 * temperature unit updates and applies them to the matching cards.
 */
package com.norletor.smartsensorsapp.main;

import app.sensor.model.SensorMode;
import app.sensor.model.SensorType;
import app.sensor.model.ServiceState;
import app.sensor.model.TemperatureUnit;

interface MainView {

    void updateDebugInterfaceMode(final ServiceState debugInterfaceMode);

    void updateSensorMode(final SensorType sensorType, final SensorMode sensorMode);

    void updateSensorValue(final SensorType sensorType, final int value);

    void updateTemperatureMeasurementUnit(final TemperatureUnit temperatureUnit);

}
