/*
 * Commits the filter dialog. The toggle listeners flip shared Ref.BooleanRef holders and the
 * dialog fills the compatible list; this handler reads all of them at OK and writes them to prefs.
 * The home list then reloads from those stored values.
 */
package com.watchfaces.app.main;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.welvorix.amazfitwatchface.ui.MainActivity;

import java.util.List;

import app.prefs.PrefHelper;
import kotlin.jvm.internal.Ref;

/**
 * OK of the filter dialog: stores the eight feature toggles, the search text and the compatible
 * list (joined with the separator the dialog splits on), then reloads the home list and closes.
 */
public final class FilterOkClickListener implements View.OnClickListener {
    /**
     * These eight holders are the same instances the toggle listeners flip, so each element holds
     * the dialog's current state.
     */
    public final Ref.BooleanRef filterDigital;
    public final Ref.BooleanRef filterAnalog;
    public final Ref.BooleanRef filterDate;
    public final Ref.BooleanRef filterSeconds;
    public final Ref.BooleanRef filterSteps;
    public final Ref.BooleanRef filterPulse;
    public final Ref.BooleanRef filterDistance;
    public final Ref.BooleanRef filterCalories;
    public final TextInputEditText edtSearch;
    public final List<String> compatibleList;
    public final MainActivity activity;
    public final AlertDialog dialog;

    public FilterOkClickListener(Ref.BooleanRef filterDigital, Ref.BooleanRef filterAnalog, Ref.BooleanRef filterDate,
                                 Ref.BooleanRef filterSeconds, Ref.BooleanRef filterSteps, Ref.BooleanRef filterPulse,
                                 Ref.BooleanRef filterDistance, Ref.BooleanRef filterCalories, TextInputEditText edtSearch,
                                 List<String> compatibleList, MainActivity activity, AlertDialog dialog) {
        this.filterDigital = filterDigital;
        this.filterAnalog = filterAnalog;
        this.filterDate = filterDate;
        this.filterSeconds = filterSeconds;
        this.filterSteps = filterSteps;
        this.filterPulse = filterPulse;
        this.filterDistance = filterDistance;
        this.filterCalories = filterCalories;
        this.edtSearch = edtSearch;
        this.compatibleList = compatibleList;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Every flag is written, false ones too, so a toggle turned off replaces an earlier true.
        PrefHelper.setBooleanVal("FILTER_DIGITAL", this.filterDigital.element);
        PrefHelper.setBooleanVal("FILTER_ANALOG", this.filterAnalog.element);
        PrefHelper.setBooleanVal("FILTER_DATE", this.filterDate.element);
        PrefHelper.setBooleanVal("FILTER_SECONDS", this.filterSeconds.element);
        PrefHelper.setBooleanVal("FILTER_STEPS", this.filterSteps.element);
        PrefHelper.setBooleanVal("FILTER_PULSE", this.filterPulse.element);
        PrefHelper.setBooleanVal("FILTER_DISTANCE", this.filterDistance.element);
        PrefHelper.setBooleanVal("FILTER_CALORIES", this.filterCalories.element);
        // getText gives an Editable, and valueOf turns it into a plain String for storage.
        PrefHelper.setStringVal("FILTER_SEARCH_VALUE", String.valueOf(this.edtSearch.getText()));
        // Example: ["A", "B"] becomes A, then the separator, then B. An empty list stores the
        // empty string.
        PrefHelper.setStringVal("LIST_FILTER_COMPATIBLE", TextUtils.join("‚‗‚", this.compatibleList));
        // Called after all writes, so the reload reads the new filter that apply already holds in
        // memory.
        this.activity.refreshHomeFragment();
        // Dismissed last, after the prefs are written and the reload has started.
        this.dialog.dismiss();
    }
}
