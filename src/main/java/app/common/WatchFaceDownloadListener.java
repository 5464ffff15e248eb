/*
 * Handles a pick from a list of a watch face's download URLs: the clicked position indexes
 * getDownloadUrls, that URL goes to onUrlSelected, and then the dialog is dismissed.
 */
package app.common;

import android.content.DialogInterface;

import com.welvorix.amazfitwatchface.models.WatchFaceItem;

import app.common.dialogs.DownloadUrlListener;

public final class WatchFaceDownloadListener implements DialogInterface.OnClickListener {
    public final DownloadUrlListener listener;

    public final WatchFaceItem watchFace;

    @Override
    public final void onClick(DialogInterface dlg, int position) {
        DownloadUrlListener urlListener = this.listener;
        // position must be a valid index here, so the dialog's items must come from this same list
        // in the same order.
        Object url = this.watchFace.getDownloadUrls().get(position);
        urlListener.onUrlSelected((String) url);
        dlg.dismiss();
    }

    public WatchFaceDownloadListener(DownloadUrlListener listener, WatchFaceItem watchFace) {
        this.listener=listener;
        this.watchFace=watchFace;
    }
}
