/*
 * The operations MainActivity needs from its presenter: listing the sensor types, reading and
 * setting ranges and the temperature unit, and starting, stopping and reconnecting sensors and
 * debug reporting.
 */
package com.norletor.smartsensorsapp.main;

import android.util.Pair;

import app.sensor.model.SensorType;
import app.sensor.model.TemperatureUnit;

import java.util.List;

interface MainPresenter {
    void disconnectSensors();

    /**
     * Gives a card's whole slider span as a pair; getSensorComfortRange gives its current comfort
     * range.
     */
    Pair<Integer, Integer> getSensorEntireRange(SensorType sensorType);

    Pair<Integer, Integer> getSensorComfortRange(SensorType sensorType);

    List<SensorType> getSensorTypes();

    TemperatureUnit getTemperatureUnit();

    void reconnectSensors();

    /**
     * MainActivity passes the released slider's comfort values here, with index 0 as min and index
     * 1 as max.
     */
    void setSensorRange(SensorType sensorType, int min, int max);

    void setTemperatureUnit(TemperatureUnit temperatureUnit);

    void startDebugReporting();

    void startDebugService();

    void startSensors();

    void stopDebugReporting();

    void stopDebugService();

    void stopSensors();
}
