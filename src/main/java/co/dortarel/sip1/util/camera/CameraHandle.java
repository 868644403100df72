package co.dortarel.sip1.util.camera;

import android.hardware.Camera;

/**
 * Convenience class wrapping a {@link android.hardware.Camera} and its id
 */

final class CameraHandle {
	public Camera camera;
	/**
	 * Index passed to Camera.open, or the legacy "camera-id" value 1 or 2.
	 */
	public int cameraId;

	public CameraHandle(Camera camera, int cameraId) {
		this.camera = camera;
		this.cameraId = cameraId;
	}
}
