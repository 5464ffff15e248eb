/*
 * Radio-button handler that clears the button's selected state and writes three values into the c
 * fields of objects passed in: folder number 230, the ending "gtr3pro" and a fixed id string. It
 * then enables the OK button, so the three values are in place before confirming is possible.
 */
package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

public final class SelectGtr3Listener implements View.OnClickListener {
    public final RadioButton radioButton;
    public final h.x.c.v folderNumber;
    public final h.x.c.x endingPath;
    public final h.x.c.x wfIdRef;
    public final Button okButton;

    public SelectGtr3Listener(RadioButton radioButton, h.x.c.v folderNumber, h.x.c.x endingPath, h.x.c.x wfIdRef, Button okButton) {
        this.radioButton = radioButton;
        this.folderNumber = folderNumber;
        this.endingPath = endingPath;
        this.wfIdRef = wfIdRef;
        this.okButton = okButton;
    }

    @Override
    public final void onClick(View view) {
        RadioButton radioButton = this.radioButton;
        h.x.c.v folder = this.folderNumber;
        h.x.c.x ending = this.endingPath;
        h.x.c.x wfId = this.wfIdRef;
        Button button = this.okButton;
        h.x.c.j_2.e(radioButton, "$radioGTR3");
        h.x.c.j_2.e(folder, "$numberFolder");
        h.x.c.j_2.e(ending, "$endingPath");
        h.x.c.j_2.e(wfId, "$wfid");
        h.x.c.j_2.e(button, "$btnOk");
        radioButton.setSelected(false);
        // The three writes replace whatever an earlier pick stored in the same objects, so the
        // last handler clicked decides all three at once.
        folder.c = 230;
        ending.c = "gtr3pro";
        wfId.c = "YVSfQqCBkhIltIRfLdFeczinSEKoROIl";
        // Enabling comes after the writes, so the OK button only becomes usable once all three
        // values are set.
        button.setEnabled(true);
        button.setClickable(true);
    }
}
