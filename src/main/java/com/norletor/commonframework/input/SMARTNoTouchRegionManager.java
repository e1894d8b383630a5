/*
 * Keeps one no-touch region registered with the SMARTInputFilter system service for as long as a
 * given View is attached to a window. The attach listener asks the service for a region handle
 * using the view's window token and the package name. It then pushes the last region passed to
 * setNoTouchRegion. Detaching removes the region at the service and clears the handle. The handle
 * and region are volatile fields shared by the caller and the listener callbacks.
 * updateNoTouchRegion sends only once both are set, so setNoTouchRegion may be called before or
 * after attachment.
 */
package com.norletor.commonframework.input;

import android.content.Context;
import android.graphics.Region;
import android.os.IBinder;
import android.os.ISMARTInputFilter;
import android.util.Log;
import android.view.View;

public final class SMARTNoTouchRegionManager {
    private static final String TAG = "SMARTNoTouchRegionManager";
    private static final boolean DEBUG = true;

    private final ViewStateChangeListener mViewStateListener = new ViewStateChangeListener();

    private ISMARTInputFilter mService;
    private final View mView;
    private final String mPackageName;
    private volatile NoTouchRegionHandle mRegionId = null;
    private volatile NoTouchRegion mRegion = null;

    private SMARTNoTouchRegionManager(
            ISMARTInputFilter service,
            View view,
            String packageName) {
        if (DEBUG) {
            Log.d(TAG, new StringBuilder()
                    .append("constructor: service:").append(service)
                    .append(" view:").append(view)
                    .append(" package:").append(packageName)
                    .toString());
        }
        mService = service;
        mView = view;
        mPackageName = packageName;
        view.addOnAttachStateChangeListener(mViewStateListener);
        // An attach-state listener is called only on later attach changes. If the view already has
        // a window token, the constructor registers at once; otherwise registration waits for
        // onViewAttachedToWindow.
        if (view.getWindowToken() == null) {
            // wait window token becomes available
            if (DEBUG) {
                Log.d(TAG, "constructor: window token is null - wait for the window attachment");
            }
        } else {
            mViewStateListener.onViewAttachedToWindow(view);
        }
    }

    /**
     * @return the manager which adds new no touch regions, null if unable
     */
    public static SMARTNoTouchRegionManager create(Context context, View view) {
        // Returns null when the service is missing, when looking it up throws, or when it reports
        // no free regions. A failing getAvailableNoTouchRegions call leaves the count at 0 and so
        // also gives null.
        ISMARTInputFilter service = null;
        try {
            IBinder binder = (IBinder) context.getSystemService("SMARTInputFilter");
            if (binder != null) {
                service = ISMARTInputFilter.Stub.asInterface(binder);
            }
        } catch (Exception e) {
            // nothing
        }
        if (service == null) {
            Log.e(TAG, "constructor: service is null");
            return null;
        }
        int numFreeRegions = 0;
        try {
            numFreeRegions = service.getAvailableNoTouchRegions();
        } catch (Exception e) {
            // nothing
        }
        if (numFreeRegions == 0) {
            Log.e(TAG, "constructor: no free regions left");
            return null;
        }
        return new SMARTNoTouchRegionManager(service, view, context.getPackageName());
    }

    /**
     * Builds a rectangle in screen coordinates from the view's on-screen position and its size.
     * For a view at (100, 200) that is 50 wide and 30 tall, the region spans (100, 200) to (150,
     * 230). Flags stay at 0.
     */
    public static NoTouchRegion getViewRegion(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Region viewRegion = new Region(
                location[0], location[1],
                location[0] + (view.getRight() - view.getLeft()),
                location[1] + (view.getBottom() - view.getTop()));
        return new NoTouchRegion(viewRegion);
    }

    private void updateNoTouchRegion() {
        if (mRegion != null && mRegionId != null) {
            try {
                mService.updateNoTouchRegion(mRegionId, mRegion);
            } catch (Exception e) {
                Log.d(TAG, "updateNoTouchRegion: exception: ", e);
            }
        }
    }

    /**
     * Removes the listener first so that no later attach registers again, then releases the region
     * as a detach would. If no region was registered, this only logs an error.
     */
    public void destroy() {
        mView.removeOnAttachStateChangeListener(mViewStateListener);
        mViewStateListener.onViewDetachedFromWindow(mView);
    }

    public boolean isRegionAttached() {
        return mRegionId != null;
    }

    public void setNoTouchRegion(NoTouchRegion region) {
        Log.d(TAG, new StringBuilder()
                .append("setNoTouchRegion: regionId:").append(mRegionId)
                .append(" region:").append(region)
                .toString());
        mRegion = region;
        if (mRegionId == null) {
            Log.e(TAG, "setNoTouchRegion: regionId is null");
            // it will be updated at the moment when mView gets a window token
            return;
        }
        updateNoTouchRegion();
    }

    private final class ViewStateChangeListener implements View.OnAttachStateChangeListener {
        @Override
        public void onViewAttachedToWindow(View v) {
            Log.d(TAG, new StringBuilder()
                    .append("onViewAttachedToWindow: view:").append(v)
                    .append(" regionId:").append(mRegionId)
                    .toString());
            // Keeps at most one handle per manager, so a second attach call without a detach in
            // between does nothing.
            if (mRegionId != null) {
                Log.e(TAG, "onViewAttachedToWindow: region is already registered");
                return;
            }
            try {
                mRegionId = mService.addNoTouchRegion(v.getWindowToken(), mPackageName);
            } catch (Exception e) {
                Log.d(TAG, "addNoTouchRegion exception: ", e);
            }
            // If addNoTouchRegion failed, the handle stays null and this call sends nothing.
            updateNoTouchRegion();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            Log.d(TAG, new StringBuilder()
                    .append("onViewDetachedFromWindow: view:").append(v)
                    .append(" regionId:").append(mRegionId)
                    .toString());
            if (mRegionId == null) {
                Log.e(TAG, "onViewDetachedFromWindow: region is not registered");
                return;
            }
            try {
                mService.removeNoTouchRegion(mRegionId);
            } catch (Exception e) {
                Log.d(TAG, "onViewDetachedFromWindow: exception: ", e);
            } finally {
                // The handle is cleared even when removal throws, so the next attach asks for a
                // new handle. mRegion is kept and is sent again under that new handle.
                mRegionId = null;
            }
        }
    }
}
