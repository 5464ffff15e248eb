/*
 * A one-method callback, so the adapter's owner can pass a lambda, as FavoriteFragment does.
 */
package app.common.listener;

import android.widget.ImageView;

import com.welvorix.amazfitwatchface.models.WatchFaceItem;

/**
 * Told when a face's thumbnail is tapped, with the thumbnail view and the face.
 */
public interface FaceDetailListener {
    void onFaceDetailClick(ImageView imageView, WatchFaceItem watchFaceItem);
}
