/*
 * Click handler that clears the selected state of two radio buttons and writes folder number 78, a
 * fixed wf id and the ending path "huawgtv2" into the shared holders. It then enables the OK
 * button.
 */
package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import h.x.c.v;
import h.x.c.x;

public final class Gts2ESelectListener implements View.OnClickListener {
    public final RadioButton radioGts2E;
    public final RadioButton radioGts2Mini;
    public final v numberFolder;
    public final x wfId;
    public final x endingPath;
    public final Button btnOk;

    public Gts2ESelectListener(RadioButton radioGts2E, RadioButton radioGts2Mini, v numberFolder, x wfId,
                               x endingPath, Button btnOk) {
        this.radioGts2E = radioGts2E;
        this.radioGts2Mini = radioGts2Mini;
        this.numberFolder = numberFolder;
        this.wfId = wfId;
        this.endingPath = endingPath;
        this.btnOk = btnOk;
    }

    @Override
    public final void onClick(View view) {
        RadioButton radioGTS2E = this.radioGts2E;
        RadioButton radioGTS2Mini = this.radioGts2Mini;
        v numberFolder = this.numberFolder;
        x wfId = this.wfId;
        x endingPath = this.endingPath;
        Button btnOk = this.btnOk;
        radioGTS2E.setSelected(false);
        radioGTS2Mini.setSelected(false);
        // Only the c fields of the passed objects change, so code holding the same numberFolder,
        // wfId and endingPath sees these values. Gts2SelectListener writes the same ending path
        // but folder 210 and a different id.
        numberFolder.c = 78;
        wfId.c = "6738b4b57e566f14a91365309c92448e";
        endingPath.c = "huawgtv2";

        btnOk.setEnabled(true);
        btnOk.setClickable(true);
    }
}
