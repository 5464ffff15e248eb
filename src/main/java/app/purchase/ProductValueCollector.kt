/*
 * Emits the Boolean stored under "huawgt_pro", throwing when that entry is missing or null.
 */
package app.purchase

import kotlinx.coroutines.flow.FlowCollector

class ProductValueCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        collector.emit((value as Map<String, Boolean>)["huawgt_pro"]!!)
    }
}
