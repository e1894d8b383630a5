package com.norletor.commonframework;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ISMARTPersonalizationService;
import android.os.RemoteException;
import android.util.Log;

/**
The SMARTPersonalization class allows you to manage users.
*/
public final class SMARTPersonalizationService {

  // Debugging TAG for this class.
  private static final String TAG = "SMARTPersonalization";


  /**

  * @param service   The service in which this class is used
   */

  public SMARTPersonalizationService(ISMARTPersonalizationService service) {
    mService = service;
  }

  /**
   * Create a new instance of SMARTPersonalization
   * The static method to create an instance of this class.
   *
   * @param context   An instance of the Android application's context.
   * @return The new instance, or <code>null</code> if the service is not available.
   */

  public static SMARTPersonalizationService create(Context context) {
    // asInterface gives null when no binder is registered under "SMARTPersonalizationService", and
    // create then returns null.
    ISMARTPersonalizationService service =
        ISMARTPersonalizationService.Stub.asInterface
        ((IBinder) context.getSystemService("SMARTPersonalizationService"));
    if (service != null) {
      return new SMARTPersonalizationService(service);
    } else {
      return null;
    }
  }

  /**
  * Logout the current user.
  *
  * @return
  *     The status code from the service, or -100 if the service call fails.
  */

  public int logout() {
    int result;
    try {
      result = mService.logout();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed: ", e);
      // -100 is this wrapper's marker for a failed remote call, shared by logout, removeUser,
      // createUser and login; a service status of -100 would read the same as a failure.
      return -100;
    }
    return result;
  }

  /**
  * Determine if current user should be logged out.
  *
  * @return
  *     <code>True</code> if user should be logged out, <code>False</code> otherwise.
  */

  public boolean needLogout() {
    boolean result;
    try {
      result = mService.needLogout();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed: ", e);
      // A failed call answers false, so no logout is requested while the service is unreachable.
      return false;
    }
    return result;
  }

  /**
  * Delete a user.
  *
  * @param username
  *     User's name.
  *
  * @return
  *     The status code from the service, or -100 if the service call fails.
  */

  public int removeUser(String username) {
    int result;
    try {
      result = mService.removeUser(username);
    } catch (RemoteException e) {
      Log.e(TAG, "Failed: ", e);
      return -100;
    }
    return result;
  }


  /**
  * Create a user.
  *
  * @param username
  *     User's name.
  * @param password
  *     User's password.
  *
  * @return
  *     The status code from the service, or -100 if the service call fails.
  */

  public int createUser(String username, String password) {
    int result;
    try {
      result = mService.createUser(username, password);
    } catch (RemoteException e) {
      Log.e(TAG, "Failed: ", e);
      return -100;
    }
    return result;
  }

  /**
  * Check whether a username and password are valid.
  *
  * @param username
  *     User's name.
  * @param password
  *     User's password.
  *
  * @return
  *     <code>True</code> if valid, <code>False</code> otherwise.
  */

  public boolean userIsValid(String username, String password) {
    boolean result;
    try {
      result = mService.userIsValid(username, password);
    } catch (RemoteException e) {
      Log.e(TAG, "Failed: ", e);
      // false means either rejected credentials or a failed call; only the log tells them apart.
      return false;
    }
    return result;
  }

  /**
  * Check whether a user exists.
  *
  * @param username
  *     User's name.
  *
  * @return
  *     <code>True</code> if a user exists, <code>False</code> otherwise.
  */

  public boolean userExists(String username) {
    boolean result;
    try {
      result = mService.userExists(username);
    } catch (RemoteException e) {
      Log.e(TAG, "Failed: ", e);
      // A failed call likewise reports the user as absent.
      return false;
    }
    return result;
  }

  /**
  * Login to the system for a specific user.
  *
  * @param username
  *     User's name.
  * @param password
  *     User's password.
  * @param options
  *     Login options.
  *
  * @return
  *     The status code from the service, or -100 if the service call fails.
  */

  public int login(String username, String password, Bundle options) {
    int result;
    try {
      // options is handed to the service as given; this wrapper neither reads nor checks it, and a
      // null Bundle is not rejected here.
      result = mService.login(username, password, options);
    } catch (RemoteException e) {
      Log.e(TAG, "Failed: ", e);
      return -100;
    }
    return result;
  }

  /**
  * Get user options, a bundle of options with the associated values.
  *
  * @return
  *     A <code>Bundle</code>, or <code>null</code> if the service call fails.
  */

  public Bundle getUserOptions() {
    Bundle result;
    try {
      result = mService.getUserOptions();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed: ", e);
      // null stands for a failed call as well as any null the service returns, so callers must
      // check for null before reading options.
      return null;
    }
    return result;
  }

  /**
  * Get when the specified user has last logged in.
  *
  * @param username
  *     User's name.
  *
  * @return
  *     A <code>long</code> for the time when the specified user last logged in,
  *     or 0 if the service call fails.
  */

  public long getUserLastLoggedInTime(String username) {
    long result;
    try {
      result = mService.getUserLastLoggedInTime(username);
    } catch (RemoteException e) {
      Log.e(TAG, "Failed: ", e);
      // 0 stands for a failed call and cannot be told apart from a time of 0 returned by the
      // service.
      return 0;
    }
    return result;
  }

  /**
  * Get logged in user's name.
  *
  * @return
  *     <code>String</code> If the current user exists, it returns the username,
  *     <code>null</code> otherwise.
  */

  public String getCurrentUserName() {
    String result;
    try {
      result = mService.getCurrentUserName();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed: ", e);
      // null covers both "no current user" and a failed call.
      return null;
    }
    return result;
  }

  /**
  * Get a recyclable user's name.
  *
  * @return
  *     <code>String</code> If a user exists, it returns the recyclable username,
  *     <code>null</code> otherwise.
  */

  public String getRecyclebleUserName() {
    String result;
    try {
      result = mService.getRecyclebleUserName();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed: ", e);
      return null;
    }
    return result;
  }

  /**
  * Decides whether user recyle is needed.
  *
  * @return
  *     <code>True</code> if user recyle is required,
  *     <code>False</code> otherwise.
  */

  public boolean needUserRecycle() {
    boolean result;
    try {
      result = mService.needUserRecycle();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed: ", e);
      // A failed call reports no recycle as needed, so callers that act only on true do nothing.
      return false;
    }
    return result;
  }

  /**
  * Cancel a pending login request.
  *
  * @return True
  *     if pending login request was found and cancelled,
  *     <code>False</code> otherwise.
  */

  public boolean cancelPendingAutoLogin() {
    boolean result;
    try {
      result = mService.cancelPendingAutoLogin();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed: ", e);
      // false on failure reads the same as "no pending login was found".
      return false;
    }
    return result;
  }

  /** The service class that's backing this SMART Personalization instance.
   */
  private final ISMARTPersonalizationService mService;
}
