package webapi

/**
 * Starts the web API stand-in once for the whole test JVM, on a free port, and points the app's
 * setting ("huawgt.api.url", read by BuildConfig) at it. Call it before BuildConfig or
 * WatchFaceApi is first touched. The "started" mark is a System property, so Robolectric's
 * sandbox class loaders, which each get their own copy of this object, share one server.
 */
object TestServer {
    private const val STARTED = "webapi.test.url"
    private const val SERVER = "webapi.test.server"

    @JvmStatic
    fun ensureStarted(): String = synchronized(System.getProperties()) {
        System.getProperty(STARTED) ?: WatchFaceServer.start(0).let { server ->
            System.getProperties()[SERVER] = server
            server.baseUrl().also {
                System.setProperty("huawgt.api.url", it)
                System.setProperty(STARTED, it)
            }
        }
    }

    /**
     * Runs block with the shared server stopped (the app's requests then fail to connect), then
     * starts it again on its port. The server is kept as a System property for the same reason as
     * the mark: the copy of this object that started it may be another class loader's.
     */
    @JvmStatic
    fun stoppedWhile(block: () -> Unit) {
        val server = System.getProperties()[SERVER] ?: error("the web API stand-in was not started")
        val port = server.javaClass.getMethod("port").invoke(server) as Int
        server.javaClass.getMethod("stop").invoke(server)
        try {
            block()
        } finally {
            System.getProperties()[SERVER] = WatchFaceServer.start(port)
        }
    }
}
