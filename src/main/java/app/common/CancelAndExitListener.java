/*
 * Click handler that first invokes a stored no-argument callback and then dismisses the alert
 * dialog it was built with.
 */
package app.common;

import android.app.AlertDialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class CancelAndExitListener implements View.OnClickListener {
    public final Function0 cancelAction;
    public final AlertDialog dialog;

    public CancelAndExitListener(Function0 cancelAction, AlertDialog dialog) {
        this.cancelAction = cancelAction;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Function0 action = this.cancelAction;
        AlertDialog dialog = this.dialog;
        // The callback runs while the dialog is still showing; if it throws, dismiss is never
        // reached and the dialog stays open.
        action.invoke();
        dialog.dismiss();
    }
}
