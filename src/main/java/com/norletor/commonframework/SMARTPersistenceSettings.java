/*
 * Reports and changes whether device features are on: Bluetooth, Ethernet, IQ mode, mic array,
 * NFC, USB mass storage and Wi-Fi. For each feature, a Configurable method asks the storage object
 * whether the feature may be used, and the matching is/set methods act only when it says yes.
 * Otherwise getters report false, and setters write nothing and return false. Most values are read
 * and written through SysProperties under persist.cfg keys that default to true. IQ mode and NFC
 * live in the Android Settings tables, where a missing value reads as 1. A null storage makes
 * every feature configurable.
 */
package com.norletor.commonframework;

import android.content.Context;
import android.net.Uri;
import android.os.SysProperties;
import android.provider.Settings;

public final class SMARTPersistenceSettings {
	/**
	 * May be null; the Configurable methods treat that as allowing everything.
	 */
	private final SMARTPersistenceStorage mPersistenceStorage;

	private final Context mContext;

	/**
	 * Constructs a SMARTPersistenceSettings instance for the application context.
	 * @param context Application context.
	 */
	public SMARTPersistenceSettings(Context context) {
		this(context, SMARTPersistenceStorage.create(context));
	}

	public SMARTPersistenceSettings(Context context, SMARTPersistenceStorage storage) {
		// The application context is used only to reach the content resolver for the Settings
		// reads and writes.
		mContext = context.getApplicationContext();
		mPersistenceStorage = storage;
	}

	/**
	 * Returns the content URI for being notified whether or not IQ is enabled.
	 */
	public static Uri getIqModeUri() {
		// This is the same key that isIqEnabled reads and setIqEnabled writes, so a
		// ContentObserver on this URI sees those writes.
		return Settings.System.getUriFor("smart_iq_mode"); //$NON-NLS-1$
	}

	/** Returns the content URI for being notified when the NFC setting changes. */
	public static Uri getNfcEnabledUri() {
		return Settings.Global.getUriFor("nfc_enabled"); //$NON-NLS-1$
	}

	public boolean isBluetoothRadioConfigurable() {
		// True when there is no storage or the storage reports Bluetooth as enabled. Every other
		// Configurable method follows the same pattern except the IQ one.
		return mPersistenceStorage == null || mPersistenceStorage.isBluetoothRadioEnabled();
	}

	@SuppressWarnings("nls")
	public boolean isBluetoothRadioEnabled() {
		if (isBluetoothRadioConfigurable()) {
			return SysProperties.getBoolean("persist.cfg.bt_radio", true);
		}
		return false;
	}

	public boolean isEthernetConfigurable() {
		return mPersistenceStorage == null || mPersistenceStorage.isEthernetEnabled();
	}

	@SuppressWarnings("nls")
	public boolean isEthernetEnabled() {
		if (isEthernetConfigurable()) {
			return SysProperties.getBoolean("persist.cfg.ethernet", true);
		}
		return false;
	}

	public boolean isIqConfigurable() {
		// This is the one inverted check: the storage reports IQ as disabled, so configurable
		// means isIqDisabled() returns false.
		return mPersistenceStorage == null || !mPersistenceStorage.isIqDisabled();
	}

	@SuppressWarnings({"nls", "boolean"})
	public boolean isIqEnabled() {
		// A missing setting reads as 1, so IQ counts as on until something writes 0. Any non-zero
		// value also counts as on.
		return isIqConfigurable() && Settings.System.getInt(
				mContext.getContentResolver(), "smart_iq_mode", 1) != 0;
	}

	public boolean isMicArrayConfigurable() {
		return mPersistenceStorage == null || mPersistenceStorage.isMicArrayEnabled();
	}

	@SuppressWarnings("nls")
	public boolean isMicArrayEnabled() {
		if (isMicArrayConfigurable()) {
			return SysProperties.getBoolean("persist.cfg.mic_array", true);
		}
		return false;
	}

	public boolean isNfcConfigurable() {
		return mPersistenceStorage == null || mPersistenceStorage.isNfcEnabled();
	}

	@SuppressWarnings({"nls", "boolean"})
	public boolean isNfcEnabled() {
		return isNfcConfigurable() && Settings.Global.getInt(mContext.getContentResolver(),
				"nfc_enabled", 1) != 0;
	}

	public boolean isUsbMassStorageConfigurable() {
		return mPersistenceStorage == null || mPersistenceStorage.isUsbMassStorageEnabled();
	}

	@SuppressWarnings("nls")
	public boolean isUsbMassStorageEnabled() {
		if (isUsbMassStorageConfigurable()) {
			return SysProperties.getBoolean("persist.cfg.usb_storage", true);
		}
		return false;
	}

	public boolean isWifiRadioConfigurable() {
		return mPersistenceStorage == null || mPersistenceStorage.isWifiRadioEnabled();
	}

	@SuppressWarnings("nls")
	public boolean isWifiRadioEnabled() {
		if (isWifiRadioConfigurable()) {
			return SysProperties.getBoolean("persist.cfg.wifi_radio", true);
		}
		return false;
	}

	@SuppressWarnings("nls")
	public boolean setBluetoothRadioEnabled(boolean enabled) {
		if (isBluetoothRadioConfigurable()) {
			return SysProperties.setBoolean("persist.cfg.bt_radio", enabled);
		}
		return false;
	}

	@SuppressWarnings("nls")
	public boolean setEthernetEnabled(boolean enabled) {
		if (isEthernetConfigurable()) {
			return SysProperties.setBoolean("persist.cfg.ethernet", enabled);
		}
		return false;
	}

	@SuppressWarnings("nls")
	public boolean setIqEnabled(boolean enabled) {
		if (isIqConfigurable()) {
			// Returns true once 1 or 0 has been written, whereas the SysProperties setters return
			// the result of the property write.
			Settings.System.putInt(mContext.getContentResolver(), "smart_iq_mode",
					enabled ? 1 : 0);
			return true;
		}
		return false;
	}

	@SuppressWarnings("nls")
	public boolean setMicArrayEnabled(boolean enabled) {
		if (isMicArrayConfigurable()) {
			return SysProperties.setBoolean("persist.cfg.mic_array", enabled);
		}
		return false;
	}

	@SuppressWarnings("nls")
	public boolean setNfcEnabled(boolean enabled) {
		if (isNfcConfigurable()) {
			Settings.Global.putInt(mContext.getContentResolver(), "nfc_enabled",
					enabled ? 1 : 0);
			return true;
		}
		return false;
	}

	@SuppressWarnings("nls")
	public boolean setUsbMassStorageEnabled(boolean enabled) {
		if (isUsbMassStorageConfigurable()) {
			return SysProperties.setBoolean("persist.cfg.usb_storage", enabled);
		}
		return false;
	}

	@SuppressWarnings("nls")
	public boolean setWifiRadioEnabled(boolean enabled) {
		if (isWifiRadioConfigurable()) {
			return SysProperties.setBoolean("persist.cfg.wifi_radio", enabled);
		}
		return false;
	}
}
