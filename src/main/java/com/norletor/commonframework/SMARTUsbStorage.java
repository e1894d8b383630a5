/*
 * Wraps a binder service, looked up under a fixed system-service name, that unmounts and remounts
 * removable, non-emulated storage volumes, and runs those calls as retryable operations.
 * executeOperation calls an operation's execute, reposts itself on a Handler while the result is
 * the busy status, attempts remain and canRetry agrees, and otherwise hands the final status to
 * complete. MountOperation subclasses choose the service call and deliver one result on their
 * handler, and retries depend on whether a system or root process uses the volume.
 * WaitingIntentOperation wraps a MountOperation and holds back success until a broadcast naming
 * the same storage path arrives or a timeout fires.
 */
package com.norletor.commonframework;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.storage.StorageVolume;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SMARTUsbStorage {
  @Retention(RetentionPolicy.SOURCE)
  public @interface MountStatus {}

  /**
   * Non-negative codes are non-failure outcomes and negative codes are failures; the
   * not-implemented and remote-exception codes come from this class itself when the service is
   * absent or a call throws.
   */
  public static final int STATUS_SUCCESS = 0;
  public static final int STATUS_TIMEOUT = 1;
  public static final int STATUS_ABORTED = 2;
  public static final int STATUS_FAILED_REMOTE_EXCEPTION = -1;
  public static final int STATUS_FAILED_NOT_IMPLEMENTED = -2;
  public static final int STATUS_FAILED_UNSUPPORTED = -3;
  public static final int STATUS_FAILED_VOLUME_NOT_FOUND = -4;
  public static final int STATUS_FAILED_VOLUME_NOT_REMOVABLE = -5;
  public static final int STATUS_FAILED_VOLUME_BUSY = -6;
  public static final int STATUS_FAILED_UNEXPECTED_ERROR = -7;

  private static final String TAG = "SMARTUsbStorage";

  /**
   * Volumes that are emulated or not removable yield null without calling the platform helper.
   */
  public static File getUsbStorageDir(StorageVolume storageVolume) {
    return isUsbStorage(storageVolume) ? SMARTUsbStoragePlatform.getUsbStorageDir(storageVolume) : null;
  }

  /**
   * Falls back to the UUID when the description is null or empty, so the result can still be null
   * for a volume without a UUID.
   */
  public static String getUsbStorageName(Context context, StorageVolume storageVolume) {
    String result = storageVolume.getDescription(context);

    if (result == null || result.isEmpty()) {
      result = storageVolume.getUuid();
    }

    return result;
  }

  public static boolean isUsbStorage(StorageVolume storageVolume) {
    return storageVolume.isRemovable() && !storageVolume.isEmulated();
  }

  private final ISMARTUsbStorageService mService;

  /**
   * mService is null when no binder is registered under that name, and every instance method
   * checks for that case.
   */
  public SMARTUsbStorage(Context context) {
    mService = ISMARTUsbStorageService.Stub.asInterface(
        (IBinder)context.getSystemService("SMARTUsbStorageService"));
  }

  /**
   * Runs execute at most attempts + 1 times: with attempts 2 and a busy result each time, it
   * reposts with 1, then 0, and then completes with the busy status. The first attempt runs on the
   * caller's thread and the retries run on the handler's thread, each delayed by attemptDelay
   * milliseconds.
   */
  public void executeOperation(IMountOperation operation, Handler handler, int attempts,
      long attemptDelay) {
    int mountStatus = operation.execute(this);

    if (mountStatus == STATUS_FAILED_VOLUME_BUSY && attempts > 0 &&
        operation.canRetry(this)) {
      handler.postDelayed(new Runnable() {
        public void run() {
          executeOperation(operation, handler, attempts - 1, attemptDelay);
        }
      }, attemptDelay);
    } else {
      operation.complete(mountStatus);
    }
  }

  /**
   * Returns null both when the service is absent and when the call throws, so callers cannot tell
   * these cases apart.
   */
  public String[] getNotAccessibleVolumes(int userId) {
    if (mService != null) {
      try {
        return mService.getNotAccessibleVolumes(userId);
      } catch (RemoteException e) {
        Log.e(TAG, "Failed get not accessible volume list: ", e);
      }
    }

    return null;
  }

  public int[] getVolumeUsers(String mountPoint) {
    if (mService != null) {
      try {
        return mService.getVolumeUsers(mountPoint);
      } catch (RemoteException e) {
        Log.e(TAG, "Failed get volume users: " + mountPoint, e);
      }
    }

    return null;
  }

  /**
   * Service absence maps to STATUS_FAILED_NOT_IMPLEMENTED, while a RemoteException falls through
   * to STATUS_FAILED_REMOTE_EXCEPTION after logging; remountVolumeToOwner and unmountVolume follow
   * the same pattern.
   */
  public int remountVolume(String mountPoint, boolean force) {
    if (mService != null) {
      try {
        return mService.remountVolume(mountPoint, force);
      } catch (RemoteException e) {
        Log.e(TAG, "Failed remount usb volume: " + mountPoint, e);
      }
    } else {
      return STATUS_FAILED_NOT_IMPLEMENTED;
    }

    return STATUS_FAILED_REMOTE_EXCEPTION;
  }

  public int remountVolumeToOwner(String mountPoint, boolean force) {
    if (mService != null) {
      try {
        return mService.remountVolumeToOwner(mountPoint, force);
      } catch (RemoteException e) {
        Log.e(TAG, "Failed remount usb volume to owner: " + mountPoint, e);
      }
    } else {
      return STATUS_FAILED_NOT_IMPLEMENTED;
    }

    return STATUS_FAILED_REMOTE_EXCEPTION;
  }

  public int unmountVolume(String mountPoint, boolean force) {
    if (mService != null) {
      try {
        return mService.unmountVolume(mountPoint, force);
      } catch (RemoteException e) {
        Log.e(TAG, "Failed unmount usb volume: " + mountPoint, e);
      }
    } else {
      return STATUS_FAILED_NOT_IMPLEMENTED;
    }

    return STATUS_FAILED_REMOTE_EXCEPTION;
  }

  /**
   * execute may be called repeatedly, canRetry is consulted only after a busy result, and complete
   * receives the final status of one executeOperation run.
   */
  public interface IMountOperation {
    interface IResult {
      void onMountOperationResult(MountOperation operation, @MountStatus int mountStatus);
    }

    boolean canRetry(SMARTUsbStorage usbStorage);

    void complete(@MountStatus int mountStatus);

    @MountStatus int execute(SMARTUsbStorage usbStorage);
  }

  public static abstract class MountOperation implements IMountOperation {
    public final boolean force;
    public final Handler handler;
    public final String mountPoint;

    private final IResult callback;
    /**
     * Shared by every completion path (the retry loop, a timeout, a matching broadcast, close), so
     * the callback fires at most once.
     */
    private final AtomicBoolean completed = new AtomicBoolean();

    public MountOperation(String mountPoint, boolean force, IResult callback, Handler handler) {
      this.mountPoint = mountPoint;
      this.force = force;
      this.callback = callback;
      this.handler = handler;
    }

    /**
     * getAndSet lets only the first call through and silently drops later statuses; the callback
     * runs on the handler's thread, not the caller's.
     */
    public void complete(@MountStatus int mountStatus) {
      if (!completed.getAndSet(true)) {
        handler.post(new Runnable() {
          public void run() {
            callback.onMountOperationResult(MountOperation.this, mountStatus);
          }
        });
      }
    }

    public final boolean isCompleted() {
      return completed.get();
    }
  }

  public static class UnmountOperation extends MountOperation {
    private final ProcessListHelper mProcessList;

    public UnmountOperation(Context context, String mountPoint, boolean force, IResult callback,
        Handler handler) {
      super(mountPoint, force, callback, handler);

      mProcessList = new ProcessListHelper(context);
    }

    @Override
    public boolean canRetry(SMARTUsbStorage usbStorage) {
      // Refreshes the running-process list on every check and allows a retry only if an id
      // returned for this mount point belongs to a system-uid or root-uid process; a null or empty
      // id list gives false, so the busy status completes at once.
      return mProcessList.containsSystemProcess(usbStorage.getVolumeUsers(mountPoint), true);
    }

    @Override
    public int execute(SMARTUsbStorage usbStorage) {
      return usbStorage.unmountVolume(mountPoint, force);
    }
  }

  public static class RemountOperation extends MountOperation {
    private final ProcessListHelper mProcessList;

    public RemountOperation(Context context, String mountPoint, boolean force, IResult callback,
        Handler handler) {
      super(mountPoint, force, callback, handler);

      mProcessList = new ProcessListHelper(context);
    }

    @Override
    public boolean canRetry(SMARTUsbStorage usbStorage) {
      return mProcessList.containsSystemProcess(usbStorage.getVolumeUsers(mountPoint), true);
    }

    @Override
    public int execute(SMARTUsbStorage usbStorage) {
      return usbStorage.remountVolume(mountPoint, force);
    }
  }

  /**
   * Keeps the parent's retry rule and changes only the service call.
   */
  public static class RemountToOwnerOperation extends RemountOperation {
    public RemountToOwnerOperation(Context context, String mountPoint, boolean force,
        IResult callback, Handler handler) {
      super(context, mountPoint, force, callback, handler);
    }

    @Override
    public int execute(SMARTUsbStorage usbStorage) {
      return usbStorage.remountVolumeToOwner(mountPoint, force);
    }
  }

  /**
   * Decorates a MountOperation: execute registers the receiver before the wrapped call, so a
   * broadcast sent during that call is not missed. A success status only arms the timeout; any
   * other status, a matching broadcast, the timeout or close finishes the operation.
   */
  public static class WaitingIntentOperation implements IMountOperation, Closeable {
    private final Context mContext;
    private final MountOperation mOperation;
    private boolean mReceiverRegistered;
    private final long mTimeoutDelay;

    private final Runnable mTimeoutRunnable = new Runnable() {
      public void run() {
        handleComplete(STATUS_TIMEOUT);
      }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
      public void onReceive(Context context, Intent intent) {
        // Compares the "storage-path" extra with the wrapped mount point, so broadcasts about
        // other volumes are ignored.
        if (mOperation.mountPoint.equals(intent.getStringExtra("storage-path"))) {
          handleComplete(STATUS_SUCCESS);
        }
      }
    };

    private final IntentFilter mWaitingIntentFilter;

    public WaitingIntentOperation(Context context, MountOperation operation,
        IntentFilter waitingIntentFilter, long timeoutDelay) {
      mContext = context;
      mOperation = operation;
      mWaitingIntentFilter = waitingIntentFilter;
      mTimeoutDelay = timeoutDelay;
    }

    /**
     * Unregisters first so later broadcasts cannot re-enter, then completes and removes the
     * pending timeout; this can run from several paths, but only the first status reaches the
     * callback.
     */
    private void handleComplete(@MountStatus int mountStatus) {
      unregisterReceiver();

      mOperation.complete(mountStatus);
      mOperation.handler.removeCallbacks(mTimeoutRunnable);
    }

    private void registerReceiver() {
      // Locks on the receiver so register and unregister from different threads keep the flag
      // consistent; the flag makes both calls idempotent.
      synchronized (mReceiver) {
        if (!mReceiverRegistered) {
          mContext.registerReceiver(mReceiver, mWaitingIntentFilter);
          mReceiverRegistered = true;
        }
      }
    }

    private void unregisterReceiver() {
      synchronized (mReceiver) {
        if (mReceiverRegistered) {
          mContext.unregisterReceiver(mReceiver);
          mReceiverRegistered = false;
        }
      }
    }

    public boolean canRetry(SMARTUsbStorage usbStorage) {
      // An operation already finished, for example by close or a broadcast, is never retried.
      return !mOperation.isCompleted() && mOperation.canRetry(usbStorage);
    }

    /**
     * Before completion this delivers STATUS_ABORTED; afterwards it only releases the receiver and
     * the timeout.
     */
    public void close() {
      handleComplete(STATUS_ABORTED);
    }

    public void complete(@MountStatus int mountStatus) {
      if (mountStatus == STATUS_SUCCESS) {
        // A negative delay waits for the broadcast indefinitely, and the timer is skipped when the
        // broadcast already arrived during execute; with a delay of 5000, STATUS_TIMEOUT is
        // delivered after five seconds unless the broadcast comes first.
        if (mTimeoutDelay >= 0 && !mOperation.isCompleted()) {
          mOperation.handler.postDelayed(mTimeoutRunnable, mTimeoutDelay);
        }
      } else {
        handleComplete(mountStatus);
      }
    }

    public @MountStatus int execute(SMARTUsbStorage usbStorage) {
      // Once completed, this reports success without calling the service, and
      // complete(STATUS_SUCCESS) then does nothing because the operation is already finished.
      if (!mOperation.isCompleted()) {
        registerReceiver();
        return mOperation.execute(usbStorage);
      } else {
        return STATUS_SUCCESS;
      }
    }
  }

  public static final class WaitingMountOperation extends WaitingIntentOperation {
    public WaitingMountOperation(Context context, MountOperation operation, long timeoutDelay) {
      super(context, operation, new IntentFilter("com.norletor.intent.USB_STORAGE_MOUNTED"),
          timeoutDelay);
    }
  }

  public static final class WaitingUnmountOperation extends WaitingIntentOperation {
    public WaitingUnmountOperation(Context context, MountOperation operation, long timeoutDelay) {
      super(context, operation, new IntentFilter("com.norletor.intent.USB_STORAGE_UNMOUNTED"),
          timeoutDelay);
    }
  }

  /**
   * Holds a snapshot of running app processes, and lookups search only the most recently fetched
   * snapshot.
   */
  public static final class ProcessListHelper {
    private final Context mContext;
    private List<ActivityManager.RunningAppProcessInfo> mProcessList;

    public ProcessListHelper(Context context) {
      mContext = context;
    }

    /**
     * Returns false for null or empty ids and for an absent or empty process list; ids not found
     * in the snapshot are skipped. Passing false for refresh reuses the cached list.
     */
    public boolean containsSystemProcess(int[] processIds, boolean refresh) {
      if (processIds != null && processIds.length != 0) {
        if (refresh) {
          fetchProcessList();
        }

        if (mProcessList != null && !mProcessList.isEmpty()) {
          for (int processId : processIds) {
            ActivityManager.RunningAppProcessInfo processInfo = getProcessInfo(processId);

            if (processInfo != null) {
              if (processInfo.uid == android.os.Process.SYSTEM_UID ||
                  processInfo.uid == android.os.Process.ROOT_UID) {
                return true;
              }
            }
          }
        }
      }

      return false;
    }

    public void fetchProcessList() {
      ActivityManager activityManager = (ActivityManager)
          mContext.getSystemService(Context.ACTIVITY_SERVICE);

      if (activityManager != null) {
        // getRunningAppProcesses may return null, which leaves mProcessList null, and then no
        // process matches.
        mProcessList = activityManager.getRunningAppProcesses();
      }
    }

    public ActivityManager.RunningAppProcessInfo getProcessInfo(int processId) {
      if (mProcessList != null) {
        for (ActivityManager.RunningAppProcessInfo processInfo : mProcessList) {
          if (processInfo.pid == processId) {
            return processInfo;
          }
        }
      }

      return null;
    }
  }
}
