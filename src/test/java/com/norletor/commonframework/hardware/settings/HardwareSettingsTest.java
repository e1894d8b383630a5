/*
 * Tests the string codecs, the three setting stores (in memory, SharedPreferences and system
 * properties), their change listeners, and observers that reach settings through a content
 * provider. The provider is registered with Robolectric under AUTHORITY before any observer
 * queries it. Observer writes notify through the main looper, so the test idles it before checking
 * what was heard.
 */
package com.norletor.commonframework.hardware.settings;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SysProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HardwareSettingsTest {

    /**
     * The provider and every observer must use this same authority, or observer queries will not
     * reach the provider.
     */
    private static final String AUTHORITY = "com.norletor.test.hardwaresettings";

    private final Context context = RuntimeEnvironment.getApplication();

    /** A provider as a panel service would declare it, exposing two in-memory settings. */
    public static class PanelSettingsProvider extends HardwareSettingProvider {
        /**
         * Robolectric.setupContentProvider builds the provider by reflection, so it needs this
         * public no-argument constructor.
         */
        public PanelSettingsProvider() {
            super(AUTHORITY);
            // The mute key is stored with a leading slash but is found later as "audio/mute".
            addSettings(InMemoryHardwareSetting.createIntegerSetting("brightness", 50),
                    InMemoryHardwareSetting.createBooleanSetting("/audio/mute", false));
        }
    }

    /**
     * Keeps every value passed to the listener, so the tests can check both how many notifications
     * came and their order.
     */
    private static class Recorder<V> extends HardwareSetting.OnChangeListener<V> {
        final List<V> values = new ArrayList<>();

        @Override
        public void onHardwareSettingChange(HardwareSetting<V> setting, V newValue) {
            values.add(newValue);
        }
    }

    @Test
    public void codecsDecodeAndEncodeTheStringForm() {
        // True means the words true or yes in any case, or any non-zero integer. "00" parses to 0
        // and "1.0" is not an integer, so both read as false, as does null.
        for (String truthy : new String[] {"1", "TRUE", "yes", "2", "-1"}) {
            assertTrue(truthy, Codec.BOOLEAN.decode(truthy));
        }
        for (String falsy : new String[] {"0", "False", "NO", "00", "1.0", null}) {
            assertFalse(String.valueOf(falsy), Codec.BOOLEAN.decode(falsy));
        }
        assertEquals("1", Codec.BOOLEAN.encode(true));
        // null encodes like false, as "0".
        assertEquals("0", Codec.BOOLEAN.encode(null));
        assertEquals(Integer.valueOf(42), Codec.INTEGER.decode("42"));
        assertEquals(Long.valueOf(1L << 40), Codec.LONG.decode(String.valueOf(1L << 40)));
        assertEquals(2.5f, Codec.FLOAT.decode("2.5"), 0f);
        assertEquals("2.5", Codec.DOUBLE.encode(2.5));
        try {
            Codec.INTEGER.decode("many");
            throw new AssertionError("decoded");
        } catch (NumberFormatException expected) {
            // no screening, as documented
        }
    }

    @Test
    public void settingsStoreTheirValueAndTellTheListenerOfChanges() {
        Recorder<Integer> inMemory = new Recorder<>();
        HardwareSetting<Integer> volume = InMemoryHardwareSetting.createIntegerSetting("volume", 10, inMemory);
        assertEquals(Integer.valueOf(10), volume.getValue(context));
        // Setting the same value twice notifies only once, so the recorder ends with [30].
        volume.setValue(context, 30);
        volume.setValue(context, 30);
        assertEquals(Integer.valueOf(30), volume.getValue(context));
        assertEquals(Arrays.asList(30), inMemory.values);

        Recorder<String> stored = new Recorder<>();
        // withListener returns the setting, so setValue can be chained; the value lands in the
        // "panel" preferences file under "name".
        SharedPreferenceHardwareSetting.createStringSetting("panel", "name", "none").withListener(stored)
                .setValue(context, "lobby");
        assertEquals("lobby", context.getSharedPreferences("panel", Context.MODE_PRIVATE).getString("name", null));
        // A fresh setting on the same file and key reads "lobby", which shows the value lives in
        // the preferences and not in the setting object.
        assertEquals("lobby", SharedPreferenceHardwareSetting.createStringSetting("panel", "name", "none").getValue(context));
        assertEquals("none", SharedPreferenceHardwareSetting.createStringSetting("panel", "other", "none").getValue(context));
        assertEquals(Arrays.asList("lobby"), stored.values);

        // Booleans go into the system property through the BOOLEAN codec, as "0" or "1".
        SystemPropertyHardwareSetting.createBooleanSetting("persist.test.touch", "touch", true).setValue(context, false);
        assertEquals("0", SysProperties.getString("persist.test.touch", null));
        assertFalse(SystemPropertyHardwareSetting.createBooleanSetting("persist.test.touch", "touch", true).getValue(context));
    }

    @Test
    public void anUnreadableStoredValueFallsBackToTheDefault() {
        // "high" cannot be decoded as an integer, yet getValue returns the default 3 instead of
        // throwing as Codec.INTEGER.decode does.
        SysProperties.setString("persist.test.level", "high");
        assertEquals(Integer.valueOf(3),
                SystemPropertyHardwareSetting.createIntegerSetting("persist.test.level", "level", 3).getValue(context));
    }

    private static class ObserverRecorder<V> extends HardwareSettingObserver.OnChangeListener<V> {
        final List<V> values = new ArrayList<>();

        @Override
        public void onHardwareSettingChange(HardwareSettingObserver<V> setting, V value) {
            values.add(value);
        }
    }

    @Test
    public void anObserverReadsSetsAndHearsOfChangesThroughTheProvider() {
        // This registers the provider under AUTHORITY and returns the instance, so the test can
        // inspect the stored settings directly.
        PanelSettingsProvider provider = Robolectric.setupContentProvider(PanelSettingsProvider.class, AUTHORITY);
        ObserverRecorder<Integer> heard = new ObserverRecorder<>();
        HardwareSettingObserver<Integer> brightness =
                HardwareSettingObserver.createIntegerSettingObserver(AUTHORITY, "brightness", 0, heard).register(context);
        // At registration the value is read from the provider, giving 50 and not the default 0.
        assertEquals(Integer.valueOf(50), brightness.getValue());

        brightness.setValue(80);
        // Change notifications are delivered on the main looper, so they only reach the listener
        // after it is idled.
        shadowOf(getMainLooper()).idle();
        assertEquals(80, provider.getSetting("brightness").getValue(context));
        // The test pins the exact sequence: 50 read at registration, then 80 delivered twice.
        assertEquals(Arrays.asList(50, 80, 80), heard.values);

        HardwareSettingObserver<Boolean> mute =
                HardwareSettingObserver.createBooleanSettingObserver(AUTHORITY, "audio/mute", true);
        // getInstantValue reads from the provider without registering, so it gets the stored false
        // and not the default true.
        assertFalse(mute.getInstantValue(context));
        mute.setInstantValue(context, true);
        // setInstantValue writes through the provider at once; no looper idle is needed before
        // reading it back.
        assertEquals(true, provider.getSetting("audio/mute").getValue(context));
        // The namespace is the path before the last segment, with a leading slash: "audio/mute"
        // gives "/audio".
        assertEquals("/audio", mute.getNamespace());

        HardwareSettingObserver<String> missing =
                HardwareSettingObserver.createStringSettingObserver(AUTHORITY, "missing", "fallback").register(context);
        // A key the provider does not hold gives the observer's default.
        assertEquals("fallback", missing.getValue());
        brightness.unregister();
        assertFalse(brightness.isRegistered());
        // An observer that was never registered returns its default, here null.
        assertNull(HardwareSettingObserver.createStringSettingObserver(AUTHORITY, "missing", null).getValue());
    }
}
