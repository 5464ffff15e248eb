package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

/**
 * Selection handler that writes folder 200 and a fixed watchface id, then unlocks OK.
 */
public final class SelectTrexListener implements View.OnClickListener {
    public final RadioButton radioButton;
    public final h.x.c.v folderNumber;
    public final h.x.c.x wfIdRef;
    public final Button okButton;

    public SelectTrexListener(RadioButton radioButton, h.x.c.v folderNumber, h.x.c.x wfIdRef, Button okButton) {
        this.radioButton = radioButton;
        this.folderNumber = folderNumber;
        this.wfIdRef = wfIdRef;
        this.okButton = okButton;
    }

    @Override
    public final void onClick(View view) {
        RadioButton radioButton = this.radioButton;
        h.x.c.v folder = this.folderNumber;
        h.x.c.x wfId = this.wfIdRef;
        Button button = this.okButton;
        h.x.c.j_2.e(radioButton, "$radioTrex");
        h.x.c.j_2.e(folder, "$numberFolder");
        h.x.c.j_2.e(wfId, "$wfId");
        h.x.c.j_2.e(button, "$btnOk");
        radioButton.setSelected(false);
        // Overwrites whatever an earlier selection wrote to these holders, so the last click wins.
        folder.c = 200;
        wfId.c = "9037be9595ef4e7186aeefc25afc8d98";
        // Both enabled and clickable are set, since either one left false blocks clicks.
        button.setEnabled(true);
        button.setClickable(true);
    }
}
