/*
 * Confirm handler for a device choice dialog: on click it hands the current folder number, wf id
 * and ending path to deviceSelected, then closes the dialog.
 */
package app.common;

import android.app.AlertDialog;
import android.view.View;

import h.x.b.q;
import h.x.c.v;
import h.x.c.x;

public final class DeviceConfirmListener implements View.OnClickListener {
    public final q deviceSelected;
    public final v numberFolder;
    public final x wfId;
    public final x endingPath;
    public final AlertDialog dialog;

    public DeviceConfirmListener(q deviceSelected, v numberFolder, x wfId, x endingPath, AlertDialog dialog) {
        this.deviceSelected = deviceSelected;
        this.numberFolder = numberFolder;
        this.wfId = wfId;
        this.endingPath = endingPath;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        q deviceSelected = this.deviceSelected;
        v numberFolder = this.numberFolder;
        x wfId = this.wfId;
        x endingPath = this.endingPath;
        AlertDialog dialog = this.dialog;
        // The c fields are read at click time, so whatever an earlier selection wrote is passed,
        // in the order folder, wf id, ending path.
        deviceSelected.invoke(numberFolder.c, wfId.c, endingPath.c);
        dialog.dismiss();
    }
}
