/*
 * Keeps only the last tapped index, so tapping several entries before OK leaves only the final
 * one.
 */
package app.purchase;

import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

/**
 * Writes the tapped position of the sort list into the shared holder; OK stores it.
 */
public final class SortSelectionListener implements DialogInterface.OnClickListener {
    public final Ref.IntRef selectedCase;

    public SortSelectionListener(Ref.IntRef selectedCase) {
        this.selectedCase = selectedCase;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's position in the list, counted from 0.
        this.selectedCase.element = which;
    }
}
