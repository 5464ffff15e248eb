package app.ui.callbacks.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welvorix.amazfitwatchface.huawgt.R;
import com.welvorix.amazfitwatchface.models.WatchFaceItem;
import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment;

import java.util.ArrayList;

import app.base.AnalyticsLogger;
import util.prefs.PrefHelper;

/**
 * Toggles the shown watch face in the favourites list, which is kept in preferences as one joined
 * string.
 */
public final class FavoriteClickListener implements View.OnClickListener {
    public final FaceDetailFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FaceDetailFragment fragment = this.fragment;
        int i = FaceDetailFragment.LAMBDA_INDEX;
        h.x.c.j_2.e(fragment, "this$0");
        h.x.c.j_2.e("FAVORITES_IDS", "key");
        // Ids are stored joined with "‚‗‚"; an empty stored value splits to an empty array, so the
        // list starts empty.
        String[] split = TextUtils.split(PrefHelper.getStringVal("FAVORITES_IDS", ""), "‚‗‚");
        h.x.c.j_2.d(split, "split(PrefHelper.getStringVal(key, \"\"), \"‚‗‚\")");
        // Copied into an ArrayList so entries can be added or removed.
        ArrayList arrayList = new ArrayList(AnalyticsLogger.asList(split));
        WatchFaceItem watchFaceItem = fragment.watchFace;
        if (watchFaceItem != null) {
            // Already a favourite: remove it and show the normal icon; otherwise add it, show the
            // selected icon and a message.
            if (arrayList.contains(watchFaceItem.getId())) {
                WatchFaceItem watchFaceItem2 = fragment.watchFace;
                if (watchFaceItem2 != null) {
                    arrayList.remove(watchFaceItem2.getId());
                    ImageView imageView = (ImageView) fragment.findCachedView(R.id.ivFavorite);
                    Context context = fragment.u0();
                    Object obj = b.h.c.a_2.a;
                    imageView.setImageDrawable(b.h.c.a_2.b_2.b(context, R.drawable.ic_favorites_normal));
                    ((ImageView) fragment.findCachedView(R.id.ivFavorite)).setBackgroundResource(R.drawable.bg_favorite);
                } else {
                    h.x.c.j_2.o("face");
                    throw null;
                }
            } else {
                WatchFaceItem watchFaceItem3 = fragment.watchFace;
                if (watchFaceItem3 != null) {
                    arrayList.add(watchFaceItem3.getId());
                    ImageView imageView2 = (ImageView) fragment.findCachedView(R.id.ivFavorite);
                    Context context2 = fragment.u0();
                    Object obj2 = b.h.c.a_2.a;
                    imageView2.setImageDrawable(b.h.c.a_2.b_2.b(context2, R.drawable.ic_favorites_selected));
                    ((ImageView) fragment.findCachedView(R.id.ivFavorite)).setBackgroundResource(R.drawable.bg_favorite_selected);
                    // Only adding shows a confirmation message; removing changes the icon
                    // silently.
                    d.a.a.a_2.c(fragment.u0(), fragment.E(R.string.added_to_favorites)).show();
                } else {
                    h.x.c.j_2.o("face");
                    throw null;
                }
            }
            // The list is written back only when a face was present; every path with a null face
            // ends in the throw below, so nothing is saved.
            h.x.c.j_2.e("FAVORITES_IDS", "key");
            h.x.c.j_2.e(arrayList, "stringList");
            String[] strArr = (String[]) arrayList.toArray(new String[arrayList.size()]);
            PrefHelper.setStringVal("FAVORITES_IDS", TextUtils.join("‚‗‚", strArr));
            return;
        }
        h.x.c.j_2.o("face");
        throw null;
    }

    public FavoriteClickListener(FaceDetailFragment fragment) {
        this.fragment = fragment;
    }
}
