/*
 * Stateless checkbox listener that, on each change, passes a fixed key string and the new checked
 * state to a helper.
 */
package app.common;

import android.widget.CompoundButton;

public final class HeathInstalledCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The class has no fields, so one shared instance can serve every checkbox.
     */
    public static final HeathInstalledCheckListener INSTANCE = new HeathInstalledCheckListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        g.a.a_2.l("CONFIRM_HEATH_ISTANLLED_BY_TAICHI", isChecked);
    }
}
