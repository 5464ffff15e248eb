/*
 * Wraps a Play Billing BillingClient and publishes its results as state flows. startConnection
 * connects the client and, after a zero setup code, queries owned in-app purchases through
 * PurchasesQueryListener, which fills purchasesFlow. Product details arrive in
 * onProductDetailsResponse and go to productDetailsFlow. A purchase started with launchBillingFlow
 * returns through onPurchasesUpdated, is published and then acknowledged, and PurchaseAckListener
 * sets purchasedFlow. The listener classes write the public mutable flows directly, so they share
 * that state with this class.
 */
package billing.purchase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.purchase.PurchaseObserver;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.json.JSONObject;

public final class BillingRepository implements PurchasesUpdatedListener, ProductDetailsResponseListener {

    static final String TAG = "BillingClient";

    /**
     * The list is immutable, so adding a product id means replacing it rather than calling add.
     */
    public static final List<String> PRODUCT_IDS = Collections.singletonList("huawgt_pro");

    /**
     * The backing flows start as an empty list or false; purchasesFlow and purchasedFlow are also
     * written by the listener classes.
     */
    public final MutableStateFlow<List<ProductDetails>> productDetailsFlow = StateFlowKt.MutableStateFlow(Collections.emptyList());
    public final MutableStateFlow<List<Purchase>> purchasesFlow = StateFlowKt.MutableStateFlow(Collections.emptyList());
    public final MutableStateFlow<Boolean> purchasedFlow = StateFlowKt.MutableStateFlow(false);
    /**
     * Read-only views for observers; they show every value set on the backing flows above.
     */
    public final StateFlow<List<ProductDetails>> productDetails = FlowKt.asStateFlow(productDetailsFlow);
    public final StateFlow<List<Purchase>> purchases = FlowKt.asStateFlow(purchasesFlow);
    public final StateFlow<Boolean> purchased = FlowKt.asStateFlow(purchasedFlow);
    /**
     * Field initializers run before the constructor body, so this flow is built while
     * billingClient is still unassigned.
     */
    public final Flow<Boolean> isProVersion = new PurchaseObserver(this).isProVersion();

    public final BillingClient billingClient;

    public BillingRepository(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Registering this class as the listener sends every purchase update to
        // onPurchasesUpdated.
        BillingClient client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        Intrinsics.checkNotNullExpressionValue(client, "newBuilder(context)\n    \u2026chases()\n        .build()");
        billingClient = client;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, final List<ProductDetails> productDetailsList) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(productDetailsList, "productDetailsList");

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Intrinsics.checkNotNullExpressionValue(debugMessage, "billingResult.debugMessage");
        if (responseCode == 0) {
            String tag;
            Map<String, ProductDetails> value;
            // An empty result still publishes an empty list, which clears earlier details.
            if (productDetailsList.isEmpty()) {
                tag = TAG;
                debugMessage = "onProductDetailsResponse: Found null or empty ProductDetails. Check to see if the Products you requested are correctly published in the Google Play Console.";
                Log.e(tag, debugMessage);
                value = Collections.emptyMap();
            } else {
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(productDetailsList, 10));
                // For a one-item list the computed capacity is below 16, so the map is created
                // with 16.
                LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                // key each product's details by its product id
                for (final ProductDetails obj : productDetailsList) {
                    String productId = obj.getProductId();
                    Intrinsics.checkNotNullExpressionValue(productId, "it.productId");
                    // A repeated id replaces the earlier details but keeps the first position, so
                    // the output holds one entry per id in first-seen order.
                    linkedHashMap.put(productId, obj);
                }
                value = linkedHashMap;
            }
            // Copies the values into a new list rather than publishing a view of the map.
            productDetailsFlow.setValue(new ArrayList<>(value.values()));

        } else {
            Log.i(TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, final List<Purchase> purchases) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");


        // Only a zero code with a non-null, non-empty list gets past this guard; code 1 is logged,
        // and every other failure returns silently.
        if (billingResult.getResponseCode() != 0 || (purchases != null && (!purchases.isEmpty())) == false) {

            if (billingResult.getResponseCode() == 1)
                Log.e(TAG, "User has cancelled");
            return;
        }
        // The flow is replaced, not merged, so it holds only this batch until the next update or
        // query.
        purchasesFlow.setValue((List<Purchase>) purchases);
        Log.e(TAG, Intrinsics.stringPlus("onPurchasesUpdated: ", purchasesFlow.getValue()));

        // purchasedFlow changes later, from PurchaseAckListener, and only after an acknowledgement
        // succeeds.
        Iterator<? extends Purchase> $this$forEach$iv = purchases.iterator();

        while ($this$forEach$iv.hasNext()) {
            Purchase it = $this$forEach$iv.next();

            BillingRepository tmp0_rcvr = this;
            tmp0_rcvr.acknowledgePurchase(it);
        }
    }

    public final void acknowledgePurchase(final Purchase purchase) {
        // Null and already acknowledged purchases are skipped, so a purchase that arrives
        // acknowledged never sets purchasedFlow on this path.
        if (purchase != null) {
            if (!purchase.isAcknowledged()) {
                String token = purchase.getPurchaseToken();

                if (token == null) throw new IllegalArgumentException("Purchase token must be set");
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                Intrinsics.checkNotNullExpressionValue(params, "newBuilder()\n           \u2026                 .build()");


                BillingClient billingClient = this.billingClient;
                // The listener keeps the purchase and this repository so that the asynchronous
                // reply can check the purchase state and set purchasedFlow.
                PurchaseAckListener ackListener = new PurchaseAckListener(purchase, this);
                billingClient.acknowledgePurchase(params, ackListener);
            }
        }
    }

    /**
     * billingConnectionState is posted true after each successful setup and is never set false
     * here.
     */
    public final void startConnection(MutableLiveData<Boolean> billingConnectionState) {
        Intrinsics.checkNotNullParameter(billingConnectionState, "billingConnectionState");

        BillingClient $this$startConnection_u24lambda_u225 = this.billingClient;
        BillingRepository this$0 = this;

        BillingClientStateListener listener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(final BillingResult billingResult) {
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");

                if (billingResult.getResponseCode() == 0) {
                    Log.d(TAG, "Billing response OK");
                    PurchasesQueryListener listener = new PurchasesQueryListener(this$0);

                    BillingRepository $this$queryPurchases_u24lambda_u227 = this$0;

                    // A client that is not ready is only logged, and the query below is still
                    // sent.
                    if (!$this$queryPurchases_u24lambda_u227.billingClient.isReady())
                        Log.e(TAG, "queryPurchases: BillingClient is not ready");

                    BillingClient $this$queryPurchasesAsync_u24lambda_u229 = $this$queryPurchases_u24lambda_u227.billingClient;

                    // query the in-app purchases already owned
                    $this$queryPurchasesAsync_u24lambda_u229.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), listener);

                    // Posted after the query has been issued, not after its result has arrived.
                    billingConnectionState.postValue(true);
                } else
                    Log.e("BillingClient", billingResult.getDebugMessage());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i("BillingClient", "Billing connection disconnected");
                // Reconnects at once with the same LiveData, so every successful reconnect queries
                // purchases again.
                this$0.startConnection(billingConnectionState);
            }
        };

        $this$startConnection_u24lambda_u225.startConnection(listener);
    }

    /**
     * Builds parameters for exactly one product. The returned BillingResult is not read, so the
     * outcome is seen only through onPurchasesUpdated.
     */
    public final void launchBillingFlow(final Activity activity, final ProductDetails productDetails) {
        BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build();
        BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(productParams)).build();
        billingClient.launchBillingFlow(activity, params);
    }

}
