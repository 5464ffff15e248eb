/*
 * Click handler that picks a video id from a series of string comparisons and opens that video. It
 * first tries a YouTube app through the vnd.youtube scheme and falls back to a browser through a
 * youtu.be link.
 */
package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenYoutubeListener2 implements View.OnClickListener {
    public final Context context;

    public OpenYoutubeListener2(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        h.x.c.j_2.e(context, "$context");
        // The checks are separate ifs, not else-ifs, so when more than one holds, the last
        // matching one sets the id.
        String videoId = "";
        if (h.x.c.j_2.a("huawgt", "gtr2")) {
            videoId = "4gyO-5pSPtM";
        }
        if (h.x.c.j_2.a("huawgt", "gts")) {
            videoId = "9TUrDuvM5ZQ";
        }
        if (h.x.c.j_2.a("huawgt", "trex")) {
            videoId = "yoWaQTgkVLU";
        }
        if (h.x.c.j_2.a("huawgt", "huawgt")) {
            videoId = "uce3qe-BKeM";
        }
        if (h.x.c.j_2.a("huawgt", "haylofaces")) {
            videoId = "CwXE_hnm2PY";
        }
        if (h.x.c.j_2.a("huawgt", "huawband")) {
            videoId = "sTADXBZEu6Y";
        }
        // This case also needs the stored BIP_FOLDER_NUMBER, read with a default of -1, to equal
        // 69.
        if (h.x.c.j_2.a("huawgt", "bip") && g.a.a_2.f("BIP_FOLDER_NUMBER", -1) == 69) {
            videoId = "z2U0N3GtmsM";
        }
        h.x.c.j_2.e(context, "context");
        h.x.c.j_2.e(videoId, "videoId");
        // Both intents are built up front, but the web one is started only when starting this one
        // throws ActivityNotFoundException.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(h.x.c.j_2.m("vnd.youtube:", videoId)));
        Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse(h.x.c.j_2.m("https://youtu.be/", videoId)));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException notFound) {
            // No YouTube app installed: open the web link instead
            context.startActivity(webIntent);
        }
    }
}
