/*
 * Resets a choice held in shared Kotlin Ref holders when its view is clicked. It deselects the
 * radio button, writes defaults into the folder number, both id refs and the package-name ref, and
 * then enables the OK button. The caller keeps the same Ref objects, so it reads these defaults
 * after the click.
 */
package app.common;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ClearSelectionListener implements View.OnClickListener {
    public final RadioButton radioButton;

    public final IntRef numberFolder;

    public final ObjectRef watchFaceId;

    public final ObjectRef imageId;

    public final ObjectRef zeppPackageName;

    public final Button okButton;

    @Override
    public final void onClick(View view) {
        this.radioButton.setSelected(false);
        this.numberFolder.element = 0;
        // Both id refs receive the same fixed string, and the folder number above becomes 0.
        this.watchFaceId.element = "ebdf8d01ae673814b4b929829da36962";
        this.imageId.element = "ebdf8d01ae673814b4b929829da36962";
        this.zeppPackageName.element = "com.xiaomi.hm.health";
        this.okButton.setEnabled(true);
        this.okButton.setClickable(true);
    }

    public ClearSelectionListener(RadioButton radioButton, IntRef numberFolder, ObjectRef watchFaceId, ObjectRef imageId, ObjectRef zeppPackageName, Button okButton) {
        this.radioButton=radioButton;
        this.numberFolder=numberFolder;
        this.watchFaceId=watchFaceId;
        this.imageId=imageId;
        this.zeppPackageName=zeppPackageName;
        this.okButton=okButton;
    }
}
