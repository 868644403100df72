/*
 * Turns callbacks from the native SIP wrapper into broadcasts for the rest of the app, and
 * forwards audio-device callbacks to PJSIPAudio. Registration, call, media, video, message, MWI
 * and presence events each become an Intent with a fixed action and typed extras, sent through the
 * static PjsipManager.appContext. The registration callback also writes
 * PjsipManager.registrationState, which is the value PjsipManager.getRegistrationState returns.
 * The context comes from PjsipManager.setContext, so that call has to happen before any events are
 * expected.
 */
package co.dortarel.sip1.service.pjsip;

import android.content.Intent;

import com.jalvatra.pjsipwrapper.PJSIPAudio;
import com.jalvatra.pjsipwrapper.l;

/**
 * Installed as the wrapper listener by init. Each callback becomes an intent whose action starts
 * with co.dortarel.sip1 and is limited to this app's package. Events arriving while appContext is
 * null are dropped silently.
 */
final class PjsipEventBroadcaster implements l {

	@Override
	public void a(final int state, final String lastStatusText) {
		// The state is stored before the context check, so PjsipManager.getRegistrationState stays
		// current even when no broadcast can be sent.
		PjsipManager.registrationState = state;
		final Intent intent = new Intent("co.dortarel.sip1.REGSTATE_CHANGED");
		intent.putExtra("EXTRA_REGSTATE", state);
		intent.putExtra("EXTRA_REGSTATE_INFO", lastStatusText);
		if (PjsipManager.appContext != null) {
			intent.setPackage(PjsipManager.appContext.getPackageName());
			PjsipManager.appContext.sendBroadcast(intent);
		}
	}

	@Override
	public void a(final int id, final String from, final boolean isVideoEnabled) {
		final Intent intent = new Intent("co.dortarel.sip1.INCOMING_CALL");
		intent.putExtra("EXTRA_CALL_ID", id);
		intent.putExtra("EXTRA_URI", from);
		intent.putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", isVideoEnabled);
		if (PjsipManager.appContext != null) {
			intent.setPackage(PjsipManager.appContext.getPackageName());
			PjsipManager.appContext.sendBroadcast(intent);
		}
	}

	@Override
	public void a(final int id, final int state, final int statusCode, final String statusText) {
		final Intent intent = new Intent("co.dortarel.sip1.CALLSTATE_CHANGED");
		intent.putExtra("EXTRA_CALL_ID", id);
		intent.putExtra("EXTRA_CALLSTATE", state);
		intent.putExtra("EXTRA_STATUS", statusCode);
		intent.putExtra("EXTRA_STATUS_INFO", statusText);
		if (PjsipManager.appContext != null) {
			intent.setPackage(PjsipManager.appContext.getPackageName());
			PjsipManager.appContext.sendBroadcast(intent);
		}
	}

	@Override
	public void a(final String from, final String contentType, final String body,
			final String conversationId) {
		
		final Intent intent = new Intent("co.dortarel.sip1.MESSAGE_RECEIVED");
		intent.putExtra("EXTRA_MESSAGE_FROM", from);
		intent.putExtra("EXTRA_CONTENT_TYPE", contentType);
		intent.putExtra("EXTRA_MESSAGE_BODY", body);
		intent.putExtra("EXTRA_MESSAGE_ID", conversationId);
		if (PjsipManager.appContext != null) {
			intent.setPackage(PjsipManager.appContext.getPackageName());
			PjsipManager.appContext.sendBroadcast(intent);
		}
	}

	@Override
	public void a(final String to, final long messageId, final int code) {
		final Intent intent = new Intent("co.dortarel.sip1.MESSAGE_SEND_STATUS");
		intent.putExtra("EXTRA_MESSAGE_TO", to);
		// EXTRA_MESSAGE_ID is a long here but a String in MESSAGE_RECEIVED, so a receiver must
		// read the key with the type that matches the action it got.
		intent.putExtra("EXTRA_MESSAGE_ID", messageId);
		intent.putExtra("EXTRA_STATUS", code);

		if (PjsipManager.appContext != null) {
			intent.setPackage(PjsipManager.appContext.getPackageName());
			PjsipManager.appContext.sendBroadcast(intent);
		}
	}

	@Override
	public int b(final int clockRate) {
		// Clock-rate validation is delegated to PJSIPAudio, and its result goes back to the
		// wrapper unchanged.
		return PJSIPAudio.validateAudioClockRate(clockRate);
	}

	@Override
	public void a() {
		// Audio is initialized before it is started; the shutdown callback below reverses this,
		// stopping before it closes.
		PJSIPAudio.init();
		PJSIPAudio.start();
	}

	@Override
	public void b() {
		PJSIPAudio.stop();
		PJSIPAudio.close();
		
	}

	@Override
	public void a(int callId, int mediaState) {
		final Intent intent = new Intent("co.dortarel.sip1.MEDIASTATE_CHANGED");
		intent.putExtra("EXTRA_CALL_ID", callId);
		intent.putExtra("EXTRA_AUDIO_MEDIA_STATE", mediaState);
		if (PjsipManager.appContext != null) {
			intent.setPackage(PjsipManager.appContext.getPackageName());
			PjsipManager.appContext.sendBroadcast(intent);
		}
	}

	@Override
	public void b(int callId, int videoMode) {
		final Intent intent = new Intent("co.dortarel.sip1.VIDEOMODE_CHANGED");
		intent.putExtra("EXTRA_CALL_ID", callId);
		// INCOMING_CALL puts a boolean under this key, but here it holds the int videoMode, so
		// receivers need getIntExtra for this action.
		intent.putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", videoMode);
		if (PjsipManager.appContext != null) {
			intent.setPackage(PjsipManager.appContext.getPackageName());
			PjsipManager.appContext.sendBroadcast(intent);
		}

	}

	@Override
	public void a(int callId) {
		final Intent intent = new Intent("co.dortarel.sip1.INTENT_REMOTE_VIDEO_OFFER");
		intent.putExtra("EXTRA_CALL_ID", callId);
		if (PjsipManager.appContext != null) {
			intent.setPackage(PjsipManager.appContext.getPackageName());
			PjsipManager.appContext.sendBroadcast(intent);
		}	
	}

	@Override
	public void a(final String body) {
		final Intent intent = new Intent("co.dortarel.sip1.MWI");
		intent.putExtra("EXTRA_MESSAGE_BODY", body);
		if (PjsipManager.appContext != null) {
			intent.setPackage(PjsipManager.appContext.getPackageName());
			PjsipManager.appContext.sendBroadcast(intent);
		}
	}
	
	@Override
	public void a(final String uri, final int state, final String info) {
		final Intent intent = new Intent("co.dortarel.sip1.SIP_PRESENCE");
		intent.putExtra("EXTRA_URI", uri);
		// For presence events EXTRA_STATUS carries the presence state argument, whereas
		// CALLSTATE_CHANGED fills the same key with the call's statusCode.
		intent.putExtra("EXTRA_STATUS", state);
		intent.putExtra("EXTRA_STATUS_INFO", info);
		if (PjsipManager.appContext != null) {
			intent.setPackage(PjsipManager.appContext.getPackageName());
			PjsipManager.appContext.sendBroadcast(intent);
		}
	}

	@Override
	public void b(final String uri) {
		final Intent intent = new Intent("co.dortarel.sip1.SIP_PRESENCE_SUBSCRIPTION_REQUEST");
		intent.putExtra("EXTRA_URI", uri);
		if (PjsipManager.appContext != null) {
			intent.setPackage(PjsipManager.appContext.getPackageName());
			PjsipManager.appContext.sendBroadcast(intent);
		}	
	}

}
