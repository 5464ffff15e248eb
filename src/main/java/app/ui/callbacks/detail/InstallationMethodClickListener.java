/*
 * Opens a single-choice dialog of installation methods with the saved choice preselected. One
 * shared v object carries the selection. The select listener overwrites its c field on each tap,
 * and the confirm listener saves and logs c only when OK is pressed.
 */
package app.ui.callbacks.detail;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.welvorix.amazfitwatchface.huawgt.R;
import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment;

import h.x.c.v;
import util.prefs.PrefHelper;

public final class InstallationMethodClickListener implements View.OnClickListener {
    public final FaceDetailFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FaceDetailFragment fragment = this.fragment;
        int i = FaceDetailFragment.LAMBDA_INDEX;
        h.x.c.j_2.e(fragment, "this$0");
        int savedMethod = PrefHelper.getIntVal("SELECTED_INSTALLATION_METHOD", 0);
        v selectedIndex = new v();
        // Reads SELECTED_INSTALLATION_METHOD, defaulting to 0 when nothing is saved. For example,
        // a saved 2 preselects the third entry of the installation_method array.
        selectedIndex.c = PrefHelper.getIntVal("SELECTED_INSTALLATION_METHOD", savedMethod);
        String[] stringArray = fragment.A().getStringArray(R.array.installation_method);
        h.x.c.j_2.d(stringArray, "resources.getStringArray\u2026rray.installation_method)");
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.m(), R.style.AlertDialogCustom));
        builder.setTitle(fragment.E(R.string.installation_method));
        builder.setSingleChoiceItems(stringArray, selectedIndex.c, new InstallationMethodSelectListener(selectedIndex));
        // No negative button is set, so closing the dialog any other way leaves the saved method
        // unchanged.
        builder.setPositiveButton(fragment.E(R.string.ok), new InstallationMethodConfirmListener(selectedIndex, fragment));
        builder.create().show();
    }

    public InstallationMethodClickListener(FaceDetailFragment fragment) {
        this.fragment = fragment;
    }
}
