/*
 * Runs the favourites feature end to end through MainActivity: tapping a row opens the detail
 * screen, its heart adds or removes the face's id in the FAVORITES_IDS preference, and the
 * favourites screen lists what the web API returns for the stored ids. Extension helpers on
 * MainActivity find the current fragment's list, open the favourites menu item and go back, and
 * each one waits for the fragment it leads to before returning it. The stored ids are read
 * straight from prefs after every tap, so the checks see exactly what the detail screen wrote. The
 * tests cover adding, removing, the empty state that makes no request, the error toast when the
 * server is down, and the go-pro button.
 */
package apptest

import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.welvorix.amazfitwatchface.huawgt.R
import com.welvorix.amazfitwatchface.models.WatchFaceItem
import com.welvorix.amazfitwatchface.ui.MainActivity
import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment
import com.welvorix.amazfitwatchface.ui.favorite.FavoriteFragment
import com.welvorix.amazfitwatchface.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import webapi.TestServer
import java.io.IOException

/**
 * The detail screen's heart keeps the face in the stored favourites, and the Favourites
 * menu item shows the faces the web API answers for those ids.
 */
class FavoritesTest : AppTest() {

    /**
     * The separator written between ids in FAVORITES_IDS. Any test that seeds the preference must
     * join ids with it, or the app would read them as one combined id.
     */
    private val sep = "\u201a\u2017\u201a"

    /**
     * Splits on sep and drops empty parts, so an unset or empty preference gives an empty list
     * rather than one empty id. The order is the stored order, which the add test compares with
     * the order faces were hearted.
     */
    private fun storedIds(): List<String> =
        prefs.getString("FAVORITES_IDS", "")!!.split(sep).filter { it.isNotEmpty() }

    /**
     * Looks up recycler_view in whichever fragment is current, so the same helper serves both the
     * home grid and the favourites list.
     */
    private fun MainActivity.list(): RecyclerView =
        currentFragment()!!.requireView().findViewById(R.id.recycler_view)

    /** Taps the face at position on the list now shown, once its row is laid out. */
    private fun MainActivity.tapFace(position: Int): FaceDetailFragment {
        // A row has no view holder until layout has placed it, so the test waits for one before
        // reading it.
        waitUntil("row $position") { list().findViewHolderForAdapterPosition(position) != null }
        list().findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<View>(R.id.face_image).performClick()
        // Navigation to the detail screen finishes later, so the fragment is waited for before it
        // is cast.
        waitUntil("the detail screen") { currentFragment() is FaceDetailFragment }
        return currentFragment() as FaceDetailFragment
    }

    /**
     * The heart's drawable resource tells selected from unselected; see resId.
     */
    private fun MainActivity.heart(): ImageView = currentFragment()!!.requireView().findViewById(R.id.ivFavorite)

    /**
     * Goes through the back dispatcher as a system Back would, which pops the detail screen.
     */
    private fun MainActivity.back(): Unit = onBackPressedDispatcher.onBackPressed()

    private fun MainActivity.openFavorites(): FavoriteFragment {
        // Robolectric's activity shadow exposes the inflated options menu, so the Favourites item
        // is selected as a user's tap would select it.
        onOptionsItemSelected(shadowOf(this).optionsMenu.findItem(R.id.item_favorite))
        waitUntil("the favourites screen") { currentFragment() is FavoriteFragment }
        return currentFragment() as FavoriteFragment
    }

    /**
     * Empty when the current fragment is not HomeFragment or has no adapter yet, so waits can poll
     * it during navigation without throwing.
     */
    private fun MainActivity.homeFaces(): List<WatchFaceItem> =
        (currentFragment() as? HomeFragment)?.adapter?.faces.orEmpty()

    private fun MainActivity.homeReady() = waitUntil("the home list") { homeFaces().isNotEmpty() }

    private fun FavoriteFragment.names(): List<String> = adapter!!.faces.map { it.name }

    /**
     * Robolectric records the resource a drawable was built from, and comparing it tells which
     * heart icon is shown.
     */
    private fun resId(view: ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun heartAddsFacesThatTheFavouritesScreenFetches() {
        returningUser()
        val activity = launch()
        val added = mutableListOf<WatchFaceItem>()
        // Each round picks the first home face not yet stored. For example, once the face at index
        // 0 is stored, indexOfFirst moves on to index 1, so the two rounds add two different
        // faces.
        repeat(2) {
            // The home grid (rebuilt after each Back) holds a face not yet among the favourites.
            waitUntil("a face to add") { activity.homeFaces().any { it.id !in storedIds() } }
            val detail = activity.tapFace(activity.homeFaces().indexOfFirst { it.id !in storedIds() })
            added += detail.face
            // A face that is not yet a favourite opens with the empty heart.
            assertEquals(R.drawable.ic_favorites_normal, resId(activity.heart()))
            // Clearing the toasts first means lastToast can only be the one this click makes.
            ShadowToast.reset()
            activity.heart().performClick()
            assertEquals("Added to favourites", lastToast())
            assertEquals(R.drawable.ic_favorites_selected, resId(activity.heart()))
            assertEquals(R.drawable.bg_favorite_selected, shadowOf(activity.heart().background).createdFromResId)
            // Hearting appends, so the stored ids follow the order in which the faces were added.
            assertEquals(added.map { it.id }, storedIds())
            activity.back()
            waitUntil("the home screen") { activity.currentFragment() is HomeFragment }
        }

        val favorites = activity.openFavorites()
        // The server's answer for the stored ids is shown: both names on screen.
        waitUntil("the two favourites shown") {
            visibleTexts(favorites.requireView()).containsAll(added.map { it.name })
        }
        // Sorted on both sides because the server's order for the ids need not match the order
        // they were added in.
        assertEquals(added.map { it.name }.sorted(), favorites.names().sorted())
        // With faces shown, neither the empty image nor the loading shimmer is left visible.
        assertEquals(View.GONE, favorites.requireView().findViewById<View>(R.id.iv_empty).visibility)
        assertEquals(View.GONE, favorites.requireView().findViewById<View>(R.id.shimmer_view_container).visibility)
    }

    @Test
    fun heartOnAFavouriteRemovesItFromTheList() {
        returningUser()
        // Seeds two ids joined with sep, the same format the app writes.
        prefs.edit().putString("FAVORITES_IDS", "face02${sep}face03").apply()
        val activity = launch()
        activity.homeReady()
        var favorites = activity.openFavorites()
        waitUntil("two favourites") { favorites.adapter!!.itemCount == 2 }

        // Which of the two favourites lands at position 0 is not fixed, so the removed id is read
        // from the detail screen.
        val detail = activity.tapFace(0)
        val removed = detail.face.id
        assertEquals(R.drawable.ic_favorites_selected, resId(activity.heart()))
        ShadowToast.reset()
        activity.heart().performClick()
        assertEquals(R.drawable.ic_favorites_normal, resId(activity.heart()))
        assertEquals(R.drawable.bg_favorite, shadowOf(activity.heart().background).createdFromResId)
        // Removing a favourite shows no toast, unlike adding one.
        assertEquals(null, lastToast())
        // The list minus the removed id. For example, if face02 is removed, only face03 is left
        // stored.
        assertEquals(listOf("face02", "face03") - removed, storedIds())

        activity.back()
        waitUntil("the favourites screen again") { activity.currentFragment() is FavoriteFragment }
        favorites = activity.currentFragment() as FavoriteFragment
        // Back on the favourites screen, the list drops to the one remaining id.
        waitUntil("one favourite") { favorites.adapter!!.itemCount == 1 }
        assertNotEquals(removed, favorites.adapter!!.faces[0].id)
    }

    @Test
    fun noFavouritesShowsTheEmptyImageWithoutAsking() {
        returningUser()
        val activity = launch()
        activity.homeReady()
        activity.onOptionsItemSelected(shadowOf(activity).optionsMenu.findItem(R.id.item_favorite))
        // Main-looper tasks one at a time: loading never stays on between two of them, so no
        // request was awaited; the empty state is there once the queue has run.
        val looper = shadowOf(Looper.getMainLooper())
        // Set if, after any single task, the favourites view exists while its loading flag is on.
        var awaited = false
        while (!looper.isIdle) {
            looper.runOneTask()
            val shown = activity.currentFragment() as? FavoriteFragment
            // The view check skips tasks that run before the fragment has inflated its layout.
            if (shown?.view != null && shown.favoriteViewModel.loading.value == true) awaited = true
        }
        assertFalse(awaited)
        val favorites = activity.currentFragment() as FavoriteFragment
        assertEquals(View.VISIBLE, favorites.requireView().findViewById<View>(R.id.iv_empty).visibility)
        assertEquals(View.GONE, favorites.requireView().findViewById<View>(R.id.shimmer_view_container).visibility)
        // No faces, the empty image shown, and the shimmer hidden.
        assertEquals(0, favorites.adapter!!.itemCount)
    }

    @Test
    fun serverOutShowsTheErrorToast() {
        returningUser()
        // One stored id, so opening favourites has to make a request.
        prefs.edit().putString("FAVORITES_IDS", "face01").apply()
        val activity = launch()
        activity.homeReady()
        // The stand-in skips unknown ids and has no refusing rule: the error is the server being
        // out of reach.
        TestServer.stoppedWhile {
            // Clearing the logs leaves only the lines this failed request writes.
            ShadowLog.clear()
            ShadowToast.reset()
            val favorites = activity.openFavorites()
            val shimmer = favorites.requireView().findViewById<View>(R.id.shimmer_view_container)
            // The shimmer going away marks the end of the failed request.
            waitUntil("the failed request's end") { shimmer.visibility == View.GONE }
            val toast = lastToast()!!
            // The toast text equals the message of an IOException logged under the
            // FirebaseCrashlytics tag, so the same failure is both shown and reported.
            assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics")
                .any { it.throwable is IOException && it.throwable.message == toast })
            assertEquals(0, favorites.adapter!!.itemCount)
        }
    }

    @Test
    fun goProButtonStartsThePurchaseAndTheUserStaysFree() {
        returningUser()
        val activity = launch()
        activity.homeReady()
        val favorites = activity.openFavorites()
        val goPro = favorites.requireView().findViewById<View>(R.id.btn_go_pro)
        assertTrue(goPro.isShown)
        ShadowLog.clear()

        // The click is followed by a BillingClient product-details log line. No purchase follows,
        // so the pro flag stays false and the button stays shown.
        goPro.performClick()
        waitUntil("the pro product asked for") {
            ShadowLog.getLogsForTag("BillingClient").any { it.msg.startsWith("onProductDetailsResponse") }
        }
        settle()
        assertFalse(prefs.getBoolean("PRO_VERSION_IS_ACTIVATED", false))
        assertTrue(goPro.isShown)
    }
}
