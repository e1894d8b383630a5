/*
 * Shares TVOC, CO2 and air quality readings with bound clients through a Messenger. A client sends
 * what 0 with its own Messenger in replyTo to join and what 1 to leave; IncomingHandler keeps
 * these in the clients set, registers the sensors and enters the foreground when the set stops
 * being empty, and undoes both when it becomes empty. onSensorChanged packs each sensor event into
 * a what 2 message and sends a copy to every client, keeping the latest air quality message so
 * that a joining client gets it at once.
 */
package com.norletor.smartsensorsapp.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.sensor.model.SensorType;

import com.norletor.smartsensorsapp.R;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SpecificSmartSensorService extends Service implements SensorEventListener {
    /**
     * This is handler of messages from clients.
     */
    private static class IncomingHandler extends Handler {
        /**
         * A weak reference keeps the handler, which lives as long as the messenger's binder, from
         * holding the service reachable on its own.
         */
        private final WeakReference<SpecificSmartSensorService> serviceRef;

        /**
         * The no-argument Handler constructor binds to the looper of the constructing thread, here
         * the thread that creates the service, so client messages are handled there.
         */
        public IncomingHandler(SpecificSmartSensorService service) {
            serviceRef = new WeakReference<SpecificSmartSensorService>(service);
        }

        private void startForegroundService(SpecificSmartSensorService service) {
            // Set service as Foreground service
            if (service == null)
                return;
            // The channel id and notification id 222 are separate from the ones DebugSensorService
            // uses, so both services can be in the foreground at once.
            String channelId = "SMARTSensors-SpecificSensorSrvc";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "SpecificSmartSensorService",
                    NotificationManager.IMPORTANCE_MIN);
            service.getSystemService(NotificationManager.class).createNotificationChannel(channel);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service, channelId);
            notificationBuilder.setPriority(Notification.PRIORITY_MIN);
            Notification notification = notificationBuilder
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentTitle("SMART Sensor app")
                    .setTicker("SMART Sensor ticker")
                    .setContentText("SpecificSmartSensorService running")
                    .setSmallIcon(R.drawable.ic_thermometer_icon)
                    .build();
            service.startForeground(222, notification);
        }

        private void stopForegroundService(SpecificSmartSensorService service) {
            // Stop service as Foreground service
            if (service == null)
                return;
            service.stopForeground(true);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the service has already been collected, the message is dropped.
            SpecificSmartSensorService service = serviceRef.get();
            if (service == null)
                return;
            switch (msg.what) {
                case 0: {
                    // The empty check comes before add, so only the first client turns sensors on.
                    // Example: A joins, sensors start; B joins, only added; A leaves, {B} remains;
                    // B leaves, the set is empty and sensors and foreground stop.
                    if (service.clients.isEmpty()) {
                        service.registerSensors();
                        startForegroundService(service);
                    }
                    service.clients.add(msg.replyTo);
                    // Send last captured air quality values to the new client
                    sendMessageToMessenger(service.lastAirQualityMessage, msg.replyTo);

                    break;
                }
                case 1: {
                    // The set empties here also when the messenger removed was not present and no
                    // one else is registered; sensors and foreground are then released again.
                    service.clients.remove(msg.replyTo);
                    if (service.clients.isEmpty()) {
                        service.unregisterSensors();
                        stopForegroundService(service);
                    }
                    break;
                }
                default: {
                    // Unknown what codes go to the base Handler, which does nothing with them.
                    super.handleMessage(msg);
                }
            }
        }
    }

    // TVOC sensor
    private Sensor vocSensor;

    // CO2 sensor
    private Sensor co2Sensor;

    // Air quality sensor
    private Sensor airQualitySensor;

    // Sensor manager instance
    private SensorManager sensorManager;

    // Messenger receiving messages from clients
    final Messenger messenger = new Messenger(new IncomingHandler(this));

    // Last message with air quality data
    private Message lastAirQualityMessage;

    // Set of clients
    private Set<Messenger> clients;

    @Override
    public IBinder onBind(Intent intent) {
        // Clients wrap this binder in a Messenger to send the what 0 and what 1 requests.
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Called once every binding is gone; the sensor listeners are released before the default
        // handling.
        unregisterSensors();
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Create set for clients
        clients = new HashSet<>();

        // Sensor
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getSystemService can return null; then every sensor field stays null and registerSensors
        // returns early.
        if (sensorManager != null) {
            // TVOC sensor
            vocSensor = sensorManager.getDefaultSensor(SensorType.VOLATILE_ORGANIC_COMPOUND.getCode());
            // CO2 sensor
            co2Sensor = sensorManager.getDefaultSensor(SensorType.CARBON_DIOXIDE.getCode());
            // Air quality sensor
            airQualitySensor = sensorManager.getDefaultSensor(SensorType.AIR_CONDITION.getCode());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Register listeners for sensors
     */
    private void registerSensors() {
        // Registration mirrors unregisterSensors: only sensors found in onCreate are touched, all
        // at SENSOR_DELAY_UI.
        if (sensorManager == null)
            return;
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
    }

    /**
     * Unregister listeners for sensors
     */
    private void unregisterSensors() {
        if (sensorManager != null) {
            if (vocSensor != null) {
                // Sensors are removed one by one for this listener, so each one that was
                // registered in registerSensors is released.
                sensorManager.unregisterListener(this, vocSensor);
            }
            if (co2Sensor != null) {
                sensorManager.unregisterListener(this, co2Sensor);
            }
            if (airQualitySensor != null) {
                sensorManager.unregisterListener(this, airQualitySensor);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // The what 2 message carries the sensor type under "Sensor" and values[0] under "Value";
        // CO2 events also get an "AirQualityValue" of NaN.
        Bundle data = new Bundle();
        Message msg = Message.obtain(null, 2);
        data.putInt("Sensor", event.sensor.getType());
        data.putFloat("Value", event.values[0]);
        if (event.sensor.getType() == SensorType.CARBON_DIOXIDE.getCode()) {
            // Air quality is not computed, so it stays undefined
            data.putFloat("AirQualityValue", Float.NaN);
        }
        // "Status" comes from values[1] only for CO2 and TVOC events; every other type reports
        // 0.0.
        data.putFloat("Status", (event.sensor.getType() == SensorType.CARBON_DIOXIDE.getCode() ||
                             event.sensor.getType() == SensorType.VOLATILE_ORGANIC_COMPOUND.getCode())
                             ? event.values[1] : 0.0f);
        // Every event is expected to hold at least 16 values, since index 15 is read for all
        // types; index 14 is read only for air quality, and other types get NaN under
        // "RawDataATM".
        data.putFloat("RawData", event.values[15]);
        data.putFloat("RawDataATM",
                (event.sensor.getType() == SensorType.AIR_CONDITION.getCode()) ? event.values[14] : Float.NaN);
        msg.setData(data);

        // The cached message is the same object delivered below; because only copies are sent,
        // this reference stays usable for replay to later clients.
        if (event.sensor.getType() == SensorType.AIR_CONDITION.getCode()) {
            /*
            Save last sent air quality message
             */
            lastAirQualityMessage = msg;
        }

        // Send message to all clients
        Iterator<Messenger> clientIterator = clients.iterator();
        // Each registered messenger gets its own copy; a messenger whose send fails stays in the
        // set.
        while (clientIterator.hasNext()) {
            Messenger client = clientIterator.next();
            sendMessageToMessenger(msg, client);
        }
    }

    /**
     * Send a message to client
     * @param msg message to send
     * @param messenger client, which will receive the message
     */
    private static void sendMessageToMessenger(Message msg, Messenger messenger) {
        // The tag is local because this method is static and has no instance fields to use.
        final String logTag = "SMARTSensors-SpecificSensorSrvc";

        // A null message reaches this check when a client joins before any air quality event has
        // been stored.
        if (msg == null) {
            Log.e(logTag, "sendMessageToMessenger message is null");
            return;
        }
        if (messenger == null) {
            Log.e(logTag, "sendMessageToMessenger messenger is null");
            return;
        }
        try {
            // A RemoteException, typically from a client whose process has died, is logged and not
            // rethrown, so the caller goes on to the next client. Each client gets a copy: a
            // message delivered in this process is recycled, and the last one is sent again.
            messenger.send(Message.obtain(msg));
        } catch (RemoteException e) {
            Log.e(logTag, "Cannot send sensor data " + e);
        }
    }
}
