package app.common;

import android.app.AlertDialog;
import android.view.View;

/**
 * Confirm handler that passes the current folder, watchface id, image id and package name to
 * deviceCallback, then closes the dialog.
 */
public final class ConfirmDeviceListener implements View.OnClickListener {
    public final h.x.b.r deviceCallback;
    public final h.x.c.v folderNumber;
    public final h.x.c.x wfIdRef;
    public final h.x.c.x imageIdRef;
    public final h.x.c.x packageNameRef;
    public final AlertDialog confirmDialog;

    public ConfirmDeviceListener(h.x.b.r deviceCallback, h.x.c.v folderNumber, h.x.c.x wfIdRef, h.x.c.x imageIdRef, h.x.c.x packageNameRef, AlertDialog confirmDialog) {
        this.deviceCallback = deviceCallback;
        this.folderNumber = folderNumber;
        this.wfIdRef = wfIdRef;
        this.imageIdRef = imageIdRef;
        this.packageNameRef = packageNameRef;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        h.x.b.r deviceCallback = this.deviceCallback;
        h.x.c.v folder = this.folderNumber;
        h.x.c.x wfId = this.wfIdRef;
        h.x.c.x imageId = this.imageIdRef;
        h.x.c.x packageName = this.packageNameRef;
        AlertDialog alertDialog = this.confirmDialog;
        h.x.c.j_2.e(deviceCallback, "$deviceSelected");
        h.x.c.j_2.e(folder, "$numberFolder");
        h.x.c.j_2.e(wfId, "$wfid");
        h.x.c.j_2.e(imageId, "$imageId");
        h.x.c.j_2.e(packageName, "$zeppPackageName");
        // Values are read at click time, so whatever the latest selection handler wrote is what
        // gets passed.
        deviceCallback.invoke(folder.c, wfId.c, imageId.c, packageName.c);
        // This runs after the callback, so if the callback throws, the dialog stays open.
        alertDialog.dismiss();
    }
}
