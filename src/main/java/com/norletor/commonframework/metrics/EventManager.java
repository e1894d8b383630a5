/*
 * Process-wide singleton that binds to a remote report service and forwards analytics requests to
 * it through IAnalyticsService. Public methods never call the service themselves; they post
 * messages to a main-looper handler. That handler delivers each message when a binder is present
 * and queues a copy when it is not. The service connection stores the binder in an AtomicReference
 * shared with the handler, and on connect it posts a message that drains the queue. After a failed
 * bind or a disconnect, a bind is retried every 20 seconds until bindService accepts. Application
 * version and identity properties are collected once at construction and exposed as a map.
 */
package com.norletor.commonframework.metrics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.ArrayMap;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

public final class EventManager {
    private static final String TAG = "CF:EventManager";
    /**
     * Verbose logging is on only for userdebug builds.
     */
    private static final boolean DEBUG = "userdebug".equals(Build.TYPE);

    private static EventManager eventManagerInstance = null;

    /**
     * Delay between bind attempts in milliseconds, that is 20 seconds.
     */
    private static final int RECONNECT_DELAY = 20000;

    private static final String REPORT_SERVICE_PACKAGE_NAME = "com.norletor.reportservice";

    private static final String APP_BUILD_NUMBER_PROPERTY = "Iq App Build Number";
    private static final String APP_VERSION_PROPERTY = "Iq App Version";
    private static final String APP_ID_PROPERTY = "Application Id";

    /**
     * An explicit component, so the bind targets exactly one service class in the report service
     * package.
     */
    private static final Intent REPORT_SERVICE_INTENT = new Intent().setComponent(new ComponentName(REPORT_SERVICE_PACKAGE_NAME, "com.norletor.reportservice.system.ReportProxyService"));

    private final Context applicationContext;
    private final Map<String, String> applicationProperties = new ArrayMap<>();
    /**
     * Null while no service is connected. The connection callbacks write it and the queue handler
     * reads it.
     */
    private final AtomicReference<IAnalyticsService> analyticsService = new AtomicReference<>(null);
    private final QueueMessagesHandler queueHandler = new QueueMessagesHandler(analyticsService);

    /**
     * Created without a Looper argument, so it uses the Looper of the thread that constructs the
     * singleton. The first getInstance call must therefore run on a thread that has a Looper.
     */
    private final Handler reconnectHandler = new Handler();

    /**
     * Keeps rescheduling itself until bindService returns true. After that, retries resume only
     * when the service disconnects.
     */
    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (DEBUG) Log.d(TAG, " reconnecting to service ");
            if (!bindToService()) {
                scheduleReconnect();
            }
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Connected, so any pending retry is dropped.
            reconnectHandler.removeCallbacks(reconnectRunnable);
            analyticsService.set(IAnalyticsService.Stub.asInterface(service));
            // This message carries no payload and is never cached. It only makes the handler drain
            // the queued messages now that a binder exists.
            queueHandler.sendMessage(queueHandler.obtainMessage(QueueMessagesHandler.SEND_CACHED_EVENTS));
            if (DEBUG) {
                Log.d(TAG, " onServiceConnected() ");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            analyticsService.set(null);
            if (DEBUG) {
                Log.d(TAG, " onServiceDisconnected() ");
            }
            scheduleReconnect();
        }
    };

    private EventManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to whatever
        // context the caller passed.
        applicationContext = context.getApplicationContext();
        setAppProperties();
        if (!bindToService()) {
            scheduleReconnect();
        }
    }

    private boolean bindToService() {
        if (DEBUG) {
            Log.d(TAG, "bindToService was called");
        }
        try {
            if (DEBUG) {
                Log.d(TAG, "binding ReportService");
            }
            // True means the bind was started. The binder itself arrives later in
            // onServiceConnected.
            return applicationContext.bindService(REPORT_SERVICE_INTENT, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e(TAG, "Cannot bind to EventManager service!", e);
            return false;
        }
    }

    /**
     * Double-checked creation. Only the first caller's context is used, and later contexts are
     * ignored.
     */
    public static EventManager getInstance(Context context) {
        if (eventManagerInstance == null) {
            synchronized (EventManager.class) {
                if (eventManagerInstance == null) {
                    eventManagerInstance = new EventManager(context);
                }
            }
        }
        return eventManagerInstance;
    }

    private void scheduleReconnect() {
        if (DEBUG) Log.d(TAG, " reconnecting to service (with delay) ");

        // Removing before posting keeps at most one retry pending.
        reconnectHandler.removeCallbacks(reconnectRunnable);
        reconnectHandler.postDelayed(reconnectRunnable, RECONNECT_DELAY);
    }

    private void setAppProperties() {
        try {
            // If the lookup fails, build number and version are left out, but the application id
            // below is still added.
            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            applicationProperties.put(APP_BUILD_NUMBER_PROPERTY, String.valueOf(packageInfo.versionCode));
            applicationProperties.put(APP_VERSION_PROPERTY, packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        // Outside an incoming binder call, getCallingUid returns this process's own uid.
        applicationProperties.put(APP_ID_PROPERTY, applicationContext.getPackageManager().getNameForUid(Binder.getCallingUid()));
        if (DEBUG) {
            for (Map.Entry<String, String> entry : applicationProperties.entrySet()) {
                Log.d(TAG, "app property: " + entry.getKey() + ":" + entry.getValue());
            }
        }
    }

    private boolean unbindService(Context context) {
        if (analyticsService.get() == null) {
            return false;
        }
        try {
            context.unbindService(serviceConnection);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Cannot unbind from EventManager!", e);
        }
        return false;
    }

    public void flush() {
        queueHandler.sendMessage(queueHandler.obtainMessage(QueueMessagesHandler.FLUSH));
    }

    /**
     * Returns the live map itself, so changes made by a caller are visible to every later event.
     */
    public Map<String, String> getAppProperties() {
        return applicationProperties;
    }

    public void registerSuperProperty(Context context, Bundle properties) {
        queueHandler.sendMessage(queueHandler.obtainMessage(QueueMessagesHandler.REGISTER_SUPER_PROPERTY, properties));
    }

    public void setEnabled(boolean value) {
        // The boolean is boxed into obj; processMessage checks for a Boolean before using it.
        queueHandler.sendMessage(queueHandler.obtainMessage(QueueMessagesHandler.SET_ENABLED, value));
    }

    public void setTesting() {
        queueHandler.sendMessage(queueHandler.obtainMessage(QueueMessagesHandler.SET_TESTING));
    }

    public void trackEvent(Context context, Bundle eventData) {
        queueHandler.sendMessage(queueHandler.obtainMessage(QueueMessagesHandler.TRACK_EVENT, eventData));
    }

    public void unregisterSuperProperty(Context context, String key) {
        queueHandler.sendMessage(queueHandler.obtainMessage(QueueMessagesHandler.UNREGISTER_SUPER_PROPERTY, key));
    }

    private static final class QueueMessagesHandler extends Handler {

        /**
         * Message codes. Any payload travels in obj and is type-checked before it is delivered.
         */
        private static final int SEND_CACHED_EVENTS = 200;

        private static final int TRACK_EVENT = 300;

        private static final int SET_ENABLED = 400;
        private static final int SET_TESTING = 401;
        private static final int FLUSH = 402;

        private static final int REGISTER_SUPER_PROPERTY = 500;
        private static final int UNREGISTER_SUPER_PROPERTY = 501;

        private final AtomicReference<IAnalyticsService> analyticsService;
        /**
         * Copies of messages that arrived while no binder was set. It is touched only from
         * handleMessage on the main looper, so it needs no locking.
         */
        private final Queue<Message> messagesCache = new ArrayDeque<>();

        QueueMessagesHandler(AtomicReference<IAnalyticsService> analyticsService) {
            super(Looper.getMainLooper());
            this.analyticsService = analyticsService;
        }

        private void cacheMessage(Message msg) {
            if (msg.what != SEND_CACHED_EVENTS) {
                if (DEBUG) Log.d(TAG, "caching msg");
                // Message.obtain(msg) makes a copy because the Looper recycles the original once
                // handleMessage returns.
                messagesCache.add(Message.obtain(msg));
            }
        }

        /**
         * A payload of the wrong type is skipped silently for that code, and no call is made.
         */
        private void processMessage(IAnalyticsService analytics, Message msg) throws RemoteException {
            switch (msg.what) {
                case FLUSH:
                    if (DEBUG) Log.d(TAG, "request Flush");
                    analytics.flush();
                    break;
                case REGISTER_SUPER_PROPERTY:
                    if (msg.obj instanceof Bundle) {
                        if (DEBUG) Log.d(TAG, "request register super property");
                        analytics.registerSuperProperty((Bundle) msg.obj);
                    }
                    break;
                case SET_ENABLED:
                    if (msg.obj instanceof Boolean) {
                        if (DEBUG) Log.d(TAG, "request Set enabled");
                        analytics.setEnabled((Boolean) msg.obj);
                    }
                    break;
                case SET_TESTING:
                    if (DEBUG) Log.d(TAG, "request Set testing");
                    analytics.setTesting();
                    break;
                case TRACK_EVENT:
                    if (msg.obj instanceof Bundle) {
                        if (DEBUG) Log.d(TAG, "request track event");
                        analytics.track((Bundle) msg.obj);
                    }
                    break;
                case UNREGISTER_SUPER_PROPERTY:
                    if (msg.obj instanceof String) {
                        if (DEBUG) Log.d(TAG, "request unregister super property");
                        analytics.unregisterSuperProperty((String) msg.obj);
                    }
                default:
                    break;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (DEBUG && msg.what == SEND_CACHED_EVENTS) {
                Log.d(TAG, "try to send cached events");
            }
            // Read once, so the whole drain and the current message use the same binder.
            final IAnalyticsService analytics = analyticsService.get();
            if (analytics == null) {
                cacheMessage(msg);
                return;
            }
            // Deliver messages cached while the service was unavailable before the current one.
            while (!messagesCache.isEmpty()) {
                // element() peeks without removing, so the head message stays queued if delivery
                // fails with DeadObjectException.
                final Message cachedMessage = messagesCache.element();
                try {
                    processMessage(analytics, cachedMessage);
                } catch (DeadObjectException e) {
                    Log.e(TAG, "Failed process message: " + cachedMessage.what, e);
                    // A dead service stops the drain. The current message is queued behind the
                    // others, and they are all retried after the next connect. For example, with
                    // queue [A, B] and new message C: A is delivered and removed, B throws
                    // DeadObjectException, and the queue becomes [B, C].
                    cacheMessage(msg);
                    return;
                } catch (RemoteException e) {
                    // Any other remote failure drops that cached message, and draining continues.
                    Log.e(TAG, "Ignoring failed message: " + cachedMessage.what, e);
                }
                // Reached after success or a non-fatal failure; the copy is removed and recycled.
                messagesCache.remove().recycle();
            }
            try {
                processMessage(analytics, msg);
            } catch (DeadObjectException e) {
                Log.e(TAG, "Failed process message: " + msg.what, e);
                // Kept for redelivery after the next SEND_CACHED_EVENTS. Other RemoteExceptions
                // discard the message.
                cacheMessage(msg);
            } catch (RemoteException e) {
                Log.e(TAG, "Ignoring failed message: " + msg.what, e);
            }
        }
    }
}
