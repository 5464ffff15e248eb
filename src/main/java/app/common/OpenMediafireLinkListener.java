/*
 * Starts an ACTION_VIEW intent for a fixed MediaFire file address on each click, using the context
 * given at construction, and lets the system pick the app that opens it.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenMediafireLinkListener implements View.OnClickListener {
    public final Context context;

    @Override
    public final void onClick(View view) {
        this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.mediafire.com/file/3nwi5d6ontjsg0c/HUAWEI%252BHEALTH%252BMOD%252Bv.11.0.1.512.apk/file")));
    }

    public OpenMediafireLinkListener(Context context) {
        this.context=context;
    }
}
