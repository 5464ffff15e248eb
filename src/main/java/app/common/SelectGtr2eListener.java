package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

/**
 * Selection handler that writes folder 64 and unlocks OK. Unlike the other handlers, it sets no
 * watchface id or ending.
 */
public final class SelectGtr2eListener implements View.OnClickListener {
    public final RadioButton radioButton;
    public final h.x.c.v folderNumber;
    public final Button okButton;

    public SelectGtr2eListener(RadioButton radioButton, h.x.c.v folderNumber, Button okButton) {
        this.radioButton = radioButton;
        this.folderNumber = folderNumber;
        this.okButton = okButton;
    }

    @Override
    public final void onClick(View view) {
        RadioButton radioButton = this.radioButton;
        h.x.c.v folder = this.folderNumber;
        Button button = this.okButton;
        h.x.c.j_2.e(radioButton, "$radioGTR2E");
        h.x.c.j_2.e(folder, "$numberFolder");
        h.x.c.j_2.e(button, "$btnOk");
        radioButton.setSelected(false);
        folder.c = 64;
        // Both enabled and clickable are set, since either one left false blocks clicks.
        button.setEnabled(true);
        button.setClickable(true);
    }
}
