package android.content;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.norletor.commonframework.SMARTUserHandle;

/**
 * Utility methods for PackageManager related functionality
 */
public final class SMARTPackageManagerUtils {

    private static final String TAG = "SMARTPackageMngUtils";

    private static final boolean DEBUG = true;

    private static final String SCREENCAST_TIME_STAMP_CRASH = "screencast_time_stamp_crash";
    // time in ms
    private static final int RESTART_TIME_FOR_SCREENCAST = 30000;
    private static final String SCREENCAST_MAIN_CLASS = "com.norletor.smartscreencast.MainActivity";

    public static boolean canBeVisibleForUsers(ApplicationInfo appInfo) {
        return canBeVisibleForUsers(appInfo.packageName);
    }

    /**
     * Exact-match allow list; a null name matches nothing and yields false.
     */
    public static boolean canBeVisibleForUsers(String appPackageName) {
        return "com.android.camera2".equals(appPackageName) ||
               "com.android.calculator2".equals(appPackageName) ||
               "com.android.gallery".equals(appPackageName) ||
               "com.android.gallery3d".equals(appPackageName) ||
               "com.android.music".equals(appPackageName);
    }

    /**
     * Checks if the package was installed using Radix package installer application.
     *
     * @param context a context object.
     * @param packageName the package name.
     * @return true if the package was installed by Radix package installer application. False, otherwise.
     */
    public static boolean installedByRadix(Context context, String packageName) {
        try {
            // getInstallerPackageName throws for a package that is not installed; that and any
            // other exception yield false, as does a null installer name.
            String installerPackageName = context.getPackageManager().getInstallerPackageName(packageName);
            return isRadixPackageInstaller(installerPackageName);
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isAllowedPackageInstaller(String packageName) {
        return isRadixPackageInstaller(packageName)
                || isSmartPackageInstaller(packageName)
                || isAndroidPackageInstaller(packageName);
    }

    /**
     * Checks if the package name is the Android package installer.
     */
    public static boolean isAndroidPackageInstaller(String packageName) {
        return "com.android.packageinstaller".equals(packageName);
    }

    /**
     * Checks if the package name is one of the core SMART applications
     */
    public static boolean isCoreSmartApp(String packageName) {
        // Exact names rather than a prefix test, so a package outside com.norletor, such as the
        // Chromium one, is included; null yields false.
        return "com.norletor.enw.kapp".equals(packageName)
                || "org.chromium.chrome".equals(packageName) || "com.norletor.notebookplayer".equals(packageName)
                || "com.norletor.smartscreencast".equals(packageName) || "com.norletor.newchanges".equals(packageName) || "com.norletor.tips".equals(packageName)
                || "com.norletor.smartsensorsapp".equals(packageName) || "com.norletor.smartmirror".equals(packageName) || "com.norletor.homescreen".equals(packageName)
                || "com.norletor.smartsignin".equals(packageName) || "com.norletor.commonsettings".equals(packageName) || "com.norletor.smartregion".equals(packageName);
    }

    /**
     * Checks if the package name is the Radix package installer application.
     *
     * @return true if the package name is the Radix package installer application. False, otherwise.
     */
    public static boolean isRadixPackageInstaller(String packageName) {
        return "com.usc.scmanager.v73".equals(packageName);
    }

    /**
     * Checks if the package name is a SMART Application
     */
    public static boolean isSmartApp(String packageName) {
        // Prefix test, so packageName must not be null, unlike the equals-based checks in this
        // class.
        return packageName.startsWith("com.norletor.");
    }

    public static boolean isSmartInstaller(PackageManager packageManager,
            ApplicationInfo appInfo) {
        // Nothing is caught here, unlike installedByRadix, so an exception for an uninstalled
        // package reaches the caller.
        String installerPackageName = packageManager
                .getInstallerPackageName(appInfo.packageName);
        return isRadixPackageInstaller(installerPackageName)
               || isAndroidPackageInstaller(installerPackageName)
               || isSmartPackageInstaller(installerPackageName);
    }

    /**
     * Checks if the package name is the SMART package installer.
     */
    public static boolean isSmartPackageInstaller(String packageName) {
        return "com.norletor.appsmanager".equals(packageName);
    }

    /**
     * Checks if package name is a SMART Widget
     */
    public static boolean isSmartWidgetApp(String packageName) {
        return packageName.startsWith("com.smart.widget.");
    }

    public static boolean isSupportedNonUISmartAppForNotificationCenter(
            String packageName) {
        return
               "com.norletor.kappsystemupdater".equals(packageName)
                       || "com.norletor.smartregion".equals(packageName)
                       || "com.norletor.smartsystemui".equals(packageName)
                       || "com.norletor.utilitysettingsprovider".equals(packageName)
                       || "com.norletor.localesettingsprovider".equals(packageName);
    }

    public static boolean isSystemApp(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(packageName, 0);
            return isSystemApp(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSystemApp(ApplicationInfo appInfo) {
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Only the screencast package is handled; any other name returns with no effect.
     */
    public static void restartApplicationOnCrash(Context context, String packageName) {
        if ("com.norletor.smartscreencast".equals(packageName)) {
                Intent intent = context.getPackageManager().
                        getLaunchIntentForPackage("com.norletor.smartscreencast");

                // Long.MAX_VALUE means no crash time is stored. It is both the default for a
                // missing setting and the value written back after each check.
                long defaultValue = Long.MAX_VALUE;
                long previousCrashTime = Settings.Global.getLong(context.getContentResolver(),
                        SCREENCAST_TIME_STAMP_CRASH, defaultValue);

                if (previousCrashTime == defaultValue) {
                    if (DEBUG)
                        Log.d(TAG, "RestartScreenCastOnCrash was cancelled because Time was set to max value");
                    return;
                }

                long delta = System.currentTimeMillis() - previousCrashTime;
                // The stamp is reset before the decision, so one stored crash time leads to at
                // most one restart. Later calls cancel until a new time is written.
                Settings.Global.putLong(context.getContentResolver(), SCREENCAST_TIME_STAMP_CRASH, defaultValue);

                // Restarts only if more than 30000 ms passed since the stored time. A stamp 40000
                // ms old restarts; one 20000 ms old, or exactly 30000, does not. The launch intent
                // only checks that the package is launchable and is then replaced by an explicit
                // one.
                if (intent != null && (delta > RESTART_TIME_FOR_SCREENCAST)) {
                    intent = new Intent("android.intent.action.MAIN");
                    intent.setComponent(new ComponentName("com.norletor.smartscreencast", SCREENCAST_MAIN_CLASS));
                    // NEW_TASK is needed to start an activity from a context that is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SMARTContext.startActivityAsUser(context, intent, SMARTUserHandle.CURRENT);
                    if (DEBUG)
                        Log.d(TAG, "RestartScreenCastOnCrash, previous crash was :" + delta);
                } else {
                    if (DEBUG)
                        Log.d(TAG, "RestartScreenCastOnCrash was cancelled,  previous crash was: " + delta);
                }

        }
    }
}
