/*
 * Unlike the full filter OK, this writes only the text and the two clock-type flags, plus a
 * search-mode flag derived from them. The menu and the list are refreshed after the writes, so
 * both read the new values.
 */
package com.watchfaces.app.main;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.welvorix.amazfitwatchface.ui.MainActivity;

import app.prefs.PrefHelper;
import kotlin.jvm.internal.Ref;

/**
 * OK of the huawgt search dialog: stores the text and the two clock type boxes, turns search mode
 * on while any of them is set, redraws the menu's search icon, reloads the home list and closes.
 */
public final class HuaweiSearchOkClickListener implements View.OnClickListener {
    public final Ref.BooleanRef filterDigital;
    public final Ref.BooleanRef filterAnalog;
    public final TextInputEditText edtSearch;
    public final MainActivity activity;
    public final AlertDialog dialog;

    public HuaweiSearchOkClickListener(Ref.BooleanRef filterDigital, Ref.BooleanRef filterAnalog,
                                       TextInputEditText edtSearch, MainActivity activity, AlertDialog dialog) {
        this.filterDigital = filterDigital;
        this.filterAnalog = filterAnalog;
        this.edtSearch = edtSearch;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Read once, so the stored text and the mode test use the same value.
        String searchValue = String.valueOf(this.edtSearch.getText());
        PrefHelper.setBooleanVal("FILTER_DIGITAL", this.filterDigital.element);
        PrefHelper.setBooleanVal("FILTER_ANALOG", this.filterAnalog.element);
        PrefHelper.setStringVal("FILTER_SEARCH_VALUE", searchValue);
        // Search mode drops the sort method from the request and shows the activated icon.
        boolean isSearch = !searchValue.isEmpty() || this.filterDigital.element || this.filterAnalog.element;
        // Example: empty text with only digital checked still gives true. Empty text with both
        // boxes clear gives false, which leaves search mode.
        PrefHelper.setBooleanVal("IS_ENABLE_SEARCH_MOD", isSearch);
        // Makes the menu be rebuilt, so the search icon reflects the new mode.
        this.activity.invalidateOptionsMenu();
        this.activity.refreshHomeFragment();
        this.dialog.dismiss();
    }
}
