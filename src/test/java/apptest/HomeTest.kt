/*
 * Runs the home screen through MainActivity against the local web API server: the first page,
 * pages added as the grid scrolls, the stored LAST_REQUEST_PAGE and TOTAL_PAGE prefs, swipe to
 * refresh, search filters, the empty and error states, and the app-open ad. page0 to page2 hold
 * each page's names in server order, so an expected list is just their concatenation. launchHome
 * waits for a filled grid with the load-more spinner gone. swipeDown fakes a drag and draws frames
 * so the refresh spinner's animation runs to its end.
 */
package apptest

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.AppOpenAdManager
import com.welvorix.amazfitwatchface.huawgt.R
import com.welvorix.amazfitwatchface.ui.MainActivity
import com.welvorix.amazfitwatchface.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowView
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import webapi.TestServer

/**
 * The home screen through MainActivity against the web API stand-in: the first page, paging
 * and its page rules, swipe to refresh, the empty state, the error and no-network toasts, and the
 * app-open ad that the shimmer waits for. The stand-in serves four faces a page; the 47 mm
 * catalogue, newest first, is three pages (the last holding one face).
 */
class HomeTest : AppTest() {

    private val page0 = listOf("Classic Chrono", "Ocean Blue", "Retro LCD", "Sport Pulse")
    private val page1 = listOf("Neon Grid", "Carbon Dial", "Forest Trail", "Night Sky")
    /**
     * Nine faces at four a page leave one face on the last page.
     */
    private val page2 = listOf("Golden Hour")

    /**
     * An unchecked cast, which throws if some other fragment is current.
     */
    private fun MainActivity.home() = currentFragment() as HomeFragment

    private fun HomeFragment.names() = adapter!!.faces.map { it.name }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
     */
    private fun HomeFragment.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE

    private fun HomeFragment.grid() = requireView().findViewById<RecyclerView>(R.id.recycler_view)

    /** Launches the app and waits until the home grid has filled its first screen. */
    private fun launchHome(faces: Int = 8): HomeFragment {
        val home = launch().home()
        // The default of 8 is two full pages. Requiring the load-more spinner to be hidden means
        // no page request is still running when the test goes on.
        waitUntil("$faces faces") { home.adapter!!.itemCount >= faces && !home.shown(R.id.progress_loadmore) }
        return home
    }

    @Test
    fun launchShowsTheFirstPageInTheNavHost() {
        returningUser()
        val activity = launch()
        val home = activity.currentFragment()
        assertTrue(home is HomeFragment)
        home as HomeFragment
        waitUntil("the first page") { home.adapter!!.itemCount > 0 }
        // The grid shows exactly the first page's names, in server order.
        assertEquals(page0, visibleTexts(home.grid()))
        assertFalse(home.shown(R.id.shimmer_view_container))
        assertFalse(home.shown(R.id.group_empty))
        // The view model reaches the running app.
        assertSame(context, home.homeViewModel.getApplication<Application>())
        // A new user (RATING_COUNT 5 or less) gets no app-open ad.
        assertNull(AppOpenAdManager.instance!!.appOpenAd)
    }

    @Test
    fun scrollingToTheEndAppendsTheNextPagesAndWrapsPastTheLast() {
        returningUser()
        // The first screen is short of the load-more threshold, so page 1 follows page 0 at once.
        val home = launchHome()
        assertEquals(page0 + page1, home.names())
        // LAST_REQUEST_PAGE holds the index of the page most recently requested, here 1.
        assertEquals(1, prefs.getInt("LAST_REQUEST_PAGE", -1))

        // Scrolling far past the end reaches the load-more threshold, so the spinner shows at
        // once.
        home.grid().scrollBy(0, 10_000)
        assertTrue(home.shown(R.id.progress_loadmore))
        // Page 2 is appended; the request after it (page 3, past TOTAL_PAGE 2) adds nothing and is
        // stored as page 0, so the next launch starts from the first page again.
        waitUntil("the page past the end") { prefs.getInt("LAST_REQUEST_PAGE", -1) == 0 }
        settle()
        assertEquals(page0 + page1 + page2, home.names())
        // TOTAL_PAGE stores the last page's index that the server reported.
        assertEquals(2, prefs.getInt("TOTAL_PAGE", -1))
        assertFalse(home.shown(R.id.progress_loadmore))
        assertFalse(home.shown(R.id.group_empty))
    }

    @Test
    fun launchResumesFromTheLastRequestedPageAndPagesOnFromThere() {
        returningUser()
        // Seeding page 1 of 2 makes the first request ask for page 1, not page 0.
        prefs.edit().putInt("LAST_REQUEST_PAGE", 1).putInt("TOTAL_PAGE", 2).apply()
        // Waits for 5 faces: page 1's four plus page 2's one.
        val home = launchHome(5)
        settle()
        // Page 0 is never loaded, so the list starts at Neon Grid.
        assertEquals(page1 + page2, home.names())
    }

    @Test
    fun swipeToRefreshReplacesTheListWithTheFirstPage() {
        returningUser()
        val home = launchHome()
        val swipe = home.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeDown(swipe)
        // A count of 4 means only page 0 is left, and the spinner must also have stopped.
        waitUntil("the reload") { home.adapter!!.itemCount == 4 && !swipe.isRefreshing }
        settle()
        assertEquals(page0, home.names())
        // A refresh starts again from page 0, and that page is stored.
        assertEquals(0, prefs.getInt("LAST_REQUEST_PAGE", -1))
    }

    @Test
    fun searchModeSendsTheSearchAndFilterFlagsWithoutSort() {
        returningUser()
        // Search mode on, with a search value and the analog filter.
        prefs.edit().putBoolean("IS_ENABLE_SEARCH_MOD", true).putString("FILTER_SEARCH_VALUE", "steps")
            .putBoolean("FILTER_ANALOG", true).apply()
        val home = launchHome(2)
        settle()
        // Analog 47 mm faces tagged "steps", in the server's own order (newest first would swap them).
        assertEquals(listOf("Forest Trail", "Carbon Dial"), home.names())
    }

    @Test
    fun anEmptyFirstPageShowsTheEmptyState() {
        returningUser()
        // A search value that matches no face, so the first page comes back empty.
        prefs.edit().putString("FILTER_SEARCH_VALUE", "no such face").apply()
        val home = launch().home()
        waitUntil("the empty state") { home.shown(R.id.group_empty) }
        assertEquals(0, home.adapter!!.itemCount)
        assertTrue(visibleTexts(home.requireView()).contains(context.getString(R.string.home_empty_faces)))
        assertFalse(home.shown(R.id.shimmer_view_container))
    }

    @Test
    fun anApiErrorIsShownAsAToast() {
        returningUser()
        TestServer.stoppedWhile {
            val home = launch().home()
            waitUntil("the error toast") { lastToast() != null }
            // Only the prefix is checked because the server's port varies; the toast text is
            // passed as the failure message.
            assertTrue(lastToast()!!, lastToast()!!.startsWith("Failed to connect to /127.0.0.1:"))
            waitUntil("the shimmer to go") { !home.shown(R.id.shimmer_view_container) }
            assertEquals(0, home.adapter!!.itemCount)
            assertFalse(home.shown(R.id.group_empty))
            // No answer arrived, so no page count was ever stored.
            assertFalse(prefs.contains("TOTAL_PAGE"))
        }
    }

    @Test
    fun noNetworkShowsItsToastAndMakesNoRequest() {
        returningUser()
        // The device reports no network before launch.
        setNetwork(false)
        val home = launch().home()
        settle(1000)
        assertEquals(context.getString(R.string.no_network_connection), lastToast())
        // Exactly one toast, the no-network one, and no request-error toast after it.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(0, home.adapter!!.itemCount)
        assertFalse(home.shown(R.id.group_empty))
        // A request would have stored the page count the server answers.
        assertFalse(prefs.contains("TOTAL_PAGE"))
    }

    @Test
    fun theAppOpenAdShowsAtStartAndItsCloseHidesTheShimmer() {
        returningUser()
        // A RATING_COUNT above 5 makes the user get the app-open ad.
        prefs.edit().putInt("RATING_COUNT", 6).apply()
        val c = Robolectric.buildActivity(MainActivity::class.java)
        controller = c
        // Created through resume but not made visible, so the ad is showing before the home list
        // has drawn.
        c.create().start().postCreate(null).resume()
        val ads = AppOpenAdManager.instance!!
        assertTrue(ads.isShowingAd)
        val home = c.get().home()
        assertTrue(home.shown(R.id.shimmer_view_container))
        // The ad closes on the main looper. A first page that arrives while it shows leaves the
        // shimmer up, so its MessageEvent alone hides the shimmer.
        var tasks = 0
        // Runs main-looper tasks one at a time, up to 100, checking after each one that the
        // shimmer stays up while the ad shows.
        while (ads.isShowingAd && tasks++ < 100) {
            shadowOf(Looper.getMainLooper()).runOneTask()
            if (ads.isShowingAd) assertTrue(home.shown(R.id.shimmer_view_container))
        }
        assertFalse(ads.isShowingAd)
        assertFalse(home.shown(R.id.shimmer_view_container))
        // The activity is made visible only after the ad has closed.
        c.visible()
        waitUntil("the first page") { home.adapter!!.itemCount > 0 }
        assertFalse(home.shown(R.id.shimmer_view_container))
    }

    /**
     * A finger pulling the list down from its top, far enough to refresh; then frames are drawn
     * while the clock runs, so the spinner's view animation ends and tells its listener.
     */
    private fun swipeDown(view: View) {
        val x = view.width / 2f
        // One downTime shared by every event makes them a single gesture.
        val downTime = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) =
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0))
        // Real view animations let the spinner's animation run. The finally block turns them off
        // again so other tests keep the default.
        ShadowView.setUseRealViewAnimations(true)
        try {
            touch(MotionEvent.ACTION_DOWN, 10f)
            // The drag ends 390 px below where it started, far enough to start a refresh.
            for (y in listOf(30f, 100f, 200f, 300f, 400f)) touch(MotionEvent.ACTION_MOVE, y)
            touch(MotionEvent.ACTION_UP, 400f)
            val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
            // The view's attach info holds the drawing time that animations read. It is set before
            // each draw so the animation moves forward with the clock.
            val attachInfo = ReflectionHelpers.getField<Any>(view, "mAttachInfo")
            // 20 frames of 16 ms each move the clock about 320 ms.
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis())
                view.draw(canvas)
            }
        } finally {
            ShadowView.setUseRealViewAnimations(false)
        }
    }
}
