/*
 * Draws incoming video frames onto a SurfaceView, scaled to fit and rotated to follow the device
 * orientation. While the surface exists, the view is registered as the PJSIP render listener. Each
 * frame is copied into an RGB_565 bitmap and drawn centred on a locked canvas. Sizes, rotation and
 * drawing are guarded by lock against the surface callbacks. release, on surface destruction or
 * detach, stops frames and the orientation sensor. OrientationListener feeds snapped angles to
 * setRotation, which combines them with the display rotation read when the surface is created.
 */
package co.dortarel.sip1.dialer.widget;

import com.jalvatra.util.AppLog;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import co.dortarel.sip1.util.camera.CameraHelper;

import com.jalvatra.pjsipwrapper.PJSIPVideo;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoView
	extends SurfaceView
	implements
		SurfaceHolder.Callback
{
	/**
	 * Factor from frame pixels to view pixels, chosen by updateScale so the whole frame fits the
	 * view.
	 */
	private float scale = 1.0f;
	private Paint paint;

	private SurfaceHolder surfaceHolder;
	private int viewWidth;
	private int viewHeight;
	private Rect clipRect;

	private int frameWidth;
	private int frameHeight;
	private Bitmap frameBitmap;

	/**
	 * Last snapped sensor angle; package-visible because OrientationListener reads and writes it.
	 */
	int lastOrientation = 0;
	/**
	 * Canvas angle in degrees, computed in setRotation; it may be negative.
	 */
	private int rotation;
	private int baseRotation;

	/**
	 * Set true by updateScale. A change of frame size in drawFrame resets it, so the next draw
	 * recomputes the scale.
	 */
	private boolean needsRescale;
	/**
	 * Set by release and cleared by surfaceCreated; drawFrame ignores frames while it is true.
	 */
	private boolean released;

	private boolean stalled = false;
	/**
	 * Time of the last frame in milliseconds. It starts at 0, so the first frame counts as a gap
	 * of over five seconds and reports a stall.
	 */
	private long lastFrameTime = 0;

	private OrientationEventListener orientationListener;
	private VideoStallListener stallListener;

	private final Object lock = new Object();

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(!isInEditMode())
			init();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Registers for surface callbacks and starts the orientation sensor when the device can report
	 * orientation.
	 */
	private void init() {
		getHolder().addCallback(this);

		orientationListener = new OrientationListener(this, getContext());

		if(orientationListener.canDetectOrientation())
			orientationListener.enable();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.surfaceHolder = holder;
		clearSurface();

        // Display rotation in degrees, taken when the surface appears; a value outside the four
        // constants leaves it at 0. getContext() must be an Activity, or the cast throws.
        baseRotation = 0;
        CameraHelper.getInstance();
        switch(CameraHelper.getDisplayRotation((Activity)getContext())) {
        case Surface.ROTATION_0: baseRotation = 0;break;
        case Surface.ROTATION_90: baseRotation = 90;break;
        case Surface.ROTATION_180: baseRotation = 180;break;
        case Surface.ROTATION_270: baseRotation = 270;break;
        }
        AppLog.debug("VideoView: default rotation: " + baseRotation);

        // Resets the device part of the angle, so rotation becomes -baseRotation, e.g. (0 - 90 -
        // 0) % 360 = -90 on a display turned by 90.
        setRotation(0);

		paint = new Paint();
		paint.setColor(Color.WHITE);

		released = false;
		needsRescale = false;
		// release() stopped the orientation sensor with the last surface.
		if(orientationListener != null && orientationListener.canDetectOrientation())
			orientationListener.enable();
		// Frames start arriving only after this registration, and release clears it again.
		PJSIPVideo.setVideoRenderListener(new VideoFrameListener(this));
	}

	/**
	 * Paints the surface black when a canvas can be locked; without a holder or canvas it does
	 * nothing.
	 */
	private void clearSurface() {
		if(surfaceHolder != null) {
			Canvas canvas = surfaceHolder.lockCanvas(null);
			if(canvas != null) {
				canvas.drawRGB(0, 0, 0);
				canvas.save();
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Size and scale are updated under lock, the same lock drawFrame holds while drawing.
		synchronized (lock) {
			viewWidth = width;
			viewHeight = height;
			updateScale();
		}
		clearSurface();
    }

	private void release() {
		// Waits for any draw in progress inside the lock; clearing the render listener stops new
		// frames from arriving.
		synchronized (lock) {
			released = true;
			frameWidth = 0;
			frameHeight = 0;
			frameBitmap = null;
			clipRect = null;
			surfaceHolder = null;
			paint = null;
			frameBitmap = null;
			if(orientationListener != null)
				orientationListener.disable();
			PJSIPVideo.setVideoRenderListener(null);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		release();
	}

	public final void setRotation(int rotation) {
		synchronized (lock) {
			// Java's % keeps the sign. Base 90 with device 270 gives (0 - 90 - 270) % 360 = -360 %
			// 360 = 0, and base 0 with device 90 gives -90.
			this.rotation = (0 - baseRotation - rotation) % 360;
			AppLog.debug("VideoView: new rotation: " + rotation + " calculated rotation: " + this.rotation);
			updateScale();
		}
	}

	private void updateScale() {
		// For a quarter turn the view's sides are swapped before fitting.
		boolean sameAxis = rotation % 180 == 0;

		int viewWidth = sameAxis ? this.viewWidth : this.viewHeight;
		int viewHeight = sameAxis ? this.viewHeight : this.viewWidth;

		// Fits the width first, then the height if the scaled frame would be too tall. A view of
		// 1080x1920 and a frame of 640x480 at rotation 0 give 1080 / 640 = 1.6875; the height 480
		// * 1.6875 = 810 fits, so the scale stays 1.6875. Before the first frame, frameWidth is 0
		// and the float division gives Infinity, until drawFrame recomputes.
		scale = viewWidth * 1.0f / frameWidth;

		if(viewHeight - (int)(frameHeight * scale) < 0)
			scale = viewHeight * 1.0f / frameHeight;

		needsRescale = true;
	}

	public final void drawFrame(VideoFrame frame) {
		if(!released) {
			// A frame that arrives after a stall first reports recovery.
			if (stalled) {
				stalled = false;
				if (stallListener != null)
					stallListener.onRecovered();
			}

			long currentTime = System.currentTimeMillis();
			// A gap over 5000 ms reports a stall on the late frame itself, and the next frame
			// reports recovery. For example, frames at 0 s and 6 s give onStalled at 6 s and
			// onRecovered with the frame after that.
			if (currentTime - lastFrameTime > 5000) {
				if (stallListener != null)
					stallListener.onStalled();

				stalled = true;
			}
			lastFrameTime = currentTime;

			Canvas canvas = null;
			// The holder is read once: a release mid-draw nulls the field, and the canvas locked
			// here must still be posted back to this holder.
			SurfaceHolder holder = surfaceHolder;
			try {
				// A change in either side makes a new bitmap.
				if (frameWidth != frame.width || frameHeight != frame.height) {
					frameWidth = frame.width;
					frameHeight = frame.height;
					// RGB_565 takes two bytes per pixel, so the copy needs at least width * height
					// * 2 bytes, e.g. 614400 for 640x480.
					frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.RGB_565);
					needsRescale = false;
				}

				// Recomputes the scale when a new frame size has reset the flag.
				if (!needsRescale)
					updateScale();

				// If a release already nulled the holder, this throws a NullPointerException,
				// which the catch below logs.
				canvas = holder.lockCanvas(null);

				// With no canvas there is nothing to draw, and the finally block has nothing to
				// post.
				if (canvas == null) return;

				synchronized (lock) {
					canvas.drawRGB(0, 0, 0);
					canvas.save();
					// Moves the origin to the view centre, so rotation and scaling turn around it;
					// drawing at minus half the frame size then centres the bitmap.
					canvas.translate(viewWidth / 2, viewHeight / 2);
					if (rotation != 0)
						canvas.rotate(rotation, 0, 0);
					canvas.scale(scale, scale);

					((Buffer) frame.data).rewind();
					// The rewind above sets the position back to 0 so each copy starts at the
					// first pixel; the cast binds that call to Buffer.rewind.
					if (frame.data.hasArray()) {
						frameBitmap.copyPixelsFromBuffer(frame.data);
					} else {
						// A buffer without an accessible array is first copied into a heap buffer
						// of equal capacity, which allocate creates with a backing array.
						ByteBuffer buffer = ByteBuffer.allocate(frame.data.capacity());
						if (buffer.hasArray()) {
							frame.data.get(buffer.array());
							frameBitmap.copyPixelsFromBuffer(buffer);
						}
					}

					canvas.drawBitmap(frameBitmap, -frameWidth / 2, -frameHeight / 2, null);
					canvas.restore();

					if (clipRect != null)
						canvas.drawRect(clipRect, paint);
				}
			} catch (Exception e) {
				// Any failure during the draw is only logged, and that frame is dropped.
				AppLog.debug(e);
			} finally {
				// Any locked canvas must be posted back, even after a release mid-draw.
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Releases first, then removes the surface callback. The orientation listener is nulled,
		// so surfaceCreated's null check can no longer enable it again.
		release();
		super.onDetachedFromWindow();
		getHolder().removeCallback(this);
		if(orientationListener != null) {
			orientationListener.disable();
			orientationListener = null;
		}
		frameBitmap = null;
		stallListener = null;
	}
}
