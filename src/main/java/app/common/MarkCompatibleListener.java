/*
 * On click, deselects the given view, sets the shared BooleanRef to true, and enables the OK
 * button. The caller holds the same Ref and reads the flag after the click.
 */
package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kotlin.jvm.internal.Ref.BooleanRef;

public final class MarkCompatibleListener implements View.OnClickListener {
    public final TextView radioView;

    public final BooleanRef compatibleFlag;

    public final Button okButton;

    @Override
    public final void onClick(View view) {
        this.radioView.setSelected(false);
        this.compatibleFlag.element = true;
        this.okButton.setEnabled(true);
        this.okButton.setClickable(true);
    }

    public MarkCompatibleListener(TextView radioView, BooleanRef compatibleFlag, Button okButton) {
        this.radioView=radioView;
        this.compatibleFlag=compatibleFlag;
        this.okButton=okButton;
    }
}
