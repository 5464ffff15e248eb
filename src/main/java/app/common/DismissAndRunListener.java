package app.common;

import android.app.Dialog;
import android.view.View;

/**
 * The reverse order of OkClickListener: it closes the dialog first, then runs okAction.
 */
public final class DismissAndRunListener implements View.OnClickListener {
    public final Dialog dialog;
    public final h.x.b.a_2 okAction;

    public DismissAndRunListener(Dialog dialog, h.x.b.a_2 okAction) {
        this.dialog = dialog;
        this.okAction = okAction;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        h.x.b.a_2 action = this.okAction;
        h.x.c.j_2.e(dialog, "$dialog");
        h.x.c.j_2.e(action, "$okClick");
        // The dialog is already closed even if the action throws.
        dialog.dismiss();
        action.invoke();
    }
}
