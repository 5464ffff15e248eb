/*
 * Stores the chosen size as a one-entry filter list under LIST_FILTER_COMPATIBLE, "47mm" for true
 * and "42mm" for false. It refreshes the home screen only after a false choice.
 */
package app.purchase;

import android.text.TextUtils;

import com.welvorix.amazfitwatchface.ui.MainActivity;

import java.util.ArrayList;

import app.common.DialogHelper.CompatibilityListener;
import app.prefs.PrefHelper;

public final class CompatibleFilterListener implements CompatibilityListener {
    public final MainActivity activity;

    @Override // app.common.DialogHelper.CompatibilityListener
    public void onSelected(boolean z) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(z ? "47mm" : "42mm");
        // The list has one entry, so the join adds no separator and the saved value is exactly
        // that size string.
        PrefHelper.setStringVal("LIST_FILTER_COMPATIBLE", TextUtils.join("‚‗‚", (String[]) arrayList.toArray(new String[arrayList.size()])));
        if (!z) {
            MainActivity activity = this.activity;
            activity.refreshHomeFragment();
        }
    }

    public CompatibleFilterListener(MainActivity activity) {
        this.activity = activity;
    }
}
