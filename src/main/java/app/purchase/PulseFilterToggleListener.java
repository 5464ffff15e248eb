package app.purchase;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

/**
 * Flips the pulse filter flag and shows it as the toggle's selected state; the filter dialog's OK
 * stores the flag.
 */
public final class PulseFilterToggleListener implements View.OnClickListener {
    public final Ref.BooleanRef filterPulse;
    public final TextView toggle;

    public PulseFilterToggleListener(Ref.BooleanRef filterPulse, TextView toggle) {
        this.filterPulse = filterPulse;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        this.filterPulse.element = !this.filterPulse.element;
        this.toggle.setSelected(this.filterPulse.element);
    }
}
