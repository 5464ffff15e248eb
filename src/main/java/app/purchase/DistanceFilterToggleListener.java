/*
 * The flag sits in a Ref.BooleanRef shared by the dialog, so this click handler and the OK handler
 * work on one value.
 */
package app.purchase;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

/**
 * Flips the distance filter flag and shows it as the toggle's selected state; the filter dialog's OK
 * stores the flag.
 */
public final class DistanceFilterToggleListener implements View.OnClickListener {
    public final Ref.BooleanRef filterDistance;
    public final TextView toggle;

    public DistanceFilterToggleListener(Ref.BooleanRef filterDistance, TextView toggle) {
        this.filterDistance = filterDistance;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        // Example: true becomes false and the toggle drops its selected state. Clicking again
        // brings both back.
        this.filterDistance.element = !this.filterDistance.element;
        this.toggle.setSelected(this.filterDistance.element);
    }
}
