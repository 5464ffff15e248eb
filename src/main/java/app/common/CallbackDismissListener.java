package app.common;

import android.app.AlertDialog;
import android.view.View;

import h.x.b.a_2;

/**
 * Runs the callback, then closes the dialog, so the callback runs while the dialog is still
 * showing.
 */
public final class CallbackDismissListener implements View.OnClickListener {
    public final a_2 callback;
    public final AlertDialog dialog;

    public CallbackDismissListener(a_2 callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        a_2 callBack = this.callback;
        AlertDialog dialog = this.dialog;
        callBack.invoke();
        dialog.dismiss();
    }
}
