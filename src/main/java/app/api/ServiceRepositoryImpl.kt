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

    override suspend fun getFavorites(
        authorization: String,
        request: FavoritesFaceIdsRequest
    ): UiResult<WatchFaceResponse> {
        return try {
            val response = api.updateFavorites(authorization, request).await()
            UiResult.Success(response)
        } catch (e: Exception) {
            UiResult.Failure(e)
        }
    }

    override suspend fun getData(
        authorization: String,
        page: Int,
        pageSize: String,
        keyword: String,
        day: String,
        month: String,
        year: String,
        request: FilterRequest,
        areaId: String
    ): UiResult<WatchFaceResponse> {
        return try {
            val response = api.fetchWatchFaces(
                authorization, page, pageSize, keyword, day, month, year, request, areaId
            ).await()
            UiResult.Success(response)
        } catch (e: Exception) {
            UiResult.Failure(e)
        }
    }
}
