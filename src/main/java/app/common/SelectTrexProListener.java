/*
 * Radio-button handler that clears the button's selected state and writes folder number 0 and a
 * fixed watch-face id into shared Ref holders. It then enables the OK button.
 */
package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import kotlin.jvm.internal.Ref;

public final class SelectTrexProListener implements View.OnClickListener {
    public final RadioButton radioButton;
    public final Ref.IntRef folderNumber;
    public final Ref.ObjectRef wfIdRef;
    public final Button okButton;

    public SelectTrexProListener(RadioButton radioButton, Ref.IntRef folderNumber, Ref.ObjectRef wfIdRef, Button okButton) {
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
        // This stores 0 explicitly, so any folder number left by an earlier pick in the same Ref
        // is replaced.
        folder.element = 0;
        wfId.element = "672c543f3dd3190e91fb4df744eae8aa";
        // Enabled and clickable are set together after both writes, so OK becomes usable only once
        // the pair is stored.
        button.setEnabled(true);
        button.setClickable(true);
    }
}
