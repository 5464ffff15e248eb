/*
 * Checks the dialogs and launch counters that MainActivity runs by itself, with each test setting
 * its preferences before launch. awaitHome and homeIds read the home list straight from
 * HomeFragment's adapter and view model. dialogWith and dialogSaying find a dialog among those
 * still showing, by a view id or by a visible string. Dialog.click idles the main looper, so work
 * that a click posts has run before the next check. relaunch starts a new activity over the same
 * preferences; this is how the onDestroy reset, the once-only notices and the launch counts are
 * checked.
 */
package apptest

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import app.common.AppOpenAdManager
import app.common.InterstitialAdManager
import app.common.RewardedAdManager
import com.welvorix.amazfitwatchface.huawgt.R
import com.welvorix.amazfitwatchface.ui.MainActivity
import com.welvorix.amazfitwatchface.ui.home.HomeFragment
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The dialogs MainActivity opens by itself or from its menu: the first-run health notice and watch
 * size, the location notice, search, the donation and review prompts, and the reset in onDestroy.
 */
class DialogsTest : AppTest() {

    /** Page 0 of the 47 mm faces, newest first, as the server answers a user with no filters. */
    private val first47mm = listOf("face02", "face01", "face08", "face06")

    private fun MainActivity.homeIds(): List<String> =
        (currentFragment() as HomeFragment).adapter?.faces?.map { it.id } ?: emptyList()

    /** Waits until the home list has loaded and nothing more is loading; gives its face ids. */
    private fun MainActivity.awaitHome(): List<String> {
        // Valid only while HomeFragment is the current fragment; otherwise the cast throws.
        val model = (currentFragment() as HomeFragment).homeViewModel
        waitUntil("home list loaded") {
            // loading is null before the first load starts, so it must be false here, while
            // loadingMore may be null or false.
            model.loading.value == false && model.loadingMore.value != true && homeIds().isNotEmpty()
        }
        return homeIds()
    }

    /**
     * The item with id item_filter is the one that opens search.
     */
    private fun MainActivity.searchItem(): MenuItem = shadowOf(this).optionsMenu.findItem(R.id.item_filter)

    private fun MainActivity.openSearch(): Dialog {
        // Called directly, just as a tap on the menu item would call it.
        onOptionsItemSelected(searchItem())
        return dialogWith(R.id.edt_search_huawei)!!
    }

    private fun dialogWith(id: Int): Dialog? = shownDialogs().firstOrNull { it.findViewById<View>(id) != null }

    /**
     * Compares whole visible texts against the string resource, so a dialog is found by its title.
     */
    private fun dialogSaying(text: Int): Dialog? =
        shownDialogs().firstOrNull { visibleTexts(it.window!!.decorView).contains(context.getString(text)) }

    private fun Dialog.click(id: Int) {
        findViewById<View>(id).performClick()
        // Runs the work the click posted before the next check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun relaunch(): MainActivity {
        // Preferences carry over the relaunch; only the activity is new.
        controller!!.pause().stop().destroy()
        return launch()
    }

    /**
     * Review requests are counted from the PlayCore log lines that mention requestInAppReview.
     */
    private fun reviewRequests() = ShadowLog.getLogsForTag("PlayCore").count { it.msg.contains("requestInAppReview") }

    @Test
    fun firstLaunchShowsHealthNoticeThenSizeChoiceThenReloadsThatSize() {
        // No returningUser here: preferences start empty, as on a first install.
        val activity = launch()
        assertEquals(first47mm, activity.awaitHome().take(4))
        assertEquals("the first launch is counted as 1", 2, prefs.getInt("RATING_COUNT", 0))
        assertNull("no location notice without a stored size", dialogSaying(R.string.dlg_location_change_title))
        assertNull("the size comes after the notice", dialogWith(R.id.radio_42mm))

        // The health notice is found by its do-not-show-again box. Ticking the box stores the flag
        // at once, before OK is pressed.
        val notice = dialogWith(R.id.chxbox_donot_show_again)!!
        notice.click(R.id.chxbox_donot_show_again)
        assertTrue(prefs.getBoolean("CONFIRM_HEATH_ISTANLLED_BY_TAICHI", false))
        notice.click(R.id.btn_ok)
        assertFalse(notice.isShowing)

        val size = dialogWith(R.id.radio_42mm)!!
        val ok = size.findViewById<Button>(R.id.btn_ok)
        assertFalse("OK waits for a size", ok.isEnabled)
        size.click(R.id.radio_42mm)
        assertTrue(ok.isEnabled)
        size.click(R.id.btn_ok)
        assertFalse(size.isShowing)
        // Choosing 42 mm stores both the flag and the list filter, and the list reloads to the two
        // 42 mm faces.
        assertTrue(prefs.getBoolean("CONPATIBLE_42MM", false))
        assertEquals("42mm", prefs.getString("LIST_FILTER_COMPATIBLE", null))
        assertEquals(listOf("face05", "face09"), activity.awaitHome())
    }

    @Test
    fun lastSizeTappedWins46mmKeepsTheLargeListAndAnUntickedNoticeIsNotKept() {
        val activity = launch()
        val shown = activity.awaitHome()
        assertEquals(first47mm, shown.take(4))
        dialogWith(R.id.chxbox_donot_show_again)!!.click(R.id.btn_ok)
        // Closing with the box unticked leaves the key absent, not false.
        assertFalse(prefs.contains("CONFIRM_HEATH_ISTANLLED_BY_TAICHI"))

        val size = dialogWith(R.id.radio_46mm)!!
        // After both taps, 46 mm is chosen, and it is stored as the 47mm filter.
        size.click(R.id.radio_42mm)
        size.click(R.id.radio_46mm)
        size.click(R.id.btn_ok)
        assertFalse(prefs.getBoolean("CONPATIBLE_42MM", true))
        assertEquals("47mm", prefs.getString("LIST_FILTER_COMPATIBLE", null))
        // The size already shown needs no reload, so after settling the list is unchanged.
        settle()
        assertEquals("no reload for the size already shown", shown, activity.homeIds())
    }

    @Test
    fun healthNoticeLinksOpenTheBrowserAndTheVideoInYoutubeOrElseTheBrowser() {
        val activity = launch()
        val notice = dialogWith(R.id.tv_open_youtube)!!
        notice.click(R.id.tv_download_health_app_link)
        val apk = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, apk.action)
        assertEquals("www.mediafire.com", apk.data!!.host)
        notice.click(R.id.tv_download_health_app_link_backup)
        assertEquals("drive.google.com", shadowOf(activity).nextStartedActivity.data!!.host)
        notice.click(R.id.tv_open_youtube)
        assertEquals("vnd.youtube", shadowOf(activity).nextStartedActivity.data!!.scheme)

        // No YouTube app: only a browser answers, and it gets the video's web link.
        shadowOf(activity.application).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/uce3qe-BKeM"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.browser"; name = "org.browser.Main" }
        })
        notice.click(R.id.tv_open_youtube)
        assertEquals(web.data, shadowOf(activity).nextStartedActivity.data)
        assertTrue("links leave the notice open", notice.isShowing)
    }

    @Test
    fun locationNoticeShowsForAStoredSizeUntilConfirmed() {
        // A stored CONPATIBLE_42MM key counts as a stored size, even when it is false.
        prefs.edit().putBoolean("CONFIRM_HEATH_ISTANLLED_BY_TAICHI", true).putBoolean("CONPATIBLE_42MM", false).apply()
        launch()
        val notice = dialogSaying(R.string.dlg_location_change_title)!!
        notice.click(R.id.btn_ok)
        assertFalse(notice.isShowing)
        assertTrue(prefs.getBoolean("HUAWATCH_LOCATION_CHANGE_CONFIRMED", false))

        // Once confirmed, the notice does not come back.
        relaunch()
        assertNull(dialogSaying(R.string.dlg_location_change_title))
    }

    @Test
    fun searchOkStoresTextAndBoxesTurnsSearchModeOnAndReloads() {
        returningUser()
        val activity = launch()
        assertEquals(first47mm, activity.awaitHome().take(4))
        val search = activity.openSearch()
        search.findViewById<EditText>(R.id.edt_search_huawei).setText("steps")
        // A click on the analog box ticks it.
        search.click(R.id.chk_btn_analog_hw)
        search.click(R.id.btn_ok)
        assertFalse(search.isShowing)
        assertEquals("steps", prefs.getString("FILTER_SEARCH_VALUE", null))
        assertTrue(prefs.getBoolean("FILTER_ANALOG", false))
        assertFalse(prefs.getBoolean("FILTER_DIGITAL", true))
        assertTrue(prefs.getBoolean("IS_ENABLE_SEARCH_MOD", false))
        // Search mode sends no sort: the analog 47 mm faces with steps, in the server's order.
        assertEquals(listOf("face04", "face11"), activity.awaitHome())
        // The search icon shows its activated drawable while search mode is on.
        assertEquals(R.drawable.ic_search_2_activated, shadowOf(activity.searchItem().icon).createdFromResId)
    }

    @Test
    fun searchShowsStoredFiltersCancelKeepsThemAndClearingAllEndsSearchMode() {
        returningUser()
        // Stored filters with search mode on, so the launch shows the search result straight away.
        prefs.edit().putString("FILTER_SEARCH_VALUE", "steps").putBoolean("FILTER_ANALOG", true)
            .putBoolean("IS_ENABLE_SEARCH_MOD", true).apply()
        val activity = launch()
        assertEquals(listOf("face04", "face11"), activity.awaitHome())
        assertEquals(R.drawable.ic_search_2_activated, shadowOf(activity.searchItem().icon).createdFromResId)

        var search = activity.openSearch()
        val text = search.findViewById<EditText>(R.id.edt_search_huawei)
        val digital = search.findViewById<CheckBox>(R.id.chk_btn_digital_hw)
        val analog = search.findViewById<CheckBox>(R.id.chk_btn_analog_hw)
        assertEquals("steps", text.text.toString())
        assertTrue(analog.isChecked)
        assertFalse(digital.isChecked)
        // Ticking digital unticks analog, so only one clock type can be chosen.
        search.click(R.id.chk_btn_digital_hw)
        assertFalse("one clock type at a time", analog.isChecked)
        text.setText("ocean")
        // Cancel drops the edits: the stored text and boxes stay as they were, and the list is not
        // reloaded.
        search.click(R.id.btn_cancel)
        assertFalse(search.isShowing)
        assertEquals("steps", prefs.getString("FILTER_SEARCH_VALUE", null))
        assertTrue(prefs.getBoolean("FILTER_ANALOG", false))
        assertFalse(prefs.getBoolean("FILTER_DIGITAL", false))
        settle()
        assertEquals(listOf("face04", "face11"), activity.homeIds())

        search = activity.openSearch()
        // Empty text and no box ticked end search mode. The list returns to the unfiltered 47 mm
        // order and the icon to its plain drawable.
        search.findViewById<EditText>(R.id.edt_search_huawei).setText("")
        search.click(R.id.chk_btn_analog_hw)
        search.click(R.id.btn_ok)
        assertFalse(prefs.getBoolean("IS_ENABLE_SEARCH_MOD", true))
        assertEquals(first47mm, activity.awaitHome().take(4))
        assertEquals(R.drawable.ic_search_2, shadowOf(activity.searchItem().icon).createdFromResId)
    }

    @Test
    fun donationAtThe24thLaunchCoffeeStartsThePurchaseNoThanksCloses() {
        returningUser()
        // 24 is a multiple of 24, so the donation shows, but it is no multiple of 9, so no review
        // is asked for.
        prefs.edit().putInt("RATING_COUNT", 24).apply()
        launch()
        // Each launch adds one to the stored count, so 24 becomes 25.
        assertEquals(25, prefs.getInt("RATING_COUNT", 0))
        assertEquals("24 is no review count", 0, reviewRequests())
        val donation = dialogWith(R.id.btn_coffee)!!
        // The log is cleared so that only lines from this click are looked at.
        ShadowLog.clear()
        donation.click(R.id.btn_coffee)
        // The coffee button asks billing for the pro product, and the test billing answers without
        // a purchase.
        waitUntil("the pro product asked for") {
            ShadowLog.getLogsForTag("BillingClient").any { it.msg.startsWith("onProductDetailsResponse") }
        }
        assertFalse("billing answers unpaid", prefs.getBoolean("PRO_VERSION_IS_ACTIVATED", false))
        donation.click(R.id.btn_no_thanks)
        assertFalse(donation.isShowing)
        // No thanks closes without storing a choice, so the donation can come back.
        assertFalse(prefs.contains("DONT_ASK_DONATION_AGAIN"))
    }

    @Test
    fun donationDontAskAgainIsKeptAndOtherCountsShowNoDonation() {
        returningUser()
        // 48 is a multiple of 24.
        prefs.edit().putInt("RATING_COUNT", 48).apply()
        launch()
        val donation = dialogWith(R.id.btn_coffee)!!
        donation.click(R.id.btn_dont_ask)
        assertFalse(donation.isShowing)
        assertTrue(prefs.getBoolean("DONT_ASK_DONATION_AGAIN", false))

        // Kept: no donation at the next multiple of 24; and none at a count that is no multiple.
        prefs.edit().putInt("RATING_COUNT", 72).apply()
        relaunch()
        assertNull(dialogWith(R.id.btn_coffee))
        // 47 is no multiple of 24, so even without the stored choice no donation shows.
        prefs.edit().remove("DONT_ASK_DONATION_AGAIN").putInt("RATING_COUNT", 47).apply()
        relaunch()
        assertNull(dialogWith(R.id.btn_coffee))
    }

    @Test
    fun reviewIsRequestedAtEvery9thLaunchOnlyAndAFailedRequestShowsNothing() {
        returningUser()
        // 18 is a multiple of 9, which gives one review request, and the count moves on to 19.
        prefs.edit().putInt("RATING_COUNT", 18).apply()
        val activity = launch()
        settle()
        assertEquals(1, reviewRequests())
        assertEquals(19, prefs.getInt("RATING_COUNT", 0))
        // A failed request starts no activity and shows no dialog.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(shownDialogs().isEmpty())

        relaunch()
        settle()
        assertEquals("19 is no review count", 1, reviewRequests())

        // Once rating is turned off the count stays where it is.
        prefs.edit().putBoolean("DONT_ASK_RATING_AGAIN", true).putInt("RATING_COUNT", 27).apply()
        relaunch()
        settle()
        // With DONT_ASK_RATING_AGAIN set, 27, though a multiple of 9, brings no request.
        assertEquals(1, reviewRequests())
        assertEquals(27, prefs.getInt("RATING_COUNT", 0))
    }

    @Test
    fun remoteConfigFetchIsReportedAndTheDefaultsTurnTheAdsOn() {
        returningUser()
        launch()
        // The fetch is seen through the RemoteConfig log. The default values alone switch the ads
        // on, so all three ad managers exist.
        waitUntil("fetch reported") {
            ShadowLog.getLogsForTag("RemoteConfig").any { it.msg.startsWith("Config params updated") }
        }
        assertNotNull(InterstitialAdManager.instance)
        assertNotNull(RewardedAdManager.instance)
        assertNotNull(AppOpenAdManager.instance)
    }

    @Test
    fun leavingTheAppClearsTheSessionFiltersButKeepsTheSize() {
        returningUser()
        prefs.edit().putString("FILTER_SEARCH_VALUE", "steps").putBoolean("FILTER_ANALOG", true)
            .putBoolean("IS_ENABLE_SEARCH_MOD", true).putString("LIST_FILTER_COMPATIBLE", "47mm").apply()
        val activity = launch()
        assertEquals(listOf("face04", "face11"), activity.awaitHome())
        // Destroying the activity runs its onDestroy reset.
        controller!!.pause().stop().destroy()
        assertFalse(prefs.contains("FILTER_SEARCH_VALUE"))
        assertFalse(prefs.getBoolean("FILTER_ANALOG", true))
        assertFalse(prefs.contains("IS_ENABLE_SEARCH_MOD"))
        assertFalse(prefs.contains("LIST_FILTER_COMPATIBLE"))
        // CONPATIBLE_42MM stays, unlike the filter keys.
        assertTrue(prefs.contains("CONPATIBLE_42MM"))

        // The next launch shows the unfiltered 47 mm list again.
        assertEquals(first47mm, launch().awaitHome().take(4))
    }
}
