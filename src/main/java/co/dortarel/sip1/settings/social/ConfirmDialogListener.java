/*
 * Handles the account dialog's buttons. Only the positive button acts, and only when the dialog
 * has a buttonListener; it copies the view's fields into the account and reports the account as
 * edited or saved.
 */
package co.dortarel.sip1.settings.social;

import android.content.DialogInterface;

final class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
    final AccountDialog dialog;

    ConfirmDialogListener(final AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) return;
        if (dialog.buttonListener == null) return;
        try {
            AccountDialog.updateAccountFromView(dialog);
            if (dialog.editing)
                dialog.callback.onAccountEdited(dialog.account);
            else
                dialog.callback.onAccountSaved(dialog.account);
        } catch (Exception e) {
            // Any exception from reading the fields or from the callback itself is passed to
            // onFailure.
            dialog.callback.onFailure(e);
        }
    }
}
