package app.common;

import android.app.AlertDialog;
import android.view.View;

/**
 * Runs okAction before dismissing the dialog.
 */
public final class OkClickListener implements View.OnClickListener {
    public final h.x.b.a_2 okAction;
    public final AlertDialog dialog;

    public OkClickListener(h.x.b.a_2 okAction, AlertDialog dialog) {
        this.okAction = okAction;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        h.x.b.a_2 action = this.okAction;
        AlertDialog dialog = this.dialog;
        h.x.c.j_2.e(action, "$okClick");
        // If the action throws, the dismiss is skipped and the dialog stays open.
        action.invoke();
        dialog.dismiss();
    }
}
