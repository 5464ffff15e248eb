package app.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.common.listener.FaceDetailListener;

import com.welvorix.amazfitwatchface.huawgt.R;
import com.welvorix.amazfitwatchface.models.WatchFaceItem;

import h.x.c.j_2;

import java.util.List;
import java.util.Objects;

/**
 * Adapter over the caller's list, which is changed in place by setFaces and HomeListObserver. That
 * list must therefore support clear and addAll.
 */
public final class WatchFaceAdapter extends RecyclerView.e_2<RecyclerView.a0> {
    public final List<WatchFaceItem> faces;
    public Context context;
    public final FaceDetailListener faceDetailListener;

    /**
     * Fills the holder at position i from faces. Holders of any other type are left unchanged.
     */
    @Override
    public void c(RecyclerView.a0 a0Var, int i) {
        j_2.e(a0Var, "holder");
        if (a0Var instanceof WatchFaceViewHolder) {
            WatchFaceViewHolder watchFaceViewHolder = (WatchFaceViewHolder) a0Var;
            Context context = this.context;
            WatchFaceItem watchFaceItem = this.faces.get(i);
            FaceDetailListener faceDetailListener = this.faceDetailListener;

            j_2.e(context, "context");
            j_2.e(watchFaceItem, "face");
            j_2.e(faceDetailListener, "faceDetailListener");
            b.y.b.d_2 circularProgressDrawable = new b.y.b.d_2(context);
            b.y.b.d_2.a_2 ring = circularProgressDrawable.f;
            ring.h = 8.0F;
            ring.b.setStrokeWidth(8.0F);
            circularProgressDrawable.invalidateSelf();
            circularProgressDrawable.f.q = 30.0F;
            circularProgressDrawable.invalidateSelf();
            circularProgressDrawable.start();
            c.b.a.l.t.g_2 glideUrl = new c.b.a.l.t.g_2(watchFaceItem.getThumb_normal());
            c.b.a.h_2 requestManager = c.b.a.b_2.d(context);
            Objects.requireNonNull(requestManager);
            c.b.a.g_2 requestBuilder = new c.b.a.g_2<>(requestManager.d, requestManager, Drawable.class, requestManager.e);
            requestBuilder.H = glideUrl;
            requestBuilder.K = true;
            ((c.b.a.g_2) requestBuilder.k(circularProgressDrawable)).A(watchFaceViewHolder.faceImage);
            // A new listener on each bind ties the tap to the face now at this position, so a
            // recycled holder never keeps an older face.
            watchFaceViewHolder.faceImage.setOnClickListener(new WatchFaceClickListener(faceDetailListener, watchFaceViewHolder, watchFaceItem));
            watchFaceViewHolder.compatibleView.setText(watchFaceItem.getCompatible());
            watchFaceViewHolder.compatibleView.setVisibility(j_2.a("huawgt", "huawgt") ? 8 : 0);
            watchFaceViewHolder.fileNameView.setText(watchFaceItem.getName());
            watchFaceViewHolder.downloadsView.setText(watchFaceItem.getDownloads());
            watchFaceViewHolder.viewsView.setText(watchFaceItem.getViews());
            // The favourite count goes through String.valueOf so it reaches setText as text.
            watchFaceViewHolder.likesView.setText(String.valueOf(watchFaceItem.getFavourites()));
            // The pro tag is VISIBLE (0) only for premium faces while the PRO_VERSION_IS_ACTIVATED
            // flag read here is false. Otherwise it is GONE (8).
            boolean bool = g.a.a_2.c("PRO_VERSION_IS_ACTIVATED", false);
            watchFaceViewHolder.proTagView.setVisibility(watchFaceItem.isPremiumFace() && !bool ? 0 : 8);
            watchFaceViewHolder.infoGroup.setVisibility(j_2.a("huawgt", "huawgt") ? 8 : 0);
            watchFaceViewHolder.fileGroup.setVisibility(j_2.a("huawgt", "huawgt") ? 0 : 8);
        }
    }

    /**
     * Looks up the row's views once per inflated item so binding reuses them.
     */
    public static final class WatchFaceViewHolder extends RecyclerView.a0 {
        public final ImageView faceImage;

        public final TextView compatibleView;

        public final TextView fileNameView;

        public final TextView downloadsView;

        public final TextView viewsView;
        public final TextView likesView;
        public final ImageView proTagView;
        public final Group infoGroup;
        public final Group fileGroup;

        public WatchFaceViewHolder(View view) {
            super(view);
            j_2.e(view, "view");
            this.faceImage = (ImageView) view.findViewById(R.id.face_image);
            this.compatibleView = (TextView) view.findViewById(R.id.tv_compatible);
            this.fileNameView = (TextView) view.findViewById(R.id.tv_file_name);
            this.downloadsView = (TextView) view.findViewById(R.id.tv_download);
            this.viewsView = (TextView) view.findViewById(R.id.tv_view);
            this.likesView = (TextView) view.findViewById(R.id.tv_like);
            this.proTagView = (ImageView) view.findViewById(R.id.iv_pro_tag);
            this.infoGroup = (Group) view.findViewById(R.id.group_info);
            this.fileGroup = (Group) view.findViewById(R.id.group_file);
        }

    }

    /**
     * The list is stored as given, so later changes through faces act on the caller's list.
     */
    public WatchFaceAdapter(List<WatchFaceItem> list, Context context, FaceDetailListener faceDetailListener) {
        super();
        j_2.e(list, "faces");
        j_2.e(context, "context");
        j_2.e(faceDetailListener, "faceDetailListener");
        this.faces = list;
        this.context = context;
        this.faceDetailListener = faceDetailListener;
    }


    @Override
    public int a() {
        return this.faces.size();
    }

    /**
     * Inflates item_watch_face without attaching it, leaving that to RecyclerView.
     */
    @Override
    public RecyclerView.a0 d(ViewGroup viewGroup, int i) {
        j_2.e(viewGroup, "parent");
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_watch_face, viewGroup, false);
        j_2.d(view, "from(this.context).infla\u2026tch_face, parent, false )");
        return new WatchFaceViewHolder(view);
    }

    /**
     * Replaces all faces. A null list leaves the adapter empty.
     */
    public final void setFaces(List<WatchFaceItem> list) {
        this.faces.clear();
        if (list != null)
            this.faces.addAll(list);
        a.b();
    }
}
