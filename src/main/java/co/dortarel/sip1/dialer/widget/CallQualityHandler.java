package co.dortarel.sip1.dialer.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Uses the no-argument Handler constructor, so it runs on the Looper of the thread that creates
 * it. For codes 3 and 4, obj carries the quality value.
 */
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
                if (owner.qualityIcon != null) {
                    com.jalvatra.a.b.a quality = (com.jalvatra.a.b.a) message.obj;
                    // Hidden first; it becomes visible again only when d() is true and the
                    // drawable is non-null.
                    owner.qualityIcon.setVisibility(View.INVISIBLE);
                    if (quality != null && quality.d()) {
                        owner.getContext();
                        Drawable drawable = quality.a();
                        if (drawable != null) {
                            owner.qualityIcon.setImageDrawable(drawable);
                            owner.qualityIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

            case 4: {
                com.jalvatra.a.b.a quality = (com.jalvatra.a.b.a) message.obj;
                // Stores the new quality only when it differs, and only after applying it.
                if (CallQualityContent.hasChanged(owner, quality)) {
                    CallQualityContent.applyQuality(owner, quality);
                    owner.quality = quality;
                }
                break;
            }

            case 5: {
                // Reapplies the stored quality, which may be null.
                com.jalvatra.a.b.a quality = owner.quality;
                CallQualityContent.applyQuality(owner, quality);
                break;
            }

            case 6:
                if (owner.description != null) {
                    owner.description.setVisibility(View.INVISIBLE);
                }
                break;

            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
