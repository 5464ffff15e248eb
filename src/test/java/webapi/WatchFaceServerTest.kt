package webapi

import app.api.ServiceRepositoryImpl
import app.api.WatchFaceApi
import app.common.UiResult
import com.welvorix.amazfitwatchface.huawgt.BuildConfig
import com.welvorix.amazfitwatchface.models.FavoritesFaceIdsRequest
import com.welvorix.amazfitwatchface.models.FilterRequest
import com.welvorix.amazfitwatchface.models.WatchFaceResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/**
 * The web API stand-in's rules, through the app's own call path (ServiceRepositoryImpl on
 * WatchFaceApi.instance). Under Robolectric like the other tests: the app's HTTP stack touches
 * android.os.Build, which must not be loaded outside the sandbox in the same test JVM.
 */
@RunWith(RobolectricTestRunner::class)
class WatchFaceServerTest {

    companion object {
        private lateinit var base: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            base = TestServer.ensureStarted()
            assertEquals(base, BuildConfig.API_BASE_URL)
        }
    }

    private val repository = ServiceRepositoryImpl(WatchFaceApi.instance)

    private fun faces(
        page: Int = 0,
        search: String? = null,
        compatible: String? = null,
        filter: FilterRequest = FilterRequest(),
        sort: String? = null,
        path: String = "huawgtv2"
    ) = runBlocking {
        repository.fetchWatchFaces(path, page, null, null, search, compatible, filter, sort)
    }

    private fun data(result: UiResult<WatchFaceResponse>) =
        (result as UiResult.Success<WatchFaceResponse>).data

    private fun ids(result: UiResult<WatchFaceResponse>) = data(result).items.map { it.id }

    @Test
    fun pagesHoldFourFacesAndTotalIsTheLastPageIndex() {
        val first = data(faces(page = 0))
        assertEquals(listOf("face01", "face02", "face03", "face04"), first.items.map { it.id })
        assertEquals(2L, first.pagination.total)
        assertEquals(base + "huawgtv2/thumbs/face01.png", first.items[0].thumb_normal)
        assertEquals(2, first.items[1].downloadUrls.size)
        assertTrue(first.items[1].downloadUrls.all { it.startsWith(base + "huawgtv2/files/face02/") })

        val second = data(faces(page = 1))
        assertEquals(listOf("face05", "face06", "face07", "face08"), second.items.map { it.id })
        assertEquals(1, second.pagination.page)
    }

    @Test
    fun filtersKeepOnlyFacesMatchingEverySentValue() {
        assertEquals(listOf("face02", "face11"),
            ids(faces(compatible = "47mm", filter = FilterRequest(analog = "analog", date = "date"))))
        assertEquals(listOf("face03"), ids(faces(search = "GRID")))
        val small = data(faces(compatible = "42mm"))
        assertEquals(listOf("face05", "face09"), small.items.map { it.id })
        assertEquals(0L, small.pagination.total)
    }

    @Test
    fun popularSortsByViewsText() {
        assertEquals(listOf("face03", "face06", "face01", "face10"),
            ids(faces(compatible = "47mm", sort = "popular")))
    }

    @Test
    fun favoritesAreTheFacesOfTheIdsInDataOrder() {
        val result = runBlocking {
            repository.updateFavorites("huawgtv2",
                FavoritesFaceIdsRequest(listOf("face09", "face02", "missing")))
        }
        assertEquals(listOf("face02", "face09"), ids(result))
    }

    @Test
    fun unknownPathFails() {
        val failure = faces(path = "nowhere") as UiResult.Failure
        assertEquals(404, (failure.exception as HttpException).code())
    }
}
