/*
 * Base frame for calling-screen panels. Each constructor inflates the subclass's getLayoutId()
 * layout directly into this frame, and runOnHandler posts work to a Handler bound to the thread
 * that created the view.
 */
package co.dortarel.sip1.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class CallingContent extends FrameLayout {
  private final Handler handler = new Handler();

  public CallingContent(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    inflateLayout(context);
  }

  public CallingContent(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    inflateLayout(context);
  }

  protected final void runOnHandler(final Runnable runnable) {
    this.handler.post(runnable);
  }

  private void inflateLayout(final Context context) {
    final LayoutInflater inflater = LayoutInflater.from(context);
    // getLayoutId runs from the constructor before subclass fields are set, so overrides must
    // return a constant and read no fields.
    inflater.inflate(getLayoutId(), this);
  }

  protected abstract int getLayoutId();
}
