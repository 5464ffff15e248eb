/*
 * Click handler that dismisses a dialog and then runs a callback, so the action always starts with
 * the dialog already closed.
 */
package app.common;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DismissAndRunListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Function0 okAction;

    public DismissAndRunListener(Dialog dialog, Function0 okAction) {
        this.dialog = dialog;
        this.okAction = okAction;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        Function0 action = this.okAction;
        // Dismiss comes before the action, the reverse of the handlers that invoke first and
        // dismiss after.
        dialog.dismiss();
        action.invoke();
    }
}
