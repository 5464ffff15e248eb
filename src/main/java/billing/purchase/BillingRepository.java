package billing.purchase;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import app.base.util.AnalyticsLogger;

import b.q.s;

import c.a.a.a.a_2;
import c.a.a.a.b_2;
import c.a.a.a.c0;
import c.a.a.a.c_2;
import c.a.a.a.d0;
import c.a.a.a.d_2;
import c.a.a.a.f_2;
import c.a.a.a.g_2;
import c.a.a.a.h_2;
import c.a.a.a.i_2;
import c.a.a.a.m_2;
import c.a.a.a.p;
import c.a.a.a.t;
import c.a.a.a.u;
import c.a.a.a.y;
import c.a.a.a.z;

import com.android.billingclient.api.Purchase;

import h.r.k_2;
import h.r.l_2;
import h.x.c.j_2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.json.JSONObject;

public final class BillingRepository implements i_2, h_2 {

    static final String TAG = "BillingClient";

    public static final List<String> productIds = AnalyticsLogger.listOf("huawgt_pro");

    public final MutableStateFlow<Map<String, g_2>> productDetailsFlow = StateFlowKt.MutableStateFlow(l_2.c);
    public final MutableStateFlow<List<Purchase>> purchasesFlow = StateFlowKt.MutableStateFlow(k_2.c_4);
    public final MutableStateFlow<Boolean> purchasedFlow = StateFlowKt.MutableStateFlow(false);
    public final StateFlow<Map<String, g_2>> productDetails = FlowKt.asStateFlow(productDetailsFlow);
    public final StateFlow<List<Purchase>> purchases = FlowKt.asStateFlow(purchasesFlow);
    public final StateFlow<Boolean> purchased = FlowKt.asStateFlow(purchasedFlow);

    public final b_2 billingClient;

    public BillingRepository(final Context context) {
        j_2.e(context, "context");

        b_2 client = new c_2(true, context, this);
        j_2.d(client, "newBuilder(context)\n    \u2026chases()\n        .build()");
        billingClient = client;
    }

    @Override
    public void a(f_2 billingResult, final List<g_2> productDetailsList) {
        j_2.e(billingResult, "billingResult");
        j_2.e(productDetailsList, "productDetailsList");

        int responseCode = billingResult.a;
        String debugMessage = billingResult.b;
        j_2.d(debugMessage, "billingResult.debugMessage");
        if (responseCode == 0) {
            String tag;
            Map<String, g_2> value;
            if (productDetailsList.isEmpty()) {
                tag = TAG;
                debugMessage = "onProductDetailsResponse: Found null or empty ProductDetails. Check to see if the Products you requested are correctly published in the Google Play Console.";
                Log.e(tag, debugMessage);
                value = l_2.c;
            } else {
                int capacity = AnalyticsLogger.mapCapacity(AnalyticsLogger.collectionSizeOrDefault(productDetailsList, 10));
                LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                // key each product's details by its product id
                for (final g_2 obj : productDetailsList) {
                    String productId = obj.c_4;
                    j_2.d(productId, "it.productId");
                    linkedHashMap.put(productId, obj);
                }
                value = linkedHashMap;
            }
            productDetailsFlow.setValue(value);

        } else {
            Log.i(TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }


    @Override
    public void b(f_2 billingResult, final List<? extends Purchase> purchases) {
        j_2.e(billingResult, "billingResult");


        if (billingResult.a != 0 || (purchases != null && (!purchases.isEmpty())) == false) {

            if (billingResult.a == 1)
                Log.e(TAG, "User has cancelled");
            return;
        }
        purchasesFlow.setValue((List<Purchase>) purchases);
        Log.e(TAG, j_2.m("onPurchasesUpdated: ", purchasesFlow.getValue()));

        Iterator<? extends Purchase> $this$forEach$iv = purchases.iterator();

        while ($this$forEach$iv.hasNext()) {
            Purchase it = $this$forEach$iv.next();

            BillingRepository tmp0_rcvr = this;
            tmp0_rcvr.acknowledgePurchase(it);
        }
    }

    public final void acknowledgePurchase(final Purchase purchase) {
        if (purchase != null) {
            JSONObject json = purchase.c;

            if (!json.optBoolean("acknowledged", true)) {
                JSONObject json1 = purchase.c;
                String token = json1.optString("token", json1.optString("purchaseToken"));

                if (token == null) throw new IllegalArgumentException("Purchase token must be set");
                a_2 params = new a_2();
                params.a = token;
                j_2.d(params, "newBuilder()\n           \u2026                 .build()");


                b_2 billingClient = this.billingClient;
                PurchaseAckListener ackListener = new PurchaseAckListener(purchase, this);
                final f_2 result;

                if (!billingClient.a())
                    result = u.j;
                else if (TextUtils.isEmpty(params.a)) {
                    c.d.b.b.h.j.i_2.f("BillingClient", "Please provide a valid purchase token.");
                    result = u.g;
                } else if (!((c_2) billingClient).k)
                    result = u.b;
                else {
                    Object tmp0_safe_receiver = ((c_2) billingClient).f(new c0((c_2) billingClient, params, ackListener), 30000L, new d0(ackListener), ((c_2) billingClient).b());
                    if (tmp0_safe_receiver == null)
                        result = ((c_2) billingClient).d();
                    else return;
                }
                ackListener.onAcknowledgeResult(result);
            }
        }
    }

    public final void startConnection(s<Boolean> billingConnectionState) {
        j_2.e(billingConnectionState, "billingConnectionState");

        b_2 $this$startConnection_u24lambda_u225 = this.billingClient;
        BillingRepository this$0 = this;

        d_2 listener = new d_2() {
            @Override
            public void a(final f_2 billingResult) {
                j_2.e(billingResult, "billingResult");

                if (billingResult.a == 0) {
                    Log.d(TAG, "Billing response OK");
                    PurchasesQueryListener listener = new PurchasesQueryListener(this$0);

                    BillingRepository $this$queryPurchases_u24lambda_u227 = this$0;

                    if (!$this$queryPurchases_u24lambda_u227.billingClient.a())
                        Log.e(TAG, "queryPurchases: BillingClient is not ready");

                    b_2 $this$queryPurchasesAsync_u24lambda_u229 = $this$queryPurchases_u24lambda_u227.billingClient;

                    // query the in-app purchases already owned
                    c_2 queryClient = (c_2) $this$queryPurchasesAsync_u24lambda_u229;
                    Objects.requireNonNull(queryClient);
                    f_2 queryResult;
                    if (!queryClient.a()) {
                        queryResult = u.j;
                        c.d.b.b.h.j.h_2 unusedList = c.d.b.b.h.j.s.d;
                        listener.onPurchasesQueried(queryResult, c.d.b.b.h.j.b_2.e);
                    } else if (TextUtils.isEmpty("inapp")) {
                        c.d.b.b.h.j.i_2.f("BillingClient", "Please provide a valid product type.");
                        queryResult = u.e;
                        c.d.b.b.h.j.h_2 unusedList = c.d.b.b.h.j.s.d;
                        listener.onPurchasesQueried(queryResult, c.d.b.b.h.j.b_2.e);
                    } else if (queryClient.f(new p(queryClient, "inapp", listener), 30000L, new m_2(listener), queryClient.b()) == null) {
                        queryResult = queryClient.d();
                        c.d.b.b.h.j.h_2 unusedList = c.d.b.b.h.j.s.d;
                        listener.onPurchasesQueried(queryResult, c.d.b.b.h.j.b_2.e);
                    }

                    billingConnectionState.i(true);
                } else
                    Log.e("BillingClient", billingResult.b);
            }

            @Override
            public void b() {
                Log.i("BillingClient", "Billing connection disconnected");
                this$0.startConnection(billingConnectionState);
            }
        };

        c_2 client = (c_2) $this$startConnection_u24lambda_u225;
        final f_2 result;

        if (client.a()) {
            c.d.b.b.h.j.i_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            result = u.i;
        } else if (client.a == 1) {
            c.d.b.b.h.j.i_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
            result = u.d;
        } else if (client.a == 3) {
            c.d.b.b.h.j.i_2.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            result = u.j;
        } else {
            client.a = 1;
            z holder = client.d;
            Objects.requireNonNull(holder);
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");

            y holder2 = holder.b;
            final Context context = holder.a;

            // register the purchase update receiver only once
            if (!holder2.c_4) {
                BroadcastReceiver receiver = holder2.d.b;

                context.registerReceiver(receiver, filter);
                holder2.c_4 = true;
            }

            c.d.b.b.h.j.i_2.e("BillingClient", "Starting in-app billing setup.");
            client.g = new t(client, listener);

            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");

            List resolveInfos = client.e.getPackageManager().queryIntentServices(serviceIntent, 0);

            if (resolveInfos != null && !resolveInfos.isEmpty()) {

                ServiceInfo serviceInfo = ((ResolveInfo) resolveInfos.get(0)).serviceInfo;
                if (serviceInfo != null) {
                    final String packageName = serviceInfo.packageName;
                    final String className = serviceInfo.name;

                    String noConnectionMess;

                    if ("com.android.vending".equals(packageName) && className != null) {
                        final ComponentName comp = new ComponentName(packageName, className);

                        Intent bindIntent = new Intent(serviceIntent);
                        bindIntent.setComponent(comp);
                        bindIntent.putExtra("playBillingLibraryVersion", client.b);


                        if (client.e.bindService(bindIntent, client.g, 1)) {
                            c.d.b.b.h.j.i_2.e("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        noConnectionMess = "Connection to Billing service is blocked.";
                    } else {
                        noConnectionMess = "The device doesn't have valid Play Store.";
                    }
                    c.d.b.b.h.j.i_2.f("BillingClient", noConnectionMess);
                }
            }
            client.a = 0;
            c.d.b.b.h.j.i_2.e("BillingClient", "Billing service unavailable on device.");
            result = u.c;
        }

        listener.a(result);
    }

}
