package co.dortarel.sip1.util.camera;

import android.app.Activity;

/**
 * Camera operations that depend on the platform API level.
 */

interface CameraDelegate {

	boolean hasMultipleCameras();

	/**
	 * The delegates here return defaultPreviewSize when nothing better matches.
	 */
	CameraPreviewSize findBestPreviewSize(boolean isFront, CameraPreviewSize defaultPreviewSize);

	int getDisplayRotation(Activity activity);
}
