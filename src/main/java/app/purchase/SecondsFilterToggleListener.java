/*
 * The flag is held in a Ref.BooleanRef shared with the dialog, so this handler and the OK handler
 * agree on its value.
 */
package app.purchase;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

/**
 * Flips the seconds filter flag and shows it as the toggle's selected state; the filter dialog's OK
 * stores the flag.
 */
public final class SecondsFilterToggleListener implements View.OnClickListener {
    public final Ref.BooleanRef filterSeconds;
    public final TextView toggle;

    public SecondsFilterToggleListener(Ref.BooleanRef filterSeconds, TextView toggle) {
        this.filterSeconds = filterSeconds;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        // Example: false becomes true and the toggle turns selected. A second click restores both.
        this.filterSeconds.element = !this.filterSeconds.element;
        this.toggle.setSelected(this.filterSeconds.element);
    }
}
