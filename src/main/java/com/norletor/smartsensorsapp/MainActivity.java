/*
 * Shows live ambient temperature and relative humidity in two text views while the activity is in
 * the foreground, and sets up crash reporting when the activity is created. onCreate looks up the
 * sensors, views and unit strings, then reveals the reporting controls only when developer options
 * are on. onResume and onPause register and drop the sensor listener, so readings arrive only
 * between them. The start and stop handlers send local broadcasts that AppSensorService turns into
 * commands for its background thread.
 */
package com.norletor.smartsensorsapp;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.board.BoardIdReader;
import app.module.ModuleTypeFormatter;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.norletor.commonframework.SMARTPersistenceStorage;
import com.norletor.commonframework.provider.AdvancedSettings;

public class MainActivity extends AppCompatActivity implements SensorEventListener {

    private static final String TAG = "SensorApp";

    /**
     * application broadcast manager
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * sensor manager instance
     */
    private SensorManager sensorManager;

    /**
     * temperature sensor instance
     */
    private Sensor temperatureSensor;
    private Sensor humiditySensor;

    /**
     * temperature and humidity text boxes
     */
    private TextView temperatureBox;
    private TextView humidityBox;
    /**
     * string temperature and humidity units
     */
    private String celsiusUnit;
    private String fahrenheitUnit;
    private String percentUnit;

    /**
     * Any failure in initialization or in reading the board and module values is caught and
     * logged, so the activity still opens without crash reporting.
     */
    private void initCrashReporting() {
        try {
            Log.d(TAG, "Initializing default FirebaseApp");
            // The default app must be initialized before FirebaseCrashlytics.getInstance is called
            // in either branch.
            FirebaseApp.initializeApp(this);

            if (AdvancedSettings.isShareDataUsageEnabled(this, true)) {
                Log.d(TAG, "Enabling Crashlytics");
                final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.setCrashlyticsCollectionEnabled(true);
                // Crash reports are tagged with the board support id and with custom keys for
                // module type, build type and board, all set only on the enabled branch.
                crashlytics.setUserId(BoardIdReader.readSupportId(getApplicationContext()));
                crashlytics.setCustomKey("boardConfiguration", ModuleTypeFormatter.formatModuleType(SMARTPersistenceStorage.getModuleType(this)));
                crashlytics.setCustomKey("buildType", Build.TYPE + "Build");
                crashlytics.setCustomKey("deviceType", Build.BOARD);
                Log.d(TAG, "Crashlytics was initialized for SetupWizardApp");

            } else {
                Log.d(TAG, "Crashlytics was not initialized for SetupWizardApp - Disabling Crashlytics");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "initCrashReporting failed", e);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Same process-wide instance the service registers its receiver with, so broadcasts sent
        // here reach it only once the service has been created.
        broadcastManager = LocalBroadcastManager.getInstance(this);

        // use the sensor manager to access the temperature and humidity sensors
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        humiditySensor = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);

        // get humidity text box handler
        humidityBox = findViewById(R.id.HumidityBox);

        // get temperature text box handler
        temperatureBox = findViewById(R.id.temperatureBox);

        // init Crashlytics
        initCrashReporting();

        //
        // initialize temperature and humidity units...
        //
        celsiusUnit = getResources().getString(R.string.degreesC);
        // Unit strings are read once here so onSensorChanged does not look up resources for every
        // reading.
        fahrenheitUnit = getResources().getString(R.string.degreesF);
        percentUnit = getResources().getString(R.string.percent);

        // reporting service controls are shown only with developer options enabled
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The setting defaults to 0 when absent, leaving the controls in their layout state;
            // on releases before P this check is skipped entirely.
            if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0) {
                final Button startReport = findViewById(R.id.startButton);
                final Button stopReport = findViewById(R.id.stopButton);
                final TextView reportSvcBox = findViewById(R.id.reportSvcBox);
                final View lineBreak = findViewById(R.id.linebreak);

                lineBreak.setVisibility(View.VISIBLE);
                reportSvcBox.setVisibility(View.VISIBLE);
                startReport.setVisibility(View.VISIBLE);
                stopReport.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unregistering all sensors pairs with the two registrations in onResume, so no updates reach
     * the text views while the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // unsubscribe from the sensor events
        sensorManager.unregisterListener(this);
    }

    /**
     * Registration repeats on every resume with SENSOR_DELAY_UI, the rate meant for updating a
     * user interface.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // subscribe to the sensor events
        sensorManager.registerListener(this, temperatureSensor, SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, humiditySensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        final Sensor sensor = sensorEvent.sensor;

        // get temperature
        if (sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE) {
            // For example a reading of 21.5 shows as "21.5" and converts to 21.5 × 1.8 + 32 = 70.7
            // in Fahrenheit.
            final float temperatureCelsius = sensorEvent.values[0];
            final String temperatureValueCel = String.format("%.1f", temperatureCelsius);
            // Fahrenheit deg = Celsius x 1.8 + 32
            final float temperatureFahrenheit = temperatureCelsius * 1.8F + 32.0F;
            final String temperatureValueFah = String.format("%.1f", temperatureFahrenheit);

            temperatureBox.setText(temperatureValueCel + " " + celsiusUnit + " / " + temperatureValueFah + " " + fahrenheitUnit);
        }

        // get humidity
        if (sensor.getType() == Sensor.TYPE_RELATIVE_HUMIDITY) {
            final float humidityPercent = sensorEvent.values[0];
            final String humidityValue = String.format("%.1f", humidityPercent);

            // Humidity shows with one decimal followed by the percent unit string, so 48.27
            // becomes "48.3".
            humidityBox.setText(humidityValue + " " + percentUnit);
        }

    }

    /**
     * asks the service to start background reporting
     */
    public void onStartReporting(View view) {
        // The intent carries only the action; if the service has not been created, no receiver is
        // registered and the broadcast has no effect.
        final Intent intent = new Intent(AppSensorService.SVC_INTENT_START_REPORTING);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * asks the service to stop background reporting
     */
    public void onStopReporting(View view) {
        // A stop while the service is not reporting only logs a skip reason on the service thread.
        final Intent intent = new Intent(AppSensorService.SVC_INTENT_STOP_REPORTING);
        broadcastManager.sendBroadcast(intent);
    }

}
