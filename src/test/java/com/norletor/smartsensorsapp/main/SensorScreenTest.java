/*
 * Robolectric tests for the launcher sensor screen, which shows one card per sensor the panel
 * describes. Each card grades its reading green or red against a comfort range that the user sets
 * with a range slider and that ComfortSettings stores. Standard sensors report straight to the
 * screen, while two air-quality types arrive through SpecificSmartSensorService, which the screen
 * binds and subscribes to through a Messenger. A background timeout checker first reconnects and
 * later disables stale sensors. An optional debug panel starts DebugSensorService and its
 * reporting. The tests adopt the panel, launch the screen through AppStart, push 16-value
 * readings, and assert on card text and colors, service state and log entries; every launched
 * screen is stopped afterwards.
 */
package com.norletor.smartsensorsapp.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.sensor.model.SensorType;
import app.sensor.model.TemperatureUnit;
import app.sensor.state.ComfortSettings;

import com.google.android.material.slider.RangeSlider;
import com.norletor.commonframework.ModuleType;
import com.norletor.smartsensorsapp.AppStart;
import com.norletor.smartsensorsapp.DeviceStandIns;
import com.norletor.smartsensorsapp.R;
import com.norletor.smartsensorsapp.services.DebugSensorService;
import com.norletor.smartsensorsapp.services.SpecificSmartSensorService;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The qualifiers give the window a 1280 × 720 dp size, which fixes the card layout the width and
 * tap assertions depend on.
 */
@RunWith(RobolectricTestRunner.class)
// Instrumenting the presenter and the timeout checker makes their clock Robolectric's.
@Config(qualifiers = "w1280dp-h720dp",
        instrumentedPackages = {"com.norletor.smartsensorsapp.main", "app.sensor.timeout"})
public class SensorScreenTest {

    // Tag the presenter logs under; awaitPresenterLog and the checker tests look for their
    // messages here.
    private static final String PRESENTER_TAG = "SMARTSensors-MainPresenter";

    private SensorManager sensorManager;
    private ServiceController<SpecificSmartSensorService> airQualityService;
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    // The sensor manager fetched here is the one adoptPanel prepared, so a test may remove a
    // sensor from it before calling launch.
    @Before
    public void describePanel() {
        AppStart.adoptPanel(AppStart.PANEL);
        sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
    }

    // The air-quality service is made bindable before the screen launches, so that the screen's
    // bind finds it. Idling afterwards lets the bind, subscription and first UI updates finish
    // before any assertion.
    private void launch() throws Exception {
        airQualityService = AppStart.bindableAirQualityService();
        controller = launched(AppStart.launch());
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    // Holds every controller launched in a test, including relaunches, so that stopScreens can
    // reach each one.
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    private ActivityController<? extends Activity> launched(ActivityController<? extends Activity> controller) {
        launched.add(controller);
        return controller;
    }

    /** Stops the screens still started, so that no timeout checker outlives its test. */
    @After
    public void stopScreens() {
        for (ActivityController<? extends Activity> started : launched) {
            // Screens a test already stopped are skipped, so no lifecycle step is driven a second
            // time.
            if (((LifecycleOwner) started.get()).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                started.pause().stop();
            }
        }
        // Idling lets any work posted while stopping finish within this test.
        shadowOf(getMainLooper()).idle();
    }

    // Matches a card by its title text against the string resource. If no card matches, it fails
    // with an AssertionError naming the title.
    private View card(int title) {
        for (View card : AppStart.cards(activity)) {
            if (AppStart.text(card, R.id.title_text).equals(activity.getString(title))) {
                return card;
            }
        }
        throw new AssertionError("no card " + activity.getString(title));
    }

    private static String value(View card) {
        return AppStart.text(card, R.id.value_text);
    }

    // Color of the value text, which is green, red or gray depending on how the reading is graded.
    private int color(View card) {
        return ((TextView) card.findViewById(R.id.value_text)).getCurrentTextColor();
    }

    // Resolves a color resource against the activity, so it can be compared with color(View).
    private int color(int colorRes) {
        return ContextCompat.getColor(activity, colorRes);
    }

    /** A reading of 16 values, as the panel's sensors give them. */
    private void send(int type, float value, float status) {
        // The value goes at index 0 and a status at index 1; a status of 4 makes an air-quality
        // card show Unavailable. Idling afterwards lets the screen apply the reading before
        // assertions.
        float[] values = new float[16];
        values[0] = value;
        values[1] = status;
        Sensor sensor = sensorManager.getDefaultSensor(type);
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
        shadowOf(getMainLooper()).idle();
    }

    // Idles after the click, so that changes the handler posts are visible at once.
    private void click(View card, int id) {
        card.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startShowsACardForEachDescribedSensor() throws Exception {
        launch();

        List<String> titles = new ArrayList<>();
        for (View card : AppStart.cards(activity)) {
            titles.add(AppStart.text(card, R.id.title_text));
            assertNotNull(((ImageView) card.findViewById(R.id.icon_image)).getDrawable());
        }
        // Card order follows the panel description rather than alphabetical order.
        assertEquals(Arrays.asList("Temperature", "VOC", "Humidity", "Light", "Particulate matter"), titles);
        View humidity = card(R.string.humidity_title);
        assertEquals("40%-60%", AppStart.text(humidity, R.id.comfort_range_text));
        assertEquals("Comfortable humidity range",
                ((TextView) humidity.findViewById(R.id.comfort_hint)).getText().toString());
        RangeSlider slider = humidity.findViewById(R.id.comfort_range_slider);
        // The humidity slider spans 20 to 80 with its thumbs at the default 40 to 60 range.
        assertEquals(Arrays.asList(40f, 60f), slider.getValues());
        assertEquals(20f, slider.getValueFrom(), 0f);
        assertEquals(80f, slider.getValueTo(), 0f);
        // With no unit stored, temperature ranges are shown in Fahrenheit.
        assertEquals("64°F-75°F", AppStart.text(card(R.string.temperature_title), R.id.comfort_range_text));
    }

    @Test
    public void standardReadingsShowTheValueGreenInsideTheRangeAndRedOutside() throws Exception {
        launch();

        send(Sensor.TYPE_AMBIENT_TEMPERATURE, 22.4f, 0);
        // 80% lies outside the 40%-60% humidity range, so that card turns red, while the
        // temperature reading falls inside 64°F-75°F and turns green.
        send(Sensor.TYPE_RELATIVE_HUMIDITY, 80f, 0);

        View temperature = card(R.string.temperature_title);
        assertEquals("71°F", value(temperature));
        assertEquals(color(R.color.sensor_green), color(temperature));
        View humidity = card(R.string.humidity_title);
        assertEquals("80%", value(humidity));
        assertEquals(color(R.color.sensor_red), color(humidity));
    }

    @Test
    public void aDescribedSensorMissingFromTheSensorManagerShowsUnavailable() throws Exception {
        // Light is still in the panel's description but missing from the sensor manager, so its
        // card shows Unavailable in gray.
        shadowOf(sensorManager).removeSensor(sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT));
        launch();

        View light = card(R.string.light_title);
        assertEquals("Unavailable", value(light));
        assertEquals(color(R.color.sensor_gray), color(light));
        click(light, R.id.fold);
        // Once expanded, the unavailable card shows "N/A" in place of "Unavailable".
        assertEquals("N/A", value(light));
    }

    @Test
    public void airQualityReadingsArriveThroughTheBoundService() throws Exception {
        launch();
        Sensor particulate = sensorManager.getDefaultSensor(65546);
        // The service, not the activity, is registered for type 65546, and it posts a foreground
        // notification while serving.
        assertTrue(shadowOf(sensorManager).hasListener(airQualityService.get(), particulate));
        assertNotNull(shadowOf(airQualityService.get()).getLastForegroundNotification());

        send(65546, 8f, 0);
        // 8 on type 65546 shows green on the particulate card, and 600 on type 65550 shows red on
        // the VOC card.
        send(65550, 600f, 0);
        View particulateCard = card(R.string.air_condition_title);
        View voc = card(R.string.volatile_organic_compound_title);
        assertEquals("8µg/m³", value(particulateCard));
        assertEquals(color(R.color.sensor_green), color(particulateCard));
        assertEquals("600ppb", value(voc));
        assertEquals(color(R.color.sensor_red), color(voc));

        // A status of 4 marks the VOC card unavailable, and a value of -1 does the same for the
        // particulate card.
        send(65550, 100f, 4f);
        assertEquals("Unavailable", value(voc));
        send(65546, -1f, 0);
        assertEquals("Unavailable", value(particulateCard));
    }

    @Test
    public void theServiceReplaysTheLastAirQualityReadingToANewClient() throws Exception {
        launch();
        send(65546, 9f, 0);

        List<Float> received = new ArrayList<>();
        // Client handler that keeps the "Value" float of each message whose what is 2.
        Messenger client = new Messenger(new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    received.add(msg.getData().getFloat("Value"));
                }
            }
        });
        // A message with what 0 carrying replyTo subscribes the client to the service.
        Message subscribe = Message.obtain(null, 0);
        subscribe.replyTo = client;
        new Messenger(airQualityService.get().onBind(null)).send(subscribe);
        shadowOf(getMainLooper()).idle();

        // The reading sent before subscribing is replayed exactly once to the new client.
        assertEquals(Arrays.asList(9f), received);
        assertEquals("9µg/m³", value(card(R.string.air_condition_title)));
    }

    @Test
    public void onStopUnsubscribesAndUnbindsTheAirQualityService() throws Exception {
        launch();

        controller.pause().stop();
        shadowOf(getMainLooper()).idle();

        // Stopping the screen unbinds exactly one connection, removes the service's sensor
        // listener and ends its foreground state.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        assertFalse(shadowOf(sensorManager).hasListener(airQualityService.get()));
        assertTrue(shadowOf(airQualityService.get()).isForegroundStopped());
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void theFoldIconExpandsAndFoldsACard() throws Exception {
        launch();
        View humidity = card(R.string.humidity_title);
        TextView value = humidity.findViewById(R.id.value_text);
        assertEquals(440, humidity.getLayoutParams().width);

        // The first click expands the card: the value shrinks and the slider, hint and barrier
        // line appear in place of the range text.
        click(humidity, R.id.fold);
        assertEquals(32f, value.getTextSize(), 0f);
        assertEquals(View.VISIBLE, humidity.findViewById(R.id.comfort_range_slider).getVisibility());
        assertEquals(View.VISIBLE, humidity.findViewById(R.id.comfort_hint).getVisibility());
        assertEquals(View.VISIBLE, humidity.findViewById(R.id.barrier_line).getVisibility());
        assertEquals(View.GONE, humidity.findViewById(R.id.comfort_range_text).getVisibility());

        // The second click folds it again, bringing back the large value and the range text.
        click(humidity, R.id.fold);
        assertEquals(56f, value.getTextSize(), 0f);
        assertEquals(View.GONE, humidity.findViewById(R.id.comfort_range_slider).getVisibility());
        assertEquals(View.GONE, humidity.findViewById(R.id.comfort_hint).getVisibility());
        assertEquals(View.VISIBLE, humidity.findViewById(R.id.comfort_range_text).getVisibility());
    }

    @Test
    public void theUnitLabelsSwitchTheTemperatureUnit() throws Exception {
        launch();
        send(Sensor.TYPE_AMBIENT_TEMPERATURE, 22f, 0);
        View temperature = card(R.string.temperature_title);
        // The card is expanded first because the unit labels are clicked inside it.
        click(temperature, R.id.fold);

        // Choosing Celsius is stored in ComfortSettings, and the slider changes to 15-27 with the
        // range at 18-24.
        click(temperature, R.id.celsius_text);
        assertEquals(TemperatureUnit.CELSIUS, new ComfortSettings(activity).getTemperatureUnit());
        RangeSlider slider = temperature.findViewById(R.id.comfort_range_slider);
        assertEquals(15f, slider.getValueFrom(), 0f);
        assertEquals(27f, slider.getValueTo(), 0f);
        assertEquals(Arrays.asList(18f, 24f), slider.getValues());
        assertEquals("21°C", value(temperature));

        // Choosing Fahrenheit brings back the 64-75 range, and the folded card then shows it as
        // range text.
        click(temperature, R.id.fahrenheit_text);
        assertEquals(TemperatureUnit.FAHRENHEIT, new ComfortSettings(activity).getTemperatureUnit());
        assertEquals(Arrays.asList(64f, 75f), slider.getValues());
        assertEquals("69°F", value(temperature));
        click(temperature, R.id.fold);
        assertEquals("64°F-75°F", AppStart.text(temperature, R.id.comfort_range_text));
    }

    /** Lays the window out and taps the slider at a fraction of its width. */
    private void tap(RangeSlider slider, float fraction) {
        // The short idle gives the window time for layout, so the slider has a real width and
        // height before the tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The tap lands at the vertical middle; for example, a fraction of 1 puts it at the right
        // edge.
        float x = slider.getWidth() * fraction;
        float y = slider.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same spot, 10 ms apart, act as a tap that releases a thumb.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void releasingASliderStoresTheRangeAndRegradesAStaleReading() throws Exception {
        launch();
        send(Sensor.TYPE_RELATIVE_HUMIDITY, 75f, 0);
        View humidity = card(R.string.humidity_title);
        assertEquals(color(R.color.sensor_red), color(humidity));
        click(humidity, R.id.fold);

        // Six minutes pass so that the 75% reading is stale when the range changes, and the card
        // must regrade it anyway.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        // A tap at the right end moves the upper thumb to the slider maximum of 80, so the stored
        // range becomes 40-80 and 75% turns green.
        tap(humidity.findViewById(R.id.comfort_range_slider), 1f);

        ComfortSettings settings = new ComfortSettings(activity);
        assertEquals(40, settings.getMinimumComfortValue(SensorType.HUMIDITY));
        assertEquals(80, settings.getMaximumComfortValue(SensorType.HUMIDITY));
        assertEquals(color(R.color.sensor_green), color(humidity));
        click(humidity, R.id.fold);
        assertEquals("40%-80%", AppStart.text(humidity, R.id.comfort_range_text));
    }

    private static boolean logged(String tag, String message) {
        return AppStart.log(tag).contains(message);
    }

    /** Waits for the timeout checker's thread, which runs every 10 s of real time. */
    private static void awaitPresenterLog(String message) throws InterruptedException {
        // Polls every 100 ms for at most 200 tries, about 20 s, because the checker runs on its
        // own thread in real time.
        for (int i = 0; i < 200 && !logged(PRESENTER_TAG, message); i++) {
            Thread.sleep(100);
        }
        assertTrue(message, logged(PRESENTER_TAG, message));
        // Idling then applies any UI change the checker posted to the main thread.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void theTimeoutCheckerReconnectsAStaleSensorThenMarksItUnavailable() throws Exception {
        launch();
        send(Sensor.TYPE_AMBIENT_TEMPERATURE, 22f, 0);
        View temperature = card(R.string.temperature_title);

        // Two minutes after its last reading, ambient temperature (type 13) is reconnected but
        // keeps showing its value.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        awaitPresenterLog("RECONNECT sensorType=13");
        assertEquals("71°F", value(temperature));

        // Six minutes in total after the last reading, the checker disables the sensor and the
        // card shows Unavailable.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        awaitPresenterLog("DISABLE sensorType=13");
        assertEquals("Unavailable", value(temperature));
        // Type 65546 must not be disabled by the same pass.
        assertFalse(logged(PRESENTER_TAG, "DISABLE sensorType=65546"));
        // Stopped here, so that stopScreens skips this screen.
        controller.pause().stop();
    }

    @Test
    public void onStopStopsTheTimeoutChecker() throws Exception {
        launch();
        controller.pause().stop();

        // The clock jumps ten minutes and the thread gets 6 s of real time; with the checker
        // stopped, nothing is disabled.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        Thread.sleep(6000);
        assertFalse(logged(PRESENTER_TAG, "DISABLE sensorType=13"));
    }

    @Test
    public void theDebugPanelStartsAndStopsTheDebugServiceAndItsReporting() throws Exception {
        AppStart.setDeveloperOptions(true);
        launch();
        TextView status = activity.findViewById(R.id.report_service_box);

        // The debug service is only recorded as started, so the test finds the matching intent and
        // builds the service from it.
        activity.findViewById(R.id.start_debug_service_button).performClick();
        assertEquals("Debug service started", status.getText().toString());
        Intent started = new Intent(activity, DebugSensorService.class);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(intent -> started.getComponent().equals(intent.getComponent())));
        ServiceController<DebugSensorService> service =
                Robolectric.buildService(DebugSensorService.class, started).create().startCommand(0, 1);

        // Start and stop reporting reach the service through local broadcasts, so every looper is
        // idled before its state is checked.
        activity.findViewById(R.id.start_reporting_button).performClick();
        AppStart.idleAllLoopers();
        assertEquals("Reporting started", status.getText().toString());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        send(Sensor.TYPE_AMBIENT_TEMPERATURE, 25f, 0);
        // 25 °C is logged with its Fahrenheit value, 25 × 9 / 5 + 32 = 77.0.
        assertTrue(logged("SMARTSensors-DbgSensorSrvc", "25.0 °C / 77.0 °F"));

        activity.findViewById(R.id.stop_reporting_button).performClick();
        AppStart.idleAllLoopers();
        assertEquals("Reporting stopped", status.getText().toString());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        // The log is cleared so that only entries written after stopping count.
        ShadowLog.clear();
        send(Sensor.TYPE_AMBIENT_TEMPERATURE, 25f, 0);
        assertFalse(logged("SMARTSensors-DbgSensorSrvc", "25.0 °C / 77.0 °F"));

        activity.findViewById(R.id.stop_debug_service_button).performClick();
        assertEquals("Debug service stopped", status.getText().toString());
        assertEquals(started.getComponent(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent());

        activity.findViewById(R.id.start_reporting_button).performClick();
        AppStart.idleAllLoopers();
        // Once the service is destroyed, readings go unlogged and the start-reporting broadcast
        // has no receiver left.
        service.destroy();
        ShadowLog.clear();
        send(Sensor.TYPE_AMBIENT_TEMPERATURE, 25f, 0);
        assertFalse(logged("SMARTSensors-DbgSensorSrvc", "25.0 °C / 77.0 °F"));
        assertFalse(LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("com.norletor.smartsensorapp.start_reporting")));
    }

    @Test
    public void theDebugPanelStopsTheTimeoutCheckerAndShowsOnlyWithDeveloperOptions() throws Exception {
        AppStart.setDeveloperOptions(true);
        launch();
        // The fifth child of the status box's parent is the button this test uses to stop the
        // timeout checker.
        View stopChecker = ((ViewGroup) activity.findViewById(R.id.report_service_box).getParent()).getChildAt(4);

        stopChecker.performClick();
        controller.pause().stop();
        // The checker was already shut down by the button, so onStop logs that it was shut down
        // before.
        assertTrue(logged(PRESENTER_TAG, "scheduledExecutor had been already shutdown"));

        AppStart.setDeveloperOptions(false);
        // A relaunch without developer options has no debug panel at all.
        activity = launched(AppStart.launch()).get();
        assertNull(activity.findViewById(R.id.report_service_box));
    }

    @Test
    public void crashReportingGetsTheSupportIdAndBoardConfiguration() throws Exception {
        DeviceStandIns.settingsProvider("supprot_id", "SUP-42", "share_data_usage", "1");
        // Enterprise maps to the "ENT" board configuration, and a "share_data_usage" of "1" keeps
        // collection on.
        DeviceStandIns.persistenceStorage().moduleType = ModuleType.Enterprise;
        launch();

        assertEquals(Arrays.asList("collection enabled=true", "user id=SUP-42", "key boardConfiguration=ENT",
                "key buildType=" + Build.TYPE + "Build", "key deviceType=" + Build.BOARD), AppStart.log("FirebaseCrashlytics"));
    }

    @Test
    public void crashReportingDefaultsWithoutTheDeviceAndStopsWhenSharingIsOff() throws Exception {
        launch();
        // Without those settings, the user id falls back to "Unknown" and the board configuration
        // is empty.
        assertEquals(Arrays.asList("collection enabled=true", "user id=Unknown", "key boardConfiguration=",
                "key buildType=" + Build.TYPE + "Build", "key deviceType=" + Build.BOARD), AppStart.log("FirebaseCrashlytics"));

        ShadowLog.clear();
        DeviceStandIns.settingsProvider("share_data_usage", "0");
        launched(AppStart.launch());
        // With sharing set to "0", only the disabling call is logged, with no user id or keys.
        assertEquals(Arrays.asList("collection enabled=false"), AppStart.log("FirebaseCrashlytics"));
    }

    private static boolean labelsShown(RangeSlider slider) throws Exception {
        // Reads a private flag from RangeSlider's superclass by reflection, because the slider
        // does not expose whether its labels are shown.
        Field shown = RangeSlider.class.getSuperclass().getDeclaredField("labelsAreAnimatedIn");
        shown.setAccessible(true);
        return shown.getBoolean(slider);
    }

    @Test
    public void theRangeSliderKeepsItsValueLabelsShownWhileVisible() throws Exception {
        launch();
        View humidity = card(R.string.humidity_title);
        RangeSlider slider = humidity.findViewById(R.id.comfort_range_slider);
        View window = activity.getWindow().getDecorView();

        click(humidity, R.id.fold);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Drawing the window into a bitmap makes the slider draw, and that is when its value
        // labels are shown.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(labelsShown(slider));

        click(humidity, R.id.fold);
        // Folding hides the slider, and the labels must be hidden with it.
        assertFalse(labelsShown(slider));
    }
}
