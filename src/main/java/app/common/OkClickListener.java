/*
 * OK-button handler that invokes its callback and then dismisses the alert dialog.
 */
package app.common;

import android.app.AlertDialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class OkClickListener implements View.OnClickListener {
    public final Function0 okAction;
    public final AlertDialog dialog;

    public OkClickListener(Function0 okAction, AlertDialog dialog) {
        this.okAction = okAction;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Function0 action = this.okAction;
        AlertDialog dialog = this.dialog;
        // If the callback throws, dismiss is never reached and the dialog stays open.
        action.invoke();
        dialog.dismiss();
    }
}
