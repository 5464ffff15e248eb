package billing.purchase;

import android.util.Log;

import c.a.a.a.f_2;

import h.r.k_2;
import h.x.c.j_2;

import java.util.List;

public final class PurchasesQueryListener {

    public final BillingRepository manager;

    public PurchasesQueryListener(final BillingRepository manager) {
        this.manager = manager;
    }

    public final void onPurchasesQueried(final f_2 billingResult, List purchaseList) {
        BillingRepository $tmp0_rcvr = manager;
        j_2.e($tmp0_rcvr, "this$0");
        j_2.e(billingResult, "billingResult");
        j_2.e(purchaseList, "purchaseList");

        if (billingResult.a == 0) {
            if (!purchaseList.isEmpty()) Log.d(BillingRepository.TAG, j_2.m("purchases.value: ", purchaseList));
            else {
                Log.d(BillingRepository.TAG, "Billing response OK");
                Log.d(BillingRepository.TAG, "purchases.value: emptyList");
                purchaseList = k_2.c_4;
            }
            $tmp0_rcvr.purchasesFlow.setValue(purchaseList);
        } else {
            Log.e(BillingRepository.TAG, billingResult.b);
        }
    }

}
