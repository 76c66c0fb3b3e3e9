/*
 * Pairs a nullable operation string with a nullable item model as an event value. toString,
 * hashCode and equals each check the patch hook under their own id ("6", "7", "8") before they
 * fall back to field-by-field logic.
 */
package com.alibaba.wireless.orderlistV2.event

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.model.ItemModel

data class BannerOperateEvent(val operation: String?, val itemModel: ItemModel?) {

    override fun toString(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            return surgeon!!.`surgeon$dispatch`(
                "6", arrayOf<Any?>(
                    this
                )
            ) as String
        }
        return "BannerOperateEvent(operation=$operation, itemModel=$itemModel)"
    }

    override fun hashCode(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            return surgeon!!.`surgeon$dispatch`(
                "7", arrayOf<Any?>(
                    this
                )
            ) as Int
        }
        // Null fields hash as 0, so an event with both fields null hashes to 31*0+0 = 0. An
        // operation hash of 5 with a null model gives 155.
        var result = operation?.hashCode() ?: 0
        result = 31 * result + (itemModel?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            return surgeon!!.`surgeon$dispatch`(
                "8", arrayOf<Any?>(
                    this, other
                )
            ) as Boolean
        }
        if (this === other) return true
        if (other !is BannerOperateEvent) return false

        // Kotlin's != is null-safe, so two null operations count as equal and two null models do
        // too.
        if (operation != other.operation) return false
        if (itemModel != other.itemModel) return false

        return true
    }

    companion object {
        // Hot-patch hook; calls are forwarded to it when a patch is installed
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
