// Stand-in for ktor's Android engine (ktor-client-android is not served): hands on to the served
// OkHttp engine of ktor-client-okhttp.
package io.ktor.client.engine.android

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig

/** Stand-in: `HttpClient(Android)` builds its engine with [OkHttp]. */
object Android : HttpClientEngineFactory<OkHttpConfig> {
    override fun create(block: OkHttpConfig.() -> Unit): HttpClientEngine = OkHttp.create(block)
}
