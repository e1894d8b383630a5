/*
 * Robolectric tests for MainActivity, the earlier single-screen view of the app: it shows
 * temperature and humidity readings, its buttons drive AppSensorService through local broadcasts,
 * and it sets up crash reporting. Each test shares an application and a SensorManager that
 * addSensors prepares with ambient-temperature and relative-humidity sensors. The send helper
 * pushes one-value readings to whatever listeners are registered. Results are read from the
 * screen's views, from the service's foreground state and from log entries gathered by
 * AppStart.log.
 */
package com.norletor.smartsensorsapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norletor.commonframework.ModuleType;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class EarlierScreenTest {

    private Application application;
    private SensorManager sensorManager;

    /**
     * Runs before each test, so getDefaultSensor in send finds both sensor types.
     */
    @Before
    public void addSensors() {
        application = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE));
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_RELATIVE_HUMIDITY));
    }

    /**
     * The event carries a single value, which the screen and service format directly.
     */
    private void send(int type, float value) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[] {value}).build(), sensor);
    }

    @Test
    public void theEarlierScreenShowsTemperatureAndHumidityWhileResumed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // 22 °C becomes 22 × 9 / 5 + 32 = 71.6 °F, so the box shows both units.
        send(Sensor.TYPE_AMBIENT_TEMPERATURE, 22f);
        send(Sensor.TYPE_RELATIVE_HUMIDITY, 45f);
        assertEquals("22.0 °C / 71.6 °F", ((TextView) activity.findViewById(R.id.temperatureBox)).getText().toString());
        assertEquals("45.0 %", ((TextView) activity.findViewById(R.id.HumidityBox)).getText().toString());
        // With developer options not turned on here, the start button stays hidden; the next test
        // turns them on and sees it visible.
        assertEquals(View.GONE, activity.findViewById(R.id.startButton).getVisibility());

        controller.pause();
        // Pausing must unregister the activity, so readings stop reaching it.
        assertFalse(shadowOf(sensorManager).hasListener(activity));
    }

    @Test
    public void itsReportButtonsDriveTheReportingServiceCreatedAtBoot() {
        AppStart.setDeveloperOptions(true);
        // Developer options are set first; with them on, the boot broadcast is expected to start
        // AppSensorService. Idling the main looper lets the receiver run before the started
        // service is read back.
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(AppSensorService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the test creates the service from that intent and
        // runs its start command itself.
        ServiceController<AppSensorService> service =
                Robolectric.buildService(AppSensorService.class, started).create().startCommand(0, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View start = activity.findViewById(R.id.startButton);
        assertEquals(View.VISIBLE, start.getVisibility());

        // Two clicks on start each log "start background reporting", and the second is answered
        // with "service already started". After that, one humidity reading is logged as "45.0 %".
        start.performClick();
        AppStart.idleAllLoopers();
        start.performClick();
        AppStart.idleAllLoopers();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        send(Sensor.TYPE_RELATIVE_HUMIDITY, 45f);
        assertEquals(Arrays.asList("start background reporting", "start background reporting",
                "service already started", "45.0 %"), AppStart.log("SensorAppSvc"));

        activity.findViewById(R.id.stopButton).performClick();
        AppStart.idleAllLoopers();
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        // The log is cleared so that only entries written after stopping are checked.
        ShadowLog.clear();
        send(Sensor.TYPE_RELATIVE_HUMIDITY, 45f);
        assertEquals(Arrays.asList(), AppStart.log("SensorAppSvc"));

        start.performClick();
        AppStart.idleAllLoopers();
        // After destroy, readings are no longer logged. LocalBroadcastManager.sendBroadcast
        // returns false because no receiver matches the start action any more.
        service.destroy();
        ShadowLog.clear();
        send(Sensor.TYPE_RELATIVE_HUMIDITY, 45f);
        assertEquals(Arrays.asList(), AppStart.log("SensorAppSvc"));
        assertFalse(LocalBroadcastManager.getInstance(application)
                .sendBroadcast(new Intent(AppSensorService.SVC_INTENT_START_REPORTING)));
    }

    @Test
    public void theEarlierScreenSetsUpCrashReportingLikeTheLauncherScreen() {
        // The support id is read from the settings key "supprot_id" as spelled, and the Education
        // module maps to the "EDU" board configuration.
        DeviceStandIns.settingsProvider("supprot_id", "SUP-7");
        DeviceStandIns.persistenceStorage().moduleType = ModuleType.Education;
        Robolectric.buildActivity(MainActivity.class).setup();

        // Expects the same calls, in the same order, as the launcher screen: enable collection,
        // set the user id, then the three custom keys.
        assertEquals(Arrays.asList("collection enabled=true", "user id=SUP-7", "key boardConfiguration=EDU",
                "key buildType=" + Build.TYPE + "Build", "key deviceType=" + Build.BOARD), AppStart.log("FirebaseCrashlytics"));
    }
}
