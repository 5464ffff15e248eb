/*
 * Base class for the app tests. Each test sets preferences through prefs, then calls launch, then
 * polls with waitUntil or settle while the main looper and the app's background threads run.
 * resetShared and close frame every test. At the start, uncaught exceptions from any thread are
 * routed into crashes, the ad manager singletons are cleared and the network is set available. At
 * the end, the activity is destroyed and the first crash fails the test.
 */
package apptest

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.AppOpenAdManager
import app.common.InterstitialAdManager
import app.common.RewardedAdManager
import com.welvorix.amazfitwatchface.huawgt.R
import com.welvorix.amazfitwatchface.ui.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import webapi.TestServer

/**
 * Runs the app as a user would: MainActivity under Robolectric against the web API stand-in,
 * with the network reported available. Stored preferences are set before the launch.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.ensureStarted()
        }
    }

    /**
     * This is null until launch, and close tears down whatever activity it last held.
     */
    var controller: ActivityController<MainActivity>? = null

    val context: Context get() = RuntimeEnvironment.getApplication()

    val prefs get() = PreferenceManager.getDefaultSharedPreferences(context)

    /** What the app's threads threw and nobody caught: on a device, each would end the app. */
    val crashes: MutableList<Throwable> = java.util.Collections.synchronizedList(mutableListOf())

    @Before
    fun resetShared() {
        // Without this handler, an exception on a background thread would end only that thread,
        // and the test could still pass.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        // The ad managers are app-wide singletons: each test starts without them, as a new process.
        InterstitialAdManager.instance = null
        RewardedAdManager.instance = null
        AppOpenAdManager.instance = null
        // Every test starts online, whatever the previous test set.
        setNetwork(true)
    }

    @After
    fun close() {
        // Tests that already destroyed the activity are skipped. For the others, the full sequence
        // runs onPause, onStop and onDestroy as on a device.
        controller?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // The handler is reset before throwing, so the next test does not collect into this list.
        Thread.setDefaultUncaughtExceptionHandler(null)
        crashes.firstOrNull()?.let { throw AssertionError("the app crashed", it) }
    }

    fun setNetwork(available: Boolean) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        // Unavailable means capabilities with no transport at all; available adds Wi-Fi only.
        if (available) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** A returning user: the first-run notices are done, so the home list is on top. */
    fun returningUser() {
        prefs.edit().putBoolean("CONFIRM_HEATH_ISTANLLED_BY_TAICHI", true)
            .putBoolean("CONPATIBLE_42MM", false)
            .putBoolean("HUAWATCH_LOCATION_CHANGE_CONFIRMED", true).apply()
    }

    fun launch(): MainActivity {
        // setup() drives the activity through create, start and resume, so its first-run dialogs
        // and its first load begin here.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    /** Lets the main looper and the app's background work run until cond holds. */
    fun waitUntil(what: String, timeoutMs: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // idle() runs every main-thread task already due. The 20 ms sleep gives background
            // threads time, which makes about 500 rounds in the default 10 s.
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            // cond is checked before the deadline, so a condition met in the last round still
            // passes.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Lets pending work settle for a while, for checks that something did not happen. */
    fun settle(ms: Long = 500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun MainActivity.currentFragment(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.fragments?.firstOrNull()

    fun visibleTexts(view: View): List<String> = when {
        // isShown is false when the view or any ancestor is hidden, so a hidden group drops all of
        // its texts.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * getShownDialogs also keeps dialogs that have since been dismissed, so only the ones still
     * showing are kept.
     */
    fun shownDialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()
}
