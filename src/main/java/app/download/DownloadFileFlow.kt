package app.download

import io.ktor.client.HttpClient
import io.ktor.client.call.call
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class DownloadFileFlow(
    private val client: HttpClient,
    private val url: String,
    private val output: OutputStream,
) {
    fun download(): Flow<DownloadState> = flow {
        try {
            emit(DownloadState.Started)
            // Requesting the url with GET
            val httpResponse = client.call {
                url(this@DownloadFileFlow.url)
                method = HttpMethod.Get
            }.response

            // The whole content is buffered in memory before it is written
            val contentLength = httpResponse.contentLength() ?: Long.MAX_VALUE
            // Without a Content-Length header the body is read to its end, and progress stays at 0.
            val data = ByteArrayOutputStream()
            val chunk = ByteArray(DEFAULT_BUFFER_SIZE)

            // Keeping track of download amount
            var offset = 0L

            do {
                // Reading content, never past the announced length
                val remaining = (contentLength - offset).coerceIn(0L, chunk.size.toLong()).toInt()
                val currentRead = httpResponse.content.readAvailable(chunk, 0, remaining)

                // Adding offset for known read size
                if (currentRead > 0) {
                    data.write(chunk, 0, currentRead)
                    offset += currentRead
                }

                // Progress reporting
                val progress = (offset * 100f / contentLength.coerceAtLeast(1))
                // 4096 of 10000 bytes gives 40.96, reported as 41.
                emit(DownloadState.Progress(progress.roundToInt()))
            } while (currentRead > 0
            )

            httpResponse.close()

            // Status is checked only after the body is read, so a failed response is fetched, then
            // dropped without writing output.
            if (httpResponse.status.isSuccess()) {
                // Writing the data to the provided output
                withContext(Dispatchers.IO) {
                    data.writeTo(output)
                }
                // Done!
                emit(DownloadState.Finished)
            } else {
                emit(DownloadState.Error("File not downloaded"))
            }
        } catch (e: TimeoutCancellationException) {
            // Must stay before the Throwable catch, which would otherwise also take timeouts.
            emit(DownloadState.Error("Connection timed out", e))
        } catch (t: Throwable) {
            emit(DownloadState.Error("Failed to connect"))
        }
    }
}
