/*
 * The flag lives in a Ref.BooleanRef shared with the dialog, so every click handler and the OK
 * handler see one value.
 */
package app.purchase;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

/**
 * Flips the analog filter flag and shows it as the toggle's selected state; the filter dialog's OK
 * stores the flag.
 */
public final class AnalogFilterToggleListener implements View.OnClickListener {
    public final Ref.BooleanRef filterAnalog;
    public final TextView toggle;

    public AnalogFilterToggleListener(Ref.BooleanRef filterAnalog, TextView toggle) {
        this.filterAnalog = filterAnalog;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        // Example: false becomes true and the toggle turns selected. A second click restores both.
        this.filterAnalog.element = !this.filterAnalog.element;
        this.toggle.setSelected(this.filterAnalog.element);
    }
}
