package com.norletor.commonframework;

import android.content.Context;
import android.content.Intent;
import android.content.SMARTContext;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserHandle;
import android.util.Log;

import java.net.URISyntaxException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A serialisable description of a broadcast, activity start or service start that can be sent
 * later. It can travel through a Parcel or through JSON.
 */
public final class SMARTPendingIntent implements android.os.Parcelable {
	@SuppressWarnings("nls")
	public static final String EXTRA_RESPONSE_CODE = "responseCode";

	@SuppressWarnings("nls")
	private static final String JSON_INTENT = "intent";

	@SuppressWarnings("nls")
	private static final String JSON_RECEIVER_PERMISSION = "receiver_permission";

	@SuppressWarnings("nls")
	private static final String JSON_REQUEST_CODE = "request_code";

	@SuppressWarnings("nls")
	private static final String JSON_TYPE = "type";

	@SuppressWarnings("nls")
	private static final String JSON_USER_ID = "user_id";

	@SuppressWarnings("nls")
	private static final String TAG = "SMARTPendingIntent";

	private static final int TYPE_SEND_BROADCAST = 0;

	private static final int TYPE_START_ACTIVITY = 1;

	private static final int TYPE_START_SERVICE = 2;

	public static final Parcelable.Creator<SMARTPendingIntent> CREATOR =
			new Parcelable.Creator<SMARTPendingIntent>() {
				@Override
				public SMARTPendingIntent createFromParcel(Parcel source) {
					return new SMARTPendingIntent(source);
				}

				@Override
				public SMARTPendingIntent[] newArray(int size) {
					return new SMARTPendingIntent[size];
				}
			};

	private final Intent mIntent;

	private final String mReceiverPermission;

	private final int mRequestCode;

	private final int mType;

	private final UserHandle mUser;

	private SMARTPendingIntent(int type, int requestCode, Intent intent,
			String requiredPermission, UserHandle user) {
		mType = type;
		mRequestCode = requestCode;
		mIntent = intent;
		mReceiverPermission = requiredPermission;
		mUser = user;
	}

	/**
	 * Fields are read in the same order writeToParcel writes them; change both together. A null
	 * intent is rejected here, so an instance read from a parcel always has one for send, equals
	 * and toJsonObject.
	 */
	protected SMARTPendingIntent(Parcel in) {
		mType = in.readInt();
		mRequestCode = in.readInt();
		final Intent intent = in.readParcelable(Intent.class.getClassLoader());
		if (intent == null) {
			throw new RuntimeException("SMARTPendingIntent: intent in parcel is null"); //$NON-NLS-1$
		}
		mIntent = intent;
		mReceiverPermission = in.readString();
		mUser = in.readParcelable(UserHandle.class.getClassLoader());
	}

	@SuppressWarnings("nls")
	private SMARTPendingIntent(JSONObject json) throws JSONException {
		// Missing type and request code fall back to the same defaults toJsonObject leaves out, so
		// a round trip keeps them. The intent key is required; getString throws JSONException
		// without it.
		mType = json.optInt(JSON_TYPE, TYPE_SEND_BROADCAST);
		mRequestCode = json.optInt(JSON_REQUEST_CODE, 0);
		final String uri = json.getString(JSON_INTENT);
		try {
			mIntent = Intent.parseUri(uri, 0);
		} catch (final URISyntaxException e) {
			// URI errors are rethrown as JSONException, so callers handle a single exception type.
			throw new JSONException("SMARTPendingIntent: invalid intent uri: " + uri); //$NON-NLS-1$
		}
		mReceiverPermission = json.optString(JSON_RECEIVER_PERMISSION, null);
		// Only user ids -1 and 0 map to a handle. Any other id gives a null user, and send then
		// uses the plain Context call.
		if (json.has(JSON_USER_ID)) {
			mUser = createUserHandle(json.getInt(JSON_USER_ID));
		} else {
			mUser = null;
		}
	}

	private Intent buildSendIntent(int responseCode) {
		// A response code of 0 sends the stored intent unchanged and adds no extra. Any other code
		// works on a copy, so repeated sends never change mIntent or keep an old code.
		if (responseCode == 0) {
			return mIntent;
		}
		final Intent ret = new Intent(mIntent);
		ret.putExtra(EXTRA_RESPONSE_CODE, responseCode);
		return ret;
	}

	private static UserHandle createUserHandle(int userId) {
		switch (userId) {
		case -1:
			return SMARTUserHandle.ALL;
		case 0:
			return SMARTUserHandle.OWNER;
		default:
			return null;
		}
	}

	public static SMARTPendingIntent fromJsonObject(JSONObject json)
			throws JSONException {
		return new SMARTPendingIntent(json);
	}

	/**
	 * Retrieve a SMARTPendingIntent that will perform a start activity operation.
	 *
	 * @param requestCode Private request code for the sender
	 * @param intent Intent of the activity to be launched.
	 * @return Returns a new SMARTPendingIntent matching the given
	 *         parameters.
	 */
	public static SMARTPendingIntent getActivity(int requestCode, Intent intent) {
		return new SMARTPendingIntent(TYPE_START_ACTIVITY, requestCode, intent, null, null);
	}

	/**
	 * Retrieve a SMARTPendingIntent that will perform a start activity operation.
	 *
	 * @param requestCode Private request code for the sender
	 * @param intent Intent of the activity to be launched.
	 * @param user The user who the intent will be sent to.
	 * @return Returns a new SMARTPendingIntent matching the given
	 *         parameters.
	 */
	public static SMARTPendingIntent getActivityAsUser(int requestCode,
			Intent intent, UserHandle user) {
		return new SMARTPendingIntent(TYPE_START_ACTIVITY, requestCode, intent, null, user);
	}

	/**
	 * Retrieve a SMARTPendingIntent that will perform a broadcast operation.
	 *
	 * @param requestCode Private request code for the sender
	 * @param intent The Intent to be broadcast.
	 * @return Returns a new SMARTPendingIntent matching the given
	 *         parameters.
	 */
	public static SMARTPendingIntent getBroadcast(int requestCode, Intent intent) {
		return getBroadcast(requestCode, intent, null);
	}

	/**
	 * Retrieve a SMARTPendingIntent that will perform a broadcast operation.
	 *
	 * @param requestCode Private request code for the sender
	 * @param intent The Intent to be broadcast.
	 * @param requiredPermission The permission to be applied to the broadcast intent.
	 * @return Returns a new SMARTPendingIntent matching the given
	 *         parameters.
	 */
	public static SMARTPendingIntent getBroadcast(int requestCode, Intent intent,
			String requiredPermission) {
		return new SMARTPendingIntent(TYPE_SEND_BROADCAST, requestCode, intent,
				requiredPermission, null);
	}

	/**
	 * Retrieve a SMARTPendingIntent that will perform a broadcast operation.
	 *
	 * @param requestCode Private request code for the sender
	 * @param intent The Intent to be broadcast.
	 * @param user The user who the intent will be sent to.
	 * @return Returns a new SMARTPendingIntent matching the given
	 *         parameters.
	 */
	public static SMARTPendingIntent getBroadcastAsUser(int requestCode,
			Intent intent, UserHandle user) {
		return getBroadcastAsUser(requestCode, intent, user, null);
	}

	/**
	 * Retrieve a SMARTPendingIntent that will perform a broadcast operation.
	 *
	 * @param requestCode Private request code for the sender
	 * @param intent The Intent to be broadcast.
	 * @param user The user who the intent will be sent to.
	 * @param requiredPermission The permission to be applied to the broadcast intent.
	 * @return Returns a new SMARTPendingIntent matching the given
	 *         parameters.
	 */
	public static SMARTPendingIntent getBroadcastAsUser(int requestCode,
			Intent intent, UserHandle user, String requiredPermission) {
		return new SMARTPendingIntent(TYPE_SEND_BROADCAST, requestCode, intent, requiredPermission, user);
	}

	/**
	 * Retrieve a SMARTPendingIntent that will perform a start service operation.
	 *
	 * @param requestCode Private request code for the sender
	 * @param intent An Intent describing the service to be started.
	 * @return Returns a new SMARTPendingIntent matching the given
	 *         parameters.
	 */
	public static SMARTPendingIntent getService(int requestCode, Intent intent) {
		return new SMARTPendingIntent(TYPE_START_SERVICE, requestCode, intent, null, null);
	}

	/**
	 * Retrieve a SMARTPendingIntent that will perform a start service operation.
	 *
	 * @param requestCode Private request code for the sender
	 * @param intent An Intent describing the service to be started.
	 * @param user The user who the intent will be sent to.
	 * @return Returns a new SMARTPendingIntent matching the given
	 *         parameters.
	 */
	public static SMARTPendingIntent getServiceAsUser(int requestCode,
			Intent intent, UserHandle user) {
		return new SMARTPendingIntent(TYPE_START_SERVICE, requestCode, intent, null, user);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SMARTPendingIntent)) {
			return false;
		}
		final SMARTPendingIntent other = (SMARTPendingIntent) o;
		return mType == other.mType && mRequestCode == other.mRequestCode
				&& mIntent.filterEquals(other.mIntent)
				&& Objects.equals(mUser, other.mUser);
	}

	@Override
	public int hashCode() {
		return Objects.hash(mType, mRequestCode, mIntent.filterHashCode(), mUser);
	}

	/**
	 * A non-zero response code is passed as extra field in the sent intent.
	 */
	public void send(Context context, int responseCode) {
		final Intent intent = buildSendIntent(responseCode);
		switch (mType) {
		case TYPE_START_ACTIVITY:
			if (mUser != null) {
				SMARTContext.startActivityAsUser(context, intent, mUser);
			} else {
				context.startActivity(intent);
			}
			break;
		case TYPE_SEND_BROADCAST:
			if (mUser != null) {
				SMARTContext.sendBroadcastAsUser(context, intent, mUser, mReceiverPermission);
			} else {
				context.sendBroadcast(intent, mReceiverPermission);
			}
			break;
		case TYPE_START_SERVICE:
			if (mUser != null) {
				SMARTContext.startServiceAsUser(context, intent, mUser);
			} else {
				context.startService(intent);
			}
			break;
		// A type read from JSON can be any int. Unknown types are logged and nothing is sent.
		default:
			Log.e(TAG, "Invalid type: " + mType); //$NON-NLS-1$
			break;
		}
	}

	@SuppressWarnings("nls")
	public JSONObject toJsonObject() throws JSONException {
		final JSONObject ret = new JSONObject();
		// Default values (broadcast type, request code 0) are left out; the JSON constructor
		// restores them.
		if (mType != TYPE_SEND_BROADCAST) {
			ret.put(JSON_TYPE, mType);
		}
		if (mRequestCode != 0) {
			ret.put(JSON_REQUEST_CODE, mRequestCode);
		}
		ret.put(JSON_INTENT, mIntent.toUri(0));
		if (mReceiverPermission != null) {
			ret.put(JSON_RECEIVER_PERMISSION, mReceiverPermission);
		}
		if (mUser != null) {
			// This value is read back through createUserHandle, so only -1 and 0 come back as a
			// user.
			ret.put(JSON_USER_ID, mUser.hashCode());
		}
		return ret;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mType);
		dest.writeInt(mRequestCode);
		dest.writeParcelable(mIntent, flags);
		dest.writeString(mReceiverPermission);
		dest.writeParcelable(mUser, flags);
	}
}
