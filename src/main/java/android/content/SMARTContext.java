/*
 * Holds string names for device services and four static wrappers that reach "as user" methods of
 * Context through reflection. Each wrapper finds the method on Context by exact name and parameter
 * types, makes it accessible, and invokes it on the given context. Any exception is logged and
 * turned into a fallback result of false or null. No state is kept, so every call repeats the
 * lookup, and a caller can tell a missing method from a failed call only through the log.
 */
package android.content;

import android.os.UserHandle;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class SMARTContext {
    /**
     * These are plain name strings: nothing in this class resolves or registers them, and they
     * give callers one spelling to share.
     */
    public static final String IFP_SOCKET_SERVICE = "IFPSocketService";
    public static final String INPUT_METHOD_INFO_SERVICE = "input_method_info";
    public static final String SMART_ACTIVITY_MANAGER = "SMARTActivityManager";
    public static final String SMART_AMX0_UPDATE_SERVICE = "SMARTAMX0UpdateService";
    public static final String SMART_BOARD_SERVICE = "SMARTBoardService";
    public static final String SMART_CHANNEL_PICKER_SERVICE = "SMARTChannelPickerService";
    public static final String SMART_CONNECTED_LAPTOP_SERVICE = "SMARTConnectedLaptopService";
    public static final String SMART_DAEMONDEBUG_SERVICE = "SMARTDaemonDebugService";
    public static final String SMART_DIAGNOSTICS_SERVICE = "SMARTDiagnosticsService";
    public static final String SMART_FILE_TRANSFER_SERVICE = "SMARTFileTransferService";
    public static final String SMART_FIRMWARE_UPDATE_SERVICE = "SMARTFirmwareUpdateService";
    public static final String SMART_HDMI_SERVICE = "SMARTHDMIService";
    public static final String SMART_INPUTFILTER_SERVICE = "SMARTInputFilter";
    public static final String SMART_INPUT_SWITCHER_SERVICE = "SMARTInputSwitcherService";
    public static final String SMART_IO_CONTROL_BSQ_SERVICE = "SMARTIOControlBSqService";
    public static final String SMART_LOG_CAPTURE_SERVICE = "SMARTLogCaptureService";
    public static final String SMART_MCU_DAEMON_EXTENSION = "SMARTMCUDaemonExtension";
    public static final String SMART_MCU_SERVICE = "SMARTMCUService";
    public static final String SMART_MIRACAST_SERVICE = "SMARTMiracastService";
    public static final String SMART_NETWORK_SERVICE = "SMARTNetworkService";
    public static final String SMART_PEN_SERVICE = "SMARTPenService";
    public static final String SMART_PERSISTENCE_STORAGE_SERVICE = "SMARTPersistenceStorageService";
    public static final String SMART_PERSONALIZATION_SERVICE = "SMARTPersonalizationService";
    public static final String SMART_POWER_SERVICE = "SMARTPowerService";
    public static final String SMART_SETTINGS_BSQ_SERVICE = "SMARTSettingsBSqService";
    public static final String SMART_SETTINGS_GEN5_SERVICE = "SMARTSettingsGen5Service";
    public static final String SMART_SETTINGS_SERVICE = "SMARTSettingsService";
    public static final String SMART_TOOL_SERVICE = "SMARTToolService";
    public static final String SMART_USB_STORAGE_SERVICE = "SMARTUsbStorageService";
    public static final String SMART_VIDEO_SWITCHER_SERVICE = "SMARTVideoSwitcherService";
    public static final String SMART_VOLUMESETTINGS_SERVICE = "SMARTVolumeSettingsService";

    /**
     * Shared log tag for the error lines written by all four wrappers.
     */
    private static final String TAG = "SMARTContext";

    /**
     * Reflection call to internal API. Identical to
     * {@link android.content.Context#bindServiceAsUser}
     */
    public static boolean bindServiceAsUser(Context context, Intent service,
            ServiceConnection conn, int flags, UserHandle userHandle) {
        try {
            // getDeclaredMethod matches only methods declared on Context itself, with this exact
            // parameter list. The flags must be given as primitive int.class, since Integer.class
            // would not match and would end in the catch below.
            Method bindServiceAsUserMethod = Context.class.getDeclaredMethod(
                    "bindServiceAsUser", Intent.class, ServiceConnection.class,
                    int.class, UserHandle.class);
            // Lets the reflective invoke go ahead even when the method is not public.
            bindServiceAsUserMethod.setAccessible(true);
            // The bind method's own boolean result is passed back.
            return (Boolean) bindServiceAsUserMethod.invoke(context, service, conn, flags, userHandle);
        } catch (Exception e) {
            // Catches every Exception, including the InvocationTargetException that wraps a
            // failure thrown inside the bind call itself, so nothing propagates to the caller.
            Log.e(TAG, "Exception has occurred!", e);
        }
        // Reached only after an exception, so false here covers both a missing method and a failed
        // invoke.
        return false;
    }

    /**
     * SMART call to internal API. Identical to
     * {@link android.content.Context#sendBroadcastAsUser(android.content.Intent, UserHandle, String)}
     */
    public static boolean sendBroadcastAsUser(Context context, Intent intent,
            UserHandle user, String receiverPermission) {
        try {
            Method sendBroadcastAsUserMethod = Context.class.getDeclaredMethod(
                    "sendBroadcastAsUser", Intent.class, UserHandle.class,
                    String.class);
            sendBroadcastAsUserMethod.setAccessible(true);
            // The invoked method's return value is discarded.
            sendBroadcastAsUserMethod.invoke(context, intent, user,
                    receiverPermission);
            // True means only that invoke returned without throwing, not that any receiver got the
            // broadcast.
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Exception has occurred!", e);
        }
        return false;
    }

    /**
     * SMART call to internal API. Identical to
     * {@link android.content.Context#startActivityAsUser}
     */
    public static boolean startActivityAsUser(Context context, Intent intent,
            UserHandle userHandle) {
        try {
            Method startActivityAsUserMethod = Context.class.getDeclaredMethod(
                    "startActivityAsUser", Intent.class, UserHandle.class);
            startActivityAsUserMethod.setAccessible(true);
            startActivityAsUserMethod.invoke(context, intent, userHandle);
            // As with broadcasts, true reports only that no exception was raised.
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Exception has occurred!", e);
        }
        return false;
    }

    /**
     * SMART call to internal API. Identical to
     * {@link android.content.Context#startServiceAsUser(android.content.Intent, UserHandle)}
     */
    public static ComponentName startServiceAsUser(Context context,
            Intent intent, UserHandle userHandle) {
        try {
            Method startServiceAsUserMethod = Context.class.getDeclaredMethod(
                    "startServiceAsUser", Intent.class, UserHandle.class);
            startServiceAsUserMethod.setAccessible(true);
            // The invoked method's own result is passed back unchanged, so a null from the method
            // itself looks the same as the failure path below.
            return (ComponentName) startServiceAsUserMethod.invoke(context, intent,
                    userHandle);
        } catch (Exception e) {
            Log.e(TAG, "Exception has occurred!", e);
        }
        // Null after a logged exception.
        return null;
    }
}
