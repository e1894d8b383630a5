/*
 * Enables or disables the device's home-screen packages and records the choice in a global
 * setting. It toggles the Launcher3 package and its QuickstepLauncher component, a separate
 * home-screen package and a sign-in package through PackageManager using DONT_KILL_APP, and stores
 * a 1/0 flag under iq_pro_launcher in Settings.Global. Public methods first check availability (a
 * platform test plus Launcher3 being installed) and read the stored flag, then apply package and
 * component states. The home-screen and sign-in packages are changed only after the Launcher3 step
 * reports success; when that step fails, the code only logs.
 */
package com.norletor.commonframework.iqpro;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SMARTBuild;
import android.provider.Settings;
import android.util.Log;

public final class SMARTIQProManager {
    private static final String TAG = "SMARTIQProManager";

    private static final String LAUNCHER3_PACKAGE_NAME = "com.android.launcher3";
    private static final String LAUNCHER3_QUICKSTEP_LAUNCHER_CLASS = "com.android.launcher3.uioverrides.QuickstepLauncher";
    private static final String HOME_SCREEN_PACKAGE_NAME = "com.norletor.homescreen";
    private static final String SMART_SIGN_IN_PACKAGE_NAME = "com.norletor.smartsignin";
    private static final String SMART_SETTINGS_KEY_IQPRO_LAUNCHER = "iq_pro_launcher";

    private final Context context;

    public SMARTIQProManager(Context context) {
        this.context = context;
    }

    /**
     * True only when Launcher3 is installed and both its application state and its
     * QuickstepLauncher component state count as enabled. The install check runs first, so the
     * state queries are never made for a missing package.
     */
    private boolean checkLauncher3Enabled() {
        if (!isLauncher3Available()) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        final int appEnabledState = packageManager.getApplicationEnabledSetting(LAUNCHER3_PACKAGE_NAME);
        final int launcher3ComponentEnabledState = packageManager.getComponentEnabledSetting(getQuickstepLauncherComponentName());
        return isEnabledComponentState(appEnabledState) && isEnabledComponentState(launcher3ComponentEnabledState);
    }

    private static int getComponentState(boolean isEnabled) {
        return isEnabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    private static ComponentName getQuickstepLauncherComponentName() {
        return new ComponentName(LAUNCHER3_PACKAGE_NAME, LAUNCHER3_QUICKSTEP_LAUNCHER_CLASS);
    }

    /**
     * DEFAULT counts as enabled, so a component whose state was never changed counts as on.
     * DISABLED, DISABLED_USER and any other value count as off.
     */
    private static boolean isEnabledComponentState(int componentState) {
        return componentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || componentState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }

    private boolean isLauncher3Available() {
        return isPackageExists(LAUNCHER3_PACKAGE_NAME, context);
    }

    /**
     * A missing package raises NameNotFoundException, which becomes false here, so callers get a
     * plain yes or no.
     */
    private static boolean isPackageExists(String packageName, Context context) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA) != null;
        } catch (PackageManager.NameNotFoundException ex) {
            Log.d(TAG, "Cannot get info about " + packageName);
            return false;
        }
    }

    /**
     * Every exception is caught and turned into false. Callers use that result to decide whether
     * to go on and change the dependent packages.
     */
    private static boolean setComponentEnabledSetting(Context context, ComponentName componentName, boolean enabled) {
        try {
            context.getPackageManager().setComponentEnabledSetting(
                    componentName,
                    getComponentState(enabled),
                    PackageManager.DONT_KILL_APP
            );
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "Failed change state of componentName: " + componentName, ex);
            return false;
        }
    }

    /**
     * The success result of the package change is discarded here.
     */
    private void setHomeScreenEnabled(boolean iqProEnabled){
        setPackageEnabledSetting(context, HOME_SCREEN_PACKAGE_NAME, iqProEnabled);
    }

    private boolean setIQProLauncherSettingEnabled(boolean enabled) {
        // Writes 1 or 0 and returns the result of putInt, which is false when the write did not
        // happen.
        return Settings.Global.putInt(context.getContentResolver(), SMART_SETTINGS_KEY_IQPRO_LAUNCHER, enabled ? 1 : 0);
    }

    private boolean setLauncher3Enabled(boolean enabled) {
        return setPackageEnabledSetting(context, LAUNCHER3_PACKAGE_NAME, enabled);
    }

    private static boolean setPackageEnabledSetting(Context context, String packageName, boolean enabled) {
        try {
            context.getPackageManager().setApplicationEnabledSetting(packageName, getComponentState(enabled), PackageManager.DONT_KILL_APP);
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "Failed change state of package:" + packageName, ex);
            return false;
        }
    }

    private boolean setQuickStepLauncherEnabled(boolean enabled) {
        return setComponentEnabledSetting(context, getQuickstepLauncherComponentName(), enabled);
    }

    private void setSmartSignInEnabled(boolean enabled) {
        Log.d(TAG, "Setting SmartSignIn enabled: " + enabled);
        setPackageEnabledSetting(context, SMART_SIGN_IN_PACKAGE_NAME, enabled);
    }

    /**
     * Ensure that IQPro Launcher is enabled if possible.
     */
    public boolean checkIQProLauncherEnabled() {
        // Because of short-circuiting, nothing is written when Launcher3 is not enabled, and
        // nothing is written when the flag is already non-zero. Only when Launcher3 is enabled and
        // the flag is 0 or absent does it write 1 and return that write's result. Component states
        // are never changed here.
        return checkLauncher3Enabled()
                && (isIQProLauncherSettingEnabled() || setIQProLauncherSettingEnabled(true));
    }

    /**
     *  Is IQPro Feature available.
     * @return true if the platform is 995 and the Launcher (com.android.launcher3) is installed
     */
    public boolean isIQProFeatureAvailable() {
        return SMARTBuild.MODEL.isPlatform995() && isLauncher3Available();
    }

    /**
     * Is IQPro Launcher setting enabled.
     * @return true if setting iq_pro_launcher in Settings.Global enabled
     */
    public boolean isIQProLauncherSettingEnabled() {
        try {
            // getInt without a default throws when the key is absent. That case is caught and
            // reported as disabled.
            return Settings.Global.getInt(context.getContentResolver(), SMART_SETTINGS_KEY_IQPRO_LAUNCHER) != 0;
        } catch (Settings.SettingNotFoundException ex) {
            Log.d(TAG, "Failed to read IQPro setting! Using default on non-exist exception!");
            return false;
        }
    }

    /**
     * Enabled or disabled IQ launcher.
     * @param enabled is IQ Launcher enabled
     * */
    public void setIQLauncherEnabled(boolean enabled){
        if (isIQProFeatureAvailable()) {
            if (!enabled) {
                // Disabling: the home-screen and sign-in packages are disabled only if disabling
                // Launcher3 succeeded. Otherwise the only effect is the log line.
                if (setLauncher3Enabled(false)) {
                    setHomeScreenEnabled(false);
                    setSmartSignInEnabled(false);
                } else {
                    Log.d(TAG, "Disabling Launcher3 package wasn't applied!. Rollback changes...");
                }
            } else {
                // Enabling: the stored flag decides the Quickstep state. For example, with the
                // flag at 1, Launcher3 and Quickstep are turned on and home screen and sign-in are
                // turned off. With the flag absent it reads false, so Quickstep is off and home
                // screen and sign-in are on. The && skips the Quickstep call when enabling
                // Launcher3 fails.
                final boolean isQuickStepEnabled = isIQProLauncherSettingEnabled();
                final boolean isIQPackageSettingsApplied = setLauncher3Enabled(true)
                        && setQuickStepLauncherEnabled(isQuickStepEnabled);
                if (isIQPackageSettingsApplied) {
                    setHomeScreenEnabled(!isQuickStepEnabled);
                    setSmartSignInEnabled(!isQuickStepEnabled);
                } else {
                    Log.d(TAG,"Changing state of Launcher3 package (enabled: " + isQuickStepEnabled + ") wasn't applied! Rollback changes...");
                }
            }
        }else {
            // Without the feature, Launcher3 is left untouched and the other two packages follow
            // the requested value directly.
            setHomeScreenEnabled(enabled);
            setSmartSignInEnabled(enabled);
        }
    }

    /**
     * Enabled or disabled IQPro Launcher by enabling component with the class name QuickstepLauncher
     * in the com.android.launcher3 package.
     * @param enabled IQPro Launcher enabled
     * @return true if the QuickstepLauncher component state was changed and the setting was stored
     * */
    public boolean setIQProLauncherEnabled(boolean enabled) {
        // The global flag is written only after the component change succeeds, and the return
        // value is that write's result.
        if(setQuickStepLauncherEnabled(enabled)){
            setHomeScreenEnabled(!enabled);
            setSmartSignInEnabled(!enabled);
            return setIQProLauncherSettingEnabled(enabled);
        } else {
            Log.d(TAG,"Changing state of Launcher3 package (enabled: " + enabled + ") wasn't applied! Omitting...");
        }
        return false;
    }
}
