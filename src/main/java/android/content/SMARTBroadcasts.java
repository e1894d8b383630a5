/*
 * Fills two static sets of broadcast action names, one protected and one relaxed, once at class
 * load, with contents chosen from SMARTBuild.MODEL. The static initializer calls initBroadcasts,
 * which picks one protected and one relaxed helper for the model. Each model helper first calls a
 * more general helper and then adds its own names: AM50 goes through AM40, the Dragon, Casper and
 * Moose helpers go through iQx811, and both chains end at the common helpers. Every insertion goes
 * through addProtectedBroadcast or addRelaxedBroadcast, and after filling, initBroadcasts logs any
 * name found in both sets. Callers query the sets with the is* methods or through the read-only
 * views.
 */
package android.content;

import android.os.SMARTBuild;
import android.util.Log;

import com.norletor.commonframework.ModelType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Contains the lists of SMART protected and relaxed implicit broadcasts,
 * filled in for the current model when the class is loaded.
 */
public abstract class SMARTBroadcasts {

   /**
    * Broadcast names that are treated as protected.
    */
   private final static Set<String> sProtectedBroadcasts = new HashSet<String>();

   /**
    * Broadcast names that are treated as relaxed.
    */
   private static final Set<String> sRelaxedBroadcasts = new HashSet<String>();

   /**
    * Log tag for every message in this class, including the duplicate and overlap warnings that
    * are logged whatever DEBUG is set to.
    */
   private static final String TAG      = "SMARTBroadcasts";
   /**
    * Gates only the informational trace lines naming each helper as it runs; the Log.w warnings
    * below ignore it.
    */
   private static final boolean DEBUG  = true;


   /**
    * Protected set for AM40: the common list plus two picker actions under
    * com.android.systemui.channels. AM50 reuses this method, so anything added here applies to
    * both models.
    */
   private static void addAM40ProtectedBroadcasts() {

      // Runs first so the model-specific names are added on top of the shared base; the order only
      // affects which call logs a duplicate warning, not the final set contents.
      addCommonProtectedBroadcasts();
      addProtectedBroadcast("com.android.systemui.channels.SHOW_HIDE_PICKER");
      addProtectedBroadcast("com.android.systemui.channels.ENABLE_PICKER");
      if (DEBUG) Log.i(TAG, "addAM40ProtectedBroadcasts");
   }

   /**
    * Relaxed set for AM40 holds just the common relaxed names, so on AM40 and AM50 it ends up with
    * the single WANTINK action.
    */
   private static void addAM40RelaxedBroadcasts() {

      addCommonRelaxedBroadcasts();
      if (DEBUG) Log.i(TAG, "addAM40RelaxedBroadcasts");
   }

   /**
    * AM50 adds nothing of its own, so its protected set equals AM40's; a name AM50 alone needs
    * must be added after the call below, not inside the AM40 helper.
    */
   private static void addAM50ProtectedBroadcasts() {

      addAM40ProtectedBroadcasts();
      if (DEBUG) Log.i(TAG, "addAM50ProtectedBroadcasts");
   }

   /**
    * Same delegation as the protected side: AM50's relaxed set is identical to AM40's.
    */
   private static void addAM50RelaxedBroadcasts() {

      addAM40RelaxedBroadcasts();
      if (DEBUG) Log.i(TAG, "addAM50RelaxedBroadcasts");
   }

   /**
    * Casper, selected for iQH811, has the same protected set as the iQx811 base with no extras.
    */
   private static void addCasperProtectedBroadcasts() {

      addiQx811ProtectedBroadcasts();
      if (DEBUG) Log.i(TAG, "addCasperProtectedBroadcasts");
   }

   /**
    * Casper's relaxed set is the common WANTINK action plus one USB override action, two names in
    * total, making it the only model here with more than one relaxed name.
    */
   private static void addCasperRelaxedBroadcasts() {

      addiQx811RelaxedBroadcasts();
      if (DEBUG) Log.i(TAG, "addCasperRelaxedBroadcasts");

      // Added after the base call, so if this name were also placed in the protected set the
      // overlap check in initBroadcasts would log it.
      addRelaxedBroadcast("com.norletor.pht_usb_override");
   }

   /**
    * Shared protected base reached by every model chain, directly from AM40 and through iQx811 for
    * the others. A name added here becomes protected on all five handled models.
    */
   private static void addCommonProtectedBroadcasts() {

      if (DEBUG) Log.i(TAG, "addCommonProtectedBroadcasts");

      // Grouped by sending component; blank lines separate groups and have no effect on behaviour,
      // since a HashSet keeps no order.
      addProtectedBroadcast("com.android.server.smartfirmwareupdater.UPDATE_PROCEED");
      addProtectedBroadcast("com.android.server.smartfirmwareupdater.UPDATE_COMPLETED");
      addProtectedBroadcast("com.android.server.smartfirmwareupdater.POWER_STATE_ON");

      addProtectedBroadcast("com.android.server.smartnetwork.BSQ_ETH_CABLE_CONNECTED");
      addProtectedBroadcast("com.android.server.smartnetwork.BSQ_ETH_CABLE_DISCONNECTED");
      addProtectedBroadcast("com.android.systemui.channels.view.CLEAN_UP_ACTION");
      addProtectedBroadcast("com.android.systemui.notification.SEND_SOFT_KEYBOARD_STATE");
      addProtectedBroadcast("com.android.systemui.notification.SOFT_KEYBOARD");
      addProtectedBroadcast("com.norletor.commonsettings.ACTION_OPEN_PROGRESS_DIALOG");
      addProtectedBroadcast("com.norletor.credentials.INSTALL_CERTIFICATE");
      addProtectedBroadcast("com.norletor.intent.action.KBS_PAIRING_URL_CHANGED");
      addProtectedBroadcast("com.norletor.intent.apply_1day_update");
      addProtectedBroadcast("com.norletor.intent.CHECK_FOR_1_DAY_UPDATE");
      addProtectedBroadcast("com.norletor.intent.wifi_update");
      addProtectedBroadcast("com.norletor.intent.HIDE_SMARTINK");
      addProtectedBroadcast("com.norletor.kapp.updater.APP_STARTED");
      addProtectedBroadcast("com.norletor.kappsystemupdater.ACTION_NEED_RESTART");
      addProtectedBroadcast("com.norletor.kappsystemupdater.BETA_FEATURES_UPDATED");
      addProtectedBroadcast("com.norletor.kappsystemupdater.AUTO_UPDATE_DOWNLOAD_TRIGGER");
      addProtectedBroadcast("com.norletor.kappsystemupdater.AUTO_UPDATE_INSTALL_TRIGGER");
      addProtectedBroadcast("com.norletor.kappsystemupdater.download_started");
      addProtectedBroadcast("com.norletor.kappsystemupdater.download_complete");
      addProtectedBroadcast("com.norletor.kappsystemupdater.download_failed");
      addProtectedBroadcast("com.norletor.kappsystemupdater.ui.apply_update_request");
      addProtectedBroadcast("com.norletor.kappsystemupdater.ui.cancel_update_request");
      addProtectedBroadcast("com.norletor.kappsystemupdater.ui.cancel_restart_request");
      addProtectedBroadcast("com.norletor.kappsystemupdater.ui.hide_update_interface");
      addProtectedBroadcast("com.norletor.kappsystemupdater.ui.hide_restart_interface");
      addProtectedBroadcast("com.norletor.kappiq.ui.approachexperience.receivers.CLEAN_AND_PUSH_TO_THE_LIB");
      addProtectedBroadcast("com.norletor.kappiq.ui.cleunupui.CLEANUP");
      addProtectedBroadcast("com.norletor.lib.logcaptureservice.LOGS_SENT");
      addProtectedBroadcast("com.norletor.lib.logcaptureservice.SPLUNK_FINISHED");
      addProtectedBroadcast("com.norletor.lib.logcaptureservice.SPLUNK_SERVER_ERROR");
      addProtectedBroadcast("com.norletor.openwebview");
      addProtectedBroadcast("com.norletor.utilitysettingsprovider.LOG_CAPTURE");
      addProtectedBroadcast("com.norletor.utilitysettingsprovider.LOGS_STATE_CHANGED");

      // Pen and tool state actions follow; each DOWN, UP and ALL_DOWN triple is stored as three
      // separate exact strings, because matching is by whole-string equality in the set.
      addProtectedBroadcast("com.norletor.enw.kapp.board.service.PEN_OR_ERASER_DOWN");

      addProtectedBroadcast("com.norletor.tool.pen.DOWN");
      addProtectedBroadcast("com.norletor.tool.pen.UP");
      addProtectedBroadcast("com.norletor.tool.pen.ALL_DOWN");

      addProtectedBroadcast("com.norletor.tool.tool.DOWN");
      addProtectedBroadcast("com.norletor.tool.tool.UP");
      addProtectedBroadcast("com.norletor.tool.tool.ALL_DOWN");

      addProtectedBroadcast("com.norletor.intent.USER_ACTION");

      addProtectedBroadcast("norletor.action.common_settings_ui.start_lockdown");
      addProtectedBroadcast("norletor.action.common_settings_ui.update_headers");

      addProtectedBroadcast("norletor.intent.action.BEFORE_AOSP_UPDATE");
      addProtectedBroadcast("norletor.intent.action.CLEAN_DOWNLOADS");

      addProtectedBroadcast("norletor.intent.action.UPDATE_STATUS");

      addProtectedBroadcast("norletor.intent.action.REMOTE_IP_CHANGED");

      addProtectedBroadcast("norletor.intent.action.SCALER_VERSION_CHANGED");

      addProtectedBroadcast("com.norletor.intent.INSTALL_UPDATE_COMPLETED");

      addProtectedBroadcast("com.norletor.intent.INSTALL_UPDATE_FAILED");

      addProtectedBroadcast("com.android.systemui.channels.PICKER_ENABLED");

      addProtectedBroadcast("com.android.systemui.channels.PICKER_VISIBILITY");

      addProtectedBroadcast("com.android.systemui.channels.PACKAGE_NAME");

      addProtectedBroadcast("com.norletor.enw.kapp.OPEN_WHITEBOARD");

      addProtectedBroadcast("com.norletor.enw.kapp.close");

      addProtectedBroadcast("com.norletor.enw.kapp.openWhiteboardLobby");

      addProtectedBroadcast("com.norletor.enw.kapp.newWhiteboardPage");

      addProtectedBroadcast("com.norletor.enw.kapp.saveCurrentEntry");

      addProtectedBroadcast("com.norletor.homescreen.NEW_KAPP_FILE");

      addProtectedBroadcast("com.norletor.smartink.showLobbyEntry");

      addProtectedBroadcast("com.norletor.remotecontrol.ACTION_FOLLOW_ME_ROUTE_CHANGED");

      addProtectedBroadcast("com.norletor.toast_shown_in_ccb");

      addProtectedBroadcast("norletor.intent.action.SETUP_COMPLETED");

      addProtectedBroadcast("com.norletor.smartink.ALLOWINK");

      addProtectedBroadcast("com.norletor.notebookplayer.ACTION_START_REMOTE_CONTROL_SESSION");

      addProtectedBroadcast("com.android.systemui.channels.SWITCHAPP");

      addProtectedBroadcast("norletor.action.commonui.show_hidden");

      addProtectedBroadcast("com.norletor.videoinput.InputFreezeFrameReceiver");

      addProtectedBroadcast("com.norletor.smartsetupwizard.AUTOCOMPLETE_OOBE");

      addProtectedBroadcast("com.norletor.enw.kapp.homeScreenButtonPressed");

      addProtectedBroadcast("com.norletor.connhealth.ACTION_START_CONN_TEST");

      addProtectedBroadcast("norletor.intent.action.TIMER_FIRED");

      addProtectedBroadcast("com.norletor.intent.action.ENERGY_SAVING_TRANSITION");

      addProtectedBroadcast("com.norletor.pq.SET");
      addProtectedBroadcast("com.norletor.pq.RESET");
      addProtectedBroadcast("com.norletor.pq.DUMP");
      addProtectedBroadcast("com.norletor.pq.REWRITE");
      addProtectedBroadcast("com.norletor.pq.SET.GLOBAL.DIMMING");

      addProtectedBroadcast("com.norletor.newchanges.ACTION_NEW_CHANGES_ENABLE");

      addProtectedBroadcast("com.norletor.smartsignin.ACTION_AUTO_SIGN_OUT_TRIGGER");

      addProtectedBroadcast("com.norletor.intent.BOOT_UPDATES_COMPLETED");

      addProtectedBroadcast("com.norletor.smartnotificationui.ENABLE_NOTIFICATIONS_FOR_APP");

      addProtectedBroadcast("com.norletor.intent.action.SystemLanguageEnabled");

      addProtectedBroadcast("com.norletor.intent.action.NotificationReceiver");

      addProtectedBroadcast("com.norletor.smartsignin.IGNORE_USB_REMOUNT");
      addProtectedBroadcast("com.norletor.smartsignin.PERFORM_USB_REMOUNT");

      addProtectedBroadcast("com.norletor.videoinput.SHOW_CUSTOM_TOAST");
      addProtectedBroadcast("com.norletor.videoinput.CUSTOM_TOAST_SHOWN");
      addProtectedBroadcast("com.norletor.videoinput.DISMISS_CUSTOM_TOAST");
      addProtectedBroadcast("com.norletor.videoinput.CUSTOM_TOAST_DISMISSED");

      addProtectedBroadcast("com.norletor.smartotaupdater.action.CHECK_FW_UPDATE");

      addProtectedBroadcast("com.norletor.intent.USB_STORAGE_MOUNTED");
      addProtectedBroadcast("com.norletor.intent.USB_STORAGE_UNMOUNTED");

      addProtectedBroadcast("com.norletor.ScreenSharingAppsProvider.launchapp");

      addProtectedBroadcast("com.norletor.intent.action.CLEANUP");

   }

   /**
    * Shared relaxed base; every model chain reaches it through its relaxed helper.
    */
   private static void addCommonRelaxedBroadcasts() {

      if (DEBUG) Log.i(TAG, "addCommonRelaxedBroadcasts");
      // The only relaxed name common to all models, so it must stay out of the protected lists or
      // verifyBroadcastIntersect will warn at every boot.
      addRelaxedBroadcast("com.norletor.smartink.WANTINK");
   }

   /**
    * Dragon, selected for iQV811, uses the iQx811 protected set unchanged.
    */
   private static void addDragonProtectedBroadcasts() {

      addiQx811ProtectedBroadcasts();
      if (DEBUG) Log.i(TAG, "addDragonProtectedBroadcasts");
   }

   private static void addDragonRelaxedBroadcasts() {

      addiQx811RelaxedBroadcasts();
      if (DEBUG) Log.i(TAG, "addDragonRelaxedBroadcasts");
   }

   /**
    * Moose, selected for iQM995, is the iQx811 set plus scaler, room-control, picture-quality and
    * split-screen actions that no other model receives.
    */
   private static void addMooseProtectedBroadcasts() {

      addiQx811ProtectedBroadcasts();
      // These additions run after the base call, so a name repeated from the iQx811 or common
      // lists would be logged as a duplicate and stored once.
      addProtectedBroadcast("com.norletor.scaler.action.LIFT_BOOTUP_SPLASH_SCREEN");
      addProtectedBroadcast("com.norletor.roomcontrol.PQ");
      addProtectedBroadcast("com.norletor.pq.service.ROOMCONTROL");

      addProtectedBroadcast("com.norletor.splitscreen.STATE");
      addProtectedBroadcast("com.norletor.splitscreen.SEND_STATE");
      addProtectedBroadcast("com.norletor.splitscreen.SPLIT_SCREEN_TRACK");
      if (DEBUG) Log.i(TAG, "addMooseProtectedBroadcasts");
   }

   private static void addMooseRelaxedBroadcasts() {

      addiQx811RelaxedBroadcasts();
      if (DEBUG) Log.i(TAG, "addMooseRelaxedBroadcasts");
   }

   /**
    * Single entry point for protected names. HashSet.add returns false when the string is already
    * present, so a repeat leaves the set unchanged and only produces a warning, never an
    * exception.
    */
   private static void addProtectedBroadcast(String name) {

      if (!sProtectedBroadcasts.add(name)) {
         Log.w(TAG, "Duplicate protected broadcast: " + name);
      }
   }

   /**
    * Relaxed counterpart of addProtectedBroadcast with the same duplicate handling, writing to
    * sRelaxedBroadcasts.
    */
   private static void addRelaxedBroadcast(String name) {

      if (!sRelaxedBroadcasts.add(name)) {
         Log.w(TAG, "Duplicate relaxed broadcast: " + name);
      }
   }

   /**
    * Base protected set for the Dragon, Casper and Moose helpers: the common list followed by
    * scaler picker, video input, hardware key, curtain, room-control and power actions.
    */
   private static void addiQx811ProtectedBroadcasts() {

      // common broadcasts first
      addCommonProtectedBroadcasts();
      if (DEBUG) Log.i(TAG, "addiQx811ProtectedBroadcasts");

      // Names below are plain strings compared exactly, so the scaler-prefixed picker actions are
      // distinct from the com.android.systemui ones added elsewhere.
      addProtectedBroadcast("com.norletor.scaler.systemui.channels.COLLAPSE_PICKER");
      addProtectedBroadcast("com.norletor.scaler.systemui.channels.EXPAND_PICKER");
      addProtectedBroadcast("com.norletor.scaler.systemui.channels.ENABLE_PICKER");
      addProtectedBroadcast("com.norletor.scaler.systemui.channels.SHOW_HIDE_PICKER");

      addProtectedBroadcast("com.norletor.scaler.systemui.channels.view.COLLAPSE");
      addProtectedBroadcast("com.norletor.scaler.systemui.channels.view.EXPAND");

      addProtectedBroadcast("com.norletor.pentray_reset");

      addProtectedBroadcast("com.android.systemui.channels.COLLAPSE_PICKER");

      addProtectedBroadcast("com.norletor.videoinput.FREEZE_FRAME_KEY_PRESSED");
      addProtectedBroadcast("com.norletor.videoinput.FREEZE_FRAME_ROOM_CONTROL_ON");
      addProtectedBroadcast("com.norletor.videoinput.FREEZE_FRAME_ROOM_CONTROL_OFF");
      addProtectedBroadcast("com.norletor.videoinput.IQ_SEND_SELECT_VIDEO_INPUT");
      addProtectedBroadcast("com.norletor.videoinput.IQ_SEND_HDMI_CEC_ACTIVE_SOURCE");
      addProtectedBroadcast("com.norletor.videoinput.IQ_SEND_HDMI_CEC_SET_OSD_NAME");

      addProtectedBroadcast("com.norletor.videoinput.KEYCODE_SELECT_INPUT");
      addProtectedBroadcast("com.norletor.videoinput.INPUT_BUTTON_PRESSED");

      addProtectedBroadcast("com.norletor.useractivity.BUTTON_PRESSED");

      addProtectedBroadcast("com.norletor.homebutton.HOME_BUTTON_PRESSED");

      addProtectedBroadcast("com.norletor.smartcurtain.CURTAIN_KEY_PRESSED");
      addProtectedBroadcast("com.norletor.smartcurtain.CURTAIN_ROOM_CONTROL_ON");
      addProtectedBroadcast("com.norletor.smartcurtain.CURTAIN_ROOM_CONTROL_OFF");
      addProtectedBroadcast("com.norletor.smartcurtain.CURTAIN_COMMING_UP");

      addProtectedBroadcast("norletor.intent.action.ACETATE_SHOWHIDE");

      addProtectedBroadcast("com.norletor.roomcontrol.KEYCODE_SECONDARY");

      addProtectedBroadcast("com.norletor.roomcontrol.KEYCODE_PRIMARY");

      addProtectedBroadcast("com.android.server.smartvolumesettings.VOLUME_KEY_PRESSED");

      addProtectedBroadcast("com.android.server.smartvolumesettings.VOLUME_KEY_RELEASED");

      addProtectedBroadcast("com.android.server.smartvolumesettings.VOLUME_ABSOLUTE_COMMAND");

      addProtectedBroadcast("com.norletor.smartpowerinterface.POWER_KEY_PRESSED");

      addProtectedBroadcast("com.norletor.remotecontrol.IR_REMOTE_BUTTON_PRESSED");

      addProtectedBroadcast("com.norletor.homebutton.HOME_BUTTON_PRESSED");

      addProtectedBroadcast("com.norletor.intent.POWER_STATE_CHANGE");

      addProtectedBroadcast("com.norletor.intent.failed_to_apply_update");
      addProtectedBroadcast("com.norletor.intent.update_applied");

      addProtectedBroadcast("com.norletor.toast.cancel_toast");

      addProtectedBroadcast("com.norletor.intent.action.ENABLE_DCR");

      addProtectedBroadcast("com.norletor.intent.HW_CONFIG_COMPLETED");

      addProtectedBroadcast("com.norletor.touch.huaxin.boot_complete");

      addProtectedBroadcast("com.norletor.intent.TOUCH_AVAILABILITY");

      addProtectedBroadcast("com.norletor.roomcontrol.EXTENSION_IN");
      addProtectedBroadcast("com.norletor.roomcontrol.EXTENSION_OUT");
      addProtectedBroadcast("com.norletor.roomcontrol.OVERRIDE_IN");
      addProtectedBroadcast("com.norletor.roomcontrol.OVERRIDE_OUT");
      addProtectedBroadcast("com.norletor.roomcontrol.REPORT_INPUT_ANDROID");

      addProtectedBroadcast("com.smart.intent.action.TV_APP");

      addProtectedBroadcast("com.smart.intent.action.STOP_TV_APP");

      addProtectedBroadcast("com.norletor.intent.close_update_activity");

      addProtectedBroadcast("com.norletor.intent.action.ENERGY_SAVING_TRANSITION");

      addProtectedBroadcast("com.norletor.intent.action.SHUTDOWN_TRANSITION");
   }

   /**
    * Adds nothing beyond the common relaxed names, so Dragon and Moose each end with one relaxed
    * name.
    */
   private static void addiQx811RelaxedBroadcasts() {

      addCommonRelaxedBroadcasts();
      if (DEBUG) Log.i(TAG, "addiQx811RelaxedBroadcasts");
   }

   /**
    * Returns an unmodifiable set of the protected broadcast names.
    *
    */
   public static Set<String> getProtectedBroadcasts() {

      // Collections.unmodifiableSet returns a read-only view backed by the live field, so a caller
      // cannot add or remove names but would see any later change to the set.
      return Collections.unmodifiableSet(sProtectedBroadcasts);
   }

   /**
    * Returns an unmodifiable set of the relaxed broadcast names.
    *
    */
   public static Set<String> getRelaxedBroadcasts() {

      // Same read-only view behaviour as getProtectedBroadcasts, over the relaxed set.
      return Collections.unmodifiableSet(sRelaxedBroadcasts);
   }

   /**
    * Initializes the relaxed and protected broadcasts for the given model
    * and logs any broadcast that ends up in both sets.
    *
    */
   private static void initBroadcasts(ModelType modelType) {

      // Exactly one protected helper and one relaxed helper run per model. For example, iQM995
      // runs the Moose pair, giving the common and iQx811 protected names plus the Moose extras,
      // and a relaxed set of just WANTINK.
      switch (modelType) {
         case AM40:
            addAM40ProtectedBroadcasts();
            addAM40RelaxedBroadcasts();
            break;
         case AM50:
            addAM50ProtectedBroadcasts();
            addAM50RelaxedBroadcasts();
            break;
         case iQV811:
            addDragonProtectedBroadcasts();
            addDragonRelaxedBroadcasts();
            break;
         case iQH811:
            addCasperProtectedBroadcasts();
            addCasperRelaxedBroadcasts();
            break;
         case iQM995:
            addMooseProtectedBroadcasts();
            addMooseRelaxedBroadcasts();
            break;
         // Any other model falls through here, so both sets stay empty, isProtectedBroadcast and
         // isRelaxedBroadcast return false for every name, and the overlap check below finds
         // nothing.
         default:
            Log.w(TAG, "Unhandled model type: " + modelType);
      }

      // Runs after both sets are complete, because an overlap can only be detected once each side
      // has been filled.
      verifyBroadcastIntersect();
   }

   /**
    * Exact, case-sensitive lookup against the set built at class load; there is no prefix or
    * pattern matching.
    */
   public static boolean isProtectedBroadcast(String name) {

      return sProtectedBroadcasts.contains(name);
   }

   /**
    * Exact lookup in the relaxed set, answered independently of the protected set, so one name
    * could make both methods return true if it were placed in both sets.
    */
   public static boolean isRelaxedBroadcast(String name) {

      return sRelaxedBroadcasts.contains(name);
   }

   /**
    * Moves a name from protected to relaxed by removing it first and then adding it, so the name
    * ends up in the relaxed set only, and the overlap check would not report it.
    */
   private static void makeRelaxedBroadcast(String name) {

      removeProtectedBroadcast(name);
      addRelaxedBroadcast(name);
   }

   /**
    * HashSet.remove returns false when the name is absent; that case only logs a warning and
    * leaves the set unchanged.
    */
   private static void removeProtectedBroadcast(String name) {

      if (!sProtectedBroadcasts.remove(name)) {
         Log.w(TAG, "Can't remove protected broadcast: " + name);
      }
   }

   /**
    * Computes the intersection on a copy so neither field is modified. For example, if one name
    * were in both sets, it logs a count of 1 followed by that name.
    */
   private static void verifyBroadcastIntersect() {

      // Copying the relaxed set and then calling retainAll with the protected set leaves only the
      // names present in both.
      Set<String> intersect = new HashSet<String>(sRelaxedBroadcasts);
      intersect.retainAll(sProtectedBroadcasts);

      // When the sets are disjoint, which is the case for each model's lists as built here,
      // nothing is logged.
      if (!intersect.isEmpty()) {
         Log.w(TAG, "Found protected and relaxed broadcasts: count = " + intersect.size());
         Iterator<String> iterator = intersect.iterator();
         while (iterator.hasNext()) {
            Log.w(TAG, "Broadcast is protected and relaxed: " + iterator.next());
         }
      }
   }


   static {

      // Static initializers run in textual order, so both HashSet fields already exist when this
      // call fills them. Class initialization completes before any other thread can use the class,
      // so readers of the is* and get* methods always see the fully built sets.
      initBroadcasts(SMARTBuild.MODEL);
   }
}
