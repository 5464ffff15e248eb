/*
 * Writes two prefs for each selection and does nothing when the selection is cleared.
 */
package app.purchase;

import android.view.View;
import android.widget.AdapterView;

import com.welvorix.amazfitwatchface.ui.MainActivity;

import app.prefs.PrefHelper;

/**
 * Stores the picked language: its position (to restore the spinner) and its code from the value
 * array, which lines up index for index with the shown names.
 */
public final class LanguageSelectionListener implements AdapterView.OnItemSelectedListener {
    public final String[] languageValues;
    public final MainActivity activity;

    public LanguageSelectionListener(String[] languageValues, MainActivity activity) {
        this.languageValues = languageValues;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Android also calls this when the spinner first lays out its initial item, so the current
        // position is rewritten then too.
        PrefHelper.setIntVal("SELECTED_LANGUAGE", position);
        // The position must be a valid index into languageValues, or this throws
        // ArrayIndexOutOfBoundsException. Example: position 1 stores 1 and languageValues[1].
        PrefHelper.setStringVal("SELECTED_LANGUAGE_VALUE", this.languageValues[position]);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
