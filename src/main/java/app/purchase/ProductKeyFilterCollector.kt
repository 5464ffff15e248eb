/*
 * Passes a map downstream only when it holds the "huawgt_pro" key, and drops all others.
 */
package app.purchase

import kotlinx.coroutines.flow.FlowCollector

class ProductKeyFilterCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if ((value as Map<String, Boolean>).containsKey("huawgt_pro")) {
            collector.emit(value)
        }
    }
}
