/*
 * onViewCreated builds the two-column grid, the go-pro button and a FavoriteViewModel. It then
 * binds the view model's loading, list and error LiveData to observers that receive the fragment
 * itself. The adapter starts with an empty list.
 */
package com.welvorix.amazfitwatchface.ui.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ServiceRepositoryImpl
import app.api.WatchFaceApi
import app.common.listener.FaceDetailListener
import app.favorite.observers.FavoriteErrorObserver
import app.favorite.observers.FavoriteListObserver
import app.favorite.observers.FavoriteLoadingObserver
import app.favorite.observers.FavoriteProClickListener
import app.favorite.observers.FavoriteViewModel
import app.home.WatchFaceAdapter
import app.prefs.PrefHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.welvorix.amazfitwatchface.huawgt.R
import com.welvorix.amazfitwatchface.ui.MainActivity

/**
 * The favourite faces, fetched by the ids kept in prefs; a tap opens the face's detail. Free users
 * see a go-pro button.
 */
class FavoriteFragment : Fragment() {

    /**
     * Lazy, so the context is taken on first use while the fragment is attached. requireContext
     * throws if it is not.
     */
    @JvmField
    val firebaseAnalytics: Lazy<FirebaseAnalytics> = lazy {
        FirebaseAnalytics.getInstance(requireContext())
    }

    /**
     * Null until onViewCreated builds it.
     */
    @JvmField
    var adapter: WatchFaceAdapter? = null

    /**
     * Set in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var favoriteViewModel: FavoriteViewModel

    /**
     * Null before the view exists or after it is destroyed.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_favorite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the tapped face is passed on, under the key "face", to the detail screen; the image
        // view argument is ignored.
        adapter = WatchFaceAdapter(ArrayList(), requireContext(), FaceDetailListener { _, face ->
            findNavController().navigate(R.id.action_favoriteFragment_to_faceDetailFragment, bundleOf("face" to face))
        })
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView.adapter = adapter

        val goPro = view.findViewById<Button>(R.id.btn_go_pro)
        // The flag defaults to false, so the button shows until pro is stored as activated.
        goPro.visibility = if (PrefHelper.getBooleanVal("PRO_VERSION_IS_ACTIVATED", false)) View.GONE else View.VISIBLE
        // The cast throws if the host activity is not MainActivity.
        goPro.setOnClickListener(FavoriteProClickListener(this, activity as MainActivity))

        // A new view model is built each time the view is created, over the shared API client.
        favoriteViewModel = FavoriteViewModel(ServiceRepositoryImpl(WatchFaceApi.instance), requireContext())
        // viewLifecycleOwner ties the observers to the view, so they stop when the view is
        // destroyed even while the fragment lives on.
        favoriteViewModel.loading.observe(viewLifecycleOwner, FavoriteLoadingObserver(this))
        favoriteViewModel.favorites.observe(viewLifecycleOwner, FavoriteListObserver(this))
        favoriteViewModel.errorMessage.observe(viewLifecycleOwner, FavoriteErrorObserver(this))
    }
}
