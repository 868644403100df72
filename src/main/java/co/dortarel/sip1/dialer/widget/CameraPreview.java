/*
 * SurfaceView for a camera preview that sizes itself on its first measure to a 4:3 box
 * three-eighths of the offered width, shrunk to fit the offered height. Later measures reuse that
 * size. Its holder is set to push buffers.
 */
package co.dortarel.sip1.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView {

  private int width;
  private int height;

  public CameraPreview(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    this.width = 0;
    this.height = 0;
    configureSurface();
  }

  public CameraPreview(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.width = 0;
    this.height = 0;
    configureSurface();
  }

  private void configureSurface() {
    getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    // An offer of 800 by 300 gives 300x225. An offer of 800 by 200 gives a height of 200 and a
    // width of 266.
    if (0 == this.width || 0 == this.height) {
      final int windowWidth = MeasureSpec.getSize(widthMeasureSpec);
      final int windowHeight = MeasureSpec.getSize(heightMeasureSpec);
      this.width = windowWidth * 3 / 8;
      this.height = this.width * 3 / 4;
      if (this.height > windowHeight) {
        this.height = windowHeight;
        this.width = this.height * 4 / 3;
      }
    }
    setMeasuredDimension(this.width, this.height);
  }
}
