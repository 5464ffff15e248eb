/*
 * Runs a Kotlin no-argument callback on click and then dismisses the given AlertDialog, so the
 * callback runs while the dialog is still open.
 */
package app.common;

import android.app.AlertDialog;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogCallbackListener implements View.OnClickListener {
    public final Function0<Unit> callback;

    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        this.callback.invoke();
        this.dialog.dismiss();
    }

    public DialogCallbackListener(Function0<Unit> callback, AlertDialog dialog) {
        this.callback=callback;
        this.dialog=dialog;
    }
}
