/*
 * Tests the face detail screen end to end. Each test launches as a returning user, taps a face in
 * the home grid with openFace, then checks the detail views, the saved files, the dialogs and the
 * download counters kept in preferences. Files land under the app's files folder through
 * MediaFiles, which setUp registers as the media provider, so saved and savedFiles read exactly
 * what the app wrote. throughProxy routes every HTTP request to a local HttpServer for the length
 * of one block. serverBytes reads the real file, so it must run outside that block, where the
 * proxy would answer it too.
 */
package apptest

import android.app.Dialog
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import app.common.InterstitialAdManager
import app.home.WatchFaceAdapter
import com.bumptech.glide.Glide
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.nex3z.flowlayout.FlowLayout
import com.welvorix.amazfitwatchface.huawgt.R
import com.welvorix.amazfitwatchface.models.WatchFaceItem
import com.welvorix.amazfitwatchface.ui.MainActivity
import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment
import com.welvorix.amazfitwatchface.ui.home.HomeFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** The face detail screen opened from the home grid, its download and limits. */
class DetailTest : AppTest() {

    /** Test scaffolding for MediaStore (Robolectric has none): each inserted row is a file under media/. */
    class MediaFiles : ContentProvider() {
        /**
         * Row ids are list positions plus one. The first insert returns id 1, and openFile maps an
         * id back by subtracting one.
         */
        private val rows = mutableListOf<File>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // For example, a relative path of Download/Huawfaces/ocean_blue and a name of
            // ocean_blue.hwt give media/Download/Huawfaces/ocean_blue/ocean_blue.hwt, which is the
            // file saved("ocean_blue/ocean_blue.hwt") reads.
            val file = File(context!!.filesDir, "media/" + values!!.getAsString(MediaStore.Downloads.RELATIVE_PATH) +
                "/" + values.getAsString(MediaStore.Downloads.DISPLAY_NAME))
            // The folders must exist before openFile opens the file for writing, since opening
            // creates only the file itself.
            file.parentFile!!.mkdirs()
            rows += file
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(rows[ContentUris.parseId(uri).toInt() - 1], ParcelFileDescriptor.parseMode(mode))
        /**
         * Every update reports one changed row and stores nothing.
         */
        override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<String>?) = 1
        /**
         * Queries find nothing, because the provider keeps only the inserted files.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun delete(uri: Uri, where: String?, args: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    @Before
    fun setUp() {
        // media is the MediaStore authority, so the app's MediaStore inserts and file opens reach
        // this provider.
        Robolectric.setupContentProvider(MediaFiles::class.java, "media")
        returningUser()
    }

    private fun saved(path: String) = File(context.filesDir, "media/Download/Huawfaces/$path")
    /**
     * Counts files anywhere under media, so a test can prove that a click wrote nothing.
     */
    private fun savedFiles() = File(context.filesDir, "media").walk().count { it.isFile }

    private fun MainActivity.openFace(name: String) = openFace(name) { it.name == name }

    /** Taps the first face in the home grid that matches, and waits for its detail screen. */
    private fun MainActivity.openFace(what: String, match: (WatchFaceItem) -> Boolean): FaceDetailFragment {
        var face: View? = null
        // Retries until the matching face is bound to a row. indexOfFirst gives -1 while nothing
        // matches, and findViewHolderForAdapterPosition gives null both for -1 and for rows not
        // yet laid out.
        waitUntil("$what in the home grid") {
            val list = findViewById<RecyclerView>(R.id.recycler_view)
            val i = (list?.adapter as WatchFaceAdapter?)?.faces?.indexOfFirst(match) ?: -1
            face = list?.findViewHolderForAdapterPosition(i)?.itemView
            face != null
        }
        // The click goes to the face picture, not to the row.
        face!!.findViewById<ImageView>(R.id.face_image).performClick()
        // Waits for the detail view, not just the fragment, since callers read its views right
        // away.
        waitUntil("detail of $what") { (currentFragment() as? FaceDetailFragment)?.view != null }
        return currentFragment() as FaceDetailFragment
    }

    private fun FaceDetailFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun FaceDetailFragment.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE
    private fun FaceDetailFragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    /**
     * The guide is recognised by its step-3 text view, which no other dialog has.
     */
    private fun waitForGuide(): Dialog {
        waitUntil("sync guide") { shownDialogs().any { it.findViewById<View>(R.id.tv_guide_step_3) != null } }
        return shownDialogs().last { it.findViewById<View>(R.id.tv_guide_step_3) != null }
    }

    /**
     * Reads the file at the face's URL. index picks among downloadUrls, in the order the chooser
     * lists them.
     */
    private fun serverBytes(fragment: FaceDetailFragment, index: Int = 0) = URL(fragment.face.downloadUrls[index]).readBytes()

    /**
     * English 12-hour format with AM/PM, so expected texts match the screen's dates character for
     * character.
     */
    private fun date(ms: Long) = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH).format(Date(ms))

    @Test
    fun detailShowsTheTappedFace() {
        // The tapped face has the stored favorite id face02, so its heart must show the selected
        // drawable.
        prefs.edit().putString("FAVORITES_IDS", "face02").apply()
        val activity = launch()
        val detail = activity.openFace("Classic Chrono")
        waitUntil("picture") { detail.requireView().findViewById<ImageView>(R.id.face_image).drawable != null }
        val flow = detail.requireView().findViewById<FlowLayout>(R.id.flow_layout)
        assertEquals(listOf("analog", "date", "seconds"), (0 until flow.childCount).map { (flow.getChildAt(it) as TextView).text.toString() })
        // updatedAt counts from midnight on the first of this month.
        val month = Calendar.getInstance().apply { set(get(Calendar.YEAR), get(Calendar.MONTH), 1, 0, 0, 0); set(Calendar.MILLISECOND, 0) }
        // 2,160,000,000 ms is exactly 25 days, added to the month start and formatted in local
        // time.
        assertEquals("Updated: " + date(month.timeInMillis + 2160000000L), detail.text(R.id.tv_updated_time))
        // With no count stored, the user has all 3 free downloads.
        assertEquals("Free downloads left today: 3", detail.text(R.id.tv_free_user_alert))
        assertEquals(R.drawable.ic_favorites_selected,
            shadowOf(detail.requireView().findViewById<ImageView>(R.id.ivFavorite).drawable).createdFromResId)
        assertEquals("Classic Chrono", activity.title)
    }

    @Test
    fun downloadSavesTheServersFileAndThumbnailThenShowsTheSyncGuide() {
        val activity = launch()
        val detail = activity.openFace("Ocean Blue")
        val percents = mutableListOf<String>()
        // The percentages shown while the progress bar stands in for the button.
        detail.requireView().findViewById<TextView>(R.id.tvPercentCount).doAfterTextChanged {
            if (detail.shown(R.id.rlProgressBar) && !detail.shown(R.id.btn_download)) percents += it.toString()
        }
        detail.click(R.id.btn_download)
        val guide = waitForGuide()

        assertEquals("0%", percents.first())
        assertEquals("100%", percents.last())
        assertFalse(detail.shown(R.id.rlProgressBar))
        assertEquals("Downloaded successfully", detail.text(R.id.btn_download))
        assertArrayEquals(serverBytes(detail), saved("ocean_blue/ocean_blue.hwt").readBytes())
        // The thumbnail may land after the guide appears. More than 8 bytes means more than the
        // PNG signature alone.
        waitUntil("thumbnail") { saved("ocean_blue/ocean_blue.png").length() > 8 }
        // Bytes 1 to 3 of every PNG file spell PNG.
        assertEquals("PNG", String(saved("ocean_blue/ocean_blue.png").readBytes(), 1, 3))
        assertEquals("Downloaded successfully", lastToast())
        // One free download is used, so 3 becomes 2.
        assertEquals(2, prefs.getInt("FREE_USER_DOWNLOAD_COUNTDOWN", 3))
        assertEquals("3. In the Health app, open the watch face named ocean_blue", guide.findViewById<TextView>(R.id.tv_guide_step_3).text)

        guide.findViewById<View>(R.id.tv_open_youtube).performClick()
        assertEquals("vnd.youtube:uce3qe-BKeM", shadowOf(activity).nextStartedActivity.dataString)
        // With no app to launch, the button closes the guide and says so in a toast.
        guide.findViewById<View>(R.id.btn_open_mifit).performClick()
        assertFalse(guide.isShowing)
        assertEquals("No application found to open it", lastToast())

        // With Huawei Health installed, the guide (opened again from the button) launches it.
        val health = ComponentName("com.huawei.health", "com.huawei.health.MainActivity")
        // The health app's package gets a launcher activity, so a launch intent for it now
        // resolves.
        shadowOf(context.packageManager).addActivityIfNotPresent(health)
        shadowOf(context.packageManager).addIntentFilterForActivity(health,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        detail.click(R.id.btn_download)
        waitForGuide().findViewById<View>(R.id.btn_open_mifit).performClick()
        assertEquals("com.huawei.health", shadowOf(activity).nextStartedActivity.component?.packageName)
    }

    @Test
    fun aFaceWithSeveralFilesAsksForTheVersion() {
        val detail = launch().openFace("Classic Chrono")
        detail.click(R.id.btn_download)
        // The chooser lists the file names in downloadUrls order, so item 1 is the dark file.
        val chooser = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(listOf("classic_chrono_light.hwt", "classic_chrono_dark.hwt"),
            (0 until chooser.listView.count).map { chooser.listView.adapter.getItem(it).toString() })
        shadowOf(chooser).clickOnItem(1)
        waitForGuide()
        assertArrayEquals(serverBytes(detail, 1), saved("classic_chrono_dark/classic_chrono_dark.hwt").readBytes())
        // Only the chosen file's folder is created.
        assertFalse(saved("classic_chrono_light").exists())
    }

    @Test
    fun theInterstitialShowsBeforeTheGuideUntilTheUserIsPro() {
        val activity = launch()
        val detail = activity.openFace("Ocean Blue")
        // Keeps the loaded ad object so that a replacement loaded after the show can be told
        // apart.
        val ad = InterstitialAdManager.instance!!.interstitialAd!!
        detail.click(R.id.btn_download)
        waitForGuide().findViewById<View>(R.id.btn_open_mifit).performClick()
        // The time the interstitial was shown; 0 would mean it never was.
        val shownAt = prefs.getLong("LAST_SHOW_FULL__SCREEN_ADS", 0)
        assertTrue(shownAt > 0)
        assertTrue(InterstitialAdManager.instance!!.interstitialAd !== ad)

        // Billing reports the pro purchase: a loaded interstitial is no longer shown.
        val purchase = Purchase("""{"productId":"huawgt_pro","purchaseState":0,"acknowledged":true,"purchaseToken":"t"}""", "")
        // The purchase goes straight to the wrapper's purchase callback, with an OK result.
        activity.billingClientWrapper.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(purchase))
        waitUntil("pro") { prefs.getBoolean("PRO_VERSION_IS_ACTIVATED", false) }
        activity.onBackPressed()
        // Any face with one file, so no chooser comes between the click and the download.
        val next = activity.openFace("a face with one file") { it.downloadUrls.size == 1 }
        assertFalse(next.shown(R.id.tv_free_user_alert))
        assertTrue(InterstitialAdManager.instance!!.interstitialAd != null)
        next.click(R.id.btn_download)
        waitForGuide()
        // An ad was ready, yet the unchanged timestamp shows that it was not shown.
        assertEquals(shownAt, prefs.getLong("LAST_SHOW_FULL__SCREEN_ADS", 0))
        assertEquals("Downloaded successfully", lastToast())
    }

    /**
     * Runs block with every request answered by a proxy: status and body, after hold, with no
     * Content-Length. The pictures cached so far are dropped first.
     */
    private fun throughProxy(status: Int, body: ByteArray, hold: CountDownLatch = CountDownLatch(0), block: () -> Unit) {
        // Glide clears its memory cache only on the main thread and its disk cache only off it, so
        // the disk clear runs on its own thread and join waits for it. Pictures are then fetched
        // again through the proxy.
        Glide.get(context).clearMemory()
        thread { Glide.get(context).clearDiskCache() }.join()
        // Port 0 lets the system pick a free loopback port.
        val proxy = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        proxy.createContext("/") {
            // hold keeps the answer back until the test counts it down, for at most 10 s, so a
            // test that never counts it down still ends.
            hold.await(10, TimeUnit.SECONDS)
            // A length of 0 makes HttpServer send the body chunked, with no Content-Length.
            it.sendResponseHeaders(status, 0)
            it.responseBody.write(body)
            it.close()
        }
        proxy.start()
        val default = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            // Every URI, whatever its host, goes to the local server as an HTTP proxy.
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, proxy.address))
            override fun connectFailed(uri: URI?, sa: SocketAddress?, e: IOException?) {}
        })
        try {
            block()
        } finally {
            // The default selector is restored even when block throws, so later tests reach the
            // real server.
            ProxySelector.setDefault(default)
            proxy.stop(0)
        }
    }

    @Test
    fun aFailedDownloadSaysSoAndOffersTheButtonAgain() {
        val detail = launch().openFace("Ocean Blue")
        // The way to the server breaks: every request, the thumbnail's too, now gets a server error.
        throughProxy(500, ByteArray(0)) {
            detail.click(R.id.btn_download)
            waitUntil("error toast") { lastToast() == "Download failed, please try again" }
            // Lets the remaining failing requests run out before the proxy stops.
            settle()
        }
        assertTrue(detail.shown(R.id.btn_download))
        assertFalse(detail.shown(R.id.rlProgressBar))
        assertEquals("Download", detail.text(R.id.btn_download))
        settle()
        assertTrue(shownDialogs().isEmpty())
        // A failed download does not use up a free download.
        assertEquals(3, prefs.getInt("FREE_USER_DOWNLOAD_COUNTDOWN", 3))

        // Outside the proxy, the same button downloads normally.
        detail.click(R.id.btn_download)
        waitForGuide()
        assertArrayEquals(serverBytes(detail), saved("ocean_blue/ocean_blue.hwt").readBytes())
    }

    @Test
    fun aFileSentWithoutItsLengthIsSavedWhole() {
        val detail = launch().openFace("Ocean Blue")
        val bytes = serverBytes(detail)
        // The real file is sent back chunked, so the app cannot know its size in advance.
        throughProxy(200, bytes) {
            detail.click(R.id.btn_download)
            waitForGuide()
        }
        assertArrayEquals(bytes, saved("ocean_blue/ocean_blue.hwt").readBytes())
    }

    @Test
    fun leavingTheScreenDuringADownloadLetsItGo() {
        val activity = launch()
        val detail = activity.openFace("Ocean Blue")
        val bytes = serverBytes(detail)
        // Holds the server's answer back until the detail view is gone.
        val answer = CountDownLatch(1)
        throughProxy(200, bytes, answer) {
            detail.click(R.id.btn_download)
            // Back to the grid while the server has not answered yet.
            activity.onBackPressed()
            waitUntil("the grid") { detail.view == null && activity.currentFragment() is HomeFragment }
            answer.countDown()
            // Gives the late answer time to arrive; if it crashes the app, close fails the test.
            settle(1000)
        }
        assertTrue(shownDialogs().isEmpty())
        assertEquals(3, prefs.getInt("FREE_USER_DOWNLOAD_COUNTDOWN", 3))
    }

    @Test
    fun theLastFreeDownloadBlocksTheNextViewForADay() {
        val lastTime = "FREE_USER_LAST_DOWNLOAD_TIME_IN_MILLI"
        // One free download left, and the block of an earlier day has run out.
        prefs.edit().putInt("FREE_USER_DOWNLOAD_COUNTDOWN", 1)
            .putLong(lastTime, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1) - 60_000).apply()
        val activity = launch()
        val detail = activity.openFace("Ocean Blue")
        // The stored time was one day and one minute old, past the 24-hour block, so opening the
        // detail removes it.
        assertFalse(prefs.contains(lastTime))
        assertEquals("Free downloads left today: 1", detail.text(R.id.tv_free_user_alert))
        detail.click(R.id.btn_download)
        waitForGuide().findViewById<View>(R.id.btn_open_mifit).performClick()
        val last = prefs.getLong(lastTime, 0)
        // The last free download stamps the time and refills the count to 3.
        assertTrue(System.currentTimeMillis() - last < 60_000)
        assertEquals(3, prefs.getInt("FREE_USER_DOWNLOAD_COUNTDOWN", 0))

        activity.onBackPressed()
        val blocked = activity.openFace("a free face") { !it.isPremiumFace && it.downloadUrls.size == 1 }
        // The next free download is shown as 24 hours after that stamp.
        assertEquals("You have used your free downloads. Next free download: " + date(last + TimeUnit.DAYS.toMillis(1)),
            blocked.text(R.id.tv_free_user_alert))
        assertEquals("Go pro for unlimited downloads", blocked.text(R.id.btn_download))
        assertTrue(blocked.shown(R.id.adReward))
        // The blocked button must write no file, start no progress and leave the stamp as it is.
        val files = savedFiles()
        blocked.click(R.id.btn_download)
        settle()
        assertEquals(files, savedFiles())
        assertFalse(blocked.shown(R.id.rlProgressBar))
        assertEquals(last, prefs.getLong(lastTime, 0))
    }

    @Test
    fun aPremiumFaceAsksForPro() {
        // Neon Grid is looked for in the list sorted by popularity.
        prefs.edit().putString("SELECTED_SORT_METHOD_VALUE", "popular").apply()
        val detail = launch().openFace("Neon Grid")
        assertEquals("This watch face is for premium users", detail.text(R.id.tv_free_user_alert))
        // The premium text stands alone, without the free-download description.
        assertFalse(detail.shown(R.id.tv_free_user_description))
        assertEquals("Go pro for unlimited downloads", detail.text(R.id.btn_download))
        assertTrue(detail.shown(R.id.adReward))
        detail.click(R.id.btn_download)
        settle()
        assertEquals(0, savedFiles())
        assertTrue(shownDialogs().isEmpty())
    }

    @Test
    fun theRewardedAdStartsTheDownload() {
        // The free downloads ran out 23 hours ago: still blocked.
        prefs.edit().putLong("FREE_USER_LAST_DOWNLOAD_TIME_IN_MILLI", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(23)).apply()
        // A stamp only 23 hours old keeps the block in force, even though no count is stored.
        val detail = launch().openFace("Ocean Blue")
        assertEquals("Go pro for unlimited downloads", detail.text(R.id.btn_download))
        // The rewarded ad's button starts the download that the blocked main button refuses.
        detail.click(R.id.adReward)
        waitForGuide()
        assertArrayEquals(serverBytes(detail), saved("ocean_blue/ocean_blue.hwt").readBytes())
        // No interstitial is shown on this path, so the timestamp stays unset.
        assertEquals(0, prefs.getLong("LAST_SHOW_FULL__SCREEN_ADS", 0))
    }
}
