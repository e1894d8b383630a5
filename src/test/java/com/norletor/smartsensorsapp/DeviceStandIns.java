/*
 * Test replacements for two device services. One is a settings content provider that answers key
 * queries from a static map filled by settingsProvider. The other is a persistence storage binder
 * that returns whatever its public fields hold and is installed as a system service. Each helper
 * must run before the code under test looks up the provider or service, and tests can change the
 * service's fields afterwards through the returned instance.
 */
package com.norletor.smartsensorsapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.norletor.commonframework.ISMARTPersistenceStorageService;
import com.norletor.commonframework.ModuleType;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-ins for the device parts that tests need: the settings provider that answers one row per
 * key, and the persistence storage service.
 */
public final class DeviceStandIns {

    /**
     * The authority that settingsProvider registers the provider under.
     */
    public static final String SETTINGS_AUTHORITY = "com.android.providers.smartsettings";

    /** Registers a settings provider that holds the given keys and values. */
    public static void settingsProvider(String... keysAndValues) {
        // The map is static, so whichever instance Robolectric creates sees the values put in
        // below; clearing it drops keys left by an earlier call.
        Robolectric.setupContentProvider(SettingsProvider.class, SETTINGS_AUTHORITY);
        SettingsProvider.values.clear();
        // Arguments come in key/value pairs, so the count must be even; a trailing key without a
        // value makes keysAndValues[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            SettingsProvider.values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    /** Registers a persistence storage service under the name SMARTPersistenceStorage asks for. */
    public static PersistenceStorage persistenceStorage() {
        PersistenceStorage service = new PersistenceStorage();
        // The instance is returned so a test can set its fields or make it fail after it is
        // registered.
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService("SMARTPersistenceStorageService", service);
        return service;
    }

    public static class SettingsProvider extends ContentProvider {
        static final Map<String, String> values = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The projection, selection and sort order are ignored. The key is the URI's last path
            // segment, and an unknown key gives an empty cursor that still has the key and value
            // columns, not null.
            MatrixCursor cursor = new MatrixCursor(new String[] {"key", "value"});
            String key = uri.getLastPathSegment();
            if (values.containsKey(key)) {
                cursor.addRow(new Object[] {key, values.get(key)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not kept: insert returns null and update and delete return 0, so the values
         * only change through settingsProvider.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Answers from its fields; a set flag makes every call fail as a dead service does. */
    public static class PersistenceStorage extends ISMARTPersistenceStorageService.Stub {
        /**
         * By default the module type is Unknown, the channel is 0, every feature is enabled and no
         * call fails.
         */
        public ModuleType moduleType = ModuleType.Unknown;
        public int channelId;
        public boolean featuresEnabled = true;
        public boolean failing;

        /**
         * Every method passes its result through here, so setting failing makes each call throw
         * DeadObjectException, which is a RemoteException.
         */
        private <T> T answer(T value) throws RemoteException {
            if (failing) {
                throw new DeadObjectException();
            }
            return value;
        }

        @Override
        public boolean refreshCache() throws RemoteException {
            return answer(true);
        }

        @Override
        public ModuleType getModuleType() throws RemoteException {
            return answer(moduleType);
        }

        @Override
        public int getSystemUpdateChannelId() throws RemoteException {
            return answer(channelId);
        }

        @Override
        public boolean setSystemUpdateChannelId(int id) throws RemoteException {
            // When failing, the exception comes before the assignment, so channelId keeps its old
            // value.
            channelId = answer(id);
            return true;
        }

        @Override
        public boolean isUsbMassStorageEnabled() throws RemoteException {
            return answer(featuresEnabled);
        }

        @Override
        public boolean isEthernetEnabled() throws RemoteException {
            return answer(featuresEnabled);
        }

        @Override
        public boolean isWifiRadioEnabled() throws RemoteException {
            return answer(featuresEnabled);
        }

        @Override
        public boolean isBluetoothRadioEnabled() throws RemoteException {
            return answer(featuresEnabled);
        }

        @Override
        public boolean isNfcEnabled() throws RemoteException {
            return answer(featuresEnabled);
        }

        @Override
        public boolean isMicArrayEnabled() throws RemoteException {
            return answer(featuresEnabled);
        }

        @Override
        public boolean isIqDisabled() throws RemoteException {
            // This one inverts the flag, so with the defaults it returns false.
            return answer(!featuresEnabled);
        }
    }
}
