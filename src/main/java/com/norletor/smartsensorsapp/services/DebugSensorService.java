/*
 * Logs readings from temperature, humidity, TVOC, CO2 and air quality sensors while reporting is
 * switched on by local broadcasts. onCreate starts a background HandlerThread, looks up the
 * default sensors and registers a receiver that turns the start and stop actions into messages for
 * ReportingHandler. On that handler's thread, a start message registers ReportingHandler as
 * listener for each sensor found and puts the service in the foreground; a stop message
 * unregisters it and leaves the foreground. The reporting flag, guarded by the service's monitor,
 * keeps a repeated start or stop request from acting twice.
 */
package com.norletor.smartsensorsapp.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.sensor.model.SensorType;

import com.norletor.smartsensorsapp.R;

/**
 * This is experimental service, for debug sensors values only.
 */
public class DebugSensorService extends Service implements SensorEventListener {
    //
    // Private filed.
    //

    private final String logTag = "SMARTSensors-DbgSensorSrvc";
    private final boolean enabled = false;

    // Temperature sensor
    private Sensor temperatureSensor;

    // Humidity sensor
    private Sensor humiditySensor;

    // TVOC sensor
    private Sensor vocSensor;

    // CO2 sensor
    private Sensor co2Sensor;

    // Air quality sensor
    private Sensor airQualitySensor;

    // Sensor manager instance
    private SensorManager sensorManager;

    // Local broadcast manager
    private LocalBroadcastManager localBroadcastManager = null;

    // Broadcast receiver for start/stop reporting
    private BroadcastReceiver reportingReceiver = null;

    // Handler for background work
    private ReportingHandler handler = null;

    // Thread for handler
    private HandlerThread handlerThread = null;

    // Reporting
    private boolean reporting = false;
    /**
     * Both accessors synchronize on the service instance, so a flag change made on the handler
     * thread is seen by any other thread that reads it.
     */
    synchronized private boolean isReporting() {
        return reporting;
    }
    synchronized private void setReporting(boolean value) {
        reporting = value;
    }

    /**
     * The thread is only created here; onCreate configures and starts it, and it must be started
     * before its looper can be handed to the handler.
     */
    public DebugSensorService() {
        handlerThread = new HandlerThread("SMARTSensorApp.DebugSensorService");
    }

    /**
     * Empty service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start requests
        // and local broadcasts.
        return null;
    }

    @Override
    public void onCreate() {
        // The setup below runs only while localBroadcastManager is still null, so the thread,
        // which can be started just once, is not started a second time on this instance.
        super.onCreate();
        // Create services
        if (localBroadcastManager == null) {
            // Start handler thread
            handlerThread.setDaemon(true);
            // setDaemon is applied before start because Java rejects it on a running thread; a
            // failure to raise the priority, such as a SecurityException, is logged and setup
            // continues.
            try {
                handlerThread.setPriority(Thread.MAX_PRIORITY);
            } catch (Exception e) {
                Log.e(logTag, "Exception setting thread priority", e);
            }
            // Starting the thread before getLooper matters: HandlerThread.getLooper returns null
            // for a thread that is not alive, and otherwise waits until the looper is ready.
            handlerThread.start();

            // Create handler for thread
            handler = new ReportingHandler(handlerThread.getLooper());

            // Sensor
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // Temperature sensor
            temperatureSensor = sensorManager.getDefaultSensor(
                    Sensor.TYPE_AMBIENT_TEMPERATURE);
            // Humidity sensor
            humiditySensor = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
            // TVOC sensors
            vocSensor = sensorManager.getDefaultSensor(SensorType.VOLATILE_ORGANIC_COMPOUND.getCode());
            // CO2 sensor
            co2Sensor = sensorManager.getDefaultSensor(SensorType.CARBON_DIOXIDE.getCode());
            // Air quality sensor
            airQualitySensor = sensorManager.getDefaultSensor(SensorType.AIR_CONDITION.getCode());

            // Broadcast receiver for start/stop reporting
            reportingReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Both actions produce a message with what 0 and differ only by the boolean
                    // key in its bundle, which ReportingHandler tests with containsKey; any other
                    // action returns before message is used, so message is set by the time setData
                    // runs.
                    Message message = null;
                    Bundle bundle = null;
                    if (intent.getAction().equals("com.norletor.smartsensorapp.start_reporting")) {
                        message = Message.obtain();
                        message.what = 0;
                        bundle = new Bundle();
                        bundle.putBoolean("sensor_start_reporting", true);
                    } else if (intent.getAction().equals("com.norletor.smartsensorapp.stop_reporting")){
                        message = Message.obtain();
                        message.what = 0;
                        bundle = new Bundle();
                        bundle.putBoolean("sensor_stop_reporting", true);
                    } else {
                        return;
                    }
                    message.setData(bundle);
                    // Queuing the message moves sensor registration and foreground work onto the
                    // handler thread, where start and stop requests are handled one at a time in
                    // arrival order.
                    handler.sendMessage(message);
                }
            };
            // Register notifications for start/stop reporting
            IntentFilter filter = new IntentFilter();
            // These two actions must match the strings compared in onReceive, or the requests
            // never reach the handler.
            filter.addAction("com.norletor.smartsensorapp.start_reporting");
            filter.addAction("com.norletor.smartsensorapp.stop_reporting");
            // The receiver hears these actions only when they are sent through
            // LocalBroadcastManager inside this process, not system-wide broadcasts.
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.registerReceiver(reportingReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: the receiver goes first so no new request is queued, then
        // ReportingHandler stops receiving sensor events, and quitSafely lets messages already due
        // finish before the looper ends.
        localBroadcastManager.unregisterReceiver(reportingReceiver);
        sensorManager.unregisterListener(handler);
        if (handlerThread.isAlive()) {
            handlerThread.quitSafely();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; this method
        // reads nothing from the start intent.
        return START_STICKY;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Each type check is a separate if, so an event is logged by whichever block matches its type,
     * using values[0]. Example for temperature: 25.0 becomes 1.8 * 25 + 32 = 77.0 degrees
     * Fahrenheit, and both are logged with one decimal next to their unit strings; humidity 45.0
     * is logged as "45.0 %", the doubled percent sign giving one literal percent.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        // Temperature sensor
        if (sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE) {
            // Get temperature
            float temperature = event.values[0];
            // Convert C -> F
            float fahrenheit = 1.8f * temperature + 32.0f;
            // Log value
            Log.i(logTag, String.format("%.1f %s / %.1f %s",
                    temperature, getResources().getString(R.string.degreesC),
                    fahrenheit, getResources().getString(R.string.degreesF)));
        }
        // Humidity sensor
        if (sensor.getType() == Sensor.TYPE_RELATIVE_HUMIDITY) {
            // Get humidity
            float humidity = event.values[0];
            // Log value
            Log.i(logTag, String.format("%.1f %%", humidity));
        }
        // TVOC sensor
        if (sensor.getType() == SensorType.VOLATILE_ORGANIC_COMPOUND.getCode()) {
            // Get TVOC
            float tvoc = event.values[0];
            // Log value
            Log.i(logTag, String.format("%.1f %s", tvoc,
                    getResources().getString(R.string.volatile_organic_compound_measurement_unit_str)));
        }
        // CO2 sensor
        if (sensor.getType() == SensorType.CARBON_DIOXIDE.getCode()) {
            // Get CO2
            float co2 = event.values[0];
            // Log value
            Log.i(logTag, String.format("%.1f %s", co2,
                    getResources().getString(R.string.carbon_dioxide_measurement_unit_str)));

            // Air quality is not computed, so it stays undefined
            float airQuality = Float.NaN;
            if (!Float.isNaN(airQuality)) {
                Log.i(logTag, String.format("%.1f", airQuality));
            }
        }
        // Air quality
        if (sensor.getType() == SensorType.AIR_CONDITION.getCode()) {
            // Get air quality
            float airQuality = event.values[0];
            // Log value
            Log.i(logTag, String.format("%.1f %s", airQuality,
                    getResources().getString(R.string.air_condition_measurement_unit_str)));
        }
    }

    // Handler for background work
    private class ReportingHandler extends Handler implements SensorEventListener {
        /**
         * The handler is bound to the looper passed in, the background thread's, so handleMessage
         * runs on that thread and not on the main thread.
         */
        public ReportingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what 0 messages are handled; which bundle key is present decides between
            // starting and stopping.
            if (msg.what == 0 && msg.getData() != null) {
                Bundle bundle = msg.getData();
                if (bundle.containsKey("sensor_start_reporting")) {
                    Log.i(logTag, "start background reporting");
                    // The flag makes start idempotent: a second start while reporting only logs,
                    // so listeners are not registered twice and the notification is not posted
                    // again.
                    if (!isReporting()) {
                        setReporting(true);
                        // Register listeners for sensors
                        if (temperatureSensor != null) {
                            // Each sensor is registered only if getDefaultSensor found it in
                            // onCreate; a missing sensor is skipped without error, and all of them
                            // use SENSOR_DELAY_UI.
                            sensorManager.registerListener(this, temperatureSensor,
                                    SensorManager.SENSOR_DELAY_UI);
                        }
                        // Register listeners for sensors
                        if (humiditySensor != null) {
                            sensorManager.registerListener(this, humiditySensor,
                                    SensorManager.SENSOR_DELAY_UI);
                        }
                        // Register listeners for sensors
                        if (vocSensor != null) {
                            sensorManager.registerListener(this, vocSensor,
                                    SensorManager.SENSOR_DELAY_UI);
                        }
                        // Register listeners for sensors
                        if (co2Sensor != null) {
                            sensorManager.registerListener(this, co2Sensor,
                                    SensorManager.SENSOR_DELAY_UI);
                        }
                        // Register listeners for sensors
                        if (airQualitySensor != null) {
                            sensorManager.registerListener(this, airQualitySensor,
                                    SensorManager.SENSOR_DELAY_UI);
                        }
                        // Set service as Foreground service
                        String channelId = "SMARTSensors-DbgSensorSrvc";
                        // A notification channel must exist before the foreground notification can
                        // use it; creating a channel whose id already exists does not add a second
                        // one.
                        NotificationChannel channel = new NotificationChannel(
                                channelId,
                                "DebugSensorService",
                                NotificationManager.IMPORTANCE_MIN);
                        getSystemService(NotificationManager.class).createNotificationChannel(channel);
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
                        notificationBuilder.setPriority(Notification.PRIORITY_MIN);
                        Notification notification = notificationBuilder
                                .setOngoing(true)
                                .setPriority(NotificationCompat.PRIORITY_LOW)
                                .setCategory(Notification.CATEGORY_SERVICE)
                                .setContentTitle("SMART Sensor app")
                                .setTicker("SMART Sensor ticker")
                                .setContentText("DebugSensorService running")
                                .setSmallIcon(R.drawable.ic_thermometer_icon)
                                .build();
                        // startForeground posts the ongoing notification under id 111 and keeps
                        // the service in the foreground until the stop request removes it.
                        startForeground(111, notification);
                    } else {
                        Log.i(logTag, "service already started");
                    }
                } else if (bundle.containsKey("sensor_stop_reporting")) {
                    Log.i(logTag, "stop background reporting");
                    // unregisterListener(this) detaches this listener from every sensor at once;
                    // the flag is cleared last, after stopForeground(true) has removed the
                    // notification.
                    if (isReporting()) {
                        // Unregister listeners for sensors
                        sensorManager.unregisterListener(this);
                        // Stop service as Foreground service
                        stopForeground(true);
                        setReporting(false);
                    } else {
                        Log.i(logTag, "service is not running");
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * Handles events from the sensors registered at start, with the same per-type logging as
         * the service's own onSensorChanged, including the Celsius to Fahrenheit step (20.0 gives
         * 1.8 * 20 + 32 = 68.0).
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            Sensor sensor = event.sensor;
            // Temperature sensor
            if (sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE) {
                // Get temperature
                float temperature = event.values[0];
                // Convert C -> F
                float fahrenheit = 1.8f * temperature + 32.0f;
                // Log value
                Log.i(logTag, String.format("%.1f %s / %.1f %s",
                        temperature, getResources().getString(R.string.degreesC),
                        fahrenheit, getResources().getString(R.string.degreesF)));
            }
            // Humidity sensor
            if (sensor.getType() == Sensor.TYPE_RELATIVE_HUMIDITY) {
                // Get humidity
                float humidity = event.values[0];
                // Log value
                Log.i(logTag, String.format("%.1f %%", humidity));
            }
            // TVOC sensor
            if (sensor.getType() == SensorType.VOLATILE_ORGANIC_COMPOUND.getCode()) {
                // Get TVOC
                float tvoc = event.values[0];
                // Log value
                Log.i(logTag, String.format("%.1f %s", tvoc,
                        getResources().getString(R.string.volatile_organic_compound_measurement_unit_str)));
            }
            // CO2 sensor
            if (sensor.getType() == SensorType.CARBON_DIOXIDE.getCode()) {
                // Get CO2
                float co2 = event.values[0];
                // Log value
                Log.i(logTag, String.format("%.1f %s", co2,
                        getResources().getString(R.string.carbon_dioxide_measurement_unit_str)));

                // Air quality is not computed, so it stays undefined
                float airQuality = Float.NaN;
                if (!Float.isNaN(airQuality)) {
                    Log.i(logTag, String.format("%.1f", airQuality));
                }
            }
            // Air quality
            if (sensor.getType() == SensorType.AIR_CONDITION.getCode()) {
                // Get air quality
                float airQuality = event.values[0];
                // Log value
                Log.i(logTag, String.format("%.1f %s", airQuality,
                        getResources().getString(R.string.air_condition_measurement_unit_str)));
            }
        }
    }
}
