/*
 * Plays the model's video on click. It chooses an id and launches it first in the YouTube app; if
 * startActivity throws ActivityNotFoundException, it opens the youtu.be page in whatever handles
 * web links.
 */
package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.prefs.PrefHelper;
import kotlin.jvm.internal.Intrinsics;

public final class OpenYoutubeListener implements View.OnClickListener {
    public final Context context;

    @Override
    public final void onClick(View view) {
        // Later checks override earlier ones. With these literals only the huawgt check is true,
        // giving uce3qe-BKeM; the bip check would also need BIP_FOLDER_NUMBER to equal 69.
        String select = "";
        if (Intrinsics.areEqual("huawgt", "gtr2")) select = "4gyO-5pSPtM";
        if (Intrinsics.areEqual("huawgt", "gts")) select = "9TUrDuvM5ZQ";
        if (Intrinsics.areEqual("huawgt", "trex")) select = "yoWaQTgkVLU";
        if (Intrinsics.areEqual("huawgt", "huawgt")) select = "uce3qe-BKeM";
        if (Intrinsics.areEqual("huawgt", "haylofaces")) select = "CwXE_hnm2PY";
        if (Intrinsics.areEqual("huawgt", "huawband")) select = "sTADXBZEu6Y";
        if (Intrinsics.areEqual("huawgt", "bip") && PrefHelper.getInt("BIP_FOLDER_NUMBER", -1) == 69)
            select = "z2U0N3GtmsM";
        Context context = this.context;
        // The app intent uses the vnd.youtube scheme with the bare id, and the fallback prefixes
        // the same id with the youtu.be host.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("vnd.youtube:", select)));
        Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("https://youtu.be/", select)));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // no YouTube app installed: fall back to the browser link
            context.startActivity(intent2);
        }
    }

    public OpenYoutubeListener(Context context) {
        this.context=context;
    }
}
