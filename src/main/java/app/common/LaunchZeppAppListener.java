/*
 * Closes the dialog and opens the companion app through its launcher intent, showing an error
 * toast when the package manager finds no launchable activity for the package name.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welvorix.amazfitwatchface.huawgt.R;

import app.prefs.PrefHelper;
import es.dmoral.toasty.Toasty;
import kotlin.jvm.internal.Intrinsics;

public final class LaunchZeppAppListener implements View.OnClickListener {
    public final Dialog dialog;

    public final Context context;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        String zeppPackageName = "com.xiaomi.hm.health";
        // The two literals are unequal, so the stored BIP_ZEPP_PACKAGE_NAME is not read and the
        // default package name above is used; the preference counts only when both conditions
        // hold.
        if (Intrinsics.areEqual("huawgt", "bip") && PrefHelper.containsKey("BIP_ZEPP_PACKAGE_NAME"))
            zeppPackageName = PrefHelper.getStringVal("BIP_ZEPP_PACKAGE_NAME").toString();
        Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(zeppPackageName);
        if (launchIntent != null) this.context.startActivity(launchIntent);
        else
            Toasty.error(this.context, this.context.getString(R.string.do_not_found_application_to_open)).show();
    }

    public LaunchZeppAppListener(Dialog dialog, Context context) {
        this.dialog=dialog;
        this.context=context;
    }
}
