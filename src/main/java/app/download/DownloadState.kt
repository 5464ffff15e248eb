/*
 * Sealed, so a when over it must cover all four states. Started and Finished are singletons.
 */
package app.download

/**
 * The states DownloadFileFlow emits, in order: Started, Progress (0 to 100), then Finished or
 * Error.
 */
sealed class DownloadState {
    object Started : DownloadState()
    data class Progress(val percent: Int) : DownloadState()
    object Finished : DownloadState()
    data class Error(val message: String, val cause: Exception? = null) : DownloadState()
}
