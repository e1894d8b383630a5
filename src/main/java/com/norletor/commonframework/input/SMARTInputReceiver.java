package com.norletor.commonframework.input;

import android.content.Context;
import android.os.IBinder;
import android.os.ISMARTInputFilter;
import android.os.RemoteException;
import android.util.Log;
import android.view.ISMARTInputReceiver;

/**
 * The class is used for getting device input.
 */
public final class SMARTInputReceiver {
    private static final String TAG = "SMARTInputReceiver";

    private final ISMARTInputFilter mService;

    public SMARTInputReceiver(ISMARTInputFilter service) {
        mService = service;
    }

    public static SMARTInputReceiver create(Context context) {
        ISMARTInputFilter service = ISMARTInputFilter.Stub.asInterface((IBinder) context.getSystemService("SMARTInputFilter"));
        // Returns null when the system service is not available, so callers must check.
        return service != null ? new SMARTInputReceiver(service) : null;
    }

    /**
     * Registers input receiver.
     * Receiver gets all input events.
     */
    public void register(ISMARTInputReceiver receiver) {
        // A RemoteException is only logged, and the caller is not told that registration failed.
        try {
            mService.registerInputReceiver(receiver, null);
        } catch (RemoteException e) {
            Log.e(TAG, "registerReceiver: ", e);
        }
    }

    /**
     * Registers input receiver.
     * Receiver gets the input events
     * that are allowed by the given {@link InputEventFilter}.
     */
    public void register(ISMARTInputReceiver receiver, InputEventFilter filter) {
        // The filter must not be null.
        try {
            // A filter that allows nothing unregisters the receiver, dropping any earlier
            // registration, instead of registering it.
            if (filter.isAllowedNothing()) {
                Log.w(TAG, "registerReceiver: filter allow nothing");
                mService.unregisterInputReceiver(receiver);
            } else {
                mService.registerInputReceiver(
                    // null means allowed everything
                    receiver, filter.isAllowedEverything() ? null : filter);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "registerReceiver: ", e);
        }
    }

    /**
     * Unregisters input receiver.
     */
    public void unregister(ISMARTInputReceiver receiver) {
        try {
            mService.unregisterInputReceiver(receiver);
        } catch (RemoteException e) {
            Log.e(TAG, "unregisterReceiver: ", e);
        }
    }

}
