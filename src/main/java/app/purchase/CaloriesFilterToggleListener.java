/*
 * The flag lives in a Ref.BooleanRef that the dialog shares, so this handler and the OK handler
 * work on one value.
 */
package app.purchase;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

/**
 * Flips the calories filter flag and shows it as the toggle's selected state; the filter dialog's OK
 * stores the flag.
 */
public final class CaloriesFilterToggleListener implements View.OnClickListener {
    public final Ref.BooleanRef filterCalories;
    public final TextView toggle;

    public CaloriesFilterToggleListener(Ref.BooleanRef filterCalories, TextView toggle) {
        this.filterCalories = filterCalories;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        // Example: true becomes false and the toggle loses its selected look. Clicking again
        // brings both back.
        this.filterCalories.element = !this.filterCalories.element;
        this.toggle.setSelected(this.filterCalories.element);
    }
}
