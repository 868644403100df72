/*
 * Camera behaviour for the oldest platform level: one camera, no rotation, and the camera chosen
 * through a parameter. findBestPreviewSize opens a camera through openCamera, reads its supported
 * sizes and frame rates, picks the entry closest to the requested default and then releases the
 * camera. Subclasses that override openCamera change which camera is probed, while the same
 * selection runs.
 */
package co.dortarel.sip1.util.camera;

import android.app.Activity;
import android.hardware.Camera;

import com.jalvatra.util.AppLog;

import java.util.ArrayList;
import java.util.List;

class LegacyCameraDelegate implements CameraDelegate {

	@Override
	public boolean hasMultipleCameras() {
		return false;
	}

	@Override
	public int getDisplayRotation(Activity activity) {
		return 0;
	}

	// older devices select the camera through the "camera-id" parameter (1 = main, 2 = front)
	public CameraHandle openCamera(boolean front) {

		Camera camera = Camera.open();
		// Starts as the front id and is kept only if the device confirms the front camera.
		int cameraId = 2;
		Camera.Parameters params = camera.getParameters();
		if (front) {
			try {
				params.set("camera-id", 2);
				camera.setParameters(params);
				params = camera.getParameters();

				// The value is read back because a device may ignore the parameter; a mismatch
				// jumps to the fallback branch.
				if (params.getInt("camera-id") != 2) {
					throw new Exception();
				} else {
					AppLog.info("VippieCameraUtilsApiL7: Using front camera!");
				}
			} catch (Exception e) {
				// Any failure while switching, including a rejected setParameters, falls back to
				// the main camera and reports id 1.
				params.set("camera-id", 1);
				camera.setParameters(params);
				AppLog.info("VippieCameraUtilsApiL7: Using main camera!");
				cameraId = 1;
			}
		} else {
			params.set("camera-id", 1);
			camera.setParameters(params);
			cameraId = 1;
		}
		return new CameraHandle(camera, cameraId);
	}

	@Override
	public final CameraPreviewSize findBestPreviewSize(boolean isFront, CameraPreviewSize defaultPreviewSize) {
		CameraPreviewSize bestPreviewSize = null;
		// Goes through the overridable openCamera, so subclasses probe with their own camera
		// lookup; a null handle makes the method return null.
		CameraHandle cameraHandle = openCamera(isFront);
		if (cameraHandle != null) {
			final List<CameraPreviewSize> simpleCameraPreviewSizes = new ArrayList<CameraPreviewSize>();
			List<CameraPreviewSize> cameraPreviewSizes = null;

			Camera.Parameters params = cameraHandle.camera.getParameters();

			List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();
			if (supportedPreviewSizes != null) {
				for (Camera.Size size : supportedPreviewSizes) {
					// A frame rate of 10 is assumed for each size when the device lists no frame
					// rates.
					simpleCameraPreviewSizes.add(new CameraPreviewSize(size.width, size.height, 10));
				}

				List<Integer> supportedPreviewFrameRates = params.getSupportedPreviewFrameRates();
				if (supportedPreviewFrameRates != null) {
					// create new entries with all supported frame rates
					List<CameraPreviewSize> frameRateCameraPreviewSizes = new ArrayList<CameraPreviewSize>();
					for (CameraPreviewSize currentSimpleCameraPreviewSize : simpleCameraPreviewSizes) {
						for (Integer frameRate : supportedPreviewFrameRates) {
							// Builds every size and rate pair, so 2 sizes and 3 rates give 6
							// entries.
							frameRateCameraPreviewSizes.add(new CameraPreviewSize(
									currentSimpleCameraPreviewSize.width, currentSimpleCameraPreviewSize.height,
									frameRate.intValue()));
						}
					}
					cameraPreviewSizes = frameRateCameraPreviewSizes;
				} else {
					cameraPreviewSizes = simpleCameraPreviewSizes;
				}
			}
			if (cameraPreviewSizes != null) {
				// The best values start at zero, so any real size first counts as below the target
				// and the first candidate is taken.
				int bestIndex = -1;
				int bestHeight = 0;
				int bestWidth = 0;
				int bestRate = 0;
				int len = cameraPreviewSizes.size();
				for (int i = 0; i < len; i++) {
					CameraPreviewSize currentCameraPreviewSize = cameraPreviewSizes.get(i);
					int dh = currentCameraPreviewSize.height - defaultPreviewSize.height;
					int dw = currentCameraPreviewSize.width - defaultPreviewSize.width;
					int dr = currentCameraPreviewSize.frameRate - defaultPreviewSize.frameRate;
					int ch = bestHeight - defaultPreviewSize.height;
					int cw = bestWidth - defaultPreviewSize.width;
					int cr = bestRate - defaultPreviewSize.frameRate;
					// on same size give preference to higher frame rate
					if (((dh >= 0 && dh <= Math.abs(ch)) || (ch < 0 && dh >= ch))) {
						if (dh == ch) {
							// Width is compared by the same rule only when the height distance
							// ties.
							if (((dw >= 0 && dw <= Math.abs(cw)) || (cw < 0 && dw >= cw))) {
								if (dw == cw && dh == ch) {
									if (((dr >= 0 && dr <= cr) || (cr < 0 && dr >= cr))) {
										// With size tied, a best rate below the target is replaced
										// by any other rate that is no farther below it, such as
										// 15 replacing 10 for a target of 15.
										if (cr != dr && cr < 0) {
											bestWidth = currentCameraPreviewSize.width;
											bestHeight = currentCameraPreviewSize.height;
											bestRate = currentCameraPreviewSize.frameRate;
											bestIndex = i;
										} else if (currentCameraPreviewSize.height == defaultPreviewSize.height
												&& currentCameraPreviewSize.width == defaultPreviewSize.width
												&& currentCameraPreviewSize.frameRate >= defaultPreviewSize.frameRate) {
											// An exact size match at or above the target rate
											// moves the index but leaves the recorded best values
											// unchanged.
											bestIndex = i;
										}
									}
								} else {
									bestWidth = currentCameraPreviewSize.width;
									bestHeight = currentCameraPreviewSize.height;
									bestRate = currentCameraPreviewSize.frameRate;
									bestIndex = i;
								}
							}
						} else {
							bestWidth = currentCameraPreviewSize.width;
							bestHeight = currentCameraPreviewSize.height;
							bestRate = currentCameraPreviewSize.frameRate;
							bestIndex = i;
						}
					}
				}
				if (bestIndex >= 0) {
					bestPreviewSize = cameraPreviewSizes.get(bestIndex);
				} else {
					// If no candidate was chosen, the caller's default is returned unchanged; the
					// same happens when the device lists no sizes.
					bestPreviewSize = defaultPreviewSize;
				}
			} else {
				bestPreviewSize = defaultPreviewSize;
			}
			// release the camera opened for probing
			if (cameraHandle != null && cameraHandle.camera != null) {
				// Callbacks are cleared and the camera released so it can be opened again after
				// this probe.
				cameraHandle.camera.stopPreview();
				cameraHandle.camera.setErrorCallback(null);
				cameraHandle.camera.setPreviewCallback(null);
				cameraHandle.camera.setPreviewCallbackWithBuffer(null);
				cameraHandle.camera.release();
			}
		}
		return bestPreviewSize;
	}
}
