/*
 * Confirm handler that reports only the chosen folder number to deviceSelected and closes the
 * dialog.
 */
package app.common;

import android.app.AlertDialog;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.IntRef;

public final class DeviceNumberConfirmListener implements View.OnClickListener {
    public final Function1 deviceSelected;
    public final IntRef numberFolder;
    public final AlertDialog dialog;

    public DeviceNumberConfirmListener(Function1 deviceSelected, IntRef numberFolder, AlertDialog dialog) {
        this.deviceSelected = deviceSelected;
        this.numberFolder = numberFolder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Function1 deviceSelected = this.deviceSelected;
        IntRef numberFolder = this.numberFolder;
        AlertDialog dialog = this.dialog;
        // element is read when the button is pressed, so the value passed is whatever the shared
        // IntRef holds then; the int is boxed to Integer for the untyped Function1.
        deviceSelected.invoke(numberFolder.element);
        dialog.dismiss();
    }
}
