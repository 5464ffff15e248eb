/*
 * Button handler that runs a supplied callback and then closes the dialog.
 */
package app.common;

import android.app.AlertDialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class CallbackDismissListener implements View.OnClickListener {
    public final Function0 callback;
    public final AlertDialog dialog;

    public CallbackDismissListener(Function0 callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Function0 callBack = this.callback;
        AlertDialog dialog = this.dialog;
        // The callback runs while the dialog is still open; if it throws, dismiss is never
        // reached.
        callBack.invoke();
        dialog.dismiss();
    }
}
