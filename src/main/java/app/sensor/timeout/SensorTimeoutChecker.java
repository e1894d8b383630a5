/*
 * Runnable that compares each sensor's last reading time, taken from the listener's map, with the
 * current time and reports stale sensors back to that same listener. For each entry, an age beyond
 * the sampling interval calls notifyTimeout, and otherwise an age beyond the update interval calls
 * notifyWarning. AIR_CONDITION entries are skipped.
 */
package app.sensor.timeout;

import android.util.Log;

import app.sensor.SensorConstants;
import app.sensor.model.SensorType;

import java.util.HashMap;
import java.util.Map;

public class SensorTimeoutChecker implements Runnable {

    private final SensorTimeoutListener callback;

    public SensorTimeoutChecker(SensorTimeoutListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HashMap<SensorType, Long> lastValuesTimeMap = callback.getLastValuesTimeMap();
        if (lastValuesTimeMap == null) {
            Log.e("DemoApp-SensorTimeout", "sensorLastValuesTimeMap is null");
            return;
        }

        // One timestamp for the whole pass, so every sensor is measured against the same moment.
        long currentTime = System.currentTimeMillis();
        long elapsedTime;
        for (Map.Entry<SensorType, Long> entry : lastValuesTimeMap.entrySet()) {

            SensorType sensorType = entry.getKey();
            Long lastTime = entry.getValue();
            // A null time ends the whole pass, so entries after it in the HashMap's unordered
            // iteration are not checked this run.
            if (lastTime == null) {
                Log.w("DemoApp-SensorTimeout",
                        "run sensorLastValuesTimeMap value for sensorType " +
                        sensorType.getCode() + " is null");
                return;
            }

            if (sensorType == SensorType.AIR_CONDITION) {
                continue;
            }
            // Elapsed time since last sensor reading
            elapsedTime = currentTime - lastTime;
            // Timeout is tested first and skips the warning, so a sensor gets at most one call per
            // run. If the update interval were 5000 and the sampling interval 10000, an age of
            // 7000 ms would warn and 12000 ms would time out.
            if (elapsedTime > SensorConstants.getSamplingInterval(sensorType)) {
                callback.notifyTimeout(sensorType);
                continue;
            }
            if (elapsedTime > SensorConstants.getUpdateInterval(sensorType)) {
                callback.notifyWarning(sensorType);
            }
        }
    }
}
