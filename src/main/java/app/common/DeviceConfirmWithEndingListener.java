/*
 * Confirm handler that passes the current folder number, ending path and wf id to deviceSelected,
 * then closes the dialog.
 */
package app.common;

import android.app.AlertDialog;
import android.view.View;

import h.x.b.q;
import h.x.c.v;
import h.x.c.x;

public final class DeviceConfirmWithEndingListener implements View.OnClickListener {
    public final q deviceSelected;
    public final v numberFolder;
    public final x endingPath;
    public final x wfid;
    public final AlertDialog dialog;

    public DeviceConfirmWithEndingListener(q deviceSelected, v numberFolder, x endingPath, x wfid,
                                           AlertDialog dialog) {
        this.deviceSelected = deviceSelected;
        this.numberFolder = numberFolder;
        this.endingPath = endingPath;
        this.wfid = wfid;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        q deviceSelected = this.deviceSelected;
        v numberFolder = this.numberFolder;
        x endingPath = this.endingPath;
        x wfid = this.wfid;
        AlertDialog dialog = this.dialog;
        // Unlike DeviceConfirmListener, the ending path goes second and the wf id third. Values
        // are read when the button is pressed, so the latest selection is what gets sent.
        deviceSelected.invoke(numberFolder.c, endingPath.c, wfid.c);
        // Dismiss follows the call, so an exception from invoke leaves the dialog open.
        dialog.dismiss();
    }
}
