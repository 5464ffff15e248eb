package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

/**
 * Selection handler that writes folder 0 and a fixed watchface id into the shared holders, then
 * unlocks OK.
 */
public final class SelectTrexProListener implements View.OnClickListener {
    public final RadioButton radioButton;
    public final h.x.c.v folderNumber;
    public final h.x.c.x wfIdRef;
    public final Button okButton;

    public SelectTrexProListener(RadioButton radioButton, h.x.c.v folderNumber, h.x.c.x wfIdRef, Button okButton) {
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
        h.x.c.j_2.e(radioButton, "$radioTrexPro");
        h.x.c.j_2.e(folder, "$numberFolder");
        h.x.c.j_2.e(wfId, "$wfId");
        h.x.c.j_2.e(button, "$btnOk");
        // Only this radio is cleared; other radios keep their state.
        radioButton.setSelected(false);
        folder.c = 0;
        wfId.c = "672c543f3dd3190e91fb4df744eae8aa";
        // Both enabled and clickable are set, since either one left false blocks clicks.
        button.setEnabled(true);
        button.setClickable(true);
    }
}
