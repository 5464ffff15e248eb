package app.common;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses first, then records the confirmation as true; nothing here resets it.
 */
public final class HuaweiLocationConfirmListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public HuaweiLocationConfirmListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        g.a.a_2.l("HUAWATCH_LOCATION_CHANGE_CONFIRMED", true);
    }
}
