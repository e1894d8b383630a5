/*
 * Runs a service that, on local broadcast commands, starts or stops logging ambient temperature
 * and relative humidity readings from a dedicated background thread. onCreate starts the
 * HandlerThread, looks up the sensors and registers a receiver that turns each start or stop
 * broadcast into a Message for SensorHandler. On that thread, the handler registers itself for
 * sensor events and makes the service a foreground service on start, and undoes both on stop. The
 * synchronized running flag makes a repeated command get skipped. onDestroy unregisters the
 * receiver and the listener and quits the thread, and ServiceReceiver starts the service after
 * boot.
 */
package com.norletor.smartsensorsapp;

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

/**
 * Manages application background running service for app sensors reporting.
 * The service implementation by HandlerThread class
 *
 */
public class AppSensorService extends Service implements SensorEventListener {

    private static final String LOG_TAG = "SensorAppSvc";

    /**
     * message type of the service commands
     */
    private static final int SVC_BGR_COMMAND = 0;

    /**
     * message data keys of the service commands
     */
    private static final String COMMAND_START_REPORTING = "sensor_start_reporting";
    /**
     * handleMessage tests only whether these keys are present, so the boolean stored under them is
     * never read, and start is checked before stop.
     */
    private static final String COMMAND_STOP_REPORTING = "sensor_stop_reporting";

    /**
     * broadcast actions accepted by the service
     */
    static final String SVC_INTENT_START_REPORTING = "com.norletor.smartsensorapp.start_reporting";
    /**
     * Package-visible so MainActivity can build intents with the same actions; they must match the
     * IntentFilter built in onCreate.
     */
    static final String SVC_INTENT_STOP_REPORTING = "com.norletor.smartsensorapp.stop_reporting";

    /**
     * application broadcast manager
     */
    private LocalBroadcastManager broadcastManager = null;

    /**
     * receiver for captured service commands
     */
    private BroadcastReceiver commandReceiver = null;

    /**
     * sensor manager instance
     */
    private SensorManager sensorManager;

    /**
     * sensor instance
     */
    private Sensor temperatureSensor;
    /**
     * Either may be null if the device has no default sensor of that type, since getDefaultSensor
     * returns null in that case.
     */
    private Sensor humiditySensor;

    /**
     * is service running
     */
    private boolean running = false;

    /**
     * sets service running state
     * @param state - is service running flag
     */
    private void setRunning(boolean state) {
        synchronized (this) {
            running = state;
        }
    }

    /**
     * returns service running state
     * @return - is running service
     */
    private boolean isRunning() {
        synchronized (this) {
            return running;
        }
    }

    /**
     * sensor handler back ground thread
     */
    private class SensorHandler extends Handler implements SensorEventListener{

        /**
         * Binding to the HandlerThread's looper makes handleMessage run on that thread, one
         * message at a time, so start and stop commands never overlap.
         */
        public SensorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Both blocks compare against the event's sensor type, so one listener serves the
            // temperature and humidity registrations.
            final Sensor sensor = event.sensor;

            // get temperature
            if (sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE) {
                // values[0] carries the reading in degrees Celsius; for example 25.0 formats as
                // "25.0" and converts to 25.0 × 1.8 + 32 = 77.0 °F.
                final float temperatureCelsius = event.values[0];
                // String.format without a Locale uses the default locale, so the decimal separator
                // may be a comma.
                final String temperatureValueCel = String.format("%.1f", temperatureCelsius);
                // Fahrenheit deg = Celsius x 1.8 + 32
                final float temperatureFahrenheit = temperatureCelsius * 1.8F + 32.0F;
                final String temperatureValueFah = String.format("%.1f", temperatureFahrenheit);

                // print temperature at log output
                Log.i(LOG_TAG, temperatureValueCel + " " + getResources().getString(R.string.degreesC) + " / " + temperatureValueFah + " " + getResources().getString(R.string.degreesF));
            }

            // get humidity
            if (sensor.getType() == Sensor.TYPE_RELATIVE_HUMIDITY) {
                // values[0] is relative humidity in percent, so a reading of 48.27 is logged as
                // "48.3 %" after rounding to one decimal.
                final float humidityPercent = event.values[0];
                final String humidityValue = String.format("%.1f", humidityPercent);

                // print humidity at log output
                Log.i(LOG_TAG, humidityValue + " %");
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // getData lazily creates an empty Bundle when none was set, in which case neither key
            // matches and nothing happens.
            if(msg.what == SVC_BGR_COMMAND) {
                if(msg.getData() != null) {
                    final Bundle data = msg.getData();
                    // Stays null when the command was carried out; set only when the current
                    // running state makes the command a no-op.
                    String skipReason = null;

                    // sensors - start reporting service... (background)
                    if(data.containsKey(COMMAND_START_REPORTING)) {
                        Log.i(LOG_TAG, "start background reporting");

                        // Checking and then setting the flag on the single handler thread means a
                        // second start while running only logs a skip reason instead of
                        // registering listeners twice.
                        if(!isRunning()) {
                            setRunning(true);

                            // subscribe to the sensor events
                            sensorManager.registerListener(
                                    this, temperatureSensor, SensorManager.SENSOR_DELAY_UI
                            );
                            sensorManager.registerListener(
                                    this, humiditySensor, SensorManager.SENSOR_DELAY_UI
                            );

                            // start service as a foreground process
                            final String channelId = "SMARTSensorSvc";
                            // IMPORTANCE_MIN keeps the ongoing notification as unobtrusive as the
                            // system allows; the channel must exist before a notification built
                            // with its id is posted.
                            NotificationChannel serviceChannel = new NotificationChannel(
                                    channelId,
                                    "AppSensorService",
                                    NotificationManager.IMPORTANCE_MIN
                            );
                            // Register the channel with the system
                            NotificationManager notificationManager = getSystemService(NotificationManager.class);
                            notificationManager.createNotificationChannel(serviceChannel);

                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                                    getApplicationContext(),
                                    channelId
                            );

                            // The later setPriority call replaces this value, so the builder ends
                            // with PRIORITY_LOW; on systems with channels the channel importance
                            // applies instead.
                            notificationBuilder.setPriority(Notification.PRIORITY_MIN);
                            notificationBuilder.setOngoing(true);
                            notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
                            notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
                            notificationBuilder.setContentTitle("Sensor app");
                            notificationBuilder.setTicker("Sensor ticker");
                            notificationBuilder.setContentText("App running");
                            notificationBuilder.setSmallIcon(R.drawable.ic_thermometer_icon);
                            final Notification notification = notificationBuilder.build();

                            // Foreground status lowers the chance the system kills the process
                            // while readings are logged; the same notification id is used on every
                            // start.
                            AppSensorService.this.startForeground(111, notification);
                        }
                        else {
                            skipReason = "service already started";
                        }
                    }
                    // sensors - stop reporting service... (background)
                    else if(data.containsKey(COMMAND_STOP_REPORTING)) {
                        Log.i(LOG_TAG, "stop background reporting");

                        // unregisterListener(this) drops the handler from both sensors in one
                        // call; the flag is cleared only after foreground status and its
                        // notification are removed.
                        if(isRunning()) {
                            // unsubscribe from the sensor events
                            sensorManager.unregisterListener(this);

                            // stop service as a foreground process
                            AppSensorService.this.stopForeground(true);
                            setRunning(false);
                        }
                        else {
                            skipReason = "service is not running";
                        }
                    }

                    // skipReason is set only when a command was skipped, and it records the reason.
                    if(skipReason != null) {
                        Log.i(LOG_TAG, skipReason);
                    }
                }
            }
        }
    }

    /**
     * sensors reporting service handler
     */
    private SensorHandler handler = null;

    /**
     * application sensors reporting service thread
     */
    private HandlerThread thread = new HandlerThread("SensorApp.SvcThread");

    /**
     * Returning null means clients cannot bind; the service is driven only by start requests and
     * local broadcasts.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // broadcastManager is assigned only at the end of this block, so the setup runs once per
        // service instance.
        if(broadcastManager == null) {
            // Must be set before start(), since a thread that is already alive rejects setDaemon.
            thread.setDaemon(true);

            // Maximum Priority
            try {
                // Any exception here is logged and the thread still starts at its current
                // priority.
                thread.setPriority(Thread.MAX_PRIORITY);
            }
            catch (Exception e) {
                Log.e(LOG_TAG, "Exception setting thread priority", e);
            }

            thread.start();
            // getLooper blocks until the started thread has prepared its looper, so start() must
            // come first or the handler would get no looper.
            handler = new SensorHandler(thread.getLooper());

            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
            humiditySensor = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);

            // Runs on the main thread for each matching local broadcast and forwards the command
            // to the handler thread instead of doing sensor or notification work itself.
            commandReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Message msg = null;
                    String action = intent.getAction();

                    // start sensors reporting service (background)...
                    if(action.equals(SVC_INTENT_START_REPORTING)) {
                        msg = Message.obtain();
                        msg.what = SVC_BGR_COMMAND;
                        final Bundle data = new Bundle();
                        data.putBoolean(COMMAND_START_REPORTING, true);
                        msg.setData(data);
                    }
                    // stop sensors reporting service (background)...
                    else if(action.equals(SVC_INTENT_STOP_REPORTING)) {
                        msg = Message.obtain();
                        msg.what = SVC_BGR_COMMAND;
                        final Bundle data = new Bundle();
                        data.putBoolean(COMMAND_STOP_REPORTING, true);
                        msg.setData(data);
                    }

                    // default option
                    if(msg == null) {
                        // Reached only for an action outside the two handled ones, which the
                        // filter below already excludes.
                        return ;
                    }

                    // Queues the message behind any earlier start or stop, so commands are handled
                    // in broadcast order.
                    handler.sendMessage(msg);
                }
            };

            // Only the two command actions reach the receiver, and registration is with the
            // in-process LocalBroadcastManager, so broadcasts from other apps never arrive.
            final IntentFilter commandFilter = new IntentFilter();
            commandFilter.addAction(SVC_INTENT_START_REPORTING);
            commandFilter.addAction(SVC_INTENT_STOP_REPORTING);
            broadcastManager = LocalBroadcastManager.getInstance(this);
            broadcastManager.registerReceiver(commandReceiver, commandFilter);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(LOG_TAG, "onDestroy");
        // Unregistering first stops new commands from being queued while the thread is shutting
        // down.
        broadcastManager.unregisterReceiver(commandReceiver);
        sensorManager.unregisterListener(handler);

        // thread is alive
        if(thread.isAlive()) {
            // quitSafely lets messages already due be handled before the looper stops, after which
            // the daemon thread ends.
            thread.quitSafely();
        }

        super.onDestroy();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Same formatting and logging as SensorHandler.onSensorChanged, but for readings delivered
        // to the service object itself as listener.
        final Sensor sensor = sensorEvent.sensor;

        // get temperature
        if (sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE) {
            final float temperatureCelsius = sensorEvent.values[0];
            final String temperatureValueCel = String.format("%.1f", temperatureCelsius);
            // Fahrenheit deg = Celsius x 1.8 + 32
            final float temperatureFahrenheit = temperatureCelsius * 1.8F + 32.0F;
            final String temperatureValueFah = String.format("%.1f", temperatureFahrenheit);

            // print temperature at log output
            Log.i(LOG_TAG, temperatureValueCel + " " + getResources().getString(R.string.degreesC) + " / " + temperatureValueFah + " " + getResources().getString(R.string.degreesF));
        }

        // get humidity
        if (sensor.getType() == Sensor.TYPE_RELATIVE_HUMIDITY) {
            final float humidityPercent = sensorEvent.values[0];
            final String humidityValue = String.format("%.1f", humidityPercent);

            // print humidity at log output
            Log.i(LOG_TAG, humidityValue + " %");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read, so reporting resumes only on a new start broadcast.
        return START_STICKY;
    }

    /**
     * broadcast receiver for Android boot completed
     */
    public static class ServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the boot-completed action; the service starts idle, and reporting
            // waits for a start broadcast.
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                // start AppSensorService when boot complete
                final Intent serviceIntent = new Intent(context, AppSensorService.class);
                serviceIntent.putExtra("intent", intent);
                context.startService(serviceIntent);
            }
        }
    }
}
