/*
 * Adapts the Deferred-returning WatchFaceApi into the suspend-style WatchFaceSuspendApi. Each
 * method starts the matching api call and suspends on await until the Deferred completes. The
 * value is wrapped in UiResult.Success, and any Exception from the call or from await becomes
 * UiResult.Failure, so callers branch on the result type instead of catching.
 */
package app.api

import app.common.UiResult
import com.welvorix.amazfitwatchface.models.FavoritesFaceIdsRequest
import com.welvorix.amazfitwatchface.models.FilterRequest
import com.welvorix.amazfitwatchface.models.WatchFaceResponse

/**
 * ServiceRepositoryImpl - Coroutine-based Service Repository Implementation
 *
 * This class awaits the Deferred results of the API,
 * returning UiResult sealed class for clean state management.
 *
 * - Try/catch blocks for error handling
 * - Returns UiResult.Success or UiResult.Failure
 */
class ServiceRepositoryImpl(
    private val api: WatchFaceApi
) : WatchFaceSuspendApi {

    override suspend fun updateFavorites(
        path: String,
        request: FavoritesFaceIdsRequest
    ): UiResult<WatchFaceResponse> {
        return try {
            // await rethrows the Deferred's failure here, which is why the call sits inside the
            // try.
            val response = api.updateFavorites(path, request).await()
            UiResult.Success(response)
        } catch (e: Exception) {
            UiResult.Failure(e)
        }
    }

    override suspend fun fetchWatchFaces(
        path: String,
        page: Int,
        lang: String?,
        clockType: String?,
        search: String?,
        compatible: String?,
        request: FilterRequest,
        sort: String?
    ): UiResult<WatchFaceResponse> {
        return try {
            // Every argument, including null filters, is forwarded unchanged in the same position.
            val response = api.fetchWatchFaces(
                path, page, lang, clockType, search, compatible, request, sort
            ).await()
            UiResult.Success(response)
        } catch (e: Exception) {
            UiResult.Failure(e)
        }
    }
}
