/*
 * The flag is held in a Ref.BooleanRef the dialog shares, so this click handler and the OK handler
 * see one value.
 */
package app.purchase;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

/**
 * Flips the steps filter flag and shows it as the toggle's selected state; the filter dialog's OK
 * stores the flag.
 */
public final class StepsFilterToggleListener implements View.OnClickListener {
    public final Ref.BooleanRef filterSteps;
    public final TextView toggle;

    public StepsFilterToggleListener(Ref.BooleanRef filterSteps, TextView toggle) {
        this.filterSteps = filterSteps;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        // Example: true becomes false and the toggle loses its selected look. Clicking again
        // brings both back.
        this.filterSteps.element = !this.filterSteps.element;
        this.toggle.setSelected(this.filterSteps.element);
    }
}
