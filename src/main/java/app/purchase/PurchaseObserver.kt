/*
 * Turns billing purchase data into a Flow<Boolean> that reports whether the "huawgt_pro" product
 * is owned. Collecting isProVersion runs observe, which launches a child to scan each purchases
 * list while it collects the repository's purchased flow itself. Both send into one channel, so
 * the flow interleaves values from the two sources.
 */
package app.purchase

import billing.purchase.BillingRepository
import com.welvorix.amazfitwatchface.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import org.json.JSONObject

class PurchaseObserver(private val repository: BillingRepository) {
    /**
     * Every collector starts its own channelFlow body, and so its own pair of collections.
     */
    val isProVersion: Flow<Boolean> = channelFlow { observe(this) }

    suspend fun observe(scope: ProducerScope<Boolean>) {
        scope.launch { with(repository) {
            purchases.collect { purchaseList ->
                val purchaseMade = purchaseList.firstOrNull { purchase ->
                    // Extract product IDs from the purchase JSON
                    val json = JSONObject(purchase.originalJson)
                    // Product ids come from a "productIds" array or a single "productId" field; a
                    // purchase with neither never matches.
                    val productIds = if (json.has("productIds")) {
                        val array = json.optJSONArray("productIds")
                        val list = mutableListOf<String>()
                        if (array != null) {
                            for (i in 0 until array.length()) {
                                list.add(array.optString(i))
                            }
                        }
                        list
                    } else if (json.has("productId")) {
                        listOf(json.optString("productId"))
                    } else {
                        emptyList<String>()
                    }
                    productIds.contains("huawgt_pro")
                }

                // purchaseState 4 means pending; anything else counts as purchased
                if (purchaseMade != null && purchaseMade.purchaseState != Purchase.PurchaseState.PENDING) {
                    scope.send(true)
                    // Only the first matching purchase is acknowledged, and only after true has
                    // been sent.
                    if (!purchaseMade.isAcknowledged) {
                        repository.acknowledgePurchase(purchaseMade)
                    }
                } else {
                    // Reached when no purchase matches or the match is still pending.
                    scope.send(false)
                }
            }
        } }
        with(repository) {
            purchased.collect { purchaseMade ->
                scope.send(purchaseMade)
            }
        }
    }
}
