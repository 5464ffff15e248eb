package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import h.x.c.v;
import h.x.c.x;

/**
 * Records the folder number, watch face id, image id and package name for this choice, then
 * enables OK.
 */
public final class BipSelectListener implements View.OnClickListener {
    public final RadioButton radioBip;
    public final v numberFolder;
    public final x wfid;
    public final x imageId;
    public final x zeppPackageName;
    public final Button btnOk;

    public BipSelectListener(RadioButton radioBip, v numberFolder, x wfid, x imageId, x zeppPackageName,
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
        v numberFolder = this.numberFolder;
        x wfid = this.wfid;
        x imageId = this.imageId;
        x zeppPackageName = this.zeppPackageName;
        Button btnOk = this.btnOk;
        radioBIP.setSelected(false);
        // 69 is the same value the video launchers compare BIP_FOLDER_NUMBER against.
        numberFolder.c = 69;
        wfid.c = "5e7d1e5c82ffa8f5f773ae437dbcf397";
        imageId.c = "76a0ad54bbf3d8b27a6b7d2e448786951615275681074";
        zeppPackageName.c = "com.huami.watch.hmwatchmanager";

        // Runs after all four values are written, so OK becomes usable only once a choice is
        // recorded.
        btnOk.setEnabled(true);
        btnOk.setClickable(true);
    }
}
