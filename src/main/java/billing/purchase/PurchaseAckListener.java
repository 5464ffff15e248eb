/*
 * Handles the reply to one acknowledgePurchase request from BillingRepository. When the reply has
 * a zero code and the stored purchase is not pending, it sets the repository's purchasedFlow to
 * true.
 */
package billing.purchase;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import com.android.billingclient.api.Purchase;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseAckListener implements AcknowledgePurchaseResponseListener {

    /**
     * These hold the purchase being acknowledged and the repository whose flow gets updated.
     */
    public final Purchase purchase;
    public final BillingRepository manager;

    public PurchaseAckListener(final Purchase purchase, final BillingRepository manager) {
        this.purchase = purchase;
        this.manager = manager;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
        Purchase $it = purchase;
        BillingRepository $tmp0_rcvr = manager;
        Intrinsics.checkNotNullParameter($it, "$it");
        Intrinsics.checkNotNullParameter($tmp0_rcvr, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");

        // A failed acknowledgement leaves purchasedFlow unchanged, and nothing here ever sets it
        // back to false.
        if (billingResult.getResponseCode() != 0) return;

        // purchaseState 4 marks a pending purchase
        boolean isAcknowledged = $it.getPurchaseState() != Purchase.PurchaseState.PENDING;

        if (isAcknowledged) {
            $tmp0_rcvr.purchasedFlow.setValue(true);
        }
    }
}
