/*
 * Per-row click handler built at bind time. It holds the detail listener, the row's holder and the
 * face shown, and on click forwards the holder's image view and that face to onFaceDetailClick.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;

import app.common.listener.FaceDetailListener;

import com.welvorix.amazfitwatchface.models.WatchFaceItem;

public final class WatchFaceClickListener implements View.OnClickListener {
    public final FaceDetailListener faceDetailListener;
    public final WatchFaceAdapter.WatchFaceViewHolder holder;
    public final WatchFaceItem face;

    @Override
    public final void onClick(View view) {
        FaceDetailListener faceDetailListener = this.faceDetailListener;
        WatchFaceAdapter.WatchFaceViewHolder holder= this.holder;
        WatchFaceItem item = this.face;

        // The image view is read from the holder at click time, so the listener receives the view
        // that currently displays the face.
        ImageView imageView = holder.faceImage;
        faceDetailListener.onFaceDetailClick(imageView, item);
    }

    public WatchFaceClickListener(FaceDetailListener faceDetailListener, WatchFaceAdapter.WatchFaceViewHolder holder, WatchFaceItem face) {
        this.faceDetailListener = faceDetailListener;
        this.holder = holder;
        this.face = face;
    }
}
