package co.dortarel.sip1.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import co.dortarel.sip1.R;

import com.jalvatra.sip.SipCall;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps one CallEntry per added call, in insertion order. The adapter shows this same list, so
 * changes appear only after refresh().
 */
public class CallsList extends LinearLayout {

  CallSelectionListener listener;
  List<CallEntry> calls;
  private ListView listView;
  private CallListAdapter adapter;
  private SipCall currentCall;

  public CallsList(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    final LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.calling_calls_list, this);
    // The list is created here so that onFinishInflate can hand the same instance to the adapter.
    this.calls = new LinkedList<CallEntry>();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.listView = findViewById(R.id.calls_list_list);
    this.adapter = new CallsAdapter(this, getContext(), this.calls);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new CallsItemClickListener(this));
    this.adapter.setCurrentCall(this.currentCall);
  }

  public final void setListener(final CallSelectionListener listener) {
    this.listener = listener;
  }

  /**
   * Matches by instance identity and removes only the first matching entry. An unknown call leaves
   * the list unchanged.
   */
  public final void removeCall(final SipCall call) {
    CallEntry entry = null;
    for (final CallEntry candidate : this.calls) {
      if (candidate.call == call) {
        entry = candidate;
        break;
      }
    }
    this.calls.remove(entry);
  }

  public final int getCallCount() {
    return this.calls.size();
  }

  /**
   * Duplicates are not checked. Adding the same call twice gives two entries.
   */
  public final void addCall(final SipCall call) {
    this.calls.add(new CallEntry(this, call));
  }

  /**
   * Call this after addCall or removeCall so the list view shows the change. It must not run
   * between a detach and the next attach, when adapter is null.
   */
  public final void refresh() {
    this.adapter.notifyDataSetChanged();
  }

  /**
   * Returns a new list on each call, in the same order as the entries.
   */
  public final List<SipCall> getSelectedCalls() {
    final List<SipCall> selectedCalls = new LinkedList<SipCall>();
    for (final CallEntry entry : this.calls) {
      if (entry.selected) {
        selectedCalls.add(entry.call);
      }
    }
    return selectedCalls;
  }

  public final int getSelectedCount() {
    int count = 0;
    for (final CallEntry entry : this.calls) {
      if (entry.selected) {
        count++;
      }
    }
    return count;
  }

  /**
   * isEnded() is called on each selected entry's call, so every entry must hold a non-null call.
   */
  public final List<SipCall> getSelectedLiveCalls() {
    final List<SipCall> selectedCalls = new LinkedList<SipCall>();
    for (final CallEntry entry : this.calls) {
      if (entry.selected && !entry.call.isEnded()) {
        selectedCalls.add(entry.call);
      }
    }
    return selectedCalls;
  }

  public final int countSelectedLive() {
    int count = 0;
    for (final CallEntry entry : this.calls) {
      if (entry.selected && !entry.call.isEnded()) {
        count++;
      }
    }
    return count;
  }

  public final int countLive() {
    int count = 0;
    for (final CallEntry entry : this.calls) {
      if (!entry.call.isEnded()) {
        count++;
      }
    }
    return count;
  }

  /**
   * Sets the adapter and the item listener up again when the widget comes back to a window after a
   * detach cleared them.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (null == this.adapter) {
      onFinishInflate();
    }
  }

  /**
   * Clears the item listener and the adapter so the list view no longer points back into this
   * widget. onAttachedToWindow sets them up again.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.listView.setOnItemClickListener(null);
    this.listView.setAdapter(null);
    this.listView = null;
    if (null != this.adapter) {
      this.adapter.clearContext();
      this.adapter = null;
    }
  }
}
