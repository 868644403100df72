/*
 * Supplies LogCollector's indeterminate progress dialog to GlobalDialog and dismisses it later.
 * Cancelling the dialog calls a ProgressCancelListener built on this controller.
 */
package co.dortarel.sip1.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import co.dortarel.sip1.R;

import com.jalvatra.util.AppLog;

final class ProgressDialogController implements DialogCreator {
  final LogCollector owner;
  private ProgressDialog dialog;

  ProgressDialogController(LogCollector owner) {
    this.owner = owner;
  }

  @Override
  public final Dialog create(Context ctx) {
    // Built once; later calls return the same instance.
    if (dialog == null) {
      dialog = new ProgressDialog(ctx);
      dialog.setIndeterminate(true);
      dialog.setMessage(ctx.getString(R.string.log_progres_message));
      dialog.setCancelable(true);
      dialog.setOnCancelListener(new ProgressCancelListener(this));
    }

    return dialog;
  }

  public final void dismiss() {
    if (dialog != null) {
      try {
        // Failures are only logged, so hideProgress still clears its reference afterwards.
        dialog.dismiss();
      } catch (Exception e) {
        AppLog.warn("Dismissing log progress dialog failed");
      }
    }
  }
}
