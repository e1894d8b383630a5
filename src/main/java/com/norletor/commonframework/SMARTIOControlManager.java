/*
 * Wraps a system binder service for video input control. The constructor looks the service up
 * once, and each public method forwards one call to it, converting VideoInput values to and from
 * their int codes. When the service is absent, calls do nothing and getters return NONE or false.
 * A RemoteException is logged, not rethrown. Every tile change goes through
 * reportVideoInputsStatus as an action code plus a map from input code to tile type. EventListener
 * carries the callback stub that registerListener and unregisterListener hand to the service.
 */
package com.norletor.commonframework;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.ISMARTIOControlBSqService;
import android.os.ISMARTIOControlBsqListener;
import android.os.RemoteException;
import android.util.Log;

import com.norletor.commonframework.hardware.Hardware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SMARTIOControlManager {
	/**
	 * Subclass this and override the empty callbacks. The service calls into mListener on a binder
	 * thread, and each call is re-posted to the handler given at construction. Overrides therefore
	 * run on that handler's thread, after the int input code has been turned into a VideoInput.
	 */
	public static class EventListener {
		/**
		 * Created once per EventListener, so registering and unregistering the same listener pass
		 * the same stub object to the service.
		 */
		final ISMARTIOControlBsqListener mListener = new ISMARTIOControlBsqListener.Stub() {
			@Override
			public void onTransitionRectQueried() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						EventListener.this.onTransitionRectQueried();
					}
				});
			}

			@Override
			public void onVideoInputSelected(final int type) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						EventListener.this.onVideoInputSelected(
								VideoInput.valueOf(type));
					}
				});
			}

			@Override
			public void onVideoInputStatusQuery() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						EventListener.this.onVideoInputStatusQuery();
					}
				});
			}

			@Override
			public void onVideoInputStatusReported(final int type, 
					final int inputState, final int playerState, 
					final String errorCode, final String previewPath) {
				// The five values are final so the posted Runnable can still read them after this
				// binder call has returned.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						EventListener.this.onVideoInputStatusReported(
								VideoInput.valueOf(type), inputState, playerState, 
								errorCode, previewPath);
					}
				});
			}
		};

		private final Handler mHandler;

		public EventListener(Handler handler) {
			mHandler = handler;
		}

		public void onTransitionRectQueried() {
		}

		public void onVideoInputSelected(VideoInput type) {
		}

		public void onVideoInputStatusQuery() {
		}

		@SuppressWarnings("documentation")
		public void onVideoInputStatusReported(VideoInput type,
				int inputState, int playerState, String hostName, String previewPath) {
		}
	}

	/**
	 * Action codes sent as the first argument of reportVideoInputsStatus. INITIATE carries the
	 * whole map of connected inputs, while the others carry a single input.
	 */
	public static final int ACTION_TYPE_INITIATE_TILE = 0;

	public static final int ACTION_TYPE_ADD_TILE = 1;

	public static final int ACTION_TYPE_UPDATE_TILE = 2;

	public static final int ACTION_TYPE_REMOVE_TILE = 3;

	public static final int ACTION_TYPE_DISCONNECT_TILE = 4;

  @SuppressWarnings("nls")
	private static final String TAG = "SMARTIOControlManager";

	/**
	 * Tile types travel as the map values next to each input code.
	 */
	public static final int TILE_TYPE_FAVORITE = 0;

	public static final int TILE_TYPE_RECENT = 1;

	public static final int TILE_TYPE_FAVORITE_AND_RECENT = 2;

	public static final int TILE_TYPE_NONE = 3;

	private final String mPackageName;

	private final ISMARTIOControlBSqService mService;

	@SuppressWarnings("nls")
	public SMARTIOControlManager(Context context) {
		// Looks the service up by name once. If no binder is registered under that name,
		// asInterface yields null and every method below falls back to its no-op or default.
		mService = ISMARTIOControlBSqService.Stub.asInterface(
				(IBinder) context.getSystemService("SMARTIOControlBSqService")); //$NON-NLS-1$
		// Sent with setHomeButtonState so the service knows which package made the request.
		mPackageName = context.getPackageName();
	}

	public void addVideoInputTile(VideoInput type, int tileType) {
		reportVideoInputTileState(type, ACTION_TYPE_ADD_TILE, tileType);
	}

	/**
	 * Disconnect a tile with the given type.
	 *
	 * @param type VideoInput type
	 * @param tileType The tile type of this input.
	 */
	public void disconnectVideoInputTile(VideoInput type, int tileType) {
		reportVideoInputTileState(type, ACTION_TYPE_DISCONNECT_TILE, tileType);
	}

	@SuppressWarnings("nls")
	public VideoInput[] getAvailableVideoInputs() {
		// Port names come from the hardware description under this key.
		final Hardware.JsonArray ports = Hardware.arrayValue("video.inputs.$ports");
		// The capacity counts the ports plus the IQ entry added first.
		final ArrayList<VideoInput> types = new ArrayList<VideoInput>(ports.length() + 1);
		// The IQ input is always first in the result; with no service, that entry is NONE.
		types.add(getIqVideoInput());
		for (Hardware.JsonValue v: ports) {
			final String name = v.asNonNullString();
			try {
				// Names are upper-cased before lookup, so a port listed as "hdmi1" is looked up as
				// "HDMI1". A name with no matching value throws IllegalArgumentException, which is
				// logged, and that port is left out.
				types.add(VideoInput.valueOf(name.toUpperCase()));
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "Unknown hw json input port: " + name, e);
			}
		}
		return types.toArray(new VideoInput[0]);
	}

	@SuppressWarnings("nls")
	public VideoInput getCurrentVideoInput() {
		if (mService != null) {
			try {
				// The service answers with an int code that valueOf turns into a VideoInput. On
				// RemoteException, control falls through to the NONE return.
				return VideoInput.valueOf(mService.getCurrentVideoInput());
			} catch (RemoteException e) {
				Log.e(TAG, "Failed get current video input", e);
			}
		}
		return VideoInput.NONE;
	}

	@SuppressWarnings("nls")
	public boolean getFreezeFrameState() {
		if (mService != null) {
			try {
				return mService.getFreezeFrameState();
			} catch (RemoteException e) {
				Log.e(TAG, "Failed to get freeze frame state: ", e);
			}
		}
		return false;
	}

	@SuppressWarnings("nls")
	public VideoInput getIqVideoInput() {
		if (mService != null) {
			try {
				return VideoInput.valueOf(mService.getIqVideoInput());
			} catch (RemoteException e) {
				Log.e(TAG, "Failed get iq video input", e);
			}
		}
		return VideoInput.NONE;
	}

	/**
	 * Initiate tiles with the given map of connected VideoInputs and their
	 * tile types.
	 *
	 * @param connectedInputs A map of VideoInput and its tile type.
	 * @hide
	 */
	@SuppressWarnings({"hiding", "javadoc"})
	public void initiateVideoInputTiles(Map<VideoInput, Integer> connectedInputs) {
		if (mService != null) {
			try {
				// The remote call takes integer keys, so each VideoInput is replaced by its
				// getValue() code. An empty map is still sent, and a null map throws here.
				final Map<Integer, Integer> hiddenMap = new HashMap<Integer, Integer>(connectedInputs.size());
				for (Map.Entry<VideoInput, Integer> entry: connectedInputs.entrySet()) {
					hiddenMap.put(entry.getKey().getValue(), entry.getValue());
				}
				mService.reportVideoInputsStatus(ACTION_TYPE_INITIATE_TILE, hiddenMap);
			} catch (RemoteException e) {
				Log.e(TAG, "Failed report video input tile state: ", e); //$NON-NLS-1$
			}
		}
	}

	@SuppressWarnings("nls")
	public void openVideoInputLobby() {
		if (mService != null) {
			try {
				mService.openVideoInputLobby();
			} catch (RemoteException e) {
				Log.e(TAG, "Failed to open the video input lobby", e);
			}
		}
	}

	@SuppressWarnings("nls")
	public void registerListener(EventListener listener) {
		if (mService != null) {
			try {
				mService.registerListener(listener.mListener);
			} catch (RemoteException e) {
				Log.e(TAG, "Failed register listener", e);
			}
		}
	}

	public void removeVideoInputTile(VideoInput type, int tileType) {
		reportVideoInputTileState(type, ACTION_TYPE_REMOVE_TILE, tileType);
	}

	@SuppressWarnings({"nls", "boxing"})
	public void reportVideoTransitionRects(int id, List<Rect> rects) {
		if (mService != null) {
			try {
				mService.reportVideoTransitionRects(id, rects);
			} catch (RemoteException e) {
				Log.e(TAG, "Failed report video transition rects: ", e);
			}
		}
	}

	@SuppressWarnings("nls")
	public void selectVideoInput(VideoInput type) {
		if (mService != null) {
			try {
				// The input crosses the binder as its int code.
				mService.selectVideoInput(type.getValue());
			} catch (RemoteException e) {
				Log.e(TAG, "Failed select video input", e);
			}
		}
	}

	@SuppressWarnings("nls")
	public void setFreezeFrameState(boolean enabled) {
		if (mService != null) {
			try {
				mService.setFreezeFrameState(enabled);
			} catch (RemoteException e) {
				Log.e(TAG, "Failed to set freeze frame state: ", e);
			}
		}
	}

	@SuppressWarnings("nls")
	public void setHdmiOutResolution(HdmiOutResolution resolution) {
		if (mService != null) {
			try {
				mService.setHdmiOutResolution(resolution);
			} catch (RemoteException e) {
				Log.e(TAG, "Failed to the HDMI out resolution", e);
			}
		}
	}

	@SuppressWarnings("nls")
	public void setHomeButtonState(boolean on) {
		if (mService != null) {
			try {
				mService.setHomeButtonState(on, mPackageName);
			} catch (RemoteException e) {
				Log.e(TAG, "Failed to light home button", e);
			}
		}
	}

	@SuppressWarnings("nls")
	public void switchUsbToAndroid() {
		if (mService != null) {
			try {
				mService.switchUsbToAndroid();
			} catch (RemoteException e) {
				Log.e(TAG, "Failed to swith usb hub to scaler", e);
			}
		}
	}

	@SuppressWarnings("nls")
	public void unregisterListener(EventListener listener) {
		if (mService != null) {
			try {
				mService.unregisterListener(listener.mListener);
			} catch (RemoteException e) {
				Log.e(TAG, "Failed unregister listener", e);
			}
		}
	}

	public void updateVideoInputTile(VideoInput type, int tileType) {
		reportVideoInputTileState(type, ACTION_TYPE_UPDATE_TILE, tileType);
	}

	@SuppressWarnings({"nls", "boxing"})
	private void reportVideoInputTileState(VideoInput type, int action,
			int tileType) {
		if (mService != null) {
			try {
				// Builds a one-entry map. For example, addVideoInputTile(input, TILE_TYPE_RECENT)
				// sends action 1 with {input.getValue(): 1}.
				final Map<Integer, Integer> params = new HashMap<Integer, Integer>();
				params.put(type.getValue(), tileType);
				mService.reportVideoInputsStatus(action, params);
			} catch (RemoteException e) {
				Log.e(TAG, "Failed report video input tile state: ", e); //$NON-NLS-1$
			}
		}
	}
}
