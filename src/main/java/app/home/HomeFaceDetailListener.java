package app.home;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.navigation.NavController;

import app.common.listener.FaceDetailListener;

import com.welvorix.amazfitwatchface.huawgt.R;
import com.welvorix.amazfitwatchface.models.WatchFaceItem;
import com.welvorix.amazfitwatchface.ui.home.HomeFragment;

import h.x.c.j_2;

import java.util.Objects;

/**
 * Opens the face detail screen, putting the tapped item into the bundle under "face".
 */
public final class HomeFaceDetailListener implements FaceDetailListener {
    public final HomeFragment fragment;

    @Override
    public void onFaceDetailClick(ImageView imageView, WatchFaceItem watchFaceItem) {
        j_2.e(imageView, "imageView");
        j_2.e(watchFaceItem, "watchFaceItem");
        HomeFragment fragment = this.fragment;
        int companion = HomeFragment.Companion;
        Objects.requireNonNull(fragment);
        Bundle bundle = b.h.b.e_2.d(new h.i_2<>("face", watchFaceItem));
        NavController navController = fragment.navController;
        // If navController was never set, an exception is thrown instead of navigating.
        if (navController == null) {
            j_2.o("navController");
            throw null;
        }
        navController.d(R.id.action_homeFragment_to_faceDetailFragment, bundle);
    }

    public HomeFaceDetailListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
