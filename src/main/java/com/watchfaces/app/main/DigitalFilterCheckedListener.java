/*
 * Pairs with the analog box's listener to keep the two clock-type boxes mutually exclusive, while
 * each box writes its own shared flag.
 */
package com.watchfaces.app.main;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import kotlin.jvm.internal.Ref;

/**
 * Keeps the digital box's state in the shared flag the OK listener reads. Checking it unchecks
 * the analog box, so one clock type is searched at a time.
 */
public final class DigitalFilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Ref.BooleanRef filterDigital;
    public final CheckBox chkAnalog;

    public DigitalFilterCheckedListener(Ref.BooleanRef filterDigital, CheckBox chkAnalog) {
        this.filterDigital = filterDigital;
        this.chkAnalog = chkAnalog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.filterDigital.element = isChecked;
        // Only a check acts here. When the analog listener then runs with false, it leaves digital
        // alone, so the chain ends after one step.
        if (isChecked) {
            // The analog box's own listener then clears its flag.
            this.chkAnalog.setChecked(false);
        }
    }
}
