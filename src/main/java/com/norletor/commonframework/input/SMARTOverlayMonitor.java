/*
 * Wraps the SMARTInputFilter service to ask whether any overlay is visible and to register a
 * listener for overlay window changes. Each Listener owns one binder stub, and set and clear both
 * pass that same stub, so clearing needs the Listener instance that was set. RemoteExceptions are
 * logged, and isAnyOverlayVisible reports false on failure.
 */
package com.norletor.commonframework.input;

import android.os.Handler;
import android.os.ISMARTInputFilter;
import android.os.ISMARTOverlayWindowListener;
import android.os.RemoteException;
import android.util.Log;

public final class SMARTOverlayMonitor {
    private static final String TAG = "SMARTOverlayMonitor";

    private final ISMARTInputFilter mService;

    public SMARTOverlayMonitor(ISMARTInputFilter service) {
        mService = service;
    }

    public void clearOverlayWindowListener(Listener l) {
        try {
            mService.clearOverlayWindowListener(l.mListener);
        } catch (RemoteException e) {
            Log.e(TAG, "clearOverlayWindowListener: ", e);
        }
    }

    public boolean isAnyOverlayVisible() {
        try {
            return mService.isAnyOverlayVisible();
        } catch (RemoteException e) {
            Log.e(TAG, "isAnyOverlayVisible: ", e);
            return false;
        }
    }

    public void setOverlayWindowListener(Listener l) {
        try {
            mService.setOverlayWindowListener(l.mListener);
        } catch (RemoteException e) {
            Log.e(TAG, "setOverlayWindowListener: ", e);
        }
    }

    public abstract static class Listener {
        private final ISMARTOverlayWindowListener mListener = new ISMARTOverlayWindowListener.Stub() {
            @Override
            public void updateOverlayWindowsState() {
                // With a Handler, the callback runs on that handler's thread. Without one,
                // onOverlayWindowChanged runs directly on the binder thread that delivered the
                // call.
                if (mHandler != null) {
                    mHandler.post(mRunnable);
                } else {
                    mRunnable.run();
                }
            }
        };

        private final Handler mHandler;

        /**
         * The same Runnable is reused for every notification. updateOverlayWindowsState carries no
         * arguments, so onOverlayWindowChanged learns only that something changed.
         */
        private final Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                onOverlayWindowChanged();
            }
        };

        /**
         * @param handler if null, then listener is called directly on binder thread
         */
        public Listener(Handler handler) {
            mHandler = handler;
        }

        public abstract void onOverlayWindowChanged();
    }
}
