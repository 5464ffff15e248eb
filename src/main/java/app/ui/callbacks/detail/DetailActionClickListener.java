/*
 * Click listener that ignores the clicked view and asks the detail fragment to start its download.
 */
package app.ui.callbacks.detail;

import android.view.View;

import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment;

public final class DetailActionClickListener implements View.OnClickListener {
    public final FaceDetailFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FaceDetailFragment fragment = this.fragment;
        // Each click makes its own call to startDownload.
        fragment.startDownload();
    }

    public DetailActionClickListener(FaceDetailFragment fragment) {
        this.fragment = fragment;
    }
}
