package app.common;

import android.view.View;

import app.common.dialogs.DonationCallback;

/**
 * Forwards every click to onDonate, whichever view was clicked.
 */
public final class ActionDelegateListener implements View.OnClickListener {
    public final DonationCallback listener;

    @Override
    public final void onClick(View view) {
        this.listener.onDonate();
    }

    public ActionDelegateListener(DonationCallback listener) {
        this.listener=listener;
    }
}
