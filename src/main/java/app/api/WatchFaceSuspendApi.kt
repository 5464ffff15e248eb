/*
 * Mirrors the two web API calls as suspend functions with the same parameters, so view models can
 * call them inside a coroutine instead of handling a Deferred themselves.
 */
package app.api

import app.common.UiResult
import com.welvorix.amazfitwatchface.models.FavoritesFaceIdsRequest
import com.welvorix.amazfitwatchface.models.FilterRequest
import com.welvorix.amazfitwatchface.models.WatchFaceResponse

/**
 * What the view models ask of the repository: the web API's calls, awaited and wrapped in
 * UiResult.
 */
interface WatchFaceSuspendApi {

    /**
     * Takes the folder path and ids that WatchFaceApi.updateFavorites takes.
     */
    suspend fun updateFavorites(
        path: String,
        request: FavoritesFaceIdsRequest
    ): UiResult<WatchFaceResponse>

    /**
     * Same arguments, in the same order, as WatchFaceApi.fetchWatchFaces.
     */
    suspend fun fetchWatchFaces(
        path: String,
        page: Int,
        lang: String?,
        clockType: String?,
        search: String?,
        compatible: String?,
        request: FilterRequest,
        sort: String?
    ): UiResult<WatchFaceResponse>
}
