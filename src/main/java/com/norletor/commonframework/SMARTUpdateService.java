/*
 * Wraps a system binder service for firmware updates, alarms, wake locks and user-activity events
 * behind one client object. The static factory looks the service up by name, and each instance
 * method forwards one call over binder, logs any RemoteException and returns a default value
 * instead of throwing. Alarms and subscriptions name their target either by a SMARTPendingIntent
 * or by an AlarmListener, whose inner stub is the object actually sent to the service. WakeLock
 * adds reference counting on the client side and contacts the service only when the count goes
 * from zero to one or back to zero. Two static helpers turn packed flag words into readable names
 * for logs.
 */
package com.norletor.commonframework;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.ISMARTAMX0UpdateService;
import android.os.ISMARTAlarmListener;
import android.os.RemoteException;
import android.util.Log;

import java.util.Locale;

public final class SMARTUpdateService {
    private static final String TAG = "SMARTUpdateService";

    /**
     * Wake lock modifier bits, all within bits 8 to 12; getWakelockName tests each one separately
     * after reading the type from the low byte.
     */
    public static final int BLOCK_UI_ALARMS_WAKE_LOCK = 0x100;
    public static final int MUTE_AUDIO_WAKE_LOCK = 0x200;
    public static final int BLOCK_HW_BUTTONS_WAKE_LOCK = 0x400;
    public static final int BLOCK_ALL_ALARMS_WAKE_LOCK = 0x800;
    public static final int DISABLE_NFC_WAKE_LOCK = 0x1000;

    /**
     * Alarm types are plain values in the low byte (ALARM_TYPE_MASK), so exactly one is chosen per
     * call, while the bits below are ORed on top.
     */
    public static final int RTC_ALARM = 0x000;
    public static final int ELAPSED_REALTIME_ALARM = 0x001;
    public static final int INACTIVITY_ALARM = 0x002;

    /**
     * Alarm option bits share the ALARM_FLAG_MASK range with the wake lock modifiers, but they are
     * read from a different flags word.
     */
    public static final int WAKEUP_ALARM = 0x100;
    public static final int CANCEL_ON_SHUTDOWN_ALARM = 0x200;
    public static final int FROM_USER_ACTIVITY_ALARM = 0x400;
    public static final int USER_INTERACTION_ALARM = 0x800;

    /**
     * Lies in ALARM_CALL_MASK; in Java this int is negative (Integer.MIN_VALUE).
     */
    public static final int DO_NOT_UPDATE_ALARM = 0x80000000;

    /**
     * Bits for the user-activity mask passed to subscribeUserActivity and setInactivityAlarm;
     * proximity uses bit 3 and continuous uses bit 4.
     */
    public static final int TOUCH_ACTIVITY = 1 << 0;
    public static final int KEY_PRESS_ACTIVITY = 1 << 1;
    public static final int TOOL_PEN_ACTIVITY = 1 << 2;
    public static final int CONTINUOUS_ACTIVITY = 1 << 4;
    public static final int PROXIMITY_ACTIVITY = 1 << 3;

    /**
     * Same bit as DO_NOT_UPDATE_ALARM, but used in wake lock flags; PARTIAL and FULL go in the low
     * byte as the lock type.
     */
    public static final int STD_ANDROID_WAKE_LOCK = 0x80000000;
    public static final int PARTIAL_WAKE_LOCK = 0x01;
    public static final int FULL_WAKE_LOCK = 0xFF;

    /**
     * Splits a 32-bit flags word into a type byte (bits 0 to 7), option bits (8 to 27) and call
     * bits (28 to 31).
     */
    public static final int ALARM_TYPE_MASK = 0x000000FF;
    public static final int ALARM_FLAG_MASK = 0x0FFFFF00;
    public static final int ALARM_CALL_MASK = 0xF0000000;

    public static final int NONE_RESPONSE_CODE = 0x00;
    public static final int WAKEUP_RESPONSE_CODE = 0x01;

    /**
     * Priority values passed to setAlarmPriority; a larger number means a higher priority.
     */
    public static final int LOW_PRIORITY = -1000;
    public static final int DEFAULT_PRIORITY = 0;
    public static final int HIGH_PRIORITY = 1000;

    private final Context mContext;
    private final ISMARTAMX0UpdateService mService;
    /**
     * One token per wrapper instance; setAutoSendBootUpdatesOnCrash and sendBootUpdatesCompleted
     * both pass it, so both calls carry the same client identity.
     */
    private final Binder mClientBinder = new Binder();

    public SMARTUpdateService(Context context, ISMARTAMX0UpdateService service) {
        mContext = context;
        mService = service;
    }

    /**
     * Returns null when no binder is registered under that name, because AIDL asInterface yields
     * null for a null binder; callers must check the result.
     */
    public static SMARTUpdateService create(Context context) {
        ISMARTAMX0UpdateService service = ISMARTAMX0UpdateService.Stub.asInterface(
                (IBinder) context.getSystemService("SMARTAMX0UpdateService"));
        if (service != null) {
            return new SMARTUpdateService(context, service);
        }
        return null;
    }

    /**
     * Builds a name like "ELAPSED_REALTIME|WAKEUP" for flags 0x101; an unknown type byte returns
     * "UNKNOWN (0x…)" at once, with the full word shown as eight hex digits.
     */
    public static String getAlarmName(int flags) {
        StringBuilder sb = new StringBuilder();
        switch (flags & ALARM_TYPE_MASK) {
            case RTC_ALARM:
                sb.append("RTC");
                break;
            case ELAPSED_REALTIME_ALARM:
                sb.append("ELAPSED_REALTIME");
                break;
            case INACTIVITY_ALARM:
                sb.append("INACTIVITY");
                break;
            default:
                return String.format(Locale.US, "UNKNOWN (0x%08X)", flags);
        }
        // A type name is always appended before this point, so each option bit is joined with a
        // '|' separator.
        if ((flags & WAKEUP_ALARM) != 0) {
            if (sb.length() != 0) {
                sb.append('|');
            }
            sb.append("WAKEUP");
        }
        if ((flags & CANCEL_ON_SHUTDOWN_ALARM) != 0) {
            if (sb.length() != 0) {
                sb.append('|');
            }
            sb.append("CANCEL_ON_SHUTDOWN");
        }
        if ((flags & FROM_USER_ACTIVITY_ALARM) != 0) {
            if (sb.length() != 0) {
                sb.append('|');
            }
            sb.append("FROM_USER_ACTIVITY");
        }
        if ((flags & USER_INTERACTION_ALARM) != 0) {
            if (sb.length() != 0) {
                sb.append('|');
            }
            sb.append("USER_INTERACTION");
        }
        return sb.toString();
    }

    /**
     * Same scheme as getAlarmName, but for wake locks; for example, 0x80000001 gives
     * "PARTIAL|STD_ANDROID".
     */
    public static String getWakelockName(int flags) {
        StringBuilder sb = new StringBuilder();
        switch (flags & ALARM_TYPE_MASK) {
            case PARTIAL_WAKE_LOCK:
                sb.append("PARTIAL");
                break;
            case FULL_WAKE_LOCK:
                sb.append("FULL");
                break;
            // A type byte of zero adds no name but is still accepted, so 0x00000200 gives just
            // "MUTE_AUDIO".
            case RTC_ALARM:
                break;
            default:
                return String.format(Locale.US, "UNKNOWN (0x%08X)", flags);
        }
        if ((flags & BLOCK_UI_ALARMS_WAKE_LOCK) != 0) {
            if (sb.length() != 0) {
                sb.append('|');
            }
            sb.append("BLOCK_UI_ALARMS");
        }
        if ((flags & MUTE_AUDIO_WAKE_LOCK) != 0) {
            if (sb.length() != 0) {
                sb.append('|');
            }
            sb.append("MUTE_AUDIO");
        }
        if ((flags & BLOCK_HW_BUTTONS_WAKE_LOCK) != 0) {
            if (sb.length() != 0) {
                sb.append('|');
            }
            sb.append("BLOCK_HW_BUTTONS");
        }
        if ((flags & BLOCK_ALL_ALARMS_WAKE_LOCK) != 0) {
            if (sb.length() != 0) {
                sb.append('|');
            }
            sb.append("BLOCK_ALL_ALARMS");
        }
        if ((flags & DISABLE_NFC_WAKE_LOCK) != 0) {
            if (sb.length() != 0) {
                sb.append('|');
            }
            sb.append("DISABLE_NFC");
        }
        if ((flags & STD_ANDROID_WAKE_LOCK) != 0) {
            if (sb.length() != 0) {
                sb.append('|');
            }
            sb.append("STD_ANDROID");
        }
        // When the type byte and every modifier bit are zero, nothing was appended, so flags 0
        // give "UNKNOWN (0x00000000)".
        if (sb.length() != 0) {
            return sb.toString();
        }
        return String.format(Locale.US, "UNKNOWN (0x%08X)", flags);
    }

    /**
     * Like the other boolean wrappers, false here means either that the service returned false or
     * that the binder call failed.
     */
    public boolean sendBsqFirmwareUpdate(String path) {
        try {
            return mService.sendBsqFirmwareUpdate(path);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed sendBsqFirmwareUpdate: ", e);
        }
        return false;
    }

    public boolean sendPendingUpdate() {
        try {
            return mService.sendPendingUpdate();
        } catch (RemoteException e) {
            Log.e(TAG, "Failed sendPendingUpdate: ", e);
        }
        return false;
    }

    public boolean sendPendingUserUpdate() {
        try {
            return mService.sendPendingUserUpdate();
        } catch (RemoteException e) {
            Log.e(TAG, "Failed sendPendingUserUpdate: ", e);
        }
        return false;
    }

    /**
     * The caller's package name is read from the Context and sent with each alarm, so callers
     * never pass it themselves.
     */
    public void setAlarm(int type, long triggerTime, String operationTag,
            SMARTPendingIntent operation) {
        try {
            mService.setAlarmOperation(type, triggerTime, operation, operationTag, mContext.getPackageName());
        } catch (RemoteException e) {
            Log.e(TAG, "Failed set alarm: ", e);
        }
    }

    /**
     * Sends the listener's inner stub, so cancelAlarm and setAlarmPriority must be given the same
     * AlarmListener instance to refer to this alarm.
     */
    public void setAlarm(int type, long triggerTime, String operationTag, AlarmListener listener) {
        try {
            mService.setAlarmListener(type, triggerTime, listener.mListener, operationTag, mContext.getPackageName());
        } catch (RemoteException e) {
            Log.e(TAG, "Failed set alarm: ", e);
        }
    }

    public void setAlarmPriority(SMARTPendingIntent operation, int priority) {
        try {
            mService.setAlarmOperationPriority(operation, priority);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed set alarm priority: " + priority, e);
        }
    }

    public void setAlarmPriority(AlarmListener listener, int priority) {
        try {
            mService.setAlarmListenerPriority(listener.mListener, priority);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed set alarm priority: " + priority, e);
        }
    }

    /**
     * Flags choose which wake lock changes fire the listener.
     */
    public void setWakeLockChangeAlarm(int flags, AlarmListener listener) {
        try {
            mService.setWakeLockChangeAlarm(flags, listener.mListener);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed set wake lock alarm: " + flags, e);
        }
    }

    /**
     * -1 has every bit set, so it selects every wake lock flag.
     */
    public void setWakeLockChangeAlarm(AlarmListener listener) {
        setWakeLockChangeAlarm(-1, listener);
    }

    public void cancelAlarm(SMARTPendingIntent operation) {
        try {
            mService.cancelAlarmOperation(operation);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed cancel alarm: ", e);
        }
    }

    public void cancelAlarm(AlarmListener listener) {
        try {
            mService.cancelAlarmListener(listener.mListener);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed cancel alarm: ", e);
        }
    }

    public void cancelWakeLockChangeAlarm(AlarmListener listener) {
        try {
            mService.cancelWakeLockChangeAlarm(listener.mListener);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed set wake lock alarm: ", e);
        }
    }

    /**
     * Returns -1 when the binder call fails.
     */
    public long getAlarmScheduledTime(SMARTPendingIntent operation) {
        try {
            return mService.getAlarmScheduledTime(operation);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed cancel alarm: ", e);
        }
        return -1;
    }

    public void setAutoSendBootUpdatesOnCrash(boolean autoSendBootUpdates) {
        try {
            mService.setAutoSendBootUpdatesOnCrash(mClientBinder, autoSendBootUpdates);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed setAutoSendBootUpdatesOnCrash: ", e);
        }
    }

    public void sendBootUpdatesCompleted() {
        try {
            mService.sendBootUpdatesCompleted(mClientBinder);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed sendBootUpdatesCompleted: ", e);
        }
    }

    public boolean isBootUpdatesCompleted() {
        try {
            return mService.isBootUpdatesCompleted();
        } catch (RemoteException e) {
            Log.e(TAG, "Failed isBootUpdatesCompleted: ", e);
        }
        return false;
    }

    public boolean isUpdatePowerState() {
        try {
            return mService.isUpdatePowerState();
        } catch (RemoteException e) {
            Log.e(TAG, "Failed isUpdatePowerState: ", e);
        }
        return false;
    }

    public void onBeforeSleep(int flags) {
        try {
            mService.onBeforeSleep(flags);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed handle before sleep: ", e);
        }
    }

    /**
     * The inactivity mask is a set of the *_ACTIVITY bits, and triggerInactivityTime is passed
     * with the operation and tag to the service unchanged.
     */
    public void setInactivityAlarm(int flags, int inactivityMask, long triggerInactivityTime,
            String operationTag, SMARTPendingIntent operation) {
        try {
            mService.setInactivityAlarmOperation(flags, inactivityMask, triggerInactivityTime,
                    operation, operationTag, mContext.getPackageName());
        } catch (RemoteException e) {
            Log.e(TAG, "Failed set inactivity alarm: ", e);
        }
    }

    public void setInactivityAlarm(int flags, int inactivityMask, long triggerInactivityTime,
            String operationTag, AlarmListener listener) {
        try {
            mService.setInactivityAlarmListener(flags, inactivityMask, triggerInactivityTime,
                    listener.mListener, operationTag, mContext.getPackageName());
        } catch (RemoteException e) {
            Log.e(TAG, "Failed set inactivity alarm: ", e);
        }
    }

    /**
     * The lock is not acquired here; it talks to the service only when acquire or release is
     * called.
     */
    public WakeLock newWakeLock(int flags, String tag, String packageName) {
        return new WakeLock(mService, flags, tag, packageName);
    }

    public WakeLock newWakeLock(int flags, String tag) {
        return newWakeLock(flags, tag, mContext.getPackageName());
    }

    /**
     * Queries by flags instead of by lock object, so it covers locks held by any WakeLock with
     * those flags.
     */
    public boolean isWakeLockHeld(int flags) {
        try {
            return mService.isWakeLockHeld(flags);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed isWakeLockHeld: ", e);
        }
        return false;
    }

    public boolean sendUpdateCompleted(boolean userUpdates) {
        try {
            return mService.sendUpdateCompleted(userUpdates);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed sendUpdateCompleted: ", e);
        }
        return false;
    }

    public void subscribeUserActivity(int mask, AlarmListener listener) {
        try {
            mService.subscribeUserActivity(mask, listener.mListener);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed subscribe user activity: " + mask, e);
        }
    }

    public void unsubscribeUserActivity(AlarmListener listener) {
        try {
            mService.unsubscribeUserActivity(listener.mListener);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed unsubscribe user activity: ", e);
        }
    }

    public void triggerUserActivity(int type) {
        try {
            mService.triggerUserActivity(type);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed trigger user activity: ", e);
        }
    }

    public boolean sendUpdateProceed(boolean proceed) {
        try {
            return mService.sendUpdateProceed(proceed);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed sendUpdateProceed: ", e);
        }
        return false;
    }

    /**
     * Subclasses implement onAlarm; the binder stub built here is what the service keeps and
     * calls.
     */
    public static abstract class AlarmListener {
        private final Handler mHandler;
        private final Runnable mAlarmRunnable = new Runnable() {
            @Override
            public void run() {
                onAlarm();
            }
        };

        /**
         * Runs on a binder thread. With a Handler the callback is posted to that handler's thread;
         * without one, onAlarm runs directly on the binder thread.
         */
        private final ISMARTAlarmListener.Stub mListener = new ISMARTAlarmListener.Stub() {
            @Override
            public void onAlarm() {
                if (mHandler != null) {
                    mHandler.post(mAlarmRunnable);
                } else {
                    mAlarmRunnable.run();
                }
            }
        };

        public AlarmListener() {
            mHandler = null;
        }

        public AlarmListener(Handler handler) {
            mHandler = handler;
        }

        public abstract void onAlarm();
    }

    /**
     * Reference-counted lock: for example, acquire, acquire, release leaves it held, and only the
     * second release calls releaseWakeLock on the service.
     */
    public static final class WakeLock {
        /**
         * Used both as the monitor for every state change and as the identity the service uses to
         * match acquire with release.
         */
        private final IBinder mToken = new Binder();
        private final ISMARTAMX0UpdateService mService;
        private final int mFlags;
        private final String mTag;
        private final String mPackageName;
        private int mCount;
        private boolean mHeld;

        /**
         * Set by the timed acquire and replaced on each such call; only the latest handler is
         * cleared when the count reaches zero.
         */
        private Handler mHandler;

        private final Runnable mReleaseRunnable = new Runnable() {
            @Override
            public void run() {
                release();
            }
        };

        private WakeLock(ISMARTAMX0UpdateService service, int flags, String tag, String packageName) {
            mService = service;
            mFlags = flags;
            mTag = tag;
            mPackageName = packageName;
        }

        /**
         * Lets the garbage collector free a lock that is still held without leaving it held on the
         * service side.
         */
        protected void finalize() {
            synchronized (mToken) {
                if (mHeld) {
                    Log.wtf(TAG, "WakeLock finalized while still held: " + mTag);
                    try {
                        mService.releaseWakeLock(mToken);
                    } catch (RemoteException exc) {
                        throw new RuntimeException(exc);
                    }
                }
            }
        }

        public void acquire() {
            synchronized (mToken) {
                acquireLocked();
            }
        }

        /**
         * Each timed acquire adds one count and schedules one release after timeout, so every
         * count it adds is released again.
         */
        public void acquire(Handler handler, long timeout) {
            synchronized (mToken) {
                acquireLocked();
                // Stored after acquireLocked, so on a first acquire the cleanup inside
                // acquireLocked acts on the previous handler.
                mHandler = handler;
                mHandler.postDelayed(mReleaseRunnable, timeout);
            }
        }

        private void acquireLocked() {
            // The service is only called on the change from zero to one; nested acquires just
            // raise the count.
            if (mCount++ == 0) {
                // Drops timed releases still pending from before, so one of them cannot end the
                // new hold early.
                if (mHandler != null) {
                    mHandler.removeCallbacks(mReleaseRunnable);
                }

                try {
                    mService.acquireWakeLock(mToken, mFlags, mTag, mPackageName);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                mHeld = true;
            }
        }

        public boolean isHeld() {
            synchronized (mToken) {
                return mHeld;
            }
        }

        public void release() {
            synchronized (mToken) {
                releaseLocked();
            }
        }

        private void releaseLocked() {
            // The service is only called on the change from one to zero; the check below then
            // throws if release was called more times than acquire.
            if (--mCount == 0) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(mReleaseRunnable);
                }
                if (mHeld) {
                    try {
                        mService.releaseWakeLock(mToken);
                    } catch (RemoteException e) {
                        throw new RuntimeException(e);
                    }
                    mHeld = false;
                }
            }
            if (mCount < 0) {
                throw new RuntimeException("WakeLock under-locked " + mTag);
            }
        }

        /**
         * Does nothing when the lock already has the requested state, so repeated calls do not
         * change the count.
         */
        public void setHeldState(boolean held) {
            synchronized (mToken) {
                if (mHeld != held) {
                    if (held) {
                        acquireLocked();
                    } else {
                        // Forces the count to one so that a single release ends the hold; for
                        // example, a count of 3 becomes 0 and the service lock is released at
                        // once.
                        mCount = 1;
                        releaseLocked();
                    }
                }
            }
        }

        /**
         * Decodes mFlags with getWakelockName so logs show names instead of hex.
         */
        @Override
        public String toString() {
            return "WakeLock{"
                    + "flags=" + getWakelockName(mFlags)
                    + ", tag='" + mTag + '\''
                    + ", packageName='" + mPackageName + '\''
                    + '}';
        }
    }
}
