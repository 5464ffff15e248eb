/*
 * Click handler for the Bip choice in a selection dialog. It clears the selected state of its
 * radio button, fills the shared holders with a folder number, wf id, image id and package name,
 * then makes the OK button enabled and clickable.
 */
package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class BipSelectListener implements View.OnClickListener {
    public final RadioButton radioBip;
    public final IntRef numberFolder;
    public final ObjectRef wfid;
    public final ObjectRef imageId;
    public final ObjectRef zeppPackageName;
    public final Button btnOk;

    public BipSelectListener(RadioButton radioBip, IntRef numberFolder, ObjectRef wfid, ObjectRef imageId, ObjectRef zeppPackageName,
                             Button btnOk) {
        this.radioBip = radioBip;
        this.numberFolder = numberFolder;
        this.wfid = wfid;
        this.imageId = imageId;
        this.zeppPackageName = zeppPackageName;
        this.btnOk = btnOk;
    }

    @Override
    public final void onClick(View view) {
        RadioButton radioBIP = this.radioBip;
        IntRef numberFolder = this.numberFolder;
        ObjectRef wfid = this.wfid;
        ObjectRef imageId = this.imageId;
        ObjectRef zeppPackageName = this.zeppPackageName;
        Button btnOk = this.btnOk;
        radioBIP.setSelected(false);
        // The Ref objects are written in place, not replaced, so any other code holding these same
        // holders reads the new values on its next access.
        numberFolder.element = 69;
        wfid.element = "5e7d1e5c82ffa8f5f773ae437dbcf397";
        imageId.element = "76a0ad54bbf3d8b27a6b7d2e448786951615275681074";
        zeppPackageName.element = "com.huami.watch.hmwatchmanager";

        btnOk.setEnabled(true);
        btnOk.setClickable(true);
    }
}
