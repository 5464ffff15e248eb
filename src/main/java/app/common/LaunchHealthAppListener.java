package app.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welvorix.amazfitwatchface.huawgt.R;

import es.dmoral.toasty.Toasty;

public final class LaunchHealthAppListener implements View.OnClickListener {
    public final Dialog dialog;

    public final Context context;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity; then a message says no application was found.
        Intent intent = this.context.getPackageManager().getLaunchIntentForPackage("com.huawei.health");
        if (intent != null) this.context.startActivity(intent);
        else Toasty.error(this.context, this.context.getString(R.string.do_not_found_application_to_open)).show();
    }

    public LaunchHealthAppListener(Dialog dialog, Context context) {
        this.dialog=dialog;
        this.context=context;
    }
}
