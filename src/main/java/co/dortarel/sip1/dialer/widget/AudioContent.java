/*
 * Calling-screen panel that inflates the audio call layout and holds its image view and current
 * SIP call. setSession stores the call and sets a flag when a different call arrives. Detaching
 * drops the call and the image and cancels the art loader.
 */
package co.dortarel.sip1.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import co.dortarel.sip1.R;

import com.jalvatra.sip.SipCall;

public class AudioContent extends CallingContent {
  
  ImageView image;
  private SipCall session;
  private boolean changed;
  private AudioArtLoader artLoader = new AudioArtLoader(this);

  public AudioContent(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.session = null;
    this.image = null;
    this.artLoader.cancel();
    this.artLoader = null;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.image = findViewById(R.id.calling_image);
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.calling_audio_view;
  }

  public final void setSession(final SipCall session) {
    // Compares references, so passing the same call again leaves changed as it was.
    if (this.session != session) {
      this.changed = true;
    }
    this.session = session;
  }
}
