/*
 * Fills one call row view from a SipCall: a status label from the call state, a display name, an
 * avatar and the call buttons. Each view lookup and the buttons manager are stored in the
 * CallItemHolder the first time, so later binds of the same holder skip findViewById. loadAvatar
 * is the overridable step; the base version reads the ImageCache given to the constructor.
 */
package co.dortarel.sip1.dialer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.contacts.ContactManager;
import co.dortarel.sip1.contacts.ImageCache;

import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.AbstractSipCallsManager;
import com.jalvatra.util.AppLog;

/**
 * Renderer for generic single call item.
 * 
 */
class CallRowRenderer {

	private ImageCache imageCache;
	private Context context;
	private AbstractSipCallsManager callManager;
	private SipAudioManager audioManager;
	
	public CallRowRenderer( Context context, AbstractSipCallsManager callManager, SipAudioManager audioManager, ImageCache imageCache ) {
		this.context = context;
		this.imageCache = imageCache;
		this.callManager = callManager;
		this.audioManager = audioManager;
	}

	public final void bindView(SipCall call, View view, CallItemHolder holder) {
		
		// Lookups run only while a holder field is null, so a holder must stay paired with the
		// same row view.
		if( holder.status == null ) {
			holder.status = (TextView) view.findViewById( R.id.call_status );
		}
		// Incoming, dialing, ringing and ended have labels. Any other state leaves the previous text
		// and is only logged.
		switch (call.getState()) {
		case SipCall.STATE_INCOMING:
			holder.status.setText(R.string.call_state_incoming );
			break;
		case SipCall.STATE_DIALING:
			holder.status.setText(R.string.call_state_dialing );
			break;
		case SipCall.STATE_RINGING:
			holder.status.setText(R.string.call_state_ringing );
			break;
		case SipCall.STATE_ENDED:
			// A positive error code marks the ended call as failed; zero or a negative code shows
			// a normal disconnect.
			if(call.getErrorCode() > 0) {
				holder.status.setText(R.string.call_state_failed);
			} else {
				holder.status.setText(R.string.call_state_disconnected);
			}
			break;
		default:
			AppLog.error("ContentViewCallsList updateCallStatus: unsupported status: " + call);
		}

		if (holder.uri == null) {
			holder.uri = (TextView) view.findViewById(R.id.call_uri);
		}
		TextView textView = holder.uri;
		String number = call.getRemoteUri().getUser();
		
		// Tries to get a contact (if exists) from this number to show its name as well
		Contact contact = ContactManager.getInstance().findContact(number, true);
		// Name fallback order: a found contact's name (only when its id is non-negative), then the
		// URI display name, then the user part, then an empty string. Example: an unknown caller
		// with a null display name and user 1001 shows 1001.
		String name = null;
		if (contact != null) {
			if(contact.getId() >= 0) {
				name = contact.getName();
			}
		}
		if(name == null) {
			name = call.getRemoteUri().getDisplayName();
		}
		if(name == null) {
			name = call.getRemoteUri().getUser();
		}
		if(name == null) {
			name = "";
		}
		textView.setText(name);

		if (holder.avatar == null) {
			holder.avatar = (ImageView) view.findViewById(R.id.call_avatar);
		}
		// The avatar key prefers the display name and falls back to the user part; unlike the
		// shown name it ignores contact matches and can still be null.
		String keyText = call.getRemoteUri().getDisplayName();
		if (keyText == null) {
			keyText = call.getRemoteUri().getUser();
		}
		loadAvatar(keyText, holder);
		
		// Built once per holder with this renderer's call and audio managers; showButtons then
		// updates it for the current call on every bind.
		if (holder.buttons == null) {
			holder.buttons = new CallButtonsManager(view, callManager, audioManager);
		}
		holder.buttons.showButtons(call);
	}

	/**
	 * Sets the placeholder first, so a cache miss leaves the default image rather than the
	 * previous bitmap. Needs a non-null imageCache unless a subclass overrides this.
	 */
	protected void loadAvatar(String keyText, CallItemHolder holder) {
        holder.avatar.setImageResource(R.drawable.calling_unknown_image);
        Bitmap bitmap = imageCache.getBitmap(keyText);
        if (bitmap != null) {
            holder.avatar.setImageBitmap(bitmap);
        }   
	}
}
