/*
 * The dialog's list taps and its OK share one Ref.IntRef. SortSelectionListener writes the tapped
 * index, and this handler reads it when OK is pressed.
 */
package app.purchase;

import android.content.DialogInterface;

import com.welvorix.amazfitwatchface.ui.MainActivity;

import app.prefs.PrefHelper;
import kotlin.jvm.internal.Ref;

/**
 * OK of the sort dialog: stores the picked position and its value (the two always name the same
 * entry of the sort arrays), then reloads the home list.
 */
public final class SortOptionClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Ref.IntRef selectedCase;
    public final String[] sortValues;

    public SortOptionClickListener(MainActivity activity, Ref.IntRef selectedCase, String[] sortValues) {
        this.activity = activity;
        this.selectedCase = selectedCase;
        this.sortValues = sortValues;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The OK button's which is not used; the index comes from the holder. Example: tapping the
        // third entry and then OK stores 2 and sortValues[2].
        PrefHelper.setIntVal("SELECTED_SORT_METHOD", this.selectedCase.element);
        PrefHelper.setStringVal("SELECTED_SORT_METHOD_VALUE", this.sortValues[this.selectedCase.element]);
        // Runs after the writes, so the reload sees the new sort already in memory.
        this.activity.refreshHomeFragment();
    }
}
