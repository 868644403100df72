/*
 * Runs the in-call screen on top of BaseCallingActivity. Call events from the base class are
 * turned into UI work posted on a handler. The screen shows the focused call as audio or video
 * content, together with a calls list, an in-call menu, a dialpad and a bottom bar. The layout
 * starts as a stub that onCallsReady inflates; onCallsActivated then binds the views, wires the
 * listeners and disables the keyguard, and onCallsReceived loads the existing calls. refreshCalls,
 * showCall and updateButtons work out what is visible from getFocusedCall and the call count.
 * onDestroy unhooks the listeners, re-enables the keyguard and triggers a balance refresh.
 */
package co.dortarel.sip1.dialer;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.account.balance.BalanceAccess;
import co.dortarel.sip1.account.balance.BalanceRefreshTrigger;
import co.dortarel.sip1.dialer.widget.AudioContent;
import co.dortarel.sip1.dialer.widget.CallingMenu;
import co.dortarel.sip1.dialer.widget.CallsList;
import co.dortarel.sip1.dialer.widget.Dialpad;
import co.dortarel.sip1.dialer.widget.VideoContent;
import co.dortarel.sip1.messages.MessagesActivity;
import co.dortarel.sip1.util.AppUtils;
import co.dortarel.sip1.widget.BottomBar;
import co.dortarel.sip1.widget.BottomBarButtonListener;
import co.dortarel.sip1.widget.Button;

import com.jalvatra.settings.ConfigSettings;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.AbstractSipCallsManager;
import com.jalvatra.sip.SipConference;
import com.jalvatra.sip.SipUri;
import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.util.AppLog;

import java.util.List;

public class CallingActivity extends BaseCallingActivity implements BottomBarButtonListener {

	/**
	 * Button ids handed to the bottom bar; setupBottomBar binds the three buttons from the bar.
	 */
	private static final int[] buttonIds = { R.id.btn_calling_accept, 
		R.id.btn_calling_accept_video, 
		R.id.btn_calling_endcall};
	
	private Button acceptButton;
	private Button acceptVideoButton;
	private Button endCallButton;
	
	AudioContent audioContent;
	VideoContent videoContent;

	/**
	 * True while the calls list and menu are shown over the call; showActiveCallLayout sets it
	 * false when it switches to the bare video layout.
	 */
	boolean layoutVisible = false;

	private BottomBar bottomBar;
	
	private CallingMenu callingMenu;
	
	private Dialpad dialpad;
	CallsList callsList;
	
	private Animation showAnim;
	private Animation hideAnim;
	
	private KeyguardManager.KeyguardLock keyguardLock;

	/**
	 * Every call-event callback below posts its UI work here, so view changes run on the thread
	 * the activity was created on.
	 */
	Handler handler = new CallingHandler(this);
	
	// listeners
	private DialpadListener dialpadListener = new DialpadListener(this);
	private CallingSelectionListener callsListListener = new CallingSelectionListener(this);
	
	/**
	 * Static, so every instance shares it; showActiveCallLayout checks it and does nothing while
	 * the screen is paused.
	 */
	private static boolean isResumed;
	
	// Entry points for the handler, runnables and listeners of this activity
	static void removeFromCallsList(CallingActivity activity, SipCall call)
	{
		// The list stays null until onCallsActivated binds it, so calls removed before then are
		// ignored; removing the last listed call closes the screen.
		if (activity.callsList != null)
		{
			activity.callsList.removeCall(call);
			activity.callsList.refresh();
			if (activity.callsList.getCallCount() == 0)
				activity.finish();
		}
	}
	
	static void toggleDialpad(CallingActivity activity, boolean animate)
	{
		activity.showDialpad(animate);
	}
	
	static void addToCallsList(CallingActivity activity, SipCall call)
	{
		if (activity.callsList != null)
		{
			activity.callsList.addCall(call);
			activity.callsList.refresh();
		}
	}
	
	static void scheduleCallRefresh(CallingActivity activity, SipCall call)
	{
		// Posts message code 1 carrying the call to the handler after three seconds; onDestroy
		// removes pending code-1 messages before dropping the handler.
		activity.handler.sendMessageDelayed(activity.handler.obtainMessage(1, call), 3000L);
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.debug("CallingActivity: onCreate() ");
		super.onCreate(savedInstanceState);
		// Only a stub layout is set here; the real views appear when onCallsReady inflates it.
		setContentView(R.layout.calling_stub);
	}

	@Override
	protected final void onCallsReady() 
	{
		ViewStub stub = (ViewStub)findViewById(R.id.calling_stub);
		// An inflated ViewStub removes itself from the view tree, so a later call finds null and
		// inflates nothing twice.
		if (stub != null)
			stub.inflate();
	}
	
	@Override
	protected final void onCallsActivated()
	{		
        // Show and hide animations for the dialpad, used by showDialpad and hideDialpad when they
        // are asked to animate.
        showAnim = AnimationUtils.loadAnimation(this, R.anim.dialpad_animation2);
        hideAnim = AnimationUtils.loadAnimation(this, R.anim.dialpad_animation);

		this.bottomBar = (BottomBar)findViewById(R.id.calling_bottom_bar);
		this.bottomBar.setListener(this);
		
		this.dialpad = (Dialpad)findViewById(R.id.calling_dialpad);
		this.dialpad.enableDigitsOnly();
		this.dialpad.setListener(dialpadListener);	
		this.dialpad.hideNumberPad();
		
		this.callsList = (CallsList)findViewById(R.id.calling_callslist);
		this.callsList.setListener(callsListListener);
	
		// Audio only content
		audioContent = (AudioContent)findViewById(R.id.calling_content);
		
		// Video content
    	videoContent = (VideoContent)findViewById(R.id.calling_content_video);
    	videoContent.setClickListener(new CallingVideoClickListener(this));
    	
    	callingMenu = (CallingMenu)findViewById(R.id.calling_menu_widget);
    	callingMenu.setListener(new CallingControlsListener(this));

		// The keyguard stays disabled while this screen lives and is re-enabled in onDestroy.
		KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("CallingActivity");
		keyguardLock.disableKeyguard();
		
		AppUtils.updateStatus(getApplicationContext());

	}
	
	@Override
	protected final void onCallsReceived(SipCall[] calls, SipCall call)
	{
		super.onCallsReceived(calls, call);
		
		AppLog.debug("Calling Activity found " + getCallCount() + "calls");
		final List<SipCall> allCalls = getCalls();
		// Existing calls are added to the widget before refreshCalls, so the buttons and the shown
		// call account for them.
		for (SipCall existingCall : allCalls)
			callsList.addCall(existingCall);
		
		this.refreshCalls();
		
		// refresh bottom bar UI
		this.bottomBar.refresh();
	}
	
	@Override
	protected final void requestCalls()
	{
		super.requestCalls();
		
		this.refreshCalls();
	}
	
	private void refreshCalls()
	{
		// Buttons, list and shown content are all recomputed from the current focused call.
		this.updateButtons();
		callsList.refresh();
		this.showCall(getFocusedCall());
	}
	
	@Override
	protected void onResume()
	{
		AppLog.debug("CallingActivity: onResume()");
		super.onResume();
		
		isResumed = true;
	}

	@Override
	protected void onPause()
	{
		isResumed = false;

		super.onPause();
	}

	@Override
	protected void onDestroy() 
	{
		AppLog.debug("CallingActivity onDestroy");
		
		// Pending delayed call refreshes are removed before the handler reference is cleared.
		handler.removeMessages(1);
		handler = null;
		
		// The views are null when the screen closes before onCallsActivated bound them.
		if (callsList != null)
			callsList.setListener(null);
		callsList = null;
		
		callsListListener = null;
		dialpadListener = null;			
		
		if (bottomBar != null)
			bottomBar.setListener(null);
		bottomBar = null;

		showAnim = null;
		hideAnim = null;
		
		if (callingMenu != null)
			callingMenu.setListener(null);
		callingMenu = null;
		
		audioContent = null;
		videoContent = null;
		
		acceptButton = null;
		acceptVideoButton = null;
		endCallButton = null;
		
		// keyguardLock is only set once onCallsActivated has run.
		if (keyguardLock != null)
			keyguardLock.reenableKeyguard();
		
		super.onDestroy();
		
        // Refresh balance after the call screen is closed
        BalanceAccess access = VippieApplication.getAccountComponents().getBalance();
        // The balance refresh runs after super.onDestroy and is tagged as triggered by the end of
        // a call; it is skipped when no balance component exists.
        if (access != null)
        	access.refresh(BalanceRefreshTrigger.ON_FINISH_CALL);		
		
		AppLog.debug("CallingActivity: onDestroy finished");
	}
	
	// implements BottomBarButtonListner
	@Override
	public final void setupBottomBar(BottomBar bar) 
	{
		acceptButton = (Button)bar.findViewById(R.id.btn_calling_accept);
		acceptVideoButton = (Button)bar.findViewById(R.id.btn_calling_accept_video);
		endCallButton = (Button)bar.findViewById(R.id.btn_calling_endcall);
	}
	
	// implements BottomBarButtonListner
	@Override
	public final void onButtonClick(Button btn) 
	{
		switch (btn.getId()) 
		{
		case R.id.btn_calling_dialpad:
			showDialpad(true);
			break;
		case R.id.btn_calling_accept:
			// Accept and video accept both answer the focused call and differ only in the video
			// flag; end call also closes the dialpad without animation.
			answerCall(getFocusedCall(), false);
			break;
		case R.id.btn_calling_accept_video:
			answerCall(getFocusedCall(), true);
			break;
		case R.id.btn_calling_endcall:
			endCall(getFocusedCall());
			hideDialpad(false);

			break;
		}
	}

	@Override
	public final int getBottomBarLayout() 
	{
		return R.layout.bottom_bar_calling;
	}

	@Override
	public final int[] getBottomBarButtonIds() 
	{
		return buttonIds;
	}
	
	// calls management	
	
	@Override
	protected final void onOutgoingCall(SipCall call) 
	{
		super.onOutgoingCall(call);
		
		// Incoming and outgoing calls post the same runnable, so both join the screen the same
		// way.
		handler.post(new CallingNewCallRunnable(this, call));
	}
	
	@Override
	protected final void onIncomingCall(SipCall call)
	{
		super.onIncomingCall(call);
	
		handler.post(new CallingNewCallRunnable(this, call));
	}
	
	@Override 
	protected final void onCallRinging(SipCall call) 
	{
		super.onCallRinging(call);
		handler.post(new CallingStatusRunnable(this));
	}
	
	@Override 
	protected final void onCallConfirmed(SipCall call)
	{
		super.onCallConfirmed(call);
		handler.post(new CallingStateChangeRunnable(this, call));
	}

	@Override 
	protected final void onCallEnded(SipCall call)
	{
		super.onCallEnded(call); 
		/* The handler is cleared once the activity is destroyed */
		if (handler != null)
			handler.post(new CallingSessionEndRunnable(this, call));
	}

	private boolean isMenuVisible()
	{
		return (callingMenu != null && callingMenu.getVisibility() == View.VISIBLE);
	}
	
	final void showMenu()
	{
		callingMenu.setVisibility(View.VISIBLE);
		this.refreshMenu();
		callingMenu.requestFocus();
	}
	
	final void hideMenu()
	{
		callingMenu.setVisibility(View.GONE);
	}
	
	final void refreshMenu()
	{
		// Populating is skipped while the menu is hidden; showMenu makes it visible first, so its
		// refreshMenu call does fill it.
		if (isMenuVisible())
			callingMenu.populate(callsList, getFocusedCall());
	}
	
	private void toggleMenu()
	{
		// The menu is hidden only when it is visible and more than two calls are listed. In every
		// other case it is shown again and repopulated, so with two calls a visible menu stays
		// open.
		if (isMenuVisible() && callsList.getCallCount() > 2)
			hideMenu();
		else
			showMenu();
	}
	
	@Override 
	protected final void onMediaStateChanged(SipCall call, int mediaState)
	{
		super.onMediaStateChanged(call, mediaState); 
		handler.post(new CallingRefreshRunnable(this, call));
	}
		
	@Override
	protected final void onCallDtmf(SipCall call, String dtmf) 
	{
		super.onCallDtmf(call, dtmf);
	}
	
	@Override
	protected final void onCallVideoMediaState(SipCall call, int videoState) 
	{	
		super.onCallVideoMediaState(call, videoState);
		
		// Video state changes and video offers on calls other than the focused one leave the
		// screen untouched.
		if(call == this.getFocusedCall())
		{
			handler.post(new CallingShowCallRunnable(this, call));
		}	
	}
	
	@Override
	protected final void onCallRemoteVideoOffer(SipCall call) 
	{
		super.onCallRemoteVideoOffer(call);

		if(call == this.getFocusedCall())
		{ 			
			handler.post(new ShowVideoOfferRunnable(this));
		}
	}
		
	@Override
	protected final void onActiveCallChanged(SipCall call) 
	{
		super.onActiveCallChanged(call);
		
		handler.post(new CallingSessionRunnable(this, call)); 
	}
	
	@Override
	protected final void onCallTransfer(SipCall call, final SipUri referEndpoint)
	{
		super.onCallTransfer(call, referEndpoint);
		try
		{
			// When the remote side asks for a transfer, the local leg of that call is hung up; a
			// failure is only logged.
			getCallService().hangup(call);
		}
		catch (Exception e)
		{
			AppLog.debug(e);
		}
	}
	
	@Override
	protected final void onCallTransferPair(SipCall newCall, SipCall oldCall) 
	{
		super.onCallTransferPair(newCall, oldCall);
	}
	
	@Override
	protected final void onConferenceStart(SipConference conference)
	{
		super.onConferenceStart(conference);
		
		handler.post(new CallingConferenceStartRunnable(this, conference));
	}
	
	@Override
	protected final void onConferenceEnd(SipConference conference) 
	{
		super.onConferenceEnd(conference);
		
		handler.post(new CallingConferenceEndRunnable(this, conference));
	}
	
	private boolean isDialpadVisible()
	{
		return dialpad.getVisibility() == View.VISIBLE;
	}
	
	private void hideDialpad(final boolean animate)
	{
		// Key vibration and tones are switched off before hiding, so the hidden pad gives no
		// feedback. The hide animation starts and the view is set GONE at once.
		if (isDialpadVisible())
		{
			dialpad.setVibrateEnabled(false);
			dialpad.setSoundEnabled(false);

			if (animate)
				dialpad.startAnimation(hideAnim);
			dialpad.setVisibility(View.GONE);	
		}		
	}
	
	private void showDialpad(final boolean animate)
	{
		// Works as a toggle: an open pad is closed; otherwise the pad is opened and its vibration
		// and key tones are read from the settings each time.
		if (isDialpadVisible())
		{
			this.hideDialpad(animate);
		}
		else if (!isDialpadVisible())
		{
			dialpad.setVisibility(View.VISIBLE);
			if (animate)
				dialpad.startAnimation(showAnim);
			ConfigSettings settings = VippieApplication.getSettings();
			dialpad.setVibrateEnabled(settings.isVibrateEnabled());
			dialpad.setSoundEnabled(settings.isKeytonesEnabled());
		}
	}	
	
 	protected final void dropCall(final SipCall call)
	{
		try 
		{
			AbstractSipCallsManager callService = this.getCallService();
			
			// With several calls the call is taken out of the conference; with a single call its
			// hold state is flipped instead.
			if (getCallCount() > 1)
				callService.removeFromConference(call);
			else
				callService.setHold(call, !call.isHeld());
			
			updateButtons();
		} 
		catch (Exception e) 
		{
			AppLog.debug(e);
		}
	}
	
	protected final void showCall(final SipCall call)
	{
		// The audio content receives the session even when the call is null.
		audioContent.setSession(call);
		
		VideoContent.resetDefaults();

		// A call counts as video only when it has video and that video is active; otherwise the
		// audio content and the calls list are shown.
		if (call != null)
		{
			// Show video if it's a video call
			if (call.hasVideo() && call.isVideoActive())
			{
				if (audioContent.getVisibility() == View.VISIBLE)
					audioContent.setVisibility(View.GONE);
				
				if (videoContent.getVisibility() == View.GONE)
					videoContent.setVisibility(View.VISIBLE);
				
				this.showActiveCallLayout();
			}
			else
			{
				// Show audio
				this.hideVideo();
				this.showAudio();
				
				this.showCallsList();
			}
			
			// Speaker and proximity change only for calls with video. Active video turns the
			// speaker on and the proximity sensor off, and paused video does the reverse;
			// audio-only calls keep their current speaker state.
			if (call.hasVideo())
			{
				if (call.isVideoActive())
				{
					// Speaker ON / no Proximity
					this.setSpeakerMode(true);
					this.disableProximity();
				}
				else
				{
					// Speaker OFF / Proximity ON
					this.setSpeakerMode(false);	
					this.enableProximity();
				}
			}
		}
		else
		{
			this.hideVideo();
			this.showAudio();
			
			bottomBar.setVisibility(View.VISIBLE);
			callsList.setVisibility(View.VISIBLE);
			
			// With no focused call, the menu is shown for up to two listed calls and hidden for
			// more: shown for 2, hidden for 3.
			if (callsList.getCallCount() <= 2)
				this.showMenu();
			else
				this.hideMenu();
			
			// disable speaker / enable proximity
			this.setSpeakerMode(false);
			this.enableProximity();
		}
	}
	
	protected final void showActiveCallLayout()
	{
		// only while resumed and the focused call has active video
		if (!isResumed || getFocusedCall() == null || !getFocusedCall().isVideoActive())
		{
			return;
		}
		
		// Removes any pending handler messages with code 6 before changing the layout.
		handler.removeMessages(6);
		
		// The bottom bar stays only while the dialpad is open; the calls list and the menu are
		// removed.
		bottomBar.setVisibility(isDialpadVisible() ? View.VISIBLE : View.GONE);
		callsList.setVisibility(View.GONE);
		
		hideMenu();
		
		layoutVisible = false;
	}
	
	protected final void showCallsList()
	{
		bottomBar.setVisibility(View.VISIBLE);
		callsList.setVisibility(View.VISIBLE);
		
		showMenu();
		layoutVisible = true;
	}
	
	private void hideVideo()
	{
		if (videoContent.getVisibility() == View.VISIBLE)
		{
			videoContent.setVisibility(View.GONE);
		}
	}
	
	private void showAudio()
	{
		if (audioContent.getVisibility() == View.GONE)
		{
			audioContent.setVisibility(View.VISIBLE);
		}
	}
	
	// buttons
	
	protected final void updateButtons()
	{
		final SipCall call = getFocusedCall();
		
		// May be null when all calls end
		if (call != null)
		{
			AppLog.debug("CallingActivity updateLayout call: " + call);
			
			// Incoming controls appear only for a ringing, audio-only call that is not yet
			// established; video accept shows only if the call reports it can accept video.
			if (call.isRinging() && !call.hasVideo() && !call.isEstablished())
			{
				// decide whether to allow video only answering capability
				final boolean allowAcceptVideo = call.canAcceptVideo();	
				
				// show incoming call controls
				acceptButton.setVisibility(View.VISIBLE);
				acceptVideoButton.setVisibility(allowAcceptVideo ? View.VISIBLE : View.GONE);
				
				endCallButton.setVisibility(View.VISIBLE);
				endCallButton.setEnabled(true);
			}
			else
			{
				// For example, two calls with the focused one ended keep end call enabled, while a
				// single ended call disables it.
				boolean btnEnabled = true;
				
				// disabled only for a single call in STATE_ENDED
				if(this.getCallCount() != 1 || call.getState() != SipCall.STATE_ENDED)
					btnEnabled = true;
				else
					btnEnabled = false;
				
				// show in call controls
				this.setCallButtons(btnEnabled);
			}
		}
		else
			this.setCallButtons(true);
	}
	
	@Override
	protected final void onCallsChanged(SipCall[] calls, SipCall call)
	{
		super.onCallsChanged(calls, call);
	}
	
	private void setCallButtons(final boolean endCallEnabled)
	{	
		// show in call controls
		acceptButton.setVisibility(View.GONE);
		// Both accept buttons are hidden and end call is always visible; only its enabled state
		// varies.
		acceptVideoButton.setVisibility(View.GONE);
		
		endCallButton.setVisibility(View.VISIBLE);
		endCallButton.setEnabled(endCallEnabled);
	}

	protected final void refreshCallsList()
	{
		callsList.refresh();
	}

	// in-call controls
	protected final void toggleSpeaker()
	{
		final SipAudioManager audioManager = this.getAudioManager();
		// Flips the current speaker state, then repopulates the menu if it is visible.
		audioManager.setSpeakerOn(!audioManager.isSpeakerOn());
		
		this.refreshMenu();
	}
	
	private void setSpeakerMode(final boolean enabled)
	{
		this.getAudioManager().setSpeakerOn(enabled);
		this.refreshMenu();
	}
	
	protected final void toggleHold()
	{
		final AbstractSipCallsManager callService = this.getCallService();
		// With no focused call nothing is put on hold, but the menu is still refreshed.
		final SipCall call = this.getFocusedCall();

		try
		{
			if (call != null)
				callService.setHold(call, !call.isHeld());
		}
		catch (Exception e)
		{
			AppLog.debug(e);
		}
		
		this.refreshMenu();
	}
	
	protected final void toggleMute()
	{
		try
		{
			final AbstractSipCallsManager callService = this.getCallService();
			final SipCall call = this.getFocusedCall();
			
			// With no focused call the exception is caught and logged.
			callService.toggleMute(call);
			
			this.refreshMenu();
		}
		catch (Exception e)
		{
			AppLog.debug(e);
		}
	}
	
	protected final void rejectCall()
	{
		try
		{
			final AbstractSipCallsManager callService = this.getCallService();
			final SipCall call = this.getFocusedCall();
			
			callService.reject(call);
			
			this.refreshMenu();
		}
		catch (Exception e)
		{
			AppLog.debug(e);
		}
	}
	
	protected final void mergeCalls()
	{
		try
		{
			final SipCall call = this.getFocusedCall();
			
			// A focused conference is split back into separate calls; any other focused call leads
			// to a conference being made.
			if (call.isConference())
			{
				SipConference conference = (SipConference)call;
				getCallService().splitConference(conference);
			}
			else
			{
				// check if user selected ongoing calls from the widget
				if (callsList.countSelectedLive() > 1)
				{
					getCallService().makeConference();
				}
				else
					getCallService().makeConference();
			}
		}
		catch (Exception e)
		{
			AppLog.debug(e);
		}
	}
	
	protected final void transferCalls()
	{
		try
		{
			// Two selected calls are transferred to each other. One selected call, or an empty
			// selection count with the focused call, goes through pickTransferNumber. Three or
			// more selected calls start no transfer, and the menu is refreshed in every case that
			// does not throw.
			final List<SipCall> calls = callsList.getSelectedCalls();
			
			// if two are selected attempt to transfer between them
			if (calls.size() == 2)
			{
				final SipCall call1 = calls.get(0);
				final SipCall call2 = calls.get(1);
				
				AppLog.warn("CallingActivity: transfering calls: " + call1.getRemoteUri() + " and " + call2.getRemoteUri());
				
				getCallService().transferToCall(call1, call2);
			}
			else if (calls.size() == 1)
			{
				final SipCall call = calls.get(0);
				pickTransferNumber(call);
			}
			else if(callsList.getSelectedCount() == 0)
			{
				pickTransferNumber(getFocusedCall());	
			}
			
			this.refreshMenu();
		}
		catch (Exception e)
		{
			AppLog.debug(e);
		}
	}
	
	protected final void openMessages()
	{
		final Intent intent = new Intent(this, MessagesActivity.class);
		// The focused call's remote URI goes to the messages screen as its address.
		intent.putExtra("EXTRA_ADDRESS", getFocusedCall().getRemoteUri().toString());
		this.startActivity(intent);
	}
	
	// utilty
	
	final boolean isVideoCall()
	{
		boolean isVideo = false;
		
		final SipCall call = getFocusedCall();
		
		if(call != null && call.hasVideo() && call.isVideoActive())
			isVideo = true;
		
		return isVideo;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		boolean handled = true;
		
		switch (keyCode) 
		{
		// Key-up of back is not passed to the superclass and is reported as unhandled.
		case KeyEvent.KEYCODE_BACK:
			
			handled = false;
			break;
		case KeyEvent.KEYCODE_MENU:
			// During a video call, menu switches between the bare video layout and the calls list
			// with menu; for audio calls it toggles the menu alone.
			if(this.isMenuVisible())
			{
				if(this.isVideoCall())
					this.showActiveCallLayout();
				else
					this.toggleMenu();
			}
			else
			{
				if(this.isVideoCall())
					this.showCallsList();
				else
					this.toggleMenu();
			}
			
			break;
		
		default:
			handled = super.onKeyUp(keyCode, event);
			break;
		}
		
		return handled;
	}
}
