/*
 * Click handler that closes a dialog and tries to open another installed app by package name. If
 * no launch intent exists, it shows a message built from the do_not_found_application_to_open
 * string instead.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welvorix.amazfitwatchface.huawgt.R;

public final class OpenBipZeppAppListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Context context;

    public OpenBipZeppAppListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        Context context = this.context;
        h.x.c.j_2.e(dialog, "$dialog");
        h.x.c.j_2.e(context, "$context");
        dialog.dismiss();
        // Default target package, replaced only when both conditions below hold.
        String packageName = "com.xiaomi.hm.health";
        if (h.x.c.j_2.a("huawgt", "bip") && g.a.a_2.a("BIP_ZEPP_PACKAGE_NAME")) {
            // The stored value is turned into the package name through toString.
            packageName = g.a.a_2.g("BIP_ZEPP_PACKAGE_NAME").toString();
        }
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, so the else branch covers both cases.
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage != null) {
            context.startActivity(launchIntentForPackage);
        } else {
            d.a.a.a_2.b(context, context.getString(R.string.do_not_found_application_to_open)).show();
        }
    }
}
