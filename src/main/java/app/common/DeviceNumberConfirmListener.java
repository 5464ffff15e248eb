package app.common;

import android.app.AlertDialog;
import android.view.View;

import h.x.b.l_2;
import h.x.c.v;

/**
 * Passes only the held folder number to the callback, then closes the dialog.
 */
public final class DeviceNumberConfirmListener implements View.OnClickListener {
    public final l_2 deviceSelected;
    public final v numberFolder;
    public final AlertDialog dialog;

    public DeviceNumberConfirmListener(l_2 deviceSelected, v numberFolder, AlertDialog dialog) {
        this.deviceSelected = deviceSelected;
        this.numberFolder = numberFolder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        l_2 deviceSelected = this.deviceSelected;
        v numberFolder = this.numberFolder;
        AlertDialog dialog = this.dialog;
        // The holder is read at click time, so the last choice made wins.
        deviceSelected.invoke(numberFolder.c);
        dialog.dismiss();
    }
}
