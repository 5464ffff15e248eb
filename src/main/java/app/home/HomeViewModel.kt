/*
 * Fetches pages of watch faces for the home list, filtered by options saved in PrefHelper, and
 * publishes them through loading, loadingMore, watchFaces and errorMessage. Init decides whether
 * to load at all. loadData then checks connectivity, records the page, raises the matching
 * progress flag and launches a coroutine that builds the query and calls fetchWatchFaces on the IO
 * dispatcher. On success it saves the total page count and the page just loaded, which the huawgt
 * flavor reads back to resume paging and to wrap it.
 */
package app.home

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.api.WatchFaceSuspendApi
import app.base.ScopedViewModel
import app.common.SingleLiveEvent
import app.common.UiResult
import app.common.WatchModelKt.getFolderPath
import app.common.WatchModelKt.isGtr
import app.common.WatchModelKt.isHuawgt
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvorix.amazfitwatchface.huawgt.BuildConfig
import com.welvorix.amazfitwatchface.huawgt.R
import com.welvorix.amazfitwatchface.models.FilterRequest
import com.welvorix.amazfitwatchface.models.WatchFaceItem
import es.dmoral.toasty.Toasty
import app.prefs.PrefHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(serviceRepo: WatchFaceSuspendApi, context: Context) : ScopedViewModel(context.applicationContext as Application) {

    private var repository: WatchFaceSuspendApi = serviceRepo
    private var context: Context = context
    /**
     * Holds the last requested page; for huawgt it starts from LAST_REQUEST_PAGE so the list
     * reopens where it left off.
     */
    private var page = 0

    val loading = MutableLiveData(true)
    val loadingMore = SingleLiveEvent<Boolean>()
    val watchFaces = SingleLiveEvent<List<WatchFaceItem>>()
    val errorMessage = SingleLiveEvent<String?>()

    init {
        val flavor = BuildConfig.FLAVOR
        // For the trex, bip, gts2 and gtr3 flavors nothing loads until one of the four path
        // preferences exists; every other flavor loads at once.
        val isBandList = flavor == "trex" || flavor == "bip" || flavor == "gts2"
                || flavor == "gtr3"
        val hasFilterPath = PrefHelper.hasValue("TREX_PATH") || PrefHelper.hasValue("BIP_PATH")
                || PrefHelper.hasValue("GTS2_PATH") || PrefHelper.hasValue("GTR3_PATH")

        if (!isBandList || hasFilterPath) {
            if (BuildConfig.FLAVOR == "huawgt") {
                page = PrefHelper.getIntVal("LAST_REQUEST_PAGE", 0)
            }

            loadData(page, true)
        }
    }

    /**
     * When isFullLoad is true it drives the full-screen loading flag, while false or null drives
     * loadingMore. With no network the method only shows an error toast and changes no state.
     */
    fun loadData(pageNumber: Int, isFullLoad: Boolean?) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23 this checks the active network's transports (wifi, cellular, ethernet or
        // bluetooth); older versions fall back to NetworkInfo.isConnected. A missing network or
        // capabilities object counts as offline.
        val isNetworkAvailable: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.activeNetwork?.let {
                connectivityManager.getNetworkCapabilities(it)?.run {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                }
            } ?: false
        } else {
            connectivityManager.activeNetworkInfo?.isConnected ?: false
        }

        if (!isNetworkAvailable) {
            Toasty.error(context,
                context.getString(R.string.no_network_connection))
                .show()
            return
        }

        page = pageNumber

        if (BuildConfig.FLAVOR == "huawgt") {
            val maxPages = PrefHelper.getIntVal("TOTAL_PAGE", 0)
            // Wraps paging for huawgt. With TOTAL_PAGE 5, pageNumber 6 gives page 0, while
            // pageNumber 5 stays 5 because only values strictly above the total reset.
            if (page > maxPages) {
                page = 0
            }
        }

        if (isFullLoad == true) {
            loading.value = true
        } else {
            loadingMore.value = true
        }

        this@HomeViewModel.launch {
            //Fetch data
            val currentLanguagueCode = PrefHelper.getStringVal("SELECTED_LANGUAGE_VALUE", null)
            val clockTypeCode = PrefHelper.getStringVal("FILTER_CLOCK_TYPE", null)
            val searchStr = PrefHelper.getStringVal("FILTER_SEARCH_VALUE", null)
            var compatibleCode: String? = null
            // A compatibility code is sent only when exactly one entry is stored; zero or several
            // entries leave it null.
            val compatibleStr = TextUtils.split(PrefHelper.getStringVal("LIST_FILTER_COMPATIBLE", ""), "\u201a\u2017\u201a")
            val compatible = ArrayList(compatibleStr.toList())
            if (compatible.size == 1) {
                compatibleCode = compatible[0]
            }
            // On huawgt or gtr builds this replaces any list choice with a size code taken from
            // CONPATIBLE_42MM: 42mm when true, otherwise 47mm.
            if (isHuawgt() || isGtr()) {
                compatibleCode = if (PrefHelper.getBooleanVal("CONPATIBLE_42MM")) {
                    "42mm"
                } else {
                    "47mm"
                }
            }

            var sortMethod: String? = PrefHelper.getStringVal("SELECTED_SORT_METHOD_VALUE", "newest")

            // Search mode sends no sort method, overriding the saved value or the default of
            // newest.
            if (PrefHelper.getBooleanVal("IS_ENABLE_SEARCH_MOD")) {
                sortMethod = null
            }

            val watchFolderPath = getFolderPath()

            val result = withContext(Dispatchers.IO) {
                // Each enabled feature filter contributes its keyword and each disabled one an
                // empty string, so the FilterRequest always carries all eight fields in a fixed
                // order.
                val digital = if (PrefHelper.getBooleanVal("FILTER_DIGITAL", false))
                    "digital" else ""
                val analog = if (PrefHelper.getBooleanVal("FILTER_ANALOG", false))
                    "analog" else ""
                val date = if (PrefHelper.getBooleanVal("FILTER_DATE", false))
                    "date" else ""
                val seconds = if (PrefHelper.getBooleanVal("FILTER_SECONDS", false))
                    "seconds" else ""
                val steps = if (PrefHelper.getBooleanVal("FILTER_STEPS", false))
                    "steps" else ""
                val hr = if (PrefHelper.getBooleanVal("FILTER_PULSE", false))
                    "heartrate" else ""
                val dist = if (PrefHelper.getBooleanVal("FILTER_DISTANCE", false))
                    "distance" else ""
                val cal = if (PrefHelper.getBooleanVal("FILTER_CALORIES", false))
                    "calories" else ""

                val body = FilterRequest(
                    digital,
                    analog,
                    date,
                    seconds,
                    steps,
                    hr,
                    dist,
                    cal
                )
                repository.fetchWatchFaces(
                    watchFolderPath,
                    pageNumber,
                    currentLanguagueCode,
                    clockTypeCode,
                    searchStr,
                    compatibleCode,
                    body,
                    sortMethod
                )
            }

            when (result) {
                is UiResult.Success -> {
                    watchFaces.value = result.data.items
                    // The huawgt wrap check in loadData compares against this stored total on the
                    // next call.
                    PrefHelper.setIntVal(
                        "TOTAL_PAGE",
                        result.data.pagination.total!!.toInt()
                    )
                    PrefHelper.setIntVal("LAST_REQUEST_PAGE", page)
                }

                is UiResult.Failure -> {
                    FirebaseCrashlytics.getInstance()
                        .recordException(result.exception)
                    errorMessage.value = result.exception.message
                }
            }

            // Clears the same progress flag that was raised before launching, after success and
            // failure alike.
            if (isFullLoad == true) {
                loading.value = false
            } else {
                loadingMore.value = false
            }
        }
    }
}
