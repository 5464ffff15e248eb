/*
 * The flag sits in a Ref.BooleanRef that the dialog shares, so this click handler and the OK
 * handler see the same value.
 */
package app.purchase;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

/**
 * Flips the digital filter flag and shows it as the toggle's selected state; the filter dialog's OK
 * stores the flag.
 */
public final class DigitalFilterToggleListener implements View.OnClickListener {
    public final Ref.BooleanRef filterDigital;
    public final TextView toggle;

    public DigitalFilterToggleListener(Ref.BooleanRef filterDigital, TextView toggle) {
        this.filterDigital = filterDigital;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        // Example: false becomes true and the toggle turns selected. A repeat click restores both.
        this.filterDigital.element = !this.filterDigital.element;
        this.toggle.setSelected(this.filterDigital.element);
    }
}
