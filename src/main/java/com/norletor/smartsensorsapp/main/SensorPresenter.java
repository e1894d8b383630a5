/*
 * Shows live sensor readings on a MainView, taking them from two sources: standard device sensors
 * registered with SensorManager, whose events reach onSensorChanged, and air-quality sensors
 * served by a bound service that replies through a Messenger to SensorMessageHandler. Both paths
 * store the reading in ComfortSettings and end in updateSensorValue, which picks comfortable or
 * uncomfortable mode from the comfort range and stamps lastValueTimes. A single-thread scheduled
 * executor runs SensorTimeoutChecker against this presenter, so lastValueTimes is shared across
 * threads and guarded by the presenter's own lock. The expected order is startSensors before
 * reconnectSensors, stopSensors before a later reconnectSensors, and disconnectSensors to undo
 * startSensors.
 */
package com.norletor.smartsensorsapp.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.sensor.SensorConstants;
import app.sensor.model.SensorMode;
import app.sensor.model.SensorType;
import app.sensor.model.ServiceState;
import app.sensor.model.TemperatureUnit;
import app.sensor.state.ComfortSettings;
import app.sensor.state.SensorAvailability;
import app.sensor.timeout.SensorTimeoutChecker;
import app.sensor.timeout.SensorTimeoutListener;

import com.norletor.smartsensorsapp.services.DebugSensorService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SensorPresenter implements MainPresenter, SensorEventListener, SensorTimeoutListener {
    /**
     * Held weakly so the presenter never keeps the view alive; each view update first reads it
     * and, once it has been collected, logs and skips the update.
     */
    private final WeakReference<MainView> viewRef;
    private final ComfortSettings comfortSettings;
    private final SensorAvailability sensorAvailability;
    /**
     * Created by reconnectSensors and shut down by stopSensors; it stays non-null after shutdown,
     * and reconnectSensors only replaces it once it is both shut down and terminated.
     */
    private ScheduledExecutorService timeoutExecutor;
    private final SensorManager sensorManager;
    private final Context context;
    /**
     * Time in milliseconds of the latest displayed value per sensor type; written by
     * updateSensorValue and reconnectSensors, and handed out only as the copy returned from
     * getLastValuesTimeMap.
     */
    private HashMap<SensorType, Long> lastValueTimes;
    private LocalBroadcastManager broadcastManager;
    /**
     * Set from the service binder in onServiceConnected and cleared on disconnect; it is only used
     * while serviceBound is true.
     */
    Messenger serviceMessenger;
    /**
     * Wraps the handler from getMessageHandler so the service can send sensor messages back to
     * this presenter.
     */
    Messenger clientMessenger;
    boolean serviceBound = false;
    private Handler messageHandler;


    /**
     * Bound in startSensors; on connection it registers the client by sending a what=0 message
     * whose replyTo is clientMessenger, giving the service the address for its what=2 sensor
     * messages.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            serviceMessenger = new Messenger(service);
            clientMessenger = new Messenger(getMessageHandler());
            serviceBound = true;

            // No target handler is needed because delivery goes through serviceMessenger.send, not
            // through a local Handler.
            Message msg = Message.obtain(null, 0);
            msg.replyTo = clientMessenger;
            try {
                serviceMessenger.send(msg);
            }
            catch (RemoteException e) {
                Log.e("SMARTSensors-MainPresenter", "Cannot send msg to SpecificSmartSensorService");
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Runs only when the connection is lost without an unbind; clearing the fields makes
            // disconnectSensors skip its what=1 message.
            serviceMessenger = null;
            clientMessenger = null;
            serviceBound = false;
        }
    };

    public SensorPresenter(MainView mainView, ComfortSettings comfortSettings, SensorAvailability sensorAvailability,
                           SensorManager sensorManager, Context context) {
        this.viewRef = new WeakReference<>(mainView);
        this.comfortSettings = comfortSettings;
        this.sensorAvailability = sensorAvailability;
        this.sensorManager = sensorManager;
        this.context = context;
        this.lastValueTimes = new HashMap<>();
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Entry point for standard-sensor readings. The float is truncated to int before any
     * conversion, so with unit FAHRENHEIT a raw temperature of 21.9 is converted as 21; in both
     * branches the stored and displayed values are the same number, in the current display unit.
     */
    public void handleSensorValue(SensorType sensorType, float value) {
        int sensorValue;
        if (sensorType == SensorType.TEMPERATURE &&
                getTemperatureUnit() == TemperatureUnit.FAHRENHEIT) {
            comfortSettings.saveLastValue(sensorType, ComfortSettings.toFahrenheit((int)value));
            sensorValue = ComfortSettings.toFahrenheit((int)value);
        }
        else {
            comfortSettings.saveLastValue(sensorType, (int)value);
            sensorValue = (int)value;
        }
        updateSensorValue(sensorType, sensorValue);
    }

    /**
     * Marks the sensor unavailable on the view; being synchronized, it is serialized with the
     * other locked methods and can be called from notifyWarning, which already holds the same
     * lock.
     */
    @Override
    public synchronized void notifyTimeout(SensorType sensorType) {
        Log.w("SMARTSensors-MainPresenter", "DISABLE sensorType=" + sensorType.getCode());
        MainView mainView = viewRef.get();
        if (mainView == null) {
            Log.w("SMARTSensors-MainPresenter", "setSensorDisabledState mainView " +
                    "was cleaned by GC");
            return;
        }
        mainView.updateSensorMode(sensorType, SensorMode.SENSOR_UNAVAILABLE_MODE);
    }

    /**
     * First response to a quiet sensor. Types in the standard list, available minus air-quality,
     * get their SensorManager listener unregistered and registered again; any other type,
     * including air-quality sensors fed by the service, cannot be re-registered here and goes
     * straight to notifyTimeout.
     */
    @Override
    public synchronized void notifyWarning(SensorType sensorType) {
        // A copy is taken so removeAll leaves the list returned by getAvailableSensors unchanged.
        List<SensorType> targetSensors = new ArrayList<>(getSensorTypes());
        targetSensors.removeAll(getDisabledSensors());
        if (sensorManager == null) {
            Log.e("SMARTSensors-MainPresenter", "reconnectSensor sensorManager is null");
            return;
        }
        if (targetSensors.contains(sensorType)) {
            Sensor sensor = sensorManager.getDefaultSensor(sensorType.getCode());
            if (sensor == null) {
                Log.e("SMARTSensors-MainPresenter", "reconnectSensor sensor is null sensorType=" + sensorType.getCode());
            } else {
                Log.w("SMARTSensors-MainPresenter", "RECONNECT sensorType=" + sensorType.getCode());
                sensorManager.unregisterListener(this, sensor);
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        } else {
            notifyTimeout(sensorType);
        }
    }

    /**
     * Starts periodic timeout checking. Every available sensor is first stamped with the current
     * time, so silence is measured from this call rather than from older values. It refuses to
     * start while a previous executor is not yet shut down or not yet terminated, so stopSensors
     * must have run and its task finished.
     */
    @Override
    public void reconnectSensors() {
        if (lastValueTimes == null) {
            Log.e("SMARTSensors-MainPresenter", "startSensorTimeoutChecking sensorLastValuesTime " +
                    "is null");
            return;
        }
        if (timeoutExecutor != null) {
            if (!timeoutExecutor.isShutdown()) {
                Log.e("SMARTSensors-MainPresenter", "Previous scheduledExecutor was not shutdown");
                return;
            }
            if (!timeoutExecutor.isTerminated()) {
                Log.e("SMARTSensors-MainPresenter", "Previous scheduledExecutor was not terminated");
                return;
            }
        }
        long time = System.currentTimeMillis();
        List<SensorType> sensors = getSensorTypes();
        for (SensorType sensorType : sensors) {
            lastValueTimes.put(sensorType, time);
        }
        // The first check runs 5000 ms after scheduling and then every 10000 ms, for example at 5
        // s, 15 s and 25 s; the checker receives this presenter as its SensorTimeoutListener.
        timeoutExecutor = Executors.newSingleThreadScheduledExecutor();
        timeoutExecutor.scheduleAtFixedRate(new SensorTimeoutChecker(this),
                5000L,
                10000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Returning on an unchanged unit matters because processTemperatureUnitClick converts the
     * stored last temperature, which would otherwise be converted a second time.
     */
    @Override
    public void setTemperatureUnit(TemperatureUnit unit) {
        if (getTemperatureUnit() == unit) {
            return;
        }
        processTemperatureUnitClick(unit);
    }

    /**
     * Shuts the executor down and waits up to 100 ms for a running check to finish. If it is still
     * running after that, the method only logs, and reconnectSensors keeps refusing until the
     * executor reports terminated; an interrupt during the wait is logged and not restored on the
     * thread.
     */
    @Override
    public void stopSensors() {
        if (timeoutExecutor == null) {
            Log.e("SMARTSensors-MainPresenter", "stopSensorTimeoutChecking" +
                    " scheduledExecutor is null");
            return;
        }
        if (!timeoutExecutor.isShutdown()) {
            timeoutExecutor.shutdown();
            try {
                if (!timeoutExecutor.awaitTermination(100L,
                        TimeUnit.MILLISECONDS)) {
                    Log.e("SMARTSensors-MainPresenter", "stopSensorTimeoutChecking" +
                            " scheduledExecutor wasn't terminated during timeout " +
                            "SENSOR_TIMEOUT_RUNNABLE_AWAITING_MS");
                }
            } catch (InterruptedException e) {
                Log.e("SMARTSensors-MainPresenter", "InterruptedException: " + e);
            }
        } else {
            Log.e("SMARTSensors-MainPresenter", "scheduledExecutor had been already shutdown");
        }
    }

    @Override
    public List<SensorType> getSensorTypes() {
        return sensorAvailability.getAvailableSensors();
    }

    @Override
    public TemperatureUnit getTemperatureUnit() {
        return comfortSettings.getTemperatureUnit();
    }

    /**
     * Starts DebugSensorService with an explicit intent and shows SERVICE_RUNNING right after the
     * request, since startService returns before the service is running.
     */
    @Override
    public void startDebugService() {
        Intent intent = new Intent(context, DebugSensorService.class);
        context.startService(intent);
        MainView mainView = viewRef.get();
        if (mainView == null) {
            Log.w("SMARTSensors-MainPresenter", "startStandardSensorListener mainView was cleaned by GC");
            return;
        }
        mainView.updateDebugInterfaceMode(ServiceState.SERVICE_RUNNING);
    }
    
    /**
     * Mirror of startDebugService: requests the stop, then shows SERVICE_STOPPED.
     */
    @Override
    public void stopDebugService() {
        Intent intent = new Intent(context, DebugSensorService.class);
        context.stopService(intent);
        MainView mainView = viewRef.get();
        if (mainView == null) {
            Log.w("SMARTSensors-MainPresenter", "startStandardSensorListener mainView was cleaned by GC");
            return;
        }
        mainView.updateDebugInterfaceMode(ServiceState.SERVICE_STOPPED);
    }

    /**
     * The start-reporting action goes through LocalBroadcastManager, so only receivers registered
     * in this app process see it; the view then shows HANDLER_RUNNING.
     */
    @Override
    public void startDebugReporting() {
        if (broadcastManager == null) {
            Log.e("SMARTSensors-MainPresenter", "onStopDebugReporting localBroadcastManager is null");
            return;
        }
        Intent intent = new Intent("com.norletor.smartsensorapp.start_reporting");
        broadcastManager.sendBroadcast(intent);
        MainView mainView = viewRef.get();
        if (mainView == null) {
            Log.w("SMARTSensors-MainPresenter", "startStandardSensorListener mainView was cleaned by GC");
            return;
        }
        mainView.updateDebugInterfaceMode(ServiceState.HANDLER_RUNNING);

    }

    /**
     * Sends the stop-reporting action the same way and shows HANDLER_STOPPED.
     */
    @Override
    public void stopDebugReporting() {
        if (broadcastManager == null) {
            Log.e("SMARTSensors-MainPresenter", "onStopDebugReporting localBroadcastManager is null");
            return;
        }
        Intent intent = new Intent("com.norletor.smartsensorapp.stop_reporting");
        broadcastManager.sendBroadcast(intent);
        MainView mainView = viewRef.get();
        if (mainView == null) {
            Log.w("SMARTSensors-MainPresenter", "startStandardSensorListener mainView was cleaned by GC");
            return;
        }
        mainView.updateDebugInterfaceMode(ServiceState.HANDLER_STOPPED);
    }

    /**
     * The full range comes from getComfortLimits, while getSensorComfortRange uses
     * getComfortRange.
     */
    @Override
    public Pair<Integer, Integer> getSensorEntireRange(SensorType sensorType) {
        return comfortSettings.getComfortLimits(sensorType);
    }

    @Override
    public Pair<Integer, Integer> getSensorComfortRange(SensorType sensorType) {
        return comfortSettings.getComfortRange(sensorType);
    }

    /**
     * Returns a snapshot copy under the presenter lock, so a caller on the timeout thread can
     * iterate it while updateSensorValue keeps writing; a missing map yields an empty one.
     */
    @Override
    public synchronized HashMap<SensorType,Long> getLastValuesTimeMap() {
        if (lastValueTimes == null) {
            Log.e("SMARTSensors-MainPresenter", "getSensorLastValuesTimeMap sensorLastValuesTime is null");
            return new HashMap<>();
        }
        return new HashMap<>(lastValueTimes);
    }

    /**
     * Registers the standard sensors first, then, when an air-quality sensor is present, binds the
     * specific service by explicit component; BIND_AUTO_CREATE creates the service if needed, and
     * the result arrives later in serviceConnection.
     */
    @Override
    public synchronized void startSensors() {
        startStandardSensorListener();
        if (isServiceEnabled()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    "com.norletor.smartsensorsapp",
                    "com.norletor.smartsensorsapp.services.SpecificSmartSensorService"));
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Saves the new range, then re-evaluates the mode with the stored last value, because the
     * value is unchanged but its comfort verdict may differ under the new range.
     */
    @Override
    public void setSensorRange(SensorType sensorType, int min, int max) {
        comfortSettings.saveComfortRange(sensorType, min, max);
        updateSensorCardAfterRangeChange(sensorType, comfortSettings.getLastValue(sensorType));
    }

    /**
     * Undoes startSensors: with the service path enabled it sends a what=1 message if still bound,
     * unbinds, and clears serviceBound itself because onServiceDisconnected is not called for a
     * deliberate unbind; then it unregisters the standard listeners.
     */
    @Override
    public synchronized void disconnectSensors() {
        if (isServiceEnabled()) {
            if (serviceBound) {
                Message msg = Message.obtain(null, 1);
                msg.replyTo = clientMessenger;
                try {
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                    Log.e("SMARTSensors-MainPresenter", "Cannot send msg to SpecificSmartSensorService");
                }
            }
            context.unbindService(serviceConnection);
            serviceBound = false;
        }
        stopStandardSensorListener();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Only values[0] is read, so any further values of a multi-value sensor are ignored; the type
     * code is mapped back through SensorType.fromCode.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        handleSensorValue(SensorType.fromCode(sensorEvent.sensor.getType()), sensorEvent.values[0]);
    }

    /**
     * Created lazily; the Handler binds to the Looper of the calling thread, which for
     * onServiceConnected is the main thread, so incoming service messages are handled there.
     */
    public Handler getMessageHandler() {
        if (messageHandler == null) {
            messageHandler = new SensorMessageHandler(this);
        }
        return messageHandler;
    }

    /**
     * Air-quality types are served through the bound service, so every SensorManager loop removes
     * them from the available list.
     */
    public List<SensorType> getDisabledSensors() {
        return sensorAvailability.getAirQualitySensorTypes();
    }

    /**
     * The bound service is used only when availability reports an air-quality sensor; this check
     * gates both binding and unbinding.
     */
    public boolean isServiceEnabled() {
        return sensorAvailability.hasAirQualitySensor();
    }

    /**
     * Recolors a card after a range edit without a new reading. A missing timestamp means the
     * sensor has never been shown or stamped, so there is nothing to recheck.
     */
    private void updateSensorCardAfterRangeChange(SensorType sensorType, int value) {
        if (lastValueTimes == null) {
            Log.e("SMARTSensors-MainPresenter", "sensorLastValuesTime is null");
            return;
        }
        if (lastValueTimes.get(sensorType) == null) {
            Log.w("SMARTSensors-MainPresenter", "updateSensorCardAfterComfortRangeChanging " +
                    "sensorLastValuesTime value for sensorType " + sensorType.getCode() + " is null");
            return;
        }
        // check that fresh value from the sensor
        if (System.currentTimeMillis() - lastValueTimes.get(sensorType) <
                SensorConstants.getSamplingInterval(sensorType)) {
            // A value younger than the sensor's sampling interval makes the method return without
            // recoloring; once at least one interval has passed, the stored value is compared with
            // the new range.
            return;
        }

        MainView mainView = viewRef.get();
        if (mainView == null) {
            Log.w("SMARTSensors-MainPresenter", "updateSensorValue mainView was cleaned by GC");
            return;
        }
        mainView.updateSensorMode(sensorType,
                comfortSettings.isInComfortRange(sensorType, value)
                        ? SensorMode.SENSOR_COMFORTABLE_MODE : SensorMode.SENSOR_UNCOMFORTABLE_MODE);
    }

    /**
     * Shared display step for both sensor paths: sets the mode from the comfort range, shows the
     * value, then records the time under the presenter lock so the write cannot interleave with
     * getLastValuesTimeMap copying the map. A collected view returns first, so no timestamp is
     * written then.
     */
    private void updateSensorValue(SensorType sensorType, int value) {
        MainView mainView = viewRef.get();
        if (mainView == null) {
            Log.w("SMARTSensors-MainPresenter", "updateSensorValue mainView was cleaned by GC");
            return;
        }
        mainView.updateSensorMode(sensorType,
                comfortSettings.isInComfortRange(sensorType, value)
                        ? SensorMode.SENSOR_COMFORTABLE_MODE : SensorMode.SENSOR_UNCOMFORTABLE_MODE);
        mainView.updateSensorValue(sensorType, value);

        if (lastValueTimes == null) {
            Log.e("SMARTSensors-MainPresenter", "updateSensorValue sensorLastValuesTime is null");
            return;
        }
        synchronized (this) {
            lastValueTimes.put(sensorType, System.currentTimeMillis());
        }
    }

    /**
     * Saves the new unit, updates the view's unit label, then converts the stored last temperature
     * toward that unit.
     */
    private void processTemperatureUnitClick(TemperatureUnit unit) {
        comfortSettings.setTemperatureUnit(unit);
        MainView mainView = viewRef.get();
        if (mainView == null) {
            Log.w("SMARTSensors-MainPresenter", "processTemperatureMeasurementUnitClick " +
                    "mainView was cleaned by GC");
            return;
        }
        mainView.updateTemperatureMeasurementUnit(unit);
        if (lastValueTimes.get(SensorType.TEMPERATURE) == null) {
            Log.w("SMARTSensors-MainPresenter", "sensorLastValuesTime value for Temperature is null");
            return;
        }
        // The stored temperature is always reconverted, so it stays in the display unit. It is
        // shown again only if it was updated within the last 120000 ms (2 minutes).
        boolean recent = System.currentTimeMillis() - lastValueTimes.get(SensorType.TEMPERATURE) <=
                120000L;
        // The stored value is converted with toFahrenheit for FAHRENHEIT and toCelsius for
        // CELSIUS; any other unit returns and leaves it as it was.
        int calculatedValue;
        if (TemperatureUnit.FAHRENHEIT == unit) {
            calculatedValue =
                    ComfortSettings.toFahrenheit(comfortSettings.getLastValue(SensorType.TEMPERATURE));
        }
        else if (TemperatureUnit.CELSIUS == unit) {
            calculatedValue =
                    ComfortSettings.toCelsius(comfortSettings.getLastValue(SensorType.TEMPERATURE));
        } else {
            return;
        }
        comfortSettings.saveLastValue(SensorType.TEMPERATURE, calculatedValue);
        // The converted value is always saved, but the card is refreshed only for a recent
        // reading, for example one stamped 90000 ms ago is redisplayed and one stamped 150000 ms
        // ago is not; redisplaying also restamps the time.
        if (recent) {
            updateSensorValue(SensorType.TEMPERATURE, calculatedValue);
        }
    }

    /**
     * Handles service readings. Types not in the available list are ignored. A negative value or a
     * nonzero decoded status marks the sensor unavailable without touching its timestamp;
     * otherwise the truncated value is stored and shown with no temperature conversion.
     */
    private void onSpecificSensorChanged(SensorType sensorType, float value, float sensorStatus) {
        if (!getSensorTypes().contains(sensorType)) {
            Log.w("SMARTSensors-MainPresenter", "onSpecificSMARTSensorChanged sensor not " +
                    "required to be displayed");
            return;
        }
        if (value < 0 || sensorStatus != 0.0F) {
            MainView mainView = viewRef.get();
            if (mainView == null) {
                Log.w("SMARTSensors-MainPresenter", "sensor data is invalid, but cannot " +
                        "update the sensor mode");
                return;
            }
            mainView.updateSensorMode(sensorType, SensorMode.SENSOR_UNAVAILABLE_MODE);
        } else {
            comfortSettings.saveLastValue(sensorType, (int) value);
            updateSensorValue(sensorType, (int) value);
        }
    }

    /**
     * Registers a listener at SENSOR_DELAY_UI for each available non-air-quality type. A collected
     * view does not stop registration; it only skips marking types without a default sensor as
     * unavailable.
     */
    private synchronized void startStandardSensorListener() {
        MainView mainView = viewRef.get();
        if (mainView == null) {
            Log.w("SMARTSensors-MainPresenter", "startStandardSensorListener mainView was cleaned by GC");
        }
        if (sensorManager == null) {
            Log.e("SMARTSensors-MainPresenter", "startStandardSensorListener sensorManager is null");
            return;
        }
        List<SensorType> targetSensors = new ArrayList<>(getSensorTypes());
        targetSensors.removeAll(getDisabledSensors());
        for (SensorType sensorType : targetSensors) {
            Sensor sensor = sensorManager.getDefaultSensor(sensorType.getCode());
            if (sensor == null) {
                if (mainView != null) {
                    mainView.updateSensorMode(sensorType, SensorMode.SENSOR_UNAVAILABLE_MODE);
                }
            } else {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Unregisters the set that startStandardSensorListener would register, recomputed from current
     * availability, so a change in availability between the two calls changes which listeners are
     * removed.
     */
    private synchronized void stopStandardSensorListener() {
        MainView mainView = viewRef.get();
        if (mainView == null) {
            Log.w("SMARTSensors-MainPresenter", "stopStandardSensorListener mainView was cleaned by GC");
        }
        if (sensorManager == null) {
            Log.e("SMARTSensors-MainPresenter", "stopStandardSensorListener sensorManager is null");
            return;
        }
        List<SensorType> targetSensors = new ArrayList<>(getSensorTypes());
        targetSensors.removeAll(getDisabledSensors());
        for (SensorType sensorType : targetSensors) {
            Sensor sensor = sensorManager.getDefaultSensor(sensorType.getCode());
            if (sensor == null) {
                if (mainView != null) {
                    mainView.updateSensorMode(sensorType, SensorMode.SENSOR_UNAVAILABLE_MODE);
                }
            } else {
                sensorManager.unregisterListener(this, sensor);
            }
        }
    }

    /**
     * Receives the specific service's messages on the looper it was created with, holding the
     * presenter weakly so a queued message does not keep it alive.
     */
    private static class SensorMessageHandler extends Handler {

        private final WeakReference<SensorPresenter> presenterRef;

        public SensorMessageHandler(SensorPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    SensorPresenter presenter = presenterRef.get();
                    if (presenter != null) {
                        // The data bundle carries the sensor type code under "Sensor", the reading
                        // under "Value" and a float status under "Status".
                        int sensorTypeCode = msg.getData().getInt("Sensor");
                        float value = msg.getData().getFloat("Value");
                        // bits 2-3 of the status field
                        int status = ((int) msg.getData().getFloat("Status") & 0xC) >> 2;
                        // The status float is cast to int before masking, e.g. 12.0 gives (12 &
                        // 0xC) >> 2 = 3 and 3.0 gives 0; only 0 counts as a valid reading in
                        // onSpecificSensorChanged.
                        presenter.onSpecificSensorChanged(SensorType.fromCode(sensorTypeCode), value, status);
                    }
                    break;
                }
            }
            // Every message, whether matched by the switch or not, is passed on to the base
            // Handler.
            super.handleMessage(msg);
        }
    }
}
