/*
 * Radio-button handler that clears the button's selected state and writes folder number 200 and a
 * fixed watch-face id into shared Ref holders. It then enables the OK button.
 */
package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import kotlin.jvm.internal.Ref;

public final class SelectTrexListener implements View.OnClickListener {
    public final RadioButton radioButton;
    public final Ref.IntRef folderNumber;
    public final Ref.ObjectRef wfIdRef;
    public final Button okButton;

    public SelectTrexListener(RadioButton radioButton, Ref.IntRef folderNumber, Ref.ObjectRef wfIdRef, Button okButton) {
        this.radioButton = radioButton;
        this.folderNumber = folderNumber;
        this.wfIdRef = wfIdRef;
        this.okButton = okButton;
    }

    @Override
    public final void onClick(View view) {
        RadioButton radioButton = this.radioButton;
        Ref.IntRef folder = this.folderNumber;
        Ref.ObjectRef wfId = this.wfIdRef;
        Button button = this.okButton;
        radioButton.setSelected(false);
        // Both Refs are shared, so a confirm handler reading them later sees 200 and this id
        // unless another pick overwrites them.
        folder.element = 200;
        wfId.element = "9037be9595ef4e7186aeefc25afc8d98";
        // Enabling after the writes means the button only turns on once both values are in place.
        button.setEnabled(true);
        button.setClickable(true);
    }
}
