/*
 * Checks the pro purchase path through MainActivity's billingClientWrapper. The remove-ads item
 * and the donation dialog start product queries, each buy tap launches one flow, and only a
 * purchase passed to onPurchasesUpdated with the right product and state sets
 * PRO_VERSION_IS_ACTIVATED. ClientRecorder, enabled by @Config in two tests, shadows
 * BillingClientImpl and records acknowledges and launched flows in companion lists; those lists
 * outlive a test, so tests clear them first. Product queries are counted from BillingClient log
 * lines, and purchase builds the JSON that report hands to the listener.
 */
package apptest

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.welvorix.amazfitwatchface.huawgt.R
import com.welvorix.amazfitwatchface.ui.MainActivity
import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment
import com.welvorix.amazfitwatchface.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.Collections

/**
 * Going pro: the remove-ads item and the donation dialog's coffee button start the
 * billing flow, which the served Play Billing answers unpaid here; only a purchase the test
 * itself reports through the repository's purchases listener turns pro on.
 */
class ProTest : AppTest() {

    /**
     * Records each acknowledge the app asks of the real BillingClient, then lets it answer; and
     * each billing flow it launches, which finds no Play Store to show.
     */
    @Implements(className = "com.android.billingclient.api.BillingClientImpl", isInAndroidSdk = false)
    class ClientRecorder {
        /**
         * The BillingClientImpl instance this shadow stands over, needed to call its real method.
         */
        @RealObject
        lateinit var real: Any

        @Implementation
        fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
            // The token is recorded before delegating, so the test sees the call even if the real
            // client then fails.
            acknowledged += params.purchaseToken
            // directlyOn runs BillingClientImpl's own acknowledgePurchase and skips this shadow,
            // so the listener still gets the real client's answer.
            Shadow.directlyOn<Unit>(real, "com.android.billingclient.api.BillingClientImpl", "acknowledgePurchase",
                ClassParameter.from(AcknowledgePurchaseParams::class.java, params),
                ClassParameter.from(AcknowledgePurchaseResponseListener::class.java, listener))
        }

        @Implementation
        fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
            // The flow is recorded and never passed to the real client. Every launch returns
            // SERVICE_DISCONNECTED.
            launched += params
            return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build()
        }

        companion object {
            /**
             * Held in the companion so every shadow instance writes to the same list.
             */
            val acknowledged = mutableListOf<String>()
            /**
             * Synchronized so adds from a billing thread and the test's size reads don't
             * interleave.
             */
            val launched: MutableList<BillingFlowParams> = Collections.synchronizedList(mutableListOf())
        }
    }

    /**
     * Each product query ends with one onProductDetailsResponse line under BillingClient, so this
     * count tracks how many queries were made.
     */
    private fun productQueries() =
        ShadowLog.getLogs().count { it.tag == "BillingClient" && it.msg.startsWith("onProductDetailsResponse") }

    /**
     * The remove_ads item's title shows whether the menu treats the user as pro.
     */
    private fun MainActivity.proItemTitle() =
        shadowOf(this).optionsMenu.findItem(R.id.remove_ads).title.toString()

    private fun proStored() = prefs.getBoolean("PRO_VERSION_IS_ACTIVATED", false)

    /** Launches a returning user and waits for the grid and the first pro state billing gives. */
    private fun launchHome(): MainActivity {
        returningUser()
        val activity = launch()
        waitUntil("the home grid") { (activity.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0) > 0 }
        // Waits until billing has written the key at all, true or false, so later checks don't
        // race its first answer.
        waitUntil("the first pro state") { prefs.contains("PRO_VERSION_IS_ACTIVATED") }
        return activity
    }

    private fun MainActivity.report(json: String) {
        // Calls the purchases listener directly with an OK result, as Play would on a purchase.
        billingClientWrapper.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            listOf(Purchase(json, "sig")))
    }

    /**
     * By default a purchase of huawgt_pro in state 0, already acknowledged. Tests change single
     * fields: state 4, another product, or acknowledged false.
     */
    private fun purchase(product: String = "huawgt_pro", state: Int = 0, acknowledged: Boolean = true, token: String = "token-1") =
        """{"productId":"$product","purchaseState":$state,"acknowledged":$acknowledged,"purchaseToken":"$token"}"""

    /** The home grid's first row, once the grid holds a face. */
    private fun MainActivity.firstRow(): View {
        val grid = findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("a face in the grid") { grid.findViewHolderForAdapterPosition(0) != null }
        return grid.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun removeAdsAndCoffeeStartTheUnpaidBillingFlowAndLeavingEndsTheConnection() {
        // With this RATING_COUNT the launch shows exactly one dialog, the donation one, which
        // single() asserts.
        prefs.edit().putInt("RATING_COUNT", 24).apply()
        val activity = launchHome()
        val donation = shownDialogs().single()

        donation.findViewById<View>(R.id.btn_coffee).performClick()
        // The coffee button makes the first product query and the menu item the second, so the
        // counts read 1 and then 2.
        waitUntil("the product query from the coffee button") { productQueries() == 1 }
        activity.onOptionsItemSelected(shadowOf(activity).optionsMenu.findItem(R.id.remove_ads))
        waitUntil("the product query from the menu") { productQueries() == 2 }
        settle()

        assertFalse(proStored())
        // No purchase was made, so the menu title stays at remove ads.
        assertEquals(activity.getString(R.string.title_remove_ads), activity.proItemTitle())

        controller!!.pause().stop().destroy()
        // Destroying the activity closes the billing connection.
        assertEquals(BillingClient.ConnectionState.CLOSED, activity.billingClientWrapper.billingClient.connectionState)
        // The screen that is gone no longer follows the pro state.
        activity.report(purchase())
        settle()
        assertFalse(proStored())
    }

    @Test
    @Config(shadows = [ClientRecorder::class], instrumentedPackages = ["com.android.billingclient.api"])
    fun eachBuyTapLaunchesTheBillingFlowOnce() {
        ClientRecorder.launched.clear()
        val activity = launchHome()
        val buy = shadowOf(activity).optionsMenu.findItem(R.id.remove_ads)
        // Play's answer to the product query, which this machine can't give.
        activity.billingClientWrapper.productDetailsFlow.value = listOf(product("Pro"))
        activity.onOptionsItemSelected(buy)
        activity.onOptionsItemSelected(buy)
        // Two taps while details are present give two launched flows.
        waitUntil("a flow for each tap") { ClientRecorder.launched.size == 2 }

        // Details that come in later start no flow of their own.
        activity.billingClientWrapper.productDetailsFlow.value = listOf(product("Pro, new price"))
        settle()
        // Still only the two flows from the taps.
        assertEquals(2, ClientRecorder.launched.size)
        assertFalse(proStored())
    }

    /**
     * ProductDetails has a non-public constructor that takes the product JSON, so reflection opens
     * it.
     */
    private fun product(title: String): ProductDetails =
        ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
            .newInstance("""{"productId":"huawgt_pro","type":"inapp","title":"$title","name":"$title","description":"",
                "oneTimePurchaseOfferDetails":{"priceAmountMicros":990000,"priceCurrencyCode":"EUR","formattedPrice":"0,99 €"}}""")

    @Test
    fun aReportedPurchaseTurnsProOnEverywhere() {
        // A stored search that finds one premium face keeps the grid to that face.
        prefs.edit().putString("FILTER_SEARCH_VALUE", "neon").apply()
        val activity = launchHome()
        // Before the purchase, the premium face shows its pro tag to a free user.
        assertEquals(View.VISIBLE, activity.firstRow().findViewById<View>(R.id.iv_pro_tag).visibility)
        activity.firstRow().findViewById<View>(R.id.face_image).performClick()
        waitUntil("the detail screen") { activity.currentFragment() is FaceDetailFragment }
        val detail = activity.currentFragment()!!.requireView()
        val notice = detail.findViewById<TextView>(R.id.tv_free_user_alert)
        assertEquals(activity.getString(R.string.face_for_premium), notice.text.toString())

        // The reported purchase turns the stored flag on, and each screen then follows it.
        activity.report(purchase())
        waitUntil("pro on") { proStored() }

        assertEquals(activity.getString(R.string.pro_version), activity.proItemTitle())
        assertEquals(View.GONE, notice.visibility)
        assertEquals(activity.getString(R.string.download), detail.findViewById<Button>(R.id.btn_download).text.toString())
        activity.onBackPressed()
        waitUntil("the home grid again") { activity.currentFragment() is HomeFragment }
        // After the purchase, the same row hides its pro tag.
        assertEquals(View.GONE, activity.firstRow().findViewById<View>(R.id.iv_pro_tag).visibility)

        // A pro user gets no purchase flow.
        val queries = productQueries()
        activity.onOptionsItemSelected(shadowOf(activity).optionsMenu.findItem(R.id.remove_ads))
        settle()
        // The query count did not change: no product query for a pro user.
        assertEquals(queries, productQueries())
    }

    @Test
    fun pendingOrOtherPurchasesAndAStoredFlagAloneAreNotPro() {
        // The flag is stored as true before launch with no purchase behind it.
        prefs.edit().putBoolean("PRO_VERSION_IS_ACTIVATED", true).apply()
        returningUser()
        val activity = launch()
        // Billing owns nothing here, so the stored flag is switched off.
        waitUntil("pro off") { !proStored() }
        waitUntil("menu title") { activity.proItemTitle() == activity.getString(R.string.title_remove_ads) }

        // State 4 leaves pro off.
        activity.report(purchase(state = 4))
        settle(1000)
        assertFalse(proStored())
        // A purchase of another product leaves pro off as well.
        activity.report(purchase(product = "other_product"))
        settle(1000)
        assertFalse(proStored())
        assertEquals(activity.getString(R.string.title_remove_ads), activity.proItemTitle())
    }

    @Test
    @Config(shadows = [ClientRecorder::class], instrumentedPackages = ["com.android.billingclient.api"])
    fun anUnacknowledgedPurchaseIsAcknowledged() {
        ClientRecorder.acknowledged.clear()
        val activity = launchHome()

        // Already acknowledged, so this one turns pro on without an acknowledge call.
        activity.report(purchase(token = "already-acknowledged"))
        waitUntil("pro on") { proStored() }
        activity.report(purchase(acknowledged = false, token = "new-token"))
        // The unacknowledged purchase's token reaches acknowledgePurchase.
        waitUntil("the acknowledge") { "new-token" in ClientRecorder.acknowledged }

        // The purchase that was already acknowledged is never acknowledged again.
        assertFalse("already-acknowledged" in ClientRecorder.acknowledged)
        // The client has no Play Store to reach: it answers SERVICE_DISCONNECTED, so the
        // acknowledged flag stays unset while the purchase itself keeps pro on.
        assertFalse(activity.billingClientWrapper.purchased.value)
        assertTrue(proStored())
    }
}
