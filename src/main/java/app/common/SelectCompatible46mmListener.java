package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

/**
 * Handler for the 46mm radio: it writes true into the shared flag and unlocks OK.
 */
public final class SelectCompatible46mmListener implements View.OnClickListener {
    public final RadioButton radioButton;
    public final h.x.c.u compatibleFlag;
    public final Button okButton;

    public SelectCompatible46mmListener(RadioButton radioButton, h.x.c.u compatibleFlag, Button okButton) {
        this.radioButton = radioButton;
        this.compatibleFlag = compatibleFlag;
        this.okButton = okButton;
    }

    @Override
    public final void onClick(View view) {
        RadioButton radioButton = this.radioButton;
        h.x.c.u flag = this.compatibleFlag;
        Button button = this.okButton;
        h.x.c.j_2.e(radioButton, "$radio46mm");
        h.x.c.j_2.e(flag, "$isCompatible42mm");
        h.x.c.j_2.e(button, "$btnOk");
        radioButton.setSelected(false);
        flag.c = true;
        // Both enabled and clickable are set, since either one left false blocks clicks.
        button.setEnabled(true);
        button.setClickable(true);
    }
}
