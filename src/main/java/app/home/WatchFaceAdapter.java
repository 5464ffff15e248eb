/*
 * RecyclerView adapter that renders watch-face items from a list it mutates in place. Each row
 * binds a Glide-loaded thumbnail with a spinning placeholder, the name and counts, a pro tag, and
 * a click handler that hands the item to the FaceDetailListener. Observers change the list either
 * through setFaces, which replaces everything, or by appending to faces directly and announcing
 * the inserted range.
 */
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
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import app.common.listener.FaceDetailListener;
import app.prefs.PrefHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;

import com.welvorix.amazfitwatchface.huawgt.R;
import com.welvorix.amazfitwatchface.models.WatchFaceItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

public final class WatchFaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for both getItemCount and binding. The reference is final but its contents are
     * cleared and appended to, so the list passed in must be mutable.
     */
    public final List<WatchFaceItem> faces;
    public Context context;
    public final FaceDetailListener faceDetailListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder a0Var, int i) {
        // Only WatchFaceViewHolder rows are bound; a holder of any other type is left untouched.
        if (a0Var instanceof WatchFaceViewHolder) {
            WatchFaceViewHolder watchFaceViewHolder = (WatchFaceViewHolder) a0Var;
            Context context = this.context;
            WatchFaceItem watchFaceItem = this.faces.get(i);
            FaceDetailListener faceDetailListener = this.faceDetailListener;

            // A new spinner drawable is built for each bind with stroke 8 and radius 30. Each
            // setting is followed by invalidateSelf so it is redrawn, and the spinner is started
            // so it animates while the image loads.
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
            circularProgressDrawable.setStrokeWidth(8.0F);
            circularProgressDrawable.invalidateSelf();
            circularProgressDrawable.setCenterRadius(30.0F);
            circularProgressDrawable.invalidateSelf();
            circularProgressDrawable.start();
            // Glide shows the spinner until the thumbnail fetched from thumb_normal is loaded into
            // the image view.
            GlideUrl glideUrl = new GlideUrl(watchFaceItem.getThumb_normal());
            RequestManager requestManager = Glide.with(context);
            Objects.requireNonNull(requestManager);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(glideUrl);
            requestBuilder.placeholder(circularProgressDrawable).into(watchFaceViewHolder.faceImage);
            // A new listener is created on each bind and captures the current item, so a recycled
            // row reports the face it now shows.
            watchFaceViewHolder.faceImage.setOnClickListener(new WatchFaceClickListener(faceDetailListener, watchFaceViewHolder, watchFaceItem));
            watchFaceViewHolder.compatibleView.setText(watchFaceItem.getCompatible());
            // The two compared literals are equal, so the compatible label is always GONE. The
            // same comparison below always hides the info group and shows the file group.
            watchFaceViewHolder.compatibleView.setVisibility(Intrinsics.areEqual("huawgt", "huawgt") ? View.GONE : View.VISIBLE);
            watchFaceViewHolder.fileNameView.setText(watchFaceItem.getName());
            watchFaceViewHolder.downloadsView.setText(watchFaceItem.getDownloads());
            watchFaceViewHolder.viewsView.setText(watchFaceItem.getViews());
            watchFaceViewHolder.likesView.setText(String.valueOf(watchFaceItem.getFavourites()));
            // The pro tag appears only for premium faces while the stored pro flag is false; 0 and
            // 8 are the values of View.VISIBLE and View.GONE.
            boolean bool = PrefHelper.getBoolean("PRO_VERSION_IS_ACTIVATED", false);
            watchFaceViewHolder.proTagView.setVisibility(watchFaceItem.isPremiumFace() && !bool ? 0 : 8);
            watchFaceViewHolder.infoGroup.setVisibility(Intrinsics.areEqual("huawgt", "huawgt") ? View.GONE : View.VISIBLE);
            watchFaceViewHolder.fileGroup.setVisibility(Intrinsics.areEqual("huawgt", "huawgt") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding can reuse them
     * without searching the layout again.
     */
    public static final class WatchFaceViewHolder extends RecyclerView.ViewHolder {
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
     * The list passed in becomes faces itself, so later setFaces calls and appends modify the
     * caller's list too.
     */
    public WatchFaceAdapter(List<WatchFaceItem> list, Context context, FaceDetailListener faceDetailListener) {
        super();
        this.faces = list;
        this.context = context;
        this.faceDetailListener = faceDetailListener;
    }


    @Override
    public int getItemCount() {
        return this.faces.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row to the parent
        // itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_watch_face, viewGroup, false);
        return new WatchFaceViewHolder(view);
    }

    /**
     * Replaces all faces. Clearing comes first, so a null list leaves the adapter empty, and
     * notifyDataSetChanged then rebinds every row.
     */
    public final void setFaces(List<WatchFaceItem> list) {
        this.faces.clear();
        if (list != null)
            this.faces.addAll(list);
        notifyDataSetChanged();
    }
}
