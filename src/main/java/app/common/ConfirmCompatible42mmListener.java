package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Click handler for the 42mm option when its label is a plain TextView. It clears the label's
 * selection, writes false to the shared flag and unlocks OK.
 */
public final class ConfirmCompatible42mmListener implements View.OnClickListener {
    public final TextView radioLabel;
    public final h.x.c.u compatibleFlag;
    public final Button okButton;

    public ConfirmCompatible42mmListener(TextView radioLabel, h.x.c.u compatibleFlag, Button okButton) {
        this.radioLabel = radioLabel;
        this.compatibleFlag = compatibleFlag;
        this.okButton = okButton;
    }

    @Override
    public final void onClick(View view) {
        TextView textView = this.radioLabel;
        h.x.c.u flag = this.compatibleFlag;
        Button button = this.okButton;
        h.x.c.j_2.e(textView, "$radio42mm");
        h.x.c.j_2.e(flag, "$isCompatible42mm");
        h.x.c.j_2.e(button, "$btnOk");
        textView.setSelected(false);
        flag.c = false;
        // Both enabled and clickable are set, because either one left false keeps OK from taking
        // clicks.
        button.setEnabled(true);
        button.setClickable(true);
    }
}
