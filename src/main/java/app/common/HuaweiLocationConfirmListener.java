/*
 * Click handler that dismisses the alert and then stores true under the
 * HUAWATCH_LOCATION_CHANGE_CONFIRMED preference key.
 */
package app.common;

import android.app.AlertDialog;
import android.view.View;

import app.prefs.PrefHelper;

public final class HuaweiLocationConfirmListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public HuaweiLocationConfirmListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // Only true is ever written here; nothing in this handler clears the key.
        PrefHelper.putBoolean("HUAWATCH_LOCATION_CHANGE_CONFIRMED", true);
    }
}
