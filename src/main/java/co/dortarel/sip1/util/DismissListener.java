/*
 * Passes a dialog's dismissal to an optional listener, then finishes the hosting GlobalDialog. The
 * listener therefore runs while the activity still exists.
 */
package co.dortarel.sip1.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
  final GlobalDialog host;
  private DialogInterface.OnDismissListener listener;

  public DismissListener(GlobalDialog host, DialogInterface.OnDismissListener listener) {
    this.host = host;
    this.listener = listener;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    if (this.listener != null)
      this.listener.onDismiss(dialog);
    this.host.finish();
  }
}
