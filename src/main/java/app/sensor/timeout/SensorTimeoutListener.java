package app.sensor.timeout;

import app.sensor.model.SensorType;

import java.util.HashMap;

/**
 * Supplies the last-reading time for each sensor. The checker subtracts these values from
 * System.currentTimeMillis(), so they must be epoch milliseconds. A null map skips the whole
 * check.
 */
public interface SensorTimeoutListener {

    /**
     * Notifies listener that sensor data is getting stale.
     * @param sensorType sensor whose data is getting stale
     */
    void notifyWarning(SensorType sensorType);

    /**
     * Notifies listener that sensor data has timed out.
     * @param sensorType sensor whose data has timed out
     */
    void notifyTimeout(SensorType sensorType);

    /**
     * Takes sensor last values time map from listener.
     * @return sensor last values time map
     */
    HashMap<SensorType, Long> getLastValuesTimeMap();
}
