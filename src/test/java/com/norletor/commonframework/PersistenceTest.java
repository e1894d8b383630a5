/*
 * Exercises SMARTPersistenceStorage and SMARTPersistenceSettings against the persistence service
 * from DeviceStandIns, whose fields the tests set to choose the answers. Storage objects are built
 * on remote(service), so each call is parcelled by the Proxy and dispatched by the service's
 * onTransact just as a cross-process call would be. The tests check the values passed through, the
 * defaults returned when calls fail or no service exists, and where the settings write their
 * values.
 */
package com.norletor.commonframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SysProperties;
import android.provider.Settings;

import com.norletor.smartsensorsapp.DeviceStandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A binder in front of a local service, so that calls go through the Proxy as remote ones do. */
    static IBinder remote(Binder service) {
        // The new Binder has no attached interface, so asInterface cannot find a local object and
        // builds a Proxy; onTransact then hands the same parcels to the service's transact.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void storageAnswersFromTheServiceThroughTheBinder() {
        // Creating the service also makes it reachable through the static getModuleType(context).
        DeviceStandIns.PersistenceStorage service = DeviceStandIns.persistenceStorage();
        service.moduleType = ModuleType.Education;
        assertEquals(ModuleType.Education, SMARTPersistenceStorage.getModuleType(context));

        // Built on remote(service), so every call below goes through the Proxy and the wire
        // format.
        SMARTPersistenceStorage storage =
                new SMARTPersistenceStorage(ISMARTPersistenceStorageService.Stub.asInterface(remote(service)));
        service.moduleType = ModuleType.Enterprise;
        assertEquals(ModuleType.Enterprise, storage.getModuleType());
        // The id travels as the call's argument, and the test checks that it lands in the
        // service's channelId field.
        assertTrue(storage.setSystemUpdateChannelId(7));
        assertEquals(7, service.channelId);
        assertEquals(7, storage.getSystemUpdateChannelId());
        assertTrue(storage.refreshCache());
        // With features off, all six enabled checks are expected to read false and isIqDisabled to
        // read true.
        service.featuresEnabled = false;
        assertFalse(storage.isUsbMassStorageEnabled() || storage.isEthernetEnabled() || storage.isWifiRadioEnabled()
                || storage.isBluetoothRadioEnabled() || storage.isNfcEnabled() || storage.isMicArrayEnabled());
        assertTrue(storage.isIqDisabled());
    }

    @Test
    public void failedCallsAndAnAbsentServiceGiveTheDefaults() {
        // Before any service exists, create returns null and the static module type falls back to
        // Unknown.
        assertNull(SMARTPersistenceStorage.create(context));
        assertEquals(ModuleType.Unknown, SMARTPersistenceStorage.getModuleType(context));

        DeviceStandIns.PersistenceStorage service = DeviceStandIns.persistenceStorage();
        service.failing = true;
        // With features off, the true answers below can only come from the storage's own defaults:
        // Unknown, -1, false for the set and refresh calls, true for the six enabled checks and
        // false for isIqDisabled.
        service.featuresEnabled = false;
        SMARTPersistenceStorage storage =
                new SMARTPersistenceStorage(ISMARTPersistenceStorageService.Stub.asInterface(remote(service)));
        assertEquals(ModuleType.Unknown, storage.getModuleType());
        assertEquals(-1, storage.getSystemUpdateChannelId());
        assertFalse(storage.setSystemUpdateChannelId(2));
        assertFalse(storage.refreshCache());
        assertTrue(storage.isUsbMassStorageEnabled() && storage.isEthernetEnabled() && storage.isWifiRadioEnabled()
                && storage.isBluetoothRadioEnabled() && storage.isNfcEnabled() && storage.isMicArrayEnabled());
        assertFalse(storage.isIqDisabled());
    }

    @Test
    public void settingsAreWrittenWhereTheStorageAllows() {
        DeviceStandIns.PersistenceStorage service = DeviceStandIns.persistenceStorage();
        // Radios, IQ and NFC all start out enabled.
        SMARTPersistenceSettings settings = new SMARTPersistenceSettings(context);
        assertTrue(settings.isBluetoothRadioEnabled() && settings.isIqEnabled() && settings.isNfcEnabled());

        assertTrue(settings.setBluetoothRadioEnabled(false));
        assertTrue(settings.setWifiRadioEnabled(false));
        assertTrue(settings.setIqEnabled(false));
        assertTrue(settings.setNfcEnabled(false));
        // Bluetooth is written to a system property as the text "false", and IQ to Settings.System
        // as 0.
        assertEquals("false", SysProperties.getString("persist.cfg.bt_radio", null));
        assertEquals(0, Settings.System.getInt(context.getContentResolver(), "smart_iq_mode", -1));
        assertFalse(settings.isBluetoothRadioEnabled() || settings.isWifiRadioEnabled()
                || settings.isIqEnabled() || settings.isNfcEnabled());
        assertTrue(settings.isEthernetEnabled() && settings.isMicArrayEnabled() && settings.isUsbMassStorageEnabled());

        // With features off in the storage, turning these on is expected to fail, and IQ reports
        // itself as not configurable.
        service.featuresEnabled = false;
        assertFalse(settings.setEthernetEnabled(true) || settings.setMicArrayEnabled(true)
                || settings.setUsbMassStorageEnabled(true) || settings.setIqEnabled(true));
        assertFalse(settings.isEthernetEnabled() || settings.isMicArrayEnabled() || settings.isUsbMassStorageEnabled()
                || settings.isIqConfigurable());
        assertEquals(Settings.System.getUriFor("smart_iq_mode"), SMARTPersistenceSettings.getIqModeUri());

        // With no storage object, writes are expected to go through and NFC to count as
        // configurable.
        SMARTPersistenceSettings withoutStorage = new SMARTPersistenceSettings(context, null);
        assertTrue(withoutStorage.setEthernetEnabled(false) && withoutStorage.isNfcConfigurable());
    }
}
