/*
 * Radio-button handler that clears the button's selected state, writes folder number 209 into a
 * shared IntRef and enables the OK button.
 */
package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import kotlin.jvm.internal.Ref;

public final class SelectGtr2Listener implements View.OnClickListener {
    public final RadioButton radioButton;
    public final Ref.IntRef folderNumber;
    public final Button okButton;

    public SelectGtr2Listener(RadioButton radioButton, Ref.IntRef folderNumber, Button okButton) {
        this.radioButton = radioButton;
        this.folderNumber = folderNumber;
        this.okButton = okButton;
    }

    @Override
    public final void onClick(View view) {
        RadioButton radioButton = this.radioButton;
        Ref.IntRef folder = this.folderNumber;
        Button button = this.okButton;
        radioButton.setSelected(false);
        // The value lands in the shared IntRef, so a confirm handler reading the same object later
        // receives 209 unless another pick overwrites it.
        folder.element = 209;
        button.setEnabled(true);
        button.setClickable(true);
    }
}
