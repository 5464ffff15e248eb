package app.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class LaunchHealthAppListener implements View.OnClickListener {
    public final Dialog dialog;

    public final Context context;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity; then the click only closes the dialog.
        Intent intent = this.context.getPackageManager().getLaunchIntentForPackage("com.huawei.health");
        if (intent != null) this.context.startActivity(intent);
    }

    public LaunchHealthAppListener(Dialog dialog, Context context) {
        this.dialog=dialog;
        this.context=context;
    }
}
