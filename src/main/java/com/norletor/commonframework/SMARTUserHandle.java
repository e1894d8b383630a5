/*
 * Defines numeric user-id constants and reads UserHandle static fields by reflection once, when
 * the class initializes. A missing or inaccessible field leaves its constant null and logs an
 * error. The remaining helpers answer questions about the calling process's user.
 */
package com.norletor.commonframework;

import android.net.Uri;
import android.os.UserHandle;
import android.util.Log;

import java.lang.reflect.Field;

public abstract class SMARTUserHandle {

  private static final String TAG = "SMARTUserHandle";

  public static final int USER_ALL = -1;
  public static final int USER_CURRENT = -2;
  public static final int USER_CURRENT_OR_SELF = -3;
  public static final int USER_DEFAULT = 0;
  public static final int USER_OWNER = 0;
  public static final int USER_SYSTEM = 0;

  public static final UserHandle ALL = getUserHandleFieldValue("ALL");
  public static final UserHandle CURRENT = getUserHandleFieldValue("CURRENT");
  public static final UserHandle CURRENT_OR_SELF = getUserHandleFieldValue("CURRENT_OR_SELF");
  public static final UserHandle OWNER = getUserHandleFieldValue("OWNER");

  /**
   * Prefixes the authority with the user id and "@": for user 10 and authority "media" the result
   * is "10@media".
   */
  public static Uri appendUriUserId(Uri uri, int userHandle) {
    return uri.buildUpon()
        .encodedAuthority(userHandle + "@" + uri.getEncodedAuthority())
        .build();
  }

  /**
   * Uses the hashCode of the process's UserHandle as its numeric user id, which isDefaultUser and
   * isOwnerUser compare with 0.
   */
  public static int getUserHandle() {
    return android.os.Process.myUserHandle().hashCode();
  }

  private static UserHandle getUserHandleFieldValue(String fieldName) {
    UserHandle result = null;

    try {
      Field field = UserHandle.class.getDeclaredField(fieldName);

      if (field != null) {
        field.setAccessible(true);
        result = (UserHandle)field.get(null);
      }
    } catch (NoSuchFieldException e) {
      Log.e(TAG, "Field not found: " + fieldName, e);
      return null;
    } catch (IllegalAccessException e) {
      Log.e(TAG, "Unable access field: " + fieldName, e);
      return null;
    }

    if (result == null) {
      Log.e(TAG, "Field not found: " + fieldName);
    }

    return result;
  }

  public static boolean isDefaultUser() {
    return getUserHandle() == USER_DEFAULT;
  }

  public static boolean isOwnerUser() {
    return getUserHandle() == USER_OWNER;
  }
}
