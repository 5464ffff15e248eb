/*
 * Loads watch faces page by page into a two-column grid, through a HomeViewModel backed by a
 * repository over WatchFaceApi. onViewCreated sets everything up in one pass. The adapter starts
 * empty, and the scroll, refresh and detail listeners and the four LiveData observers all receive
 * the fragment itself. Through it they reach the public adapter, isReloading, currentPage and
 * homeViewModel fields. A reload must go through reloadWatchFaces, which sets isReloading and page
 * 0 before it asks the model. An EventBus subscription, live only between onStart and onStop,
 * hides the shimmer when a MessageEvent arrives.
 */
package com.welvorix.amazfitwatchface.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ServiceRepositoryImpl
import app.api.WatchFaceApi
import app.base.MessageEvent
import app.home.AdsInitListener
import app.home.HomeEndlessScrollListener
import app.home.HomeErrorObserver
import app.home.HomeFaceDetailListener
import app.home.HomeListObserver
import app.home.HomeLoadMoreObserver
import app.home.HomeRefreshListener
import app.home.HomeShimmerObserver
import app.home.HomeViewModel
import app.home.WatchFaceAdapter
import app.prefs.PrefHelper
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.welvorix.amazfitwatchface.huawgt.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The start screen: a two-column grid of faces, paged as it scrolls, reloaded by a swipe or by
 * MainActivity after a filter change.
 */
class HomeFragment : Fragment() {

    /**
     * Null until onViewCreated creates it over an empty list; each new view of the fragment gets a
     * new adapter.
     */
    @JvmField
    var adapter: WatchFaceAdapter? = null

    // True while a reload replaces the list; HomeListObserver appends otherwise.
    @JvmField
    var isReloading = false

    /**
     * Set back to 0 by reloadWatchFaces.
     */
    @JvmField
    var currentPage = 0

    lateinit var navController: NavController

    /**
     * A new model is built on every view creation, so calling reloadWatchFaces before the first
     * onViewCreated throws, because this is still unset.
     */
    lateinit var homeViewModel: HomeViewModel

    val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(requireContext())
    }

    fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = findNavController()

        MobileAds.initialize(requireContext(), AdsInitListener.instance)

        val layoutManager = GridLayoutManager(requireContext(), 2)
        adapter = WatchFaceAdapter(ArrayList(), requireContext(), HomeFaceDetailListener(this))
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // The scroll listener gets the very layout manager that is set on the list.
        recyclerView.addOnScrollListener(HomeEndlessScrollListener(this, layoutManager))
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener(HomeRefreshListener(this))

        // The view model starts from the page of the last successful load; paging goes on from it.
        currentPage = PrefHelper.getIntVal("LAST_REQUEST_PAGE", 0)
        homeViewModel = HomeViewModel(ServiceRepositoryImpl(WatchFaceApi.instance), requireContext())
        // Observing with viewLifecycleOwner removes each observer when the view is destroyed, so
        // coming back to this screen never leaves two observers on one LiveData.
        homeViewModel.loading.observe(viewLifecycleOwner, HomeShimmerObserver(this))
        homeViewModel.loadingMore.observe(viewLifecycleOwner, HomeLoadMoreObserver(this))
        homeViewModel.watchFaces.observe(viewLifecycleOwner, HomeListObserver(this))
        homeViewModel.errorMessage.observe(viewLifecycleOwner, HomeErrorObserver(this))
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws on a second registration, so this is paired with the unregister in
        // onStop. MessageEvents posted while the fragment is stopped never reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * The app-open ad has closed: the shimmer HomeShimmerObserver kept while it showed goes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // This is null before the view exists and after it is destroyed, and the cast keeps the
        // null, so a late event does nothing.
        val shimmer = findCachedView(R.id.shimmer_view_container) as ShimmerFrameLayout? ?: return
        shimmer.stopShimmer()
        shimmer.visibility = View.GONE
    }

    /**
     * Starts the list again from page 0 with a full load, replacing the faces shown.
     */
    fun reloadWatchFaces() {
        // This is set before loadData, since an observer may run as soon as the model posts its
        // result.
        isReloading = true
        currentPage = 0
        homeViewModel.loadData(0, true)
    }
}
