/*
 * Builds the in-call control menu as pages of table rows of CallingMenuItem buttons, and keeps
 * those buttons between builds. buildMenu picks which controls appear from the call and the calls
 * list, and updateItemLabels sets each button's text and icon from the call and the system audio
 * state. The screen size found in the constructor decides how many buttons share a row and a page.
 * Clicks go through CallingMenuClickListener to the listener set by setListener. release drops the
 * context, the buttons and the listener.
 */
package co.dortarel.sip1.dialer.widget;

import com.jalvatra.util.AppLog;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import co.dortarel.sip1.R;
import co.dortarel.sip1.dialer.widget.buttons.CallingMenuItem;

import com.jalvatra.sip.SipCall;

import java.util.ArrayList;

public final class CallingMenuFactory {
    private Context context;
    /**
     * Package-visible so CallingMenuClickListener reads it at click time; while it is null, clicks
     * do nothing.
     */
    CallControlsListener listener;
    /**
     * The buttons of the last established-call build, in menu order; null before the first such
     * build and after release.
     */
    private ArrayList<CallingMenuItem> items;
    /**
     * Set by each buildMenu that returns a menu; a build that returns null leaves it unchanged.
     */
    private int pageCount;
    private ScreenSize screenSize;

    public CallingMenuFactory(Context context) {
        this.context = context;
        this.pageCount = 0;
        this.items = null;

        // Masks out the size bits of screenLayout; an undefined size, or any value not listed,
        // falls to the default case and is treated as NORMAL.
        switch (this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            default:
                this.screenSize = ScreenSize.NORMAL;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                this.screenSize = ScreenSize.SMALL;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                this.screenSize = ScreenSize.NORMAL;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                this.screenSize = ScreenSize.LARGE;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                this.screenSize = ScreenSize.XLARGE;
                break;
        }

        AppLog.debug("CallingMenuContentFactory: detected screen size: " + this.screenSize.getDisplayName());
    }

    public final void setListener(CallControlsListener listener) {
        this.listener = listener;
    }

    /**
     * Refreshes each button's text and icon in place by its call index. Mute and speaker follow
     * the AudioManager state; hold, video and merge/split follow the call; the rest get fixed
     * labels. Nothing happens when the call or the button list is null, and an index with no case
     * keeps its current look.
     */
    private void updateItemLabels(SipCall call) {
        if ((call != null) && (this.items != null)) {
            AudioManager audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
            for (CallingMenuItem callingMenuItem : this.items) {
                switch (callingMenuItem.getCallIndex()) {
                    case 0: // mute
                        if (audioManager.isMicrophoneMute()) {
                            callingMenuItem.setText(R.string.menu_unmute);
                            callingMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_menu_unmute, 0, 0);
                        } else {
                            callingMenuItem.setText(R.string.menu_mute);
                            callingMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_menu_mute, 0, 0);
                        }

                        break;
                    case 1: // hold
                        if (call.isHeld()) {
                            callingMenuItem.setText(R.string.menu_unhold);
                            callingMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_menu_unhold, 0, 0);
                        } else {
                            callingMenuItem.setText(R.string.menu_hold);
                            callingMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_menu_hold, 0, 0);
                        }
                        break;

                    case 2: // speaker
                        if (audioManager.isSpeakerphoneOn()) {
                            callingMenuItem.setText(R.string.menu_speaker_off);
                            callingMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_menu_speaker_off, 0, 0);
                        } else {
                            callingMenuItem.setText(R.string.menu_speaker_on);
                            callingMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_menu_speaker_on, 0, 0);
                        }

                        break;

                    case 3: // add call
                        callingMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_menu_add_call, 0, 0);
                        callingMenuItem.setText(R.string.menu_addcall);
                        break;

                    case 7: // transfer
                        callingMenuItem.setText(R.string.menu_transfer);
                        callingMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_menu_transfer, 0, 0);
                        break;

                    case 9: // message
                        callingMenuItem.setText(R.string.menu_message);
                        callingMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_menu_message, 0, 0);
                        break;
                    case 5: // video
                        if (call.isVideoActive()) {
                            callingMenuItem.setText(R.string.menu_video_stop);
                            callingMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_menu_video_stop, 0, 0);
                        } else {
                            callingMenuItem.setText(R.string.menu_video_start);
                            callingMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_menu_video_start, 0, 0);
                        }

                        break;
                    case 8: // record
                        callingMenuItem.setText(R.string.menu_record);
                        callingMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_menu_record, 0, 0);
                        break;
                    case 4: // keypad
                        callingMenuItem.setText(R.string.menu_keypad);
                        callingMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_menu_dialpad, 0, 0);
                        break;
                    case 6: // merge / split
                        if (call.isConference()) {
                            callingMenuItem.setText(R.string.menu_split);
                            callingMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_menu_split, 0, 0);
                        } else {
                            callingMenuItem.setText(R.string.menu_merge);
                            callingMenuItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.call_menu_merge, 0, 0);
                        }
                        break;
                }
            }
        }
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    /**
     * After this the factory holds no buttons and no listener, so clicks on buttons already shown
     * find a null listener and do nothing.
     */
    public final void release() {
        this.context = null;
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }

        this.listener = null;
    }

    /**
     * Rebuilds items only for a non-null call where isEstablished() is true. Otherwise it relabels the
     * previous items or, when none exist, returns null. The result holds one TableLayout per page.
     */
    public final LinearLayout buildMenu(CallsList callsList, SipCall call) {
        // Each rebuild clears and refills the same list with new buttons, so buttons from the
        // previous build are no longer tracked here.
        if ((call != null) && (call.isEstablished())) {
            if (this.items == null)
                this.items = new ArrayList();
            else {
                this.items.clear();
            }

            CallingMenuItem muteItem = new CallingMenuItem(this.context);
            muteItem.setCallIndex(0);
            this.items.add(muteItem);

            CallingMenuItem holdItem = new CallingMenuItem(this.context);
            holdItem.setCallIndex(1);
            this.items.add(holdItem);

            CallingMenuItem speakerItem = new CallingMenuItem(this.context);
            speakerItem.setCallIndex(2);
            this.items.add(speakerItem);

            // Add call is offered only while the list holds fewer than four calls: three calls
            // show it and four hide it.
            if (callsList.getCallCount() < 4) {
                CallingMenuItem addCallItem = new CallingMenuItem(this.context);
                addCallItem.setCallIndex(3);
                this.items.add(addCallItem);
            }

            CallingMenuItem keypadItem = new CallingMenuItem(this.context);
            keypadItem.setCallIndex(4);
            this.items.add(keypadItem);

            // Merge/split appears when isConference() is true or at least two calls are live.
            if ((call.isConference()) || (callsList.countLive() >= 2)) {
                CallingMenuItem mergeItem = new CallingMenuItem(this.context);
                mergeItem.setCallIndex(6);
                this.items.add(mergeItem);
            }

            CallingMenuItem transferItem = new CallingMenuItem(this.context);
            transferItem.setCallIndex(7);
            this.items.add(transferItem);

            if (!call.isConference()) {
                CallingMenuItem messageItem = new CallingMenuItem(this.context);
                messageItem.setCallIndex(9);
                this.items.add(messageItem);
            }

            // Every button is new on each rebuild, so each gets its own click listener and the
            // bordered background here.
            for (int i = 0; i < this.items.size(); i++) {
                this.items.get(i).setOnClickListener(new CallingMenuClickListener(this));
                this.items.get(i).setBackgroundResource(R.drawable.calling_menu_item_borders);
            }
        }

        // Runs on every call, so a call that is not established still relabels the buttons of the
        // last build.
        updateItemLabels(call);

        if (this.items == null)
            return null;
        LayoutSpec layoutSpec = this.screenSize.getLayoutSpec();
        LinearLayout menu = new LinearLayout(this.context);
        menu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menu.setGravity(Gravity.CENTER);
        // Rounds up: with 7 buttons and 6 per page, 7 / 6 gives 1, and the remainder of 1 adds a
        // second page, so pageCount is 2.
        this.pageCount = (this.items.size() / layoutSpec.itemsPerPage);
        if (this.items.size() % layoutSpec.itemsPerPage != 0) {
            this.pageCount += 1;
        }

        TableLayout[] pages = new TableLayout[this.pageCount];
        int padding = 0;

        for (int i = 0; i < pages.length; i++) {
            pages[i] = new TableLayout(this.context);
            pages[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Converts 20 density-independent pixels to pixels for the left and right padding,
            // e.g. 40 at density 2.0; the cast drops any fraction.
            padding = (int)(20.0F * this.context.getResources().getDisplayMetrics().density);
            pages[i].setPadding(padding, 0, padding, 0);
        }
        // Every page gets the same number of rows, even the last one, so a trailing row may stay
        // empty. With 6 per page and 3 per row that is 2 rows per page, and 2 pages need 4 rows.
        // The rows give room for every button when itemsPerRow divides itemsPerPage.
        int rowsPerPage = layoutSpec.itemsPerPage / layoutSpec.itemsPerRow;
        TableRow[] rows = new TableRow[this.pageCount * rowsPerPage];

        for (int i=0; i < rows.length; i++){
            rows[i] = new TableRow(this.context);
            rows[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Starts at -1 so that the first button, index 0, moves it to row 0; every itemsPerRow
        // buttons then open the next row. For 7 buttons and 3 per row, buttons 0 to 2 go to row 0,
        // 3 to 5 to row 1, and 6 to row 2.
        int currentRow = -1;
        for (int i = 0; i < this.items.size(); i++) {
            if (i % layoutSpec.itemsPerRow == 0) {
                currentRow++;
            }
            // A view can have only one parent, and buttons kept from an earlier build still sit in
            // old rows. Each button is therefore detached before addView, which would otherwise
            // throw.
            ViewParent parent = this.items.get(i).getParent();
            if (parent != null)
                ((ViewGroup)parent).removeView(this.items.get(i));
            rows[currentRow].addView(this.items.get(i));
        }
        // Rows step through pages the same way: rows 0 and 1 fill page 0, and rows 2 and 3 fill
        // page 1.
        int currentPage = -1;
        for (int i=0; i < rows.length; i++) {
            if (i % rowsPerPage == 0) {
                currentPage++;
            }
            pages[currentPage].addView(rows[i]);
        }

        // Pages sit side by side, since a LinearLayout is horizontal by default.
        for (TableLayout page : pages) {
            menu.addView(page);
        }

        return menu;
    }
}
