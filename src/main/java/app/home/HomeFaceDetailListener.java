/*
 * Opens the detail screen when a face thumbnail on the home list is tapped. The chosen item is
 * packed into a bundle under the key "face" and passed to the navigation action that leads from
 * home to face detail.
 */
package app.home;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.os.BundleKt;
import androidx.navigation.NavController;

import app.common.listener.FaceDetailListener;

import com.welvorix.amazfitwatchface.huawgt.R;
import com.welvorix.amazfitwatchface.models.WatchFaceItem;
import com.welvorix.amazfitwatchface.ui.home.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import kotlin.Pair;

public final class HomeFaceDetailListener implements FaceDetailListener {
    public final HomeFragment fragment;

    @Override
    public void onFaceDetailClick(ImageView imageView, WatchFaceItem watchFaceItem) {
        HomeFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        Bundle bundle = BundleKt.bundleOf(new Pair<>("face", watchFaceItem));
        NavController navController = fragment.navController;
        // If navController has not been assigned, an uninitialized-property exception naming it is
        // thrown, so no navigation happens.
        if (navController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navController");
            throw null;
        }
        navController.navigate(R.id.action_homeFragment_to_faceDetailFragment, bundle);
    }

    public HomeFaceDetailListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
