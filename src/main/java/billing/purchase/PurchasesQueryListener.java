/*
 * Handles the owned-purchase query that BillingRepository starts after each successful connection,
 * and copies the result into purchasesFlow. It touches only purchasesFlow, so purchases restored
 * this way do not set purchasedFlow.
 */
package billing.purchase;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;

public final class PurchasesQueryListener implements PurchasesResponseListener {

    public final BillingRepository manager;

    public PurchasesQueryListener(final BillingRepository manager) {
        this.manager = manager;
    }

    @Override
    public final void onQueryPurchasesResponse(final BillingResult billingResult, List<Purchase> purchaseList) {
        BillingRepository $tmp0_rcvr = manager;
        Intrinsics.checkNotNullParameter($tmp0_rcvr, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(purchaseList, "purchaseList");

        // On a zero code the list replaces purchasesFlow even when it is empty, which clears
        // purchases stored by an earlier update. Any other code only logs and keeps the previous
        // value.
        if (billingResult.getResponseCode() == 0) {
            if (!purchaseList.isEmpty()) Log.d(BillingRepository.TAG, Intrinsics.stringPlus("purchases.value: ", purchaseList));
            else {
                Log.d(BillingRepository.TAG, "Billing response OK");
                Log.d(BillingRepository.TAG, "purchases.value: emptyList");
                // An empty result is swapped for the shared immutable empty list before it is
                // published.
                purchaseList = Collections.emptyList();
            }
            $tmp0_rcvr.purchasesFlow.setValue(purchaseList);
        } else {
            Log.e(BillingRepository.TAG, billingResult.getDebugMessage());
        }
    }

}
