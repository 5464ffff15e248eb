/*
 * Shared, stateless callback for ad SDK initialization. Its completion handler is empty, so the
 * single static instance can be passed wherever a listener is required.
 */
package app.home;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.welvorix.amazfitwatchface.ui.home.HomeFragment;

public final class AdsInitListener implements OnInitializationCompleteListener {
    public static final AdsInitListener instance = new AdsInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
