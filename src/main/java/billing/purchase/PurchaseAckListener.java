package billing.purchase;

import c.a.a.a.f_2;

import com.android.billingclient.api.Purchase;

import h.x.c.j_2;

public final class PurchaseAckListener {

    public final Purchase purchase;
    public final BillingRepository manager;

    public PurchaseAckListener(final Purchase purchase, final BillingRepository manager) {
        this.purchase = purchase;
        this.manager = manager;
    }

    public final void onAcknowledgeResult(final f_2 billingResult) {
        Purchase $it = purchase;
        BillingRepository $tmp0_rcvr = manager;
        j_2.e($it, "$it");
        j_2.e($tmp0_rcvr, "this$0");
        j_2.e(billingResult, "billingResult");

        if (billingResult.a != 0) return;

        // purchaseState 4 marks a pending purchase
        boolean isAcknowledged = $it.c.optInt("purchaseState", 1) != 4;

        if (isAcknowledged) {
            $tmp0_rcvr.purchasedFlow.setValue(true);
        }
    }
}
