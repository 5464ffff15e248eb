/*
 * Click handler that clears a label's selected state, stores false in a shared flag and turns on
 * the OK button.
 */
package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

public final class ConfirmCompatible42mmListener implements View.OnClickListener {
    public final TextView radioLabel;
    public final Ref.BooleanRef compatibleFlag;
    public final Button okButton;

    public ConfirmCompatible42mmListener(TextView radioLabel, Ref.BooleanRef compatibleFlag, Button okButton) {
        this.radioLabel = radioLabel;
        this.compatibleFlag = compatibleFlag;
        this.okButton = okButton;
    }

    @Override
    public final void onClick(View view) {
        TextView textView = this.radioLabel;
        Ref.BooleanRef flag = this.compatibleFlag;
        Button button = this.okButton;
        textView.setSelected(false);
        // Because the Ref object is shared, this write changes the value that any other holder of
        // the same Ref reads later, such as a confirm handler.
        flag.element = false;
        // Both enabled and clickable are set so the OK button accepts taps once a choice has been
        // made.
        button.setEnabled(true);
        button.setClickable(true);
    }
}
