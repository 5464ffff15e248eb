/*
 * Copies a compound button's checked state into a boolean preference on every change; the listener
 * holds no state, so one shared instance is created in the static block.
 */
package app.common;

import android.widget.CompoundButton;

import app.prefs.PrefHelper;

public final class HealthInstalledCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefHelper.putBoolean("CONFIRM_HEATH_ISTANLLED_BY_TAICHI", isChecked);
    }


    public static final HealthInstalledCheckListener instance;

    public HealthInstalledCheckListener() {
    }

    static {
        HealthInstalledCheckListener listener = new HealthInstalledCheckListener();
        instance = listener;
    }
}
