/*
 * Shows the call-control menu in a horizontal scroll view, with a row of dots, one per menu page.
 * onFinishInflate finds both views and creates the CallingMenuFactory. populate then asks the
 * factory for a menu for the given calls and call, installs it, and rebuilds the dots with the
 * first one highlighted. setListener passes the listener on to the factory, and detaching releases
 * the factory and drops the views.
 */
package co.dortarel.sip1.dialer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.dortarel.sip1.R;

import com.jalvatra.sip.SipCall;

import java.util.ArrayList;

public class CallingMenu extends LinearLayout {

  private CallControlsListener listener;
  private LinearLayout dotsView;
  private HorizontalScrollView menuScroll;
  private Context context;
  private ArrayList<TextView> dots;
  private CallingMenuFactory menuBuilder;

  public CallingMenu(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.dots = new ArrayList<TextView>();
    final LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.calling_menu_view, this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.dotsView = findViewById(R.id.calling_menu_dots_view);
    this.menuScroll = findViewById(R.id.calling_menu_menu_scroll_view);
    // Call setListener after this runs. A listener set earlier is kept in the field but is never
    // handed to this new factory.
    this.menuBuilder = new CallingMenuFactory(this.context);
  }

  /**
   * The loop runs to getPageCount() rather than dots.size(), so the two must match; populate makes
   * them equal by adding one dot per page. With 3 pages, all three turn grey and then the first
   * turns white.
   */
  private void updateDotColors() {
    if (null != this.dots) {
      if (!this.dots.isEmpty()) {
        if (this.dots.size() > 0) {
          for (int i = 0; i < this.menuBuilder.getPageCount(); i++) {
            this.dots.get(i).setTextColor(Color.GRAY);
          }
          this.dots.get(0).setTextColor(Color.WHITE);
        }
      }
    }
  }

  public final void populate(final CallsList calls, final SipCall call) {
    // The old menu is removed even when the factory is gone or returns null, which leaves the
    // scroll view empty. This line runs before any null check, so populate must not be called
    // after a detach.
    this.menuScroll.removeAllViews();

    if (null != this.menuBuilder) {
      final LinearLayout menu = this.menuBuilder.buildMenu(calls, call);
      if (null != menu) {
        this.menuScroll.addView(menu);
        this.menuScroll.setOnTouchListener(new CallingMenuTouchListener(this));
        // The scroll goes back to the start so the view matches the first dot being white.
        this.menuScroll.scrollTo(0, 0);
        this.dots.clear();
        this.dotsView.removeAllViews();

        // With getPageCount() at 3, three bold "." views of text size 45 are added, and
        // updateDotColors then whitens the first.
        for (int i = 0; i < this.menuBuilder.getPageCount(); i++) {
          final TextView dot = new TextView(this.context);
          dot.setText(".");
          dot.setTextSize(45.0f);
          dot.setTypeface(null, Typeface.BOLD);
          dot.setTextColor(Color.GRAY);
          this.dots.add(dot);
          this.dotsView.addView(dot);
        }
        updateDotColors();
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // After this, menuBuilder, menuScroll, dots and dotsView are all null.
    if (null != this.menuBuilder) {
      this.menuBuilder.release();
      this.menuBuilder = null;
    }
    if (null != this.menuScroll) {
      this.menuScroll = null;
    }
    if (null != this.dots) {
      this.dots.clear();
      this.dots = null;
    }
    if (null != this.dotsView) {
      this.dotsView.removeAllViews();
      this.dotsView = null;
    }
    super.onDetachedFromWindow();
  }

  public final void setListener(final CallControlsListener listener) {
    this.listener = listener;
    if (null != this.menuBuilder) {
      this.menuBuilder.setListener(this.listener);
    }
  }
}
