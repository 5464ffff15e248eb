/*
 * Click handler that clears the selected state of both radio buttons and stores folder number 210,
 * a fixed wf id and ending path "huawgtv2" in the shared holders. It then makes OK enabled and
 * clickable.
 */
package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import h.x.c.v;
import h.x.c.x;

public final class Gts2SelectListener implements View.OnClickListener {
    public final RadioButton radioGts2;
    public final RadioButton radioGts2Mini;
    public final v numberFolder;
    public final x wfId;
    public final x endingPath;
    public final Button btnOk;

    public Gts2SelectListener(RadioButton radioGts2, RadioButton radioGts2Mini, v numberFolder, x wfId,
                              x endingPath, Button btnOk) {
        this.radioGts2 = radioGts2;
        this.radioGts2Mini = radioGts2Mini;
        this.numberFolder = numberFolder;
        this.wfId = wfId;
        this.endingPath = endingPath;
        this.btnOk = btnOk;
    }

    @Override
    public final void onClick(View view) {
        RadioButton radioGTS2 = this.radioGts2;
        RadioButton radioGTS2Mini = this.radioGts2Mini;
        v numberFolder = this.numberFolder;
        x wfId = this.wfId;
        x endingPath = this.endingPath;
        Button btnOk = this.btnOk;
        radioGTS2.setSelected(false);
        radioGTS2Mini.setSelected(false);
        // Writes go into the passed objects' c fields, so anything later reading these same
        // objects gets 210 with this wf id. These values differ from Gts2ESelectListener only in
        // folder and id.
        numberFolder.c = 210;
        wfId.c = "b98ef674cb9571d60856310402b28fff";
        endingPath.c = "huawgtv2";

        btnOk.setEnabled(true);
        btnOk.setClickable(true);
    }
}
