/*
 * Radio-button handler that clears the selected state of two radio buttons and writes three values
 * into the c fields of objects passed in: folder number 92, a fixed id string and the ending
 * "gts2mini". It then enables the OK button.
 */
package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

public final class SelectGts2Listener implements View.OnClickListener {
    public final RadioButton radioButton;
    public final RadioButton radioButtonE;
    public final h.x.c.v folderNumber;
    public final h.x.c.x wfIdRef;
    public final h.x.c.x endingPath;
    public final Button okButton;

    public SelectGts2Listener(RadioButton radioButton, RadioButton radioButtonE, h.x.c.v folderNumber, h.x.c.x wfIdRef, h.x.c.x endingPath, Button okButton) {
        this.radioButton = radioButton;
        this.radioButtonE = radioButtonE;
        this.folderNumber = folderNumber;
        this.wfIdRef = wfIdRef;
        this.endingPath = endingPath;
        this.okButton = okButton;
    }

    @Override
    public final void onClick(View view) {
        RadioButton radioButton = this.radioButton;
        RadioButton radioButtonE = this.radioButtonE;
        h.x.c.v folder = this.folderNumber;
        h.x.c.x wfId = this.wfIdRef;
        h.x.c.x ending = this.endingPath;
        Button button = this.okButton;
        h.x.c.j_2.e(radioButton, "$radioGTS2");
        h.x.c.j_2.e(radioButtonE, "$radioGTS2E");
        h.x.c.j_2.e(folder, "$numberFolder");
        h.x.c.j_2.e(wfId, "$wfId");
        h.x.c.j_2.e(ending, "$endingPath");
        h.x.c.j_2.e(button, "$btnOk");
        // Both buttons are cleared, not just the one clicked, so neither keeps a selected look
        // after this pick.
        radioButton.setSelected(false);
        radioButtonE.setSelected(false);
        // Folder number, id and ending are written together, and they replace any values an
        // earlier pick left in the same objects.
        folder.c = 92;
        wfId.c = "9dd4668a2762a86e8b837b933a23efe4";
        ending.c = "gts2mini";
        // Enabling follows the writes, so confirming can only see a complete set of three values.
        button.setEnabled(true);
        button.setClickable(true);
    }
}
