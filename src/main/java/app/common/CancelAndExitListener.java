package app.common;

import android.app.AlertDialog;
import android.view.View;

/**
 * Runs cancelAction, then dismisses the dialog.
 */
public final class CancelAndExitListener implements View.OnClickListener {
    public final h.x.b.a_2 cancelAction;
    public final AlertDialog dialog;

    public CancelAndExitListener(h.x.b.a_2 cancelAction, AlertDialog dialog) {
        this.cancelAction = cancelAction;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        h.x.b.a_2 action = this.cancelAction;
        AlertDialog dialog = this.dialog;
        h.x.c.j_2.e(action, "$cancelAndExit");
        // This runs first; if it throws, the dialog is left open.
        action.invoke();
        dialog.dismiss();
    }
}
