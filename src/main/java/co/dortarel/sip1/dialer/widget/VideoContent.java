/*
 * Video variant of the calling content that inflates an empty layout. It keeps the active call,
 * dropped when the view leaves the window, plus a render callback, a controller and a handler,
 * each built with this view. showProgress and hideProgress switch the progress bar and hint
 * together. pauseRendering forwards to the preview renderer when one is set.
 */
package co.dortarel.sip1.dialer.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.util.camera.CameraFeature;
import co.dortarel.sip1.util.camera.CameraHelper;
import co.dortarel.sip1.util.camera.CameraPreviewListener;

import com.jalvatra.sip.SipCall;

public class VideoContent extends CallingContent {

    private SipCall activeCall;
    private CameraPreviewListener renderer;
    private LinearLayout clickArea;
    private ProgressBar progressBar;
    private TextView hintText;

    private CameraFeature renderCallback = new VideoContentListener(this);
    private VideoContentController stallListener = new VideoContentController(this);

    private Rect visibleRect = new Rect();

    /**
     * Package-visible, so code in this package can post to it; it is bound to this view instance.
     */
    Handler stallHandler = new VideoContentHandler(this);

    public VideoContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor nothing further is set up after the base class.
        if (isInEditMode()) return;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.empty_view;
    }

    final void showProgress() {
        // A no-op when the layout has no progress bar and hint.
        if (progressBar != null && hintText != null) {
            progressBar.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden bar and hint take no space in the layout.
     */
    final void hideProgress() {
        if (progressBar != null && hintText != null) {
            progressBar.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        activeCall = null;
    }

    public final void setClickListener(View.OnClickListener listener) {
        // Has no effect while the click area is null.
        if (clickArea != null)
            clickArea.setOnClickListener(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public final void pauseRendering() {
        // Calls onPreviewReady on the renderer; nothing happens while no renderer is set.
        if (renderer != null)
            renderer.onPreviewReady();
    }

    public static boolean isHardwareSupported() {
        // Returns the result of CameraHelper.hasMultipleCameras(), after first calling
        // CameraHelper.getInstance().
        CameraHelper.getInstance();
        return CameraHelper.hasMultipleCameras();
    }

    /**
     * Has an empty body, so calling it changes nothing.
     */
    public static void resetDefaults() {
    }
}
