/*
 * Surface callbacks plus a notice when the camera preview is ready.
 */
package co.dortarel.sip1.util.camera;

import android.view.SurfaceHolder;

public interface CameraPreviewListener extends SurfaceHolder.Callback {
	void onPreviewReady();
}
