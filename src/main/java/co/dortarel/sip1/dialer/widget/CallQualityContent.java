/*
 * Shows a call-quality indicator and a short-lived description bubble on the calling screen, with
 * updates run through a CallQualityHandler by message code. setQuality posts messages 3 and 4
 * carrying the quality. showDescription fills the bubble from the quality's text and background
 * and schedules message 6 after 3000 ms. Tapping the panel posts 5, and tapping the description
 * posts 6 at once. The fields quality, indicator, description and handler are package-visible and
 * shared with that handler.
 */
package co.dortarel.sip1.dialer.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.util.StringUtils;

import com.jalvatra.audio.CallQuality;

public class CallQualityContent extends CallingContent implements View.OnClickListener {

  CallQuality quality;
  ImageView indicator;
  TextView description;
  Handler handler = new CallQualityHandler(this);
  private View panel;

  // Shows the quality description for a few seconds; message 6 hides it again.
  static void showDescription(final CallQualityContent content, final CallQuality quality) {
    // Nothing happens when the layout lacks a description view. Otherwise the bubble is hidden
    // first, so a null quality, or one with no text or no background, leaves it invisible.
    if (null != content.description) {
      content.description.setVisibility(INVISIBLE);
      if (null != quality && quality.hasDescription()) {
        final String text = quality.getDescription();
        final Drawable background = quality.getBackground();
        if (!StringUtils.isEmpty(text) && null != background) {
          content.description.setText(text);
          content.description.setBackgroundDrawable(background);
          content.description.setVisibility(VISIBLE);
          // Removing a pending 6 before posting a new one restarts the 3000 ms timer, so each new
          // description gets the full delay.
          content.handler.removeMessages(6);
          content.handler.sendEmptyMessageDelayed(6, 3000L);
        }
      }
    }
  }

  /**
   * The result comes only from the passed quality's isUnchanged(), so quality must not be null.
   */
  static boolean isChanged(final CallQualityContent content, final CallQuality quality) {
    final CallQuality current = content.quality;
    return !quality.isUnchanged();
  }

  public CallQualityContent(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Shows the quality's icon, and its description when it changed.
   */
  public final void setQuality(final CallQuality quality) {
    // Both messages run on the handler's thread in the order sent, 3 before 4.
    this.handler.obtainMessage(3, quality).sendToTarget();
    this.handler.obtainMessage(4, quality).sendToTarget();
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.calling_quality_view;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.indicator = findViewById(R.id.call_quality_indicator);
    // The indicator starts INVISIBLE, which keeps its layout space, while the description below
    // starts GONE.
    this.indicator.setVisibility(INVISIBLE);
    this.description = findViewById(R.id.call_quality_description);

    // The description and the panel are optional in the layout and are null-checked; the indicator
    // is not.
    if (null != this.description) {
      this.description.setOnClickListener(this);
      this.description.setVisibility(GONE);
    }

    this.panel = findViewById(R.id.call_quality_panel);

    if (null != this.panel) {
      this.panel.setOnClickListener(this);
    }
  }

  public void onClick(View v) {
    // A panel tap posts 5 for the handler to act on. A description tap cancels the pending timeout
    // and posts 6 right away.
    if (v == this.panel) {
      Message msg = this.handler.obtainMessage(5);
      this.handler.sendMessage(msg);
    }

    if (v == this.description) {
      this.handler.removeMessages(6);
      this.handler.sendEmptyMessage(6);
    }
  }
}
