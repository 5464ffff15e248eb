/*
 * Opens a video on click by picking an id from a fixed device name. It launches the video through
 * the YouTube app scheme first and through the youtu.be web address if that fails.
 */
package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.prefs.PrefHelper;

public final class YoutubeLauncher implements View.OnClickListener {
    public final Context context;

    public YoutubeLauncher(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        // Picks the video id for this build's device name.
        String videoId = "";
        // Each test compares the literal "huawgt" with a constant, so only the "huawgt" test is
        // true and videoId becomes "uce3qe-BKeM"; the rest leave it as set.
        if ("huawgt".equals("gtr2")) {
            videoId = "4gyO-5pSPtM";
        }
        if ("huawgt".equals("gts")) {
            videoId = "9TUrDuvM5ZQ";
        }
        if ("huawgt".equals("trex")) {
            videoId = "yoWaQTgkVLU";
        }
        if ("huawgt".equals("huawgt")) {
            videoId = "uce3qe-BKeM";
        }
        if ("huawgt".equals("haylofaces")) {
            videoId = "CwXE_hnm2PY";
        }
        if ("huawgt".equals("huawband")) {
            videoId = "sTADXBZEu6Y";
        }
        if ("huawgt".equals("bip")) {
            if (PrefHelper.getInt("BIP_FOLDER_NUMBER", -1) == 69) {
                videoId = "z2U0N3GtmsM";
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/" + videoId));
        // An ActivityNotFoundException from the app URI switches to the web URI; an exception from
        // that second startActivity propagates to the caller.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(fallbackIntent);
        }
    }
}
