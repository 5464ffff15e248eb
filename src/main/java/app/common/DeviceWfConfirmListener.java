package app.common;

import android.app.AlertDialog;
import android.view.View;

import h.x.b.p;
import h.x.c.v;
import h.x.c.x;

/**
 * Passes only the held folder number and watch face id to the callback, then closes the dialog.
 */
public final class DeviceWfConfirmListener implements View.OnClickListener {
    public final p deviceSelected;
    public final v numberFolder;
    public final x wfId;
    public final AlertDialog dialog;

    public DeviceWfConfirmListener(p deviceSelected, v numberFolder, x wfId, AlertDialog dialog) {
        this.deviceSelected = deviceSelected;
        this.numberFolder = numberFolder;
        this.wfId = wfId;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        p deviceSelected = this.deviceSelected;
        v numberFolder = this.numberFolder;
        x wfId = this.wfId;
        AlertDialog dialog = this.dialog;
        // Holders are read at click time, so the last choice made wins.
        deviceSelected.invoke(numberFolder.c, wfId.c);
        dialog.dismiss();
    }
}
