/*
 * Cancelling the progress dialog asks the controller's owner to cancel its task; the listener
 * keeps only the controller and reaches the owner through it.
 */
package co.dortarel.sip1.util;

import android.content.DialogInterface;

/**
 * Backing out of the progress dialog cancels the running log collection.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
  final ProgressDialogController controller;

  ProgressCancelListener(ProgressDialogController controller) {
    this.controller = controller;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    controller.owner.cancelTask();
  }
}
