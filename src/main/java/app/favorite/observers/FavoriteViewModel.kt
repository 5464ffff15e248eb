/*
 * Loads the saved favorite watch faces once, when the view model is created, and publishes them
 * through three observable fields. The init coroutine reads the stored id string and splits it
 * into ids. It then posts them in a FavoritesFaceIdsRequest for the current folder path on the IO
 * dispatcher and sets favorites or errorMessage from the UiResult. loading is set true at the
 * start and false on every exit path.
 */
package app.favorite.observers

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.api.WatchFaceSuspendApi
import app.base.ScopedViewModel
import app.common.SingleLiveEvent
import app.common.UiResult
import app.common.WatchModelKt.getFolderPath
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvorix.amazfitwatchface.models.FavoritesFaceIdsRequest
import com.welvorix.amazfitwatchface.models.WatchFaceItem
import app.prefs.PrefHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoriteViewModel(serviceRepo: WatchFaceSuspendApi, context: Context) : ScopedViewModel(context.applicationContext as Application) {

    private var repository: WatchFaceSuspendApi = serviceRepo

    val loading = MutableLiveData<Boolean>()
    val favorites = SingleLiveEvent<List<WatchFaceItem>>()
    val errorMessage = SingleLiveEvent<String?>()

    init {
        this.launch {
            loading.value = true

            val idsStr: String? = PrefHelper.getStringVal("FAVORITES_IDS", "")
            // Ids are split on this fixed separator, so an id that contained it would be cut in
            // two.
            val favoriteIds = TextUtils.split(idsStr, "\u201a\u2017\u201a")
            val favoriteIdsList = favoriteIds.toList()

            // With no ids the request is skipped and an empty list is published, so observers
            // still receive a result.
            if (favoriteIdsList.isEmpty()) {
                loading.value = false
                favorites.value = ArrayList()
                return@launch
            }

            val body = FavoritesFaceIdsRequest(favoriteIdsList)
            val watchFolderPath = getFolderPath()

            val result = withContext(Dispatchers.IO) {
                repository.updateFavorites(watchFolderPath, body)
            }

            when (result) {
                is UiResult.Success -> {
                    favorites.value = result.data.items
                    loading.value = false
                }

                is UiResult.Failure -> {
                    // Failures go to Crashlytics, and only the exception message reaches the UI,
                    // which may be null.
                    FirebaseCrashlytics.getInstance().recordException(result.exception)
                    errorMessage.value = result.exception.message
                    loading.value = false
                }
            }
        }
    }
}
