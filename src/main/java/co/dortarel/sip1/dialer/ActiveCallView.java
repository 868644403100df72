/*
 * Runs the in-call screen for the current active call. show() inflates the layout on first use,
 * then calls updateViews and updateVisibleViews. onCallsUpdated repeats that refresh while the
 * view is shown. hide() and destroy() close the activities started from here. updateViews rebinds
 * the button listeners and refreshes the name, avatar, timer and icons, while updateVisibleViews
 * picks which panels appear for video calls, unanswered incoming calls and other calls. The
 * package-visible fields are shared with the listener classes, which act on the call through this
 * view. View fields stay null until the first show(), so several methods check initialized first.
 */
package co.dortarel.sip1.dialer;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.contacts.ContactAvatarLoader;
import co.dortarel.sip1.contacts.ContactManager;
import co.dortarel.sip1.dialer.widget.CallQualityContent;
import co.dortarel.sip1.dialer.widget.Dialpad;
import co.dortarel.sip1.dialer.widget.IncomingCallOperations;
import co.dortarel.sip1.dialer.widget.VideoContent;
import co.dortarel.sip1.ui.HorizontalListView;

import com.jalvatra.audio.CallQuality;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.SipAudioManager;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.AbstractSipCallsManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.AppLog;

import java.util.Arrays;
import java.util.Calendar;

public final class ActiveCallView extends ContentView {
    private HorizontalListView callsList;
    private CallsAdapter callsAdapter;
    private ImageView background;
    /**
     * Package-visible because ActiveCallOptionsPopup reads isHardwareSupported from it and the
     * switch-camera listener calls it.
     */
    VideoContent videoContent;
    private CallQualityContent qualityContent;

    private View infoPanel;
    private ImageView avatar;
    private TextView uriText;
    private Chronometer timer;

    /** Main operations panel. */
    private View operationsPanel;
    private ImageButton speakerButton;
    private ImageButton micButton;
    private ImageButton holdButton;
    private ImageButton chatButton;
    private ImageButton videoButton;
    /**
     * Package-visible so MoreOptionsClickListener can anchor the options popup to this button and
     * size its offset from it.
     */
    ImageButton moreButton;

    private View bottomPanel;
    private ImageButton endButton;
    private ImageButton acceptButton;
    private ImageButton acceptVideoButton;

    /** Operations panel for when the screen is locked. */
    private IncomingCallOperations screenLockOperations;

    Activity activity;
    private ContactAvatarLoader avatarLoader;
    /**
     * Used by the listener classes to answer, hang up, hold, mute, transfer, toggle video and join
     * or split conferences.
     */
    AbstractSipCallsManager callManager;
    SipAudioManager audioManager;
    /**
     * The active call from the last onCallsUpdated, kept only to tell whether the next update
     * changes it.
     */
    SipCall activeCall;
    /**
     * Set once the view stub is inflated; until then every view field is null.
     */
    private boolean initialized;
    private boolean showing;
    private RelativeLayout avatarContainer;
    /**
     * Non-null only while a popup is open: MoreOptionsClickListener sets it and
     * OptionsDismissListener clears it, so onCallsUpdated refreshes or closes only a live popup.
     */
    ActiveCallOptionsPopup optionsPopup;

    /**
     * Digits-only keypad, hidden at first and toggled by DialpadClickListener.
     */
    Dialpad dialpad;

    public ActiveCallView(Activity activity, AbstractSipCallsManager callManager, SipAudioManager audioManager, ContactAvatarLoader avatarLoader) {
        this.activity = activity;
        this.avatarLoader = avatarLoader;
        // viewUpdater is already non-null here, because field initializers run before the
        // constructor body.
        callsAdapter = new CallsAdapter(activity, callManager, audioManager, avatarLoader, activity, viewUpdater);
        this.callManager = callManager;
        this.audioManager = audioManager;
    }

    @Override
    public void show() {
        // A second show() while shown does nothing, so entry animations don't replay.
        if (isShown()) {
            return;
        }

        AppLog.info("ContentViewActiveCall onShow");

        super.show();

        // A ViewStub can be inflated only once, because it replaces itself in the layout, so the
        // lookups below happen once, guarded by initialized.
        if (!initialized) {
            initialized = true;

            ViewStub stub = (ViewStub) activity.findViewById(R.id.active_call_stub);
            stub.inflate();

            callsList = (HorizontalListView) activity.findViewById(R.id.top_calls_list);
            callsList.setListAdapter(callsAdapter);
            callsList.setOnItemClickListener(itemClickListener);

            infoPanel = activity.findViewById(R.id.active_call_info_panel);

            avatar = (ImageView) activity.findViewById(R.id.active_call_avatar);

            avatarContainer = (RelativeLayout) activity.findViewById(R.id.active_call_avatar_container);
            uriText = (TextView) activity.findViewById(R.id.active_call_uri);
            timer = (Chronometer) activity.findViewById(R.id.active_call_time);

            operationsPanel = activity.findViewById(R.id.active_call_operations);

            speakerButton = (ImageButton) activity.findViewById(R.id.active_call_toggle_speaker);
            micButton = (ImageButton) activity.findViewById(R.id.active_call_toggle_mic);
            holdButton = (ImageButton) activity.findViewById(R.id.active_call_toggle_hold);
            chatButton = (ImageButton) activity.findViewById(R.id.active_call_chat);
            videoButton = (ImageButton) activity.findViewById(R.id.active_call_enable_video);
            moreButton = (ImageButton) activity.findViewById(R.id.active_call_more);

            bottomPanel = activity.findViewById(R.id.active_call_bottom_panel);

            qualityContent = (CallQualityContent) activity.findViewById(R.id.active_call_quality);
            qualityContent.setVisibility(View.GONE);

            videoContent = (VideoContent) activity.findViewById(R.id.active_call_video_content);
            videoContent.setClickListener(new ShowControlsClickListener(this));

            background = (ImageView) activity.findViewById(R.id.active_call_background);
            endButton = (ImageButton) activity.findViewById(R.id.active_call_end);
            acceptButton = (ImageButton) activity.findViewById(R.id.active_call_accept);
            // The accept buttons start invisible; an unanswered incoming call is answered through
            // screenLockOperations, which updateVisibleViews shows.
            acceptButton.setVisibility(View.INVISIBLE);

            acceptVideoButton = (ImageButton) activity.findViewById(R.id.active_call_accept_video);
            acceptVideoButton.setVisibility(View.INVISIBLE);

            screenLockOperations = (IncomingCallOperations) activity.findViewById(R.id.active_call_screenlock_incoming_call_operations);
            screenLockOperations.setVisibility(View.INVISIBLE);

            // Init dialpad
            dialpad = (Dialpad) activity.findViewById(R.id.calling_dialpad);
            dialpad.enableDigitsOnly();
            dialpad.setListener(dialpadCallback);
            dialpad.hideNumberPad();
        }

        // updateViews runs first so listeners, text and the end button are current before
        // updateVisibleViews picks panels and starts animations.
        updateViews();
        updateVisibleViews(true);
    }

    /**
     * Recomputes panel visibility after each show or calls update. It starts from everything
     * visible and then hides the control panels when the active call has video, leaving
     * videoContent and the background.
     */
    private void updateVisibleViews(boolean onShow) {
        AppLog.debug("ContentViewActiveCall updateVisibleViews onShow:" + onShow);
        // Cancels any pending viewUpdater task, such as the hide scheduled by
        // ShowControlsClickListener, so it can't undo the visibility set here.
        viewUpdater.cancelScheduled();
        setViewsVisible(true);
        setBackgroundVisible(true);

        final boolean videoCall = hasVideoCall();
        videoContent.setVisibility(videoCall ? View.VISIBLE : View.GONE);
        // Hide the other views while video is shown
        if (videoCall) {
            setViewsVisible(false);
        }

        // Switch to speaker for a video call unless audio is already routed or on speaker
        if (videoCall && !audioManager.isAudioRouted() && !audioManager.isSpeakerOn()) {
            audioManager.setSpeakerOn(true);
            updateSpeakerIcon();
        }

        final SipCall call = getActiveCall();
        if (call != null) {
            // Example: an incoming call that is neither established nor ended hides the bottom
            // panel, operations panel and end button and shows screenLockOperations. Any other
            // state hides the accept buttons and screenLockOperations. With no active call neither
            // branch runs and these views keep their last visibility.
            if (call.isIncoming() && !call.isEstablished() && !call.isEnded()) {
                // Unanswered incoming call - show the answer operations
                bottomPanel.setVisibility(View.GONE);
                operationsPanel.setVisibility(View.GONE);
                endButton.setVisibility(View.GONE);
                screenLockOperations.setVisibility(View.VISIBLE);
            } else {
                acceptButton.setVisibility(View.GONE);
                acceptVideoButton.setVisibility(View.GONE);
                screenLockOperations.setVisibility(View.GONE);
            }
        }

        // Entry animations run only from show() (onShow true) and never for a video call; updates
        // from onCallsUpdated pass false.
        if (onShow && !videoCall) {
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.enter_from_left);
            callsList.startAnimation(anim);

            anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
            background.startAnimation(anim);
            if (videoContent.getVisibility() == View.VISIBLE) {
                videoContent.startAnimation(anim);
            }

            anim = AnimationUtils.loadAnimation(activity, R.anim.enter_from_left);
            avatarContainer.startAnimation(anim);
            infoPanel.startAnimation(anim);
            operationsPanel.startAnimation(anim);
        }
    }

    /**
     * True only when there is an active call and its video is active.
     */
    private boolean hasVideoCall() {
        final SipCall call = getActiveCall();
        return (call != null && call.isVideoActive());
    }

    /**
     * Reads the speaker state from audioManager each time, so it must be called after any change
     * to the speaker.
     */
    void updateSpeakerIcon() {
        final int iconId = audioManager.isSpeakerOn() ?
                R.drawable.button_calling_toggle_speaker_off : R.drawable.button_calling_toggle_speaker;
        speakerButton.setImageResource(iconId);
    }

    void updateMicIcon() {
        final SipCall call = getActiveCall();
        // The mic shows as off both when there is no active call and when callManager reports the
        // call muted.
        final boolean isMicOff = (call == null || callManager.isMuted(call));
        final int iconId = isMicOff ?
                R.drawable.button_calling_toggle_mic_off : R.drawable.button_calling_toggle_mic;
        micButton.setImageResource(iconId);
    }

    /**
     * The mirror of show(): it does nothing when already hidden, then hides the panels and
     * background and closes the started activities.
     */
    @Override
    public void hide() {
        if (!isShown()) {
            return;
        }

        AppLog.info("ContentViewActiveCall onHide");

        super.hide();

        setViewsVisible(false);
        setBackgroundVisible(false);
        hideActivities();
    }

    /**
     * Unlike hide(), this runs whether or not the view is shown. It clears avatarLoader and closes
     * the started activities before the superclass teardown.
     */
    @Override
    public void destroy() {
        avatarLoader.clear();
        hideActivities();
        super.destroy();
    }

    private void hideActivities() {
        // Close the activities started from this view
        activity.finishActivity(99998);
        activity.finishActivity(99999);
    }

    /**
     * Uses GONE so hidden panels give up their layout space. It returns before initialization
     * because the fields are still null.
     */
    void setViewsVisible(boolean visible) {
        if (!initialized)
            return;

        AppLog.debug("ContentViewActiveCall setViewsVisible: " + visible);

        final int visibility = visible ? View.VISIBLE : View.GONE;

        callsList.setVisibility(visibility);
        avatar.setVisibility(visibility);
        avatarContainer.setVisibility(visibility);
        infoPanel.setVisibility(visibility);
        operationsPanel.setVisibility(visibility);
        endButton.setVisibility(visibility);
        bottomPanel.setVisibility(visibility);
    }

    private void setBackgroundVisible(boolean visible) {
        if (!initialized)
            return;

        AppLog.debug("ContentViewActiveCall setBackgroundVisible: " + visible);
        // The background uses INVISIBLE rather than GONE, so it keeps its layout space while
        // hidden.
        background.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onCallsUpdated(SipCall[] calls, SipCall active) {
        // Example: on the first update activeCall is null, so activeChanged is true even if the
        // new active call is also null; afterwards it is true only when the new call is not equal
        // to the old one.
        boolean activeChanged = ((activeCall == null) ? true : !activeCall.equals(active));
        activeCall = active;

        // The superclass is called on every update, even while hidden; only the screen refresh
        // below is skipped when not shown.
        super.onCallsUpdated(calls, active);

        if (!isShown()) {
            return;
        }

        AppLog.info(String.format("ContentViewActiveCall onCallsUpdated \ncalls:%s \nactive:%s",
            Arrays.toString(calls), active));

        updateViews();

        if (optionsPopup != null) {
            // Keeps an open popup in step with the new call set, for example enabling the join
            // button once a second call is established.
            optionsPopup.updateButtons();
        }

        // Close started activities and the options popup
        if (activeChanged) {
            hideActivities();

            if (optionsPopup != null) {
                optionsPopup.close();
            }
        }

        // false so calls updates never replay the entry animations.
        updateVisibleViews(false);
    }

    /**
     * Refreshes the screen for the active call and returns without changing anything when there is
     * none.
     */
    private void updateViews() {
        final SipCall call = getActiveCall();
        if (call == null) {
            return;
        }

        // Update call list
        callsAdapter.setCalls(getCalls(), call);
        callsAdapter.notifyDataSetChanged();

        final boolean videoCall = hasVideoCall();
        videoContent.resetDefaults();

        if (initialized) {
            // New listener objects are made on each update. The end, accept and lock-screen
            // operations therefore act on the call active at the last update, while hold, mic,
            // video and more read getActiveCall when clicked.
            endButton.setOnClickListener(new EndCallClickListener(this, call));

            acceptButton.setOnClickListener(new AcceptAudioClickListener(this, call));
            acceptVideoButton.setOnClickListener(new AcceptVideoClickListener(this, call));

            screenLockOperations.setOperationListener(new CallOperationsListener(this, call));

            final boolean isVideoCall = call.isVideoRequested();
            AppLog.debug("ContentViewActiveCall isVideoCall: " + isVideoCall);
            // Video answering is offered on the lock-screen operations only when the call itself
            // requests video.
            screenLockOperations.setVideoAnswerEnabled(isVideoCall);
            screenLockOperations.showOperations();
            screenLockOperations.animateArrows(isVideoCall);

            speakerButton.setOnClickListener(new ToggleSpeakerClickListener(this));
            micButton.setOnClickListener(new ToggleMicClickListener(this));

            holdButton.setOnClickListener(new HoldClickListener(this));
            chatButton.setOnClickListener(new ChatClickListener(this));
            videoButton.setOnClickListener(new EnableVideoClickListener(this));
            moreButton.setOnClickListener(new MoreOptionsClickListener(this));
        }

        // Update displayed text
        if (call.isConference()) {
            uriText.setText(R.string.call_state_conference);
        } else {
            // Display text falls back in order: the contact name (only for a contact with id >=
            // 0), the URI display name, the URI user part, then "". Example: an unknown number
            // with no display name shows its user part.
            String displayText = null;
            String phoneNumber = call.getRemoteUri().getUser();
            Contact contact = ContactManager.getInstance().findContact(phoneNumber, true);
            if ((contact != null) && (contact.getId() >= 0)) {
                displayText = contact.getName();
            }

            if (displayText == null) {
                displayText = call.getRemoteUri().getDisplayName();
            }

            if (displayText == null) {
                displayText = call.getRemoteUri().getUser();
            }

            if (displayText == null) {
                displayText = "";
            }

            uriText.setText(displayText);
        }

        // Update avatar
        AppLog.debug("ContentViewActiveCall updating avatar for call: " + call);
        if (call != null) {
            if (call.isConference()) {
                avatar.setImageResource(R.drawable.calling_conference_image);
            } else {
                try {
                    // The avatar key is the display name when present, otherwise the user part, so
                    // it can differ from the user-part key used for the contact lookup above.
                    String providedId = call.getRemoteUri().getDisplayName();
                    String phone = (providedId == null
                            ? call.getRemoteUri().getUser() : providedId);
                    avatarLoader.loadAvatar(phone, null, avatar, activity, viewUpdater);
                } catch (Exception e) {
                    // An avatar failure is only logged and does not stop the rest of the refresh.
                    AppLog.warn("ContentViewActiveCall error loading avatar: " + e);
                }
            }
        }

        // Update timer text
        final Chronometer currentTimer = timer;
        if (call.isEstablished()) {
            currentTimer.stop();

            // The Chronometer base is in elapsedRealtime time, so delta converts the start time
            // into that clock. Example, assuming getStartTime is wall-clock millis: wall
            // 1,000,000, elapsed 400,000 and start 940,000 give delta 600,000 and base 340,000, so
            // the timer shows 60,000 ms, or 1:00.
            long delta = (Calendar.getInstance().getTimeInMillis() - SystemClock.elapsedRealtime());
            currentTimer.setBase(call.getStartTime() - delta);
            currentTimer.start();
            currentTimer.setVisibility(View.VISIBLE);
        } else {
            currentTimer.stop();
            currentTimer.setVisibility(View.GONE);
        }

        updateSpeakerIcon();
        updateMicIcon();

        // The hold icon follows isHeld here, so a change made by HoldClickListener appears on the
        // next refresh.
        final int holdIconId = getActiveCall().isHeld() ?
                R.drawable.button_calling_toggle_hold_off : R.drawable.button_calling_toggle_hold;
        holdButton.setImageResource(holdIconId);

        // Chat is shown only for an established call that is not a conference; INVISIBLE keeps the
        // button's place in the layout.
        int visibility = View.INVISIBLE;
        if (!call.isConference() && call.isEstablished()) {
            visibility = View.VISIBLE;
        }
        chatButton.setVisibility(visibility);

        call.isEstablished();
        call.isConference();

        // The video button background reflects whether video is active on the active call.
        if (call.isVideoActive()) {
            videoButton.setBackgroundResource(R.drawable.button_calling_stop_video);
        } else {
            videoButton.setBackgroundResource(R.drawable.button_calling_start_video);
        }
        videoButton.setVisibility(View.INVISIBLE);
        videoButton.setEnabled(false);

        // More options is shown only once the call is established, so the popup can't be opened
        // while a call is still ringing.
        visibility = View.INVISIBLE;
        if (call.isEstablished()) {
            visibility = View.VISIBLE;
        }
        moreButton.setVisibility(visibility);

        // The end button is always made visible here; updateVisibleViews, which runs after this,
        // hides it again for an unanswered incoming call.
        endButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.info("ContentViewActiveCall onActivityResult:" + data);

        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 99999: {
                try {
                    // The chosen target comes from the result's "uri" extra and replaces the
                    // active call's remote party. Any exception, such as one from a missing data
                    // intent, is logged and not thrown.
                    SipUri uri = (SipUri) data.getParcelableExtra("uri");
                    AppLog.info("ContentViewActiveCall transferring call to uri: " + uri);
                    if (uri != null) {
                        callManager.transfer(getActiveCall(), uri);
                    }
                } catch (Exception e) {
                    AppLog.error("ContentViewActiveCall error transferring call" + e);
                }
                break;
            }
        }
    }

    boolean isDialpadVisible() {
        // Only VISIBLE counts as shown; GONE or INVISIBLE both count as hidden.
        return dialpad.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the call's quality badge, which stays hidden until the first measure.
     */
    void showQuality(CallQuality quality) {
        if (!initialized)
            return;
        qualityContent.setVisibility(View.VISIBLE);
        qualityContent.setQuality(quality);
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    private ActiveCallDialpadListener dialpadCallback = new ActiveCallDialpadListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ActiveCallItemClickListener(this);
    /**
     * These three initializers run before the constructor body, which passes viewUpdater into
     * CallsAdapter.
     */
    DelayedHandler viewUpdater = new DelayedHandler(this);
}
