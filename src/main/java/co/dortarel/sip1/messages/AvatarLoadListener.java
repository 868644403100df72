/*
 * Passes a finished bitmap load on to the threads activity as an empty handler message with code
 * 2, unless cancel() was called first.
 */
package co.dortarel.sip1.messages;

import android.graphics.Bitmap;

import co.dortarel.sip1.util.BitmapCallback;

final class AvatarLoadListener implements BitmapCallback
{
    final MsgThreadsActivity activity;

    private boolean          cancelled;

    AvatarLoadListener(final MsgThreadsActivity messagesThreadsActivity)
    {
        activity = messagesThreadsActivity;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap)
    {
        // The loaded bitmap itself is ignored; only the redraw signal is sent.
        if (!cancelled) activity.handler.sendEmptyMessage(2);
    }

    public final void cancel()
    {
        cancelled = true;
    }
}
