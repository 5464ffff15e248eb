/*
 * A one-method callback, so callers can pass a lambda.
 */
package app.common.callbacks;

/**
 * Told when the user takes up the donation offer (the coffee button).
 */
public interface DonationCallback {
    void onDonationAccepted();
}
