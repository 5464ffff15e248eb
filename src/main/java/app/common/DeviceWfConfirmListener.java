/*
 * Confirm handler that sends the chosen folder number and wf id to deviceSelected and then
 * dismisses the dialog.
 */
package app.common;

import android.app.AlertDialog;
import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class DeviceWfConfirmListener implements View.OnClickListener {
    public final Function2 deviceSelected;
    public final IntRef numberFolder;
    public final ObjectRef wfId;
    public final AlertDialog dialog;

    public DeviceWfConfirmListener(Function2 deviceSelected, IntRef numberFolder, ObjectRef wfId, AlertDialog dialog) {
        this.deviceSelected = deviceSelected;
        this.numberFolder = numberFolder;
        this.wfId = wfId;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Function2 deviceSelected = this.deviceSelected;
        IntRef numberFolder = this.numberFolder;
        ObjectRef wfId = this.wfId;
        AlertDialog dialog = this.dialog;
        // Both holders are read at click time, folder first and wf id second; the int is boxed for
        // Function2, and the dialog closes only after invoke returns.
        deviceSelected.invoke(numberFolder.element, wfId.element);
        dialog.dismiss();
    }
}
