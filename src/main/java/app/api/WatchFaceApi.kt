/*
 * Declares the watch-face web API and builds the single Retrofit client for it. Both calls POST
 * under the watch's folder and return a Deferred of the parsed WatchFaceResponse, which callers
 * await.
 */
package app.api

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.welvorix.amazfitwatchface.huawgt.BuildConfig
import com.welvorix.amazfitwatchface.models.FavoritesFaceIdsRequest
import com.welvorix.amazfitwatchface.models.FilterRequest
import com.welvorix.amazfitwatchface.models.WatchFaceResponse
import kotlinx.coroutines.Deferred
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The web API. path is the watch's folder (getFolderPath); a null query value is left out.
 */
interface WatchFaceApi {

    /**
     * Retrofit URL-encodes the path value, and the relative "{path}/faces" resolves against the
     * base URL. The FilterRequest goes as the JSON body alongside the page and filter queries.
     */
    @POST("{path}/faces")
    fun fetchWatchFaces(
        @Path("path") path: String,
        @Query("page") page: Int,
        @Query("lang") lang: String?,
        @Query("clock_type") clockType: String?,
        @Query("search") search: String?,
        @Query("compatible") compatible: String?,
        @Body request: FilterRequest,
        @Query("sort") sort: String?
    ): Deferred<WatchFaceResponse>

    /**
     * The favourite ids go as the JSON body, and the reply has the same shape as the listing.
     */
    @POST("{path}/favorites")
    fun updateFavorites(
        @Path("path") path: String,
        @Body request: FavoritesFaceIdsRequest
    ): Deferred<WatchFaceResponse>

    companion object {
        /**
         * One client for the app, on the base URL that BuildConfig reads from its setting.
         */
        val instance: WatchFaceApi by lazy {
            // Built on first access of instance. Retrofit's build throws unless the base URL ends
            // with '/'.
            Retrofit.Builder()
                .baseUrl(BuildConfig.API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .create(WatchFaceApi::class.java)
        }
    }
}
