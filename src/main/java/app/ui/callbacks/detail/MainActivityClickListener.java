/*
 * Click listener that ignores the clicked view and starts the activity's pro-version purchase
 * flow.
 */
package app.ui.callbacks.detail;

import android.view.View;

import com.welvorix.amazfitwatchface.ui.MainActivity;
import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment;

public final class MainActivityClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        // With a null activity the click does nothing, since nothing else runs here.
        if (activity != null) {
            activity.onClickGetProVersion();
        }
    }

    public MainActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
