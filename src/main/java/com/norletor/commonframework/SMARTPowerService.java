package com.norletor.commonframework;

import android.content.Context;
import android.os.IBinder;
import android.os.ISMARTMCUDaemonExtension;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

/**
The SMARTPowerService class manages power- and display-related tasks.
*/
public final class SMARTPowerService {
	// Debugging TAG for this class.
	private static final String TAG = "SMARTPowerService";
	
	/**
	 * Clear the wakelock redirect package settings.
	 * 
	 * @see #setWakelockRedirectPackages
	 */
	public static final int WAKELOCK_REDIRECT_CLEAR = 0;

	/**
	 * Mark the given packages as allowed.
	 * 
	 * @see #setWakelockRedirectPackages
	 */
	public static final int WAKELOCK_REDIRECT_ALLOW = 1;

	/**
	 * Mark the given packages as disallowed.
	 * 
	 * @see #setWakelockRedirectPackages
	 */
	public static final int WAKELOCK_REDIRECT_DISALLOW = 2;
	
  /**
   * @param service   The service in which this class is used
   */
  public SMARTPowerService(ISMARTMCUDaemonExtension service) {
    mService = service;
  }

  /**
  * Create a new instance of SMARTPowerService.
  *
  * @param context
  *     The Android application's current context.
  * @return The new instance, or <code>null</code> if the service is not available.
  */

  public static SMARTPowerService create(Context context) {
    // asInterface returns null when nothing is registered under "SMARTMCUDaemonExtension", and
    // create then returns null.
    ISMARTMCUDaemonExtension service =
                ISMARTMCUDaemonExtension.Stub.asInterface
                ((IBinder)context.getSystemService("SMARTMCUDaemonExtension"));
    if (service != null) {
      return new SMARTPowerService(service);
    } else {
      return null;
    }
  }

  /**
  * Get the current state of the system LCD.
  *
  * @return 
  *     <code>True</code> if the display is on, <code>False</code> otherwise.
  */

  public boolean isDisplayOn() {
    boolean result;
    try {
      result = mService.isDisplayOn();
    } catch (RemoteException e) {
      Log.e(TAG, "Failed isDisplayOn: ", e);
      // A failed call reports the display as off, even though its real state is unknown.
      return false;
    }
    return result;
  }
  
  /**
   *  Turn the LCD display on or off.
   *
   * @param screen_on
   *     A boolean value which switches the screen display ON (<code>True</code>) 
   *     or OFF (<code>False</code>).
   *
   * @param reason
   *     The context of the action taken to turn the LCD on or off
   *
   * @return 
   *     <code>True</code> if the LCD power level is updated, <code>False</code> otherwise.
   */
 public boolean setDisplayOn(boolean screen_on, String reason) {
	    boolean result;
	    try {
	      result = mService.setDisplayOn(screen_on, reason);
	    } catch (RemoteException e) {
	      // The requested state and reason are logged so that a failed switch can be matched to
	      // the request that caused it.
	      Log.e(TAG, "Failed setDisplayOn: " + screen_on + ", reason: " + reason, e);
	      return false;
	    }
	    return result;
  }

  /**
	 * Set the list of packages which will redirect their wakelocks.
	 * 
	 * @param mode
	 *            The action to be taken, possible input values:
	 *            <ul>
	 *            <li>{@link #WAKELOCK_REDIRECT_ALLOW}</li>
	 *            <li>{@link #WAKELOCK_REDIRECT_DISALLOW}</li>
	 *            <li>{@link #WAKELOCK_REDIRECT_CLEAR}</li>
	 *            </ul>
	 * @param allow_packages
	 *            The list of allowed packages
	 * @param disallow_packages
	 *            The list of disallowed packages
	 * 
	 * @return <code>True</code> if the list is updated, <code>False</code>
	 *         otherwise.
	 */
   public boolean setWakelockRedirectPackages(int mode,
		List<String> allow_packages, List<String> disallow_packages) {
		boolean result;
		try {
			// mode is not range-checked here; values other than the WAKELOCK_REDIRECT_ constants
			// (0, 1, 2) reach the service unchanged, and both lists are passed whatever the mode.
			result = mService.setWakelockRedirectPackages(mode, allow_packages,
					disallow_packages);
		} catch (RemoteException e) {
			Log.e(TAG, "Failed set wakelock redirect packages: " + mode, e);
			return false;
		}
		return result;
	}

	/**
	 * Get the current list of packages which will redirect their wakelocks.
	 * 
	 * @param allow_packages
	 *            Receives the list of allowed packages
	 * @param disallow_packages
	 *            Receives the list of disallowed packages
	 * 
	 * @return <code>true</code> if the current list of packages with their states
	 *         is collected; <code>false</code> otherwise.
	 */
	public boolean getWakelockRedirectPackages(List<String> allow_packages,
		List<String> disallow_packages) {
		boolean result;
		try {
			// The caller supplies both lists to receive the result, as the contract above
			// describes; when false is returned, their contents should not be relied on.
			result = mService.getWakelockRedirectPackages(allow_packages,
					disallow_packages);
		} catch (RemoteException e) {
			// Only RemoteException is caught; any other exception from the service reaches the
			// caller.
			Log.e(TAG, "Failed get wakelock redirect packages: ", e);
			return false;
		}
		return result;
	}

  /** The service class that's backing this instance
   */
  private final ISMARTMCUDaemonExtension mService;
}
