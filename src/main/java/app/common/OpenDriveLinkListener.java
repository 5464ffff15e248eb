/*
 * Starts an ACTION_VIEW intent for a fixed Google Drive file address on each click, leaving the
 * choice of handling app to the system.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenDriveLinkListener implements View.OnClickListener {
    public final Context context;

    @Override
    public final void onClick(View view) {
        this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://drive.google.com/file/d/1_3wpX4AtWF7kEd4J-m6osN0dPqE7nRlb/view?usp=sharing")));
    }

    public OpenDriveLinkListener(Context context) {
        this.context=context;
    }
}
