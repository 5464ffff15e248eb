package app.purchase

import com.welvorix.amazfitwatchface.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect

class PurchaseObserver(private val activity: MainActivity) {
    suspend fun observe(scope: CoroutineScope) {
        with(activity.billingClientWrapper) {
            purchases.collect { purchaseList ->
                val purchaseMade = purchaseList.firstOrNull { purchase ->
                    // Extract product IDs from the purchase JSON
                    val productIds = if (purchase.c.has("productIds")) {
                        val array = purchase.c.optJSONArray("productIds")
                        val list = mutableListOf<String>()
                        if (array != null) {
                            for (i in 0 until array.length()) {
                                list.add(array.optString(i))
                            }
                        }
                        list
                    } else if (purchase.c.has("productId")) {
                        listOf(purchase.c.optString("productId"))
                    } else {
                        emptyList<String>()
                    }
                    productIds.contains("huawgt_pro")
                }

                // purchaseState 4 means pending; anything else counts as purchased
                if (purchaseMade != null && purchaseMade.c.optInt("purchaseState", 1) != 4) {
                    scope.launch(Dispatchers.Main) { activity.updateProState(true) }
                    if (!purchaseMade.c.optBoolean("acknowledged", true)) {
                        activity.billingClientWrapper.acknowledgePurchase(purchaseMade)
                    }
                } else {
                    activity.updateProState(false)
                }
            }
        }
        with(activity.billingClientWrapper) {
            purchased.collect { purchaseMade ->
                scope.launch(Dispatchers.Main) { activity.updateProState(purchaseMade) }
            }
        }
    }
}
