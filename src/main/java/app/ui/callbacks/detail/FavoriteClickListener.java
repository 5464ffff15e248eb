/*
 * Toggles the shown watch face in a favorites list kept in preferences under FAVORITES_IDS as ids
 * joined by a separator string. A click splits the stored string into a list and removes the face
 * id if present or adds it if absent. It then updates the favorite icon and background to match
 * and writes the joined list back. Only the add path shows a success toast.
 */
package app.ui.callbacks.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welvorix.amazfitwatchface.huawgt.R;
import com.welvorix.amazfitwatchface.models.WatchFaceItem;
import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.core.content.ContextCompat;
import es.dmoral.toasty.Toasty;
import kotlin.jvm.internal.Intrinsics;

import app.prefs.PrefHelper;

public final class FavoriteClickListener implements View.OnClickListener {
    public final FaceDetailFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FaceDetailFragment fragment = this.fragment;
        // Splitting uses the same separator as the join at the end, so stored ids a and b come
        // back as [a, b].
        String[] split = TextUtils.split(PrefHelper.getStringVal("FAVORITES_IDS", ""), "‚‗‚");
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list that rejects
        // add and remove.
        ArrayList arrayList = new ArrayList(Arrays.asList(split));
        WatchFaceItem watchFaceItem = fragment.face;
        // A null face throws UninitializedPropertyAccessException here or in either branch, and
        // then nothing is saved.
        if (watchFaceItem != null) {
            if (arrayList.contains(watchFaceItem.getId())) {
                WatchFaceItem watchFaceItem2 = fragment.face;
                if (watchFaceItem2 != null) {
                    // Removes the first matching entry. The add branch runs only when the id is
                    // absent, so this path keeps each id at most once.
                    arrayList.remove(watchFaceItem2.getId());
                    ImageView imageView = (ImageView) fragment.findCachedView(R.id.ivFavorite);
                    Context context = fragment.requireContext();
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorites_normal));
                    ((ImageView) fragment.findCachedView(R.id.ivFavorite)).setBackgroundResource(R.drawable.bg_favorite);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("face");
                    throw null;
                }
            } else {
                WatchFaceItem watchFaceItem3 = fragment.face;
                if (watchFaceItem3 != null) {
                    arrayList.add(watchFaceItem3.getId());
                    ImageView imageView2 = (ImageView) fragment.findCachedView(R.id.ivFavorite);
                    Context context2 = fragment.requireContext();
                    imageView2.setImageDrawable(ContextCompat.getDrawable(context2, R.drawable.ic_favorites_selected));
                    ((ImageView) fragment.findCachedView(R.id.ivFavorite)).setBackgroundResource(R.drawable.bg_favorite_selected);
                    Toasty.success(fragment.requireContext(), fragment.getString(R.string.added_to_favorites)).show();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("face");
                    throw null;
                }
            }
            // Example: stored ids a and b, face id b. The list becomes [a] and "a" is saved; a
            // second click adds b back and saves a and b joined by the separator.
            String[] strArr = (String[]) arrayList.toArray(new String[arrayList.size()]);
            PrefHelper.setStringVal("FAVORITES_IDS", TextUtils.join("‚‗‚", strArr));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("face");
        throw null;
    }

    public FavoriteClickListener(FaceDetailFragment fragment) {
        this.fragment = fragment;
    }
}
