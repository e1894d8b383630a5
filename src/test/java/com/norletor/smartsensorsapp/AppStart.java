package com.norletor.smartsensorsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sensor.model.SensorType;
import app.sensor.state.SensorAvailability;

import com.norletor.commonframework.hardware.Hardware;
import com.norletor.smartsensorsapp.services.SpecificSmartSensorService;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/**
 * The app's start: the launcher activity that the manifest names, run through its lifecycle under
 * Robolectric on the panel that stubs/hw.json describes, with the sensors it lists present. It
 * prints what each card shows and writes the window to target/start.png. With
 * -Ddeveloper.options=true, developer options are on and the debug panel shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp")
public class AppStart {

    public static final String PANEL = "stubs/hw.json";

    /** Adopts a panel description and puts the sensors it lists in the SensorManager. */
    public static void adoptPanel(String file) {
        Hardware.adoptRoot(Hardware.parseFile(file));
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        for (SensorType sensorType : new SensorAvailability().getAvailableSensors()) {
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(sensorType.getCode()));
        }
    }

    public static void setDeveloperOptions(boolean on) {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, on ? 1 : 0);
    }

    /**
     * Android creates a bound service when a client binds it and hands its binder to the client;
     * Robolectric needs the binder ahead, so the presenter's air-quality service is made here.
     */
    public static ServiceController<SpecificSmartSensorService> bindableAirQualityService() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(context, SpecificSmartSensorService.class);
        ServiceController<SpecificSmartSensorService> service =
                Robolectric.buildService(SpecificSmartSensorService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                name, service.get().onBind(new Intent().setComponent(name)));
        return service;
    }

    /** Starts the activity that the manifest makes the launcher, as the home screen would. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** The cards on the screen, in the order of their columns. */
    public static List<View> cards(Activity activity) {
        List<View> cards = new ArrayList<>();
        ViewGroup columns = activity.findViewById(R.id.sensor_card_layout);
        for (int i = 0; i < columns.getChildCount(); i++) {
            ViewGroup column = (ViewGroup) columns.getChildAt(i);
            for (int j = 0; j < column.getChildCount(); j++) {
                cards.add(column.getChildAt(j));
            }
        }
        return cards;
    }

    public static String text(View card, int id) {
        TextView view = card.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** What the app logged under a tag, oldest first. */
    public static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Delivers the local broadcasts on the main looper, then the work they post elsewhere. */
    public static void idleAllLoopers() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    @Test
    public void start() throws Exception {
        adoptPanel(PANEL);
        setDeveloperOptions(Boolean.getBoolean("developer.options"));
        bindableAirQualityService();
        Activity activity = launch().get();

        List<View> cards = cards(activity);
        for (View card : cards) {
            System.out.println(String.format("card %s: value '%s', range '%s'",
                    text(card, R.id.title_text), text(card, R.id.value_text),
                    text(card, R.id.comfort_range_text)));
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window written to target/start.png");

        assertEquals(new SensorAvailability().getAvailableSensors().size(), cards.size());
    }
}
