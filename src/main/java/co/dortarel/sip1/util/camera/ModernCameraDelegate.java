/*
 * Chooses cameras by id: the first camera facing front when front is asked for, otherwise id 0,
 * and reports multiple cameras when more than one exists. Because it overrides openCamera, the
 * inherited preview-size probe opens cameras through this lookup.
 */
package co.dortarel.sip1.util.camera;

import android.hardware.Camera;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.util.AppLog;

final class ModernCameraDelegate extends MidRangeCameraDelegate {

	/**
	 * Read once when the delegate is built and only logged.
	 */
	private boolean isTablet = VippieApplication.getInstance().isTablet();

	public ModernCameraDelegate() {
		AppLog.info("VippieCameraApiL9: isTablet: " + isTablet);
	}

	@Override
	public final boolean hasMultipleCameras() {
		return Camera.getNumberOfCameras() > 1;
	}

	@Override
	public final CameraHandle openCamera(boolean front) {
		// Stays 0 when no front camera is found, so the request falls back to the first camera.
		int cameraId = 0;
		if (front) {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			int numberOfCameras = Camera.getNumberOfCameras();
			for (int i = 0; i < numberOfCameras; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraId = i;
					break;
				}
			}
		}
		return new CameraHandle(Camera.open(cameraId), cameraId);
	}
}
