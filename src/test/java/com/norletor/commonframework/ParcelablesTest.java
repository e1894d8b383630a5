/*
 * Sends the framework's parcelable types through a Parcel and checks that they come back equal,
 * alongside the range checks their factories apply. roundTrip writes a value, rewinds and reads it
 * back through the type's creator, and assertRefused expects an IllegalArgumentException. The
 * remaining tests cover input filters and no-touch regions, Miracast device info and settings
 * messages, a WFD listener reached through a binder proxy, and the event utility's day counting
 * and log text.
 */
package com.norletor.commonframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Region;
import android.os.Bundle;
import android.os.IWfdActionListener;
import android.os.MiracastDeviceInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SettingsMessage;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.norletor.commonframework.input.InputEventFilter;
import com.norletor.commonframework.input.NoTouchRegion;
import com.norletor.commonframework.input.NoTouchRegionHandle;
import com.norletor.commonframework.metrics.MixPanelEventUtils;
import com.norletor.commonframework.nfc.api.NfcTagInfo;
import com.norletor.commonframework.nfc.api.NfcTagInfoFlags;
import com.norletor.commonframework.nfc.api.NfcTagInfoState;
import com.norletor.commonframework.nfc.api.NfcTagReaderId;
import com.norletor.commonframework.nfc.api.NfcUserId;
import com.norletor.smartsensorsapp.AppStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // Regions compare natively
public class ParcelablesTest {

    /**
     * The rewind to position 0 is what lets the creator read from the start; without it the read
     * would begin at the end of the written data.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    /**
     * Passes only on IllegalArgumentException: a normal return raises AssertionError, and any
     * other exception leaves the test as a failure.
     */
    private static void assertRefused(Runnable create) {
        try {
            create.run();
            throw new AssertionError("accepted");
        } catch (IllegalArgumentException expected) {
            // refused, as it should be
        }
    }

    @Test
    public void nfcTagInfoTravelsAsAParcelAndPrintsItsFields() {
        // User flags 0x12 and hardware flags 0x3, version 7, and two UUIDs used as counter and key
        // id.
        NfcTagInfo tag = NfcTagInfo.create(NfcTagInfoFlags.create(0x12, 0x3), 7, new UUID(1, 2),
                NfcUserId.create("alice"), new UUID(3, 4), new byte[] {0x0a, (byte) 0xff});
        NfcTagInfo read = roundTrip(tag, NfcTagInfo.CREATOR);
        assertEquals(tag, read);
        assertEquals(tag.hashCode(), read.hashCode());
        assertEquals(NfcTagInfoState.Valid, read.getState());
        assertEquals(0x3, read.getFlags().getHardwareFlags());
        assertEquals("alice", read.getUserId().getString());
        // UUIDs print in their standard form, so new UUID(1, 2) shows as
        // 00000000-0000-0001-0000-000000000002, while the private key is masked as *** and never
        // printed.
        assertEquals("NfcTagInfo{TagState=Valid,Version=7,Flags=NfcTagInfoFlags{user=0x12,hardware=0x3},"
                + "Counter=00000000-0000-0001-0000-000000000002,UserId=alice,"
                + "KeyId=00000000-0000-0003-0000-000000000004,PrivateKey=***}", tag.toString());
        assertEquals("NfcUserId{616c696365}", NfcUserId.create("alice").toString());
        assertEquals(NfcTagInfoState.Blank, NfcTagInfo.create(NfcTagInfoState.Blank).getState());
    }

    @Test
    public void nfcValuesOutOfRangeAreRefusedAndUnknownCodesReadAsTheFirst() {
        // Each out-of-range value is expected to be refused when the object is created: 0x100 for
        // either flag, a 37-byte user id, version 256 and a 513-byte private key.
        assertRefused(() -> NfcTagInfoFlags.create(0x100, 0));
        assertRefused(() -> NfcTagInfoFlags.create(0, 0x100));
        assertRefused(() -> NfcUserId.create(new byte[37]));
        assertRefused(() -> NfcTagInfo.create(NfcTagInfoFlags.create(0, 0), 256, new UUID(0, 0),
                NfcUserId.create(""), new UUID(0, 0), new byte[0]));
        assertRefused(() -> NfcTagInfo.create(NfcTagInfoFlags.create(0, 0), 1, new UUID(0, 0),
                NfcUserId.create(""), new UUID(0, 0), new byte[513]));

        // Enum-like states and reader ids also travel as parcels.
        assertEquals(NfcTagInfoState.Interrupted, roundTrip(NfcTagInfoState.Interrupted, NfcTagInfoState.CREATOR));
        assertEquals(NfcTagReaderId.PenTray, roundTrip(NfcTagReaderId.PenTray, NfcTagReaderId.CREATOR));
        Parcel parcel = Parcel.obtain();
        // A single int 9 is written and read twice; it is expected to read as Valid for states and
        // as TouchScreen for reader ids.
        parcel.writeInt(9);
        parcel.setDataPosition(0);
        assertEquals(NfcTagInfoState.Valid, NfcTagInfoState.CREATOR.createFromParcel(parcel));
        // Rewinding lets the second creator read the same int.
        parcel.setDataPosition(0);
        assertEquals(NfcTagReaderId.TouchScreen, NfcTagReaderId.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void inputFiltersAllowWhatTheyListAndKeepItAcrossAParcel() {
        KeyEvent keyA = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        KeyEvent keyB = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0);

        // The checks run on the copy read back from the parcel, so they show that the listed key
        // code and motion action survive the trip.
        InputEventFilter filter = roundTrip(new InputEventFilter.Builder().addKeyCode(KeyEvent.KEYCODE_A)
                .addMotionAction(MotionEvent.ACTION_DOWN).build(), InputEventFilter.CREATOR);
        assertTrue(filter.isAllowedKeyEvent(keyA, 0) && filter.isAllowedMotionEvent(down, 0));
        assertFalse(filter.isAllowedKeyEvent(keyB, 0) || filter.isAllowedMotionEvent(move, 0));
        // A filter that lists some values is neither the allow-everything nor the allow-nothing
        // case.
        assertFalse(filter.isAllowedEverything() || filter.isAllowedNothing());

        // A builder given nothing builds a filter that allows nothing.
        assertTrue(new InputEventFilter.Builder().build().isAllowedNothing());
        InputEventFilter everything = roundTrip(new InputEventFilter.Builder().allowAllKeyCodes()
                .allowAllMotionActions().build(), InputEventFilter.CREATOR);
        assertTrue(everything.isAllowedEverything() && everything.isAllowedKeyEvent(keyB, 0));

        // Robolectric's native Region cannot write itself to a parcel, so the parcel carries none.
        NoTouchRegion region = new NoTouchRegion((Region) null);
        // The flags survive the parcel even though no region is carried, and the region reads back
        // as null.
        region.setFlags(NoTouchRegion.FLAG_DRAG_OVERHEAD);
        NoTouchRegion readRegion = roundTrip(region, NoTouchRegion.CREATOR);
        assertNull(readRegion.getRegion());
        assertEquals(NoTouchRegion.FLAG_DRAG_OVERHEAD, readRegion.getFlags());
        // Two regions built separately with the same bounds compare equal, so equality goes by
        // region content.
        assertEquals(new NoTouchRegion(new Region(0, 0, 100, 50)), new NoTouchRegion(new Region(0, 0, 100, 50)));
        NoTouchRegionHandle handle = new NoTouchRegionHandle("overlay-1");
        assertEquals(handle, roundTrip(handle, NoTouchRegionHandle.CREATOR));
        assertEquals("NoTouchRegionHandle{handle=overlay-1}", handle.toString());
    }

    @Test
    public void miracastAndSettingsMessagesTravelAsParcels() {
        // Every field is set except the type, which is expected to read back as -1.
        MiracastDeviceInfo device = new MiracastDeviceInfo();
        device.setName("Room 12");
        device.setMac("02:00:00:00:00:01");
        device.setIp("192.0.2.10");
        device.setRtspPort(7236);
        device.setAvailable(true);
        device.setPreferredConnectivity(2);
        device.setAddressOfAP("02:00:00:00:00:02");
        Bundle capabilities = new Bundle();
        capabilities.putBoolean("uibc", true);
        device.setCapabilities(capabilities);
        MiracastDeviceInfo read = roundTrip(device, MiracastDeviceInfo.CREATOR);
        // Comparing one list of all fields reports every mismatch in a single assertion.
        assertEquals(Arrays.asList(-1, "Room 12", "02:00:00:00:00:01", "192.0.2.10", 7236, true, 2,
                "02:00:00:00:00:02", true), Arrays.asList(read.getType(), read.getName(), read.getMac(), read.getIp(),
                read.getRtspPort(), read.isAvailable(), read.getPreferredConnectivity(), read.getAddressOfAP(),
                read.getCapabilities().getBoolean("uibc")));

        // The key and the object both cross the parcel, a null object reads back as null, and an
        // empty key is refused at construction.
        SettingsMessage message = roundTrip(new SettingsMessage("brightness", 70), SettingsMessage.CREATOR);
        assertEquals("brightness", message.getKey());
        assertEquals(70, message.getObject());
        assertNull(roundTrip(new SettingsMessage("mute", null), SettingsMessage.CREATOR).getObject());
        assertRefused(() -> new SettingsMessage("", 1));
    }

    @Test
    public void aWfdListenerProxyReachesTheStub() throws Exception {
        List<Integer> updates = new ArrayList<>();
        // The stub records both arguments in the order they arrive.
        IWfdActionListener.Stub listener = new IWfdActionListener.Stub() {
            @Override
            public void onStateUpdate(int stateId, int sessionId) {
                updates.add(stateId);
                updates.add(sessionId);
            }
        };
        // Given a stub in the same process, asInterface returns that stub itself.
        assertEquals(listener, IWfdActionListener.Stub.asInterface(listener));

        // remote wraps the stub in a Binder with no attached interface, so asInterface builds a
        // Proxy and the call is parcelled and dispatched through onTransact.
        IWfdActionListener proxy = IWfdActionListener.Stub.asInterface(PersistenceTest.remote(listener));
        proxy.onStateUpdate(3, 9);
        // The test expects both values to be recorded by the time the proxy call returns.
        assertEquals(Arrays.asList(3, 9), updates);
    }

    @Test
    public void mixPanelCountsWholeDaysAndLogsTrackedEvents() throws JSONException {
        // 36 hours count as one whole day, the fraction being dropped; the reversed order gives
        // -1, and a null start date gives 0.
        Date start = new Date(0);
        assertEquals(1, MixPanelEventUtils.daysBetween(start, new Date(36 * 3600_000L)));
        assertEquals(-1, MixPanelEventUtils.daysBetween(new Date(36 * 3600_000L), start));
        assertEquals(0, MixPanelEventUtils.daysBetween(null, start));

        // An empty property object logs only the event line, and a non-empty one adds a second
        // line with the JSON; AppStart.log returns the messages logged under that tag.
        MixPanelEventUtils.logTrackedEvent("open", new JSONObject());
        MixPanelEventUtils.logTrackedEvent("close", new JSONObject().put("screen", "sensors"));
        assertEquals(Arrays.asList("Track MixPanel event: open",
                "Track MixPanel event: close\nWith Properties: {\"screen\":\"sensors\"}"),
                AppStart.log("CF-MixpanelWrapper"));
    }
}
