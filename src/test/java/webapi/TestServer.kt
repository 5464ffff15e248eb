package webapi

/**
 * Starts the web API stand-in once for the whole test JVM, on a free port, and points the app's
 * setting ("huawgt.api.url", read by BuildConfig) at it. Call it before BuildConfig or
 * WatchFaceApi is first touched. The "started" mark is a System property, so Robolectric's
 * sandbox class loaders, which each get their own copy of this object, share one server.
 */
object TestServer {
    private const val STARTED = "webapi.test.url"

    @JvmStatic
    fun ensureStarted(): String = synchronized(System.getProperties()) {
        System.getProperty(STARTED) ?: WatchFaceServer.start(0).baseUrl().also {
            System.setProperty("huawgt.api.url", it)
            System.setProperty(STARTED, it)
        }
    }
}
