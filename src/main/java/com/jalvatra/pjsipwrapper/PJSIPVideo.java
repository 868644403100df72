/*
 * Bridges video between native code and the app. Incoming frames are rendered through the
 * registered listener, camera frames are pushed to the stream, and local capture settings are
 * computed from app settings and sent to native code. The settings themselves live in static
 * fields.
 */
package com.jalvatra.pjsipwrapper;

import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.settings.AppSettings;
import co.dortarel.sip1.settings.SettingManagerImpl;
import co.dortarel.sip1.util.camera.CameraHelper;
import co.dortarel.sip1.util.camera.CameraPreviewSize;

import com.jalvatra.settings.VideoSize;
import com.jalvatra.util.AppLog;

import java.nio.ByteBuffer;

public class PJSIPVideo  {
	
	private static IncomingVideoFrameListener sIncomingVideoFrameListener;
	private static PJSIPVideo sInstance = null;
	private static int sLocalWidth;
	private static int sLocalHeight;
	private static int sLocalFps;
	private static int sLocalBitrate;
	
	public static void setVideoRenderListener(IncomingVideoFrameListener listener){
		sIncomingVideoFrameListener = listener;
	}
	
	public static PJSIPVideo getInstance(){
		// Creates the instance once, under a lock on SettingManagerImpl's class object.
		synchronized (SettingManagerImpl.class) {
			if(sInstance == null){
				sInstance = new PJSIPVideo();
			}
		}
		return sInstance;
	}
	
	public void initVideo(){
		AppLog.debug("PJSIPVideo.initVideo()");
		getInstance();
		AppSettings settings = VippieApplication.getSettings();
		
		VideoSize videoSize = settings.getVideoSize();
		// Front camera mode 2 asks CameraHelper for a fullscreen preview size.
		boolean fullscreen = VippieApplication.getSettings().getVideoFrontCameraMode() == 2;
		CameraPreviewSize wanted = new CameraPreviewSize(videoSize.width, videoSize.height, settings.getVideoFps());
		CameraPreviewSize best = CameraHelper.getInstance().findBestPreviewSize(fullscreen, wanted);
		
		// Width and height come from the settings as requested, while the frame rate comes from
		// the best preview size found.
		sLocalWidth = videoSize.width;
		sLocalHeight = videoSize.height;
		sLocalFps = best.frameRate;
		sLocalBitrate = settings.getVideoBitrate();
		
	}
	
	public static Object allocateByteBuffer(int size) {
		return ByteBuffer.allocateDirect(size);
	}
	
	public static void renderVideoFrameCallback(Object buffer, int width, int height) {
		// The buffer must be a ByteBuffer, such as one from allocateByteBuffer, or the cast fails.
		// Without a listener, the frame is dropped.
		if (sIncomingVideoFrameListener != null)
			sIncomingVideoFrameListener.onVideoFrame((ByteBuffer)buffer, width, height);
	}
	
	public static void onFrameCaptured(byte[] data, int width, int height, int rotation) {
		PJSIPWrapper.pushVideoFrameToStream(data, width, height, rotation);
	}
	
	public void setLocalVideoSettings(){
		initVideo();
		PJSIPWrapper.setLocalVideoSettings(sLocalWidth, sLocalHeight, sLocalFps, sLocalBitrate);
	}
	

}
