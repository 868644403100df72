/*
 * A mutable holder for one preview size and frame rate; its public fields can be changed after
 * construction.
 */
package co.dortarel.sip1.util.camera;

/**
 * A camera preview size with its frame rate.
 */
public final class CameraPreviewSize {
	public int width;
	public int height;
	public int frameRate;

	public CameraPreviewSize(int width, int height, int frameRate) {
		this.width = width;
		this.height = height;
		this.frameRate = frameRate;
	}
}
