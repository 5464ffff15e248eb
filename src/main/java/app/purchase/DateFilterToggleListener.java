/*
 * The flag is a Ref.BooleanRef shared with the dialog, so this click handler and the OK handler
 * read one value.
 */
package app.purchase;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

/**
 * Flips the date filter flag and shows it as the toggle's selected state; the filter dialog's OK
 * stores the flag.
 */
public final class DateFilterToggleListener implements View.OnClickListener {
    public final Ref.BooleanRef filterDate;
    public final TextView toggle;

    public DateFilterToggleListener(Ref.BooleanRef filterDate, TextView toggle) {
        this.filterDate = filterDate;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        // Example: false turns to true and the toggle shows as selected. A second click undoes
        // both.
        this.filterDate.element = !this.filterDate.element;
        this.toggle.setSelected(this.filterDate.element);
    }
}
