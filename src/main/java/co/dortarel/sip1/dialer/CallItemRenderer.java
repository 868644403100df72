package co.dortarel.sip1.dialer;

import android.content.Context;
import android.view.View;

import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.AbstractSipCallsManager;
import com.jalvatra.util.AppLog;

/**
 * Renderer for Call items shown on "Calls" tab.
 * 
 */
final class CallItemRenderer extends CallRowRenderer {

	/**
	 * One holder is reused for every bindView call on this renderer.
	 */
	private CallItemHolder holder = new CallItemHolder();
	final CallsListScreen owner
	;

	public final void bindView(SipCall call, View view) {
		super.bindView(call, view, holder);
	}

	/**
	 * Replaces the cache lookup with an asynchronous load through the avatar loader, so the null
	 * image cache passed below is never read.
	 */
	@Override
	protected final void loadAvatar(String keyText, CallItemHolder holder) {
		try {
			owner.avatarLoader.loadAvatar(keyText, new AvatarCallback(owner, keyText), holder.avatar, owner.activity, owner.handler);
		} catch( Exception e ) {
			AppLog.error( "ContentViewCallsList error loading avatar: " + e );
		}
	}

	public CallItemRenderer(final CallsListScreen owner, Context context, AbstractSipCallsManager callManager, SipAudioManager audioManager) {
		// The image cache is null, which works only while this class overrides loadAvatar.
		super(context, callManager, audioManager, null);
		this.owner = owner;
	}
}
