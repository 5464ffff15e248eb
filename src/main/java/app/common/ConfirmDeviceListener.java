/*
 * Confirm handler that reads four values from shared Ref holders and passes them to a
 * four-argument callback, then dismisses the dialog. Other click handlers fill the holders while
 * the user picks, so the callback receives whatever the most recent pick wrote.
 */
package app.common;

import android.app.AlertDialog;
import android.view.View;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Ref;

public final class ConfirmDeviceListener implements View.OnClickListener {
    public final Function4 deviceCallback;
    /**
     * Folder number chosen by a selection handler; read only at click time, not at construction.
     */
    public final Ref.IntRef folderNumber;
    public final Ref.ObjectRef wfIdRef;
    public final Ref.ObjectRef imageIdRef;
    public final Ref.ObjectRef packageNameRef;
    public final AlertDialog confirmDialog;

    public ConfirmDeviceListener(Function4 deviceCallback, Ref.IntRef folderNumber, Ref.ObjectRef wfIdRef, Ref.ObjectRef imageIdRef, Ref.ObjectRef packageNameRef, AlertDialog confirmDialog) {
        this.deviceCallback = deviceCallback;
        this.folderNumber = folderNumber;
        this.wfIdRef = wfIdRef;
        this.imageIdRef = imageIdRef;
        this.packageNameRef = packageNameRef;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        Function4 deviceCallback = this.deviceCallback;
        Ref.IntRef folder = this.folderNumber;
        Ref.ObjectRef wfId = this.wfIdRef;
        Ref.ObjectRef imageId = this.imageIdRef;
        Ref.ObjectRef packageName = this.packageNameRef;
        AlertDialog alertDialog = this.confirmDialog;
        // Arguments go in the order folder number, watch-face id, image id, package name; the int
        // is boxed for invoke. Dismissal comes after the callback, so an exception from the
        // callback leaves the dialog open.
        deviceCallback.invoke(folder.element, wfId.element, imageId.element, packageName.element);
        alertDialog.dismiss();
    }
}
