/*
 * Picks one camera delegate by platform SDK version and forwards each static camera query to it.
 * The delegate is only set when the first instance is built, so getInstance must run before any
 * static method. Up to ECLAIR_MR1 the legacy delegate is used, up to FROYO the mid-range one, and
 * the modern one above that.
 */
package co.dortarel.sip1.util.camera;

import android.app.Activity;
import android.os.Build;

import co.dortarel.sip1.util.DeviceInfo;

public class CameraHelper {

	private static CameraHelper instance = null;
	private static CameraDelegate delegate;

	private CameraHelper() {
		int version = DeviceInfo.getSdkVersion();

		if (version <= Build.VERSION_CODES.ECLAIR_MR1) {
			delegate = new LegacyCameraDelegate();
		} else if (version <= Build.VERSION_CODES.FROYO) {
			delegate = new MidRangeCameraDelegate();
		} else {
			delegate = new ModernCameraDelegate();
		}
	}

	public static CameraHelper getInstance() {
		// Locking on the class makes sure concurrent first callers build only one instance, and so
		// set the delegate only once.
		synchronized (CameraHelper.class) {
			if (instance == null) {
				instance = new CameraHelper();
			}
		}
		return instance;
	}

	public static boolean hasMultipleCameras() {
		return delegate.hasMultipleCameras();
	}

	public static CameraPreviewSize findBestPreviewSize(boolean isFront, CameraPreviewSize defaultPreviewSize) {
		return delegate.findBestPreviewSize(isFront, defaultPreviewSize);
	}

	public static int getDisplayRotation(Activity activity) {
		return delegate.getDisplayRotation(activity);
	}
}
