/*
 * Updates the call quality indicator and its description from messages by their what code. Code 3
 * sets the indicator icon, 4 shows a new quality and stores it, 5 shows the stored quality again,
 * and 6 hides the description; any other code is ignored. Each message that carries a quality
 * passes it as a CallQuality in obj, and null is allowed. All view changes go through the owner's
 * indicator and description fields and its stored quality.
 */
package co.dortarel.sip1.dialer.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvatra.audio.CallQuality;

final class CallQualityHandler
        extends Handler {

    final CallQualityContent owner;

    CallQualityHandler(CallQualityContent owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 3:
                if (owner.indicator != null) {
                    CallQuality quality = (CallQuality) message.obj;
                    // Hidden first; it becomes visible again only when isVisible() is true and the
                    // drawable is non-null.
                    owner.indicator.setVisibility(View.INVISIBLE);
                    if (quality != null && quality.isVisible()) {
                        Drawable drawable = quality.getIcon();
                        if (drawable != null) {
                            owner.indicator.setImageDrawable(drawable);
                            owner.indicator.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

            case 4: {
                CallQuality quality = (CallQuality) message.obj;
                // The stored quality is replaced only after a change is shown, so a repeat of the
                // same quality does no work.
                if (CallQualityContent.isChanged(owner, quality)) {
                    CallQualityContent.showDescription(owner, quality);
                    owner.quality = quality;
                }
                break;
            }

            case 5: {
                // Shows the last quality stored by case 4 again; it is null if none has arrived
                // yet.
                CallQuality quality = owner.quality;
                CallQualityContent.showDescription(owner, quality);
                break;
            }

            case 6:
                if (owner.description != null) {
                    owner.description.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                break;
        }
    }
}
