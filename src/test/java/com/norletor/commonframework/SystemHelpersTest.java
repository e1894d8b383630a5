/*
 * Checks the framework's system helpers under Robolectric: system properties, user handles and
 * user URIs, the as-user context calls, package classification, and pending intents. Broadcasts
 * are collected by receive and delivered only once the main looper is idled; started activities
 * and services and bound connections are read back from the application's shadow. The pending
 * intent tests carry each intent through JSON and through a Parcel, then send it.
 */
package com.norletor.commonframework;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SMARTContext;
import android.content.SMARTPackageManagerUtils;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.SysProperties;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemHelpersTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Returns a list that the receiver fills later, so callers idle the main looper before reading
     * it.
     */
    private List<Intent> receive(String action) {
        List<Intent> received = new ArrayList<>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    @Test
    public void systemPropertiesAreReadAndWritten() {
        // An unset property yields the given default for both the string and boolean reads.
        assertEquals("none", SysProperties.getString("persist.test.unset", "none"));
        assertTrue(SysProperties.getBoolean("persist.test.unset", true));
        assertTrue(SysProperties.setBoolean("persist.test.flag", true));
        assertTrue(SysProperties.getBoolean("persist.test.flag", false));
        // After the property is set to "yes", the boolean read is expected to give false even with
        // true as the default.
        assertTrue(SysProperties.setString("persist.test.flag", "yes"));
        assertFalse(SysProperties.getBoolean("persist.test.flag", true));
    }

    @Test
    public void userHandlesAndUserUris() {
        // The hash codes are expected to be -1, -2 and 0 for ALL, CURRENT and OWNER.
        assertEquals(-1, SMARTUserHandle.ALL.hashCode());
        assertEquals(-2, SMARTUserHandle.CURRENT.hashCode());
        assertEquals(0, SMARTUserHandle.OWNER.hashCode());
        assertNotNull(SMARTUserHandle.CURRENT_OR_SELF);
        assertTrue(SMARTUserHandle.isOwnerUser() && SMARTUserHandle.isDefaultUser());
        // The user id goes in front of the authority as user info, so user 10 turns media into
        // 10@media and getUserInfo returns "10".
        Uri forUser = SMARTUserHandle.appendUriUserId(Uri.parse("content://media/external/images"), 10);
        assertEquals(Uri.parse("content://10@media/external/images"), forUser);
        assertEquals("10", forUser.getUserInfo());
    }

    @Test
    public void asUserCallsReachTheContext() {
        // The receiver is registered before the broadcast is sent, so the delivery is caught.
        List<Intent> received = receive("com.norletor.test.PING");
        assertTrue(SMARTContext.sendBroadcastAsUser(context, new Intent("com.norletor.test.PING"),
                SMARTUserHandle.ALL, null));
        // Broadcast delivery is posted to the main looper, so nothing arrives until it is idled.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, received.size());

        // NEW_TASK is set because the activity is started from the application context and not
        // from an activity.
        Intent activity = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(SMARTContext.startActivityAsUser(context, activity, SMARTUserHandle.CURRENT));
        assertEquals(Intent.ACTION_VIEW, shadowOf(context).getNextStartedActivity().getAction());

        Intent service = new Intent().setComponent(new ComponentName(context, "com.norletor.test.Service"));
        // startServiceAsUser returns the component of the started service.
        assertEquals(service.getComponent(), SMARTContext.startServiceAsUser(context, service, SMARTUserHandle.OWNER));
        assertEquals(service.getComponent(), shadowOf(context).getNextStartedService().getComponent());

        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        assertTrue(SMARTContext.bindServiceAsUser(context, service, connection, Context.BIND_AUTO_CREATE,
                SMARTUserHandle.OWNER));
        assertEquals(connection, shadowOf(context).getBoundServiceConnections().get(0));
        ComponentName missing = new ComponentName(context, "com.norletor.test.Missing");
        // Makes binding to this component fail, so the as-user bind is expected to return false.
        shadowOf(context).declareComponentUnbindable(missing);
        assertFalse(SMARTContext.bindServiceAsUser(context, new Intent().setComponent(missing), connection,
                Context.BIND_AUTO_CREATE, SMARTUserHandle.OWNER));
    }

    @Test
    public void packagesAreClassifiedByNameFlagsAndInstaller() {
        // The classification calls by name only look at the package name; a null name is not
        // visible to users.
        assertTrue(SMARTPackageManagerUtils.isSmartApp("com.norletor.smartsensorsapp"));
        assertTrue(SMARTPackageManagerUtils.isCoreSmartApp("com.norletor.smartsensorsapp"));
        assertFalse(SMARTPackageManagerUtils.isCoreSmartApp("com.norletor.other"));
        assertTrue(SMARTPackageManagerUtils.isSmartWidgetApp("com.smart.widget.clock"));
        assertTrue(SMARTPackageManagerUtils.canBeVisibleForUsers("com.android.calculator2"));
        assertFalse(SMARTPackageManagerUtils.canBeVisibleForUsers((String) null));
        assertTrue(SMARTPackageManagerUtils.isSupportedNonUISmartAppForNotificationCenter("com.norletor.smartregion"));
        assertTrue(SMARTPackageManagerUtils.isAllowedPackageInstaller("com.norletor.appsmanager"));
        assertFalse(SMARTPackageManagerUtils.isAllowedPackageInstaller("com.vendor.store"));

        // A system-flagged package is installed in the shadow package manager with its installer
        // set, so the flag check and both installer checks see it as installed.
        PackageInfo system = new PackageInfo();
        system.packageName = "com.norletor.homescreen";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.packageName = system.packageName;
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(context.getPackageManager()).installPackage(system);
        context.getPackageManager().setInstallerPackageName(system.packageName, "com.usc.scmanager.v73");
        assertTrue(SMARTPackageManagerUtils.isSystemApp(context, system.packageName));
        assertFalse(SMARTPackageManagerUtils.isSystemApp(context, "com.norletor.absent"));
        // An ApplicationInfo with no flags set does not count as a system app.
        assertFalse(SMARTPackageManagerUtils.isSystemApp(new ApplicationInfo()));
        assertTrue(SMARTPackageManagerUtils.installedByRadix(context, system.packageName));
        assertTrue(SMARTPackageManagerUtils.isSmartInstaller(context.getPackageManager(), system.applicationInfo));
        assertFalse(SMARTPackageManagerUtils.installedByRadix(context, "com.norletor.absent"));
    }

    /**
     * Writes, rewinds to the start and reads the pending intent back through its creator.
     */
    private static SMARTPendingIntent throughParcel(SMARTPendingIntent pending) {
        Parcel parcel = Parcel.obtain();
        pending.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SMARTPendingIntent read = SMARTPendingIntent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void pendingIntentsTravelAsParcelsAndJsonAndSendTheirIntent() throws JSONException {
        Intent ping = new Intent("com.norletor.test.PING");
        // A broadcast with request code 3 and a receiver permission; its JSON carries both and has
        // no type key, and it comes back equal from JSON and from a Parcel.
        SMARTPendingIntent broadcast = SMARTPendingIntent.getBroadcast(3, ping, "com.norletor.test.PERMISSION");
        JSONObject json = broadcast.toJsonObject();
        assertEquals(3, json.getInt("request_code"));
        assertEquals("com.norletor.test.PERMISSION", json.getString("receiver_permission"));
        assertFalse(json.has("type"));
        assertEquals(broadcast, SMARTPendingIntent.fromJsonObject(json));
        assertEquals(broadcast, throughParcel(broadcast));
        assertEquals(broadcast.hashCode(), throughParcel(broadcast).hashCode());

        // The user handle is stored as user_id, 0 for OWNER, and takes part in equality: the same
        // intent and code without a user are not equal.
        SMARTPendingIntent asOwner = SMARTPendingIntent.getActivityAsUser(1, new Intent("com.norletor.test.OPEN"),
                SMARTUserHandle.OWNER);
        assertEquals(0, asOwner.toJsonObject().getInt("user_id"));
        assertEquals(asOwner, SMARTPendingIntent.fromJsonObject(asOwner.toJsonObject()));
        assertEquals(asOwner, throughParcel(asOwner));
        assertFalse(asOwner.equals(SMARTPendingIntent.getActivity(1, new Intent("com.norletor.test.OPEN"))));

        List<Intent> received = receive("com.norletor.test.PING");
        // The response code given to send is expected to arrive as an extra in the broadcast
        // intent.
        SMARTPendingIntent.getBroadcast(0, ping).send(context, 5);
        shadowOf(getMainLooper()).idle();
        assertEquals(5, received.get(0).getIntExtra(SMARTPendingIntent.EXTRA_RESPONSE_CODE, 0));

        Intent service = new Intent().setComponent(new ComponentName(context, "com.norletor.test.Service"));
        // Service and activity pending intents start their intent through the context.
        SMARTPendingIntent.getService(0, service).send(context, 0);
        assertEquals(service.getComponent(), shadowOf(context).getNextStartedService().getComponent());
        SMARTPendingIntent.getActivity(0, new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                .send(context, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(context).getNextStartedActivity().getAction());
    }

    /**
     * JSON that has a type but no intent is expected to be rejected with a JSONException.
     */
    @Test(expected = JSONException.class)
    public void aPendingIntentWithoutAnIntentIsRefused() throws JSONException {
        SMARTPendingIntent.fromJsonObject(new JSONObject().put("type", 1));
    }
}
