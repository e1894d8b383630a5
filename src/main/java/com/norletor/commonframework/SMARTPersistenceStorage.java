package com.norletor.commonframework;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
The SMARTPersistenceStorage class allows you to read from and write to persistence
storage.
*/
public final class SMARTPersistenceStorage {
  // Debugging TAG for this class.
  private static final String TAG = "SMARTPersistenceStorage";


  /**
   * Create a new instance of SMARTPersistenceStorage
   * @param service   The service for which this class is used.
   */

  public SMARTPersistenceStorage(ISMARTPersistenceStorageService service) {
    mService = service;
  }

  /**
   * Create a new instance of SMARTPersistenceStorage
   * The static method to create an instance of this class.
   *
   * @param context   An instance of the Android application's context.
   * @return The new instance, or <code>null</code> if the service is not available.
   */

  public static SMARTPersistenceStorage create(Context context) {
    // asInterface yields null when getSystemService has no binder under this name, which is how
    // create reports an absent service.
    ISMARTPersistenceStorageService pss_service =
        ISMARTPersistenceStorageService.Stub.asInterface
        ((IBinder) context.getSystemService("SMARTPersistenceStorageService"));
    if (pss_service != null) {
      return new SMARTPersistenceStorage(pss_service);
    } else {
      // Callers must check for null; the static getModuleType below does this for them.
      return null;
    }
  }

  /** Get the Hardware module type from the persistent storage.

  @return
      The module type, or <code>ModuleType.Unknown</code> if the service is not available.
  @see #getModuleType
  */

  public static ModuleType getModuleType(Context context) {
    // A new wrapper is built on every call, so this helper suits one-off lookups; hold an instance
    // for repeated queries.
    SMARTPersistenceStorage sps = SMARTPersistenceStorage.create(context);
    ModuleType module_type = null;
    if (sps != null) {
      module_type = sps.getModuleType();
    } else {
      // Unknown covers a missing service here and, through the instance method, a failed remote
      // call, so callers cannot tell the two apart.
      module_type = ModuleType.Unknown;
    }
    return module_type;
  }

  /**
  Request to reload the cached data from the persistent storage.

  @return
      true if successful, false otherwise.
  */

  public boolean refreshCache() {
    boolean result;
    try {
      result = mService.refreshCache();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed refresh cache: ", e);
      // Only RemoteException is caught; any other exception from the service reaches the caller.
      return false;
    }
    return result;
  }

  /**
  Get Hardware module type from the persistent storage.

  @return
      The module type.
  @see ModuleType
  */

  public ModuleType getModuleType() {
    ModuleType result;
    try {
      result = mService.getModuleType();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed get module type: ", e);
      return ModuleType.Unknown;
    }
    return result;
  }

  /**
  Get the system update channel ID.

  @return
      The saved the system update channel ID, or -1 if the service call fails.
  @see #setSystemUpdateChannelId
  */

  public int getSystemUpdateChannelId() {
    int result;
    try {
      result = mService.getSystemUpdateChannelId();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed get system update channel: ", e);
      // -1 marks a failed call, but a -1 returned by the service passes through unchanged and
      // reads the same.
      return -1;
    }
    return result;
  }

  /**
  Set the system update channel.

  @param id
      The system update channel ID.

  @return
      true is successful, false otherwise.

  @see #getSystemUpdateChannelId
  */

  public boolean setSystemUpdateChannelId(int id) {
    boolean result;
    try {
      result = mService.setSystemUpdateChannelId(id);
    } catch (RemoteException e) {
      Log.e(TAG, "Failed change system update channel: ", e);
      return false;
    }
    return result;
  }

  /** Get USB Mass storage enabled state.

  @return
      True if USB Mass storage can be used, false otherwise.
  */

  public boolean isUsbMassStorageEnabled() {
    boolean result;
    try {
      result = mService.isUsbMassStorageEnabled();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed get USB Mass storage state: ", e);
      // On a failed call each is...Enabled method answers true, so a lost service leaves the
      // feature treated as usable rather than blocked.
      return true;
    }
    return result;
  }

  /**
  Get Ethernet enabled setting.

  @return
      <code>True</code> if the Ethernet connection can be used, <code>false</code> otherwise.
  */

  public boolean isEthernetEnabled() {
    boolean result;
    try {
      result = mService.isEthernetEnabled();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed get Ethernet state: ", e);
      return true;
    }
    return result;
  }

  /**
  Get Wifi enabled setting.

  @return
      <code>True</code> if wifi can be used, <code>false</code> otherwise.
  */

  public boolean isWifiRadioEnabled() {
    boolean result;
    try {
      result = mService.isWifiRadioEnabled();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed get WiFi state: ", e);
      return true;
    }
    return result;
  }

  /**
  Get Bluetooth enabled setting.

  @return
      <code>True</code> if Bluetooth can be used, <code>False</code> otherwise.
  */

  public boolean isBluetoothRadioEnabled() {
    boolean result;
    try {
      result = mService.isBluetoothRadioEnabled();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed get Bluetooth state: ", e);
      return true;
    }
    return result;
  }

  /**
  Get NFC enabled setting.

  @return
      <code>True</code> if NFC can be used, <code>false</code> otherwise.
  */

  public boolean isNfcEnabled() {
    boolean result;
    try {
      result = mService.isNfcEnabled();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed get NFC state: ", e);
      return true;
    }
    return result;
  }

  /**
  Get MicArray enabled setting.

  @return
      <code>True</code> if the microphone can be used, <code>false</code> otherwise.
  */

  public boolean isMicArrayEnabled() {
    boolean result;
    try {
      result = mService.isMicArrayEnabled();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed get MicArray state: ", e);
      return true;
    }
    return result;
  }

  /**
  Get the IQ disabled setting.

  @return
      <code>True</code> if IQ should be disabled, <code>False</code> otherwise.
  */

  public boolean isIqDisabled() {
    boolean result;
    try {
      result = mService.isIqDisabled();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed get IQ mode: ", e);
      // This is the inverse default of the is...Enabled methods: on failure IQ is reported as not
      // disabled, so the feature stays on.
      return false;
    }
    return result;
  }

  /** The service class that's backing this SMART persistence storage instance.
   */
  private final ISMARTPersistenceStorageService mService;
}
