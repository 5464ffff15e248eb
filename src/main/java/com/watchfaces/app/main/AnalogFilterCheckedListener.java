/*
 * Pairs with the digital box's listener to make the two clock-type boxes mutually exclusive, while
 * each box writes its own shared flag.
 */
package com.watchfaces.app.main;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import kotlin.jvm.internal.Ref;

/**
 * Keeps the analog box's state in the shared flag the OK listener reads. Checking it unchecks
 * the digital box, so one clock type is searched at a time.
 */
public final class AnalogFilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Ref.BooleanRef filterAnalog;
    public final CheckBox chkDigital;

    public AnalogFilterCheckedListener(Ref.BooleanRef filterAnalog, CheckBox chkDigital) {
        this.filterAnalog = filterAnalog;
        this.chkDigital = chkDigital;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.filterAnalog.element = isChecked;
        // Only a check acts here. When the digital listener then runs with false, it leaves analog
        // alone, so the chain stops after one step.
        if (isChecked) {
            // The digital box's own listener then clears its flag.
            this.chkDigital.setChecked(false);
        }
    }
}
