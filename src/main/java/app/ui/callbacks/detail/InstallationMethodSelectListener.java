/*
 * Records each tap in the installation-method dialog by writing the tapped position into the
 * shared v object's c field. Nothing is saved until the confirm listener runs.
 */
package app.ui.callbacks.detail;

import android.content.DialogInterface;

import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment;

import h.x.c.v;

public final class InstallationMethodSelectListener implements DialogInterface.OnClickListener {
    public final v selectedIndex;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        v selectedIndex = this.selectedIndex;
        int index = FaceDetailFragment.LAMBDA_INDEX;
        h.x.c.j_2.e(selectedIndex, "$selectedIndex");
        // i is the zero-based position, for example 0 for the first method.
        selectedIndex.c = i;
    }

    public InstallationMethodSelectListener(v selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
