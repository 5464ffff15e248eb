/*
 * Holds the DonationCallback given at construction and, as a View.OnClickListener, turns a tap
 * into the acceptance call with no further state or checks.
 */
package app.common;

import android.view.View;

import app.common.callbacks.DonationCallback;

/**
 * Forwards every click to onDonationAccepted, whichever view was clicked.
 */
public final class ActionDelegateListener implements View.OnClickListener {
    public final DonationCallback listener;

    @Override
    public final void onClick(View view) {
        this.listener.onDonationAccepted();
    }

    public ActionDelegateListener(DonationCallback listener) {
        this.listener=listener;
    }
}
