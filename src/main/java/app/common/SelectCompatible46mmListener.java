/*
 * Radio-button handler that clears the button's selected state, writes true into a shared size
 * flag and enables the OK button so the choice can be confirmed.
 */
package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import kotlin.jvm.internal.Ref;

public final class SelectCompatible46mmListener implements View.OnClickListener {
    public final RadioButton radioButton;
    public final Ref.BooleanRef compatibleFlag;
    public final Button okButton;

    public SelectCompatible46mmListener(RadioButton radioButton, Ref.BooleanRef compatibleFlag, Button okButton) {
        this.radioButton = radioButton;
        this.compatibleFlag = compatibleFlag;
        this.okButton = okButton;
    }

    @Override
    public final void onClick(View view) {
        RadioButton radioButton = this.radioButton;
        Ref.BooleanRef flag = this.compatibleFlag;
        Button button = this.okButton;
        radioButton.setSelected(false);
        // The Ref is shared, so this true is what a later reader of the same flag sees, until
        // another selection handler overwrites it.
        flag.element = true;
        // The OK button is set both enabled and clickable so the confirm step becomes reachable
        // after this pick.
        button.setEnabled(true);
        button.setClickable(true);
    }
}
