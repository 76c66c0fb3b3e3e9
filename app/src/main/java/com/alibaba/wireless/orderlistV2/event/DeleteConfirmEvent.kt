/*
 * Wraps a nullable purchase type and a non-null ShopCartAbilityData as an event value. toString,
 * hashCode and equals each let the patch hook handle the call first under ids "6", "7" and "8". If
 * the hook does not, they combine or compare the two fields in declaration order.
 */
package com.alibaba.wireless.orderlistV2.event

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData

data class DeleteConfirmEvent(val purchaseType: String?, val data: ShopCartAbilityData) {

    override fun toString(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            return surgeon!!.`surgeon$dispatch`(
                "6", arrayOf<Any?>(
                    this
                )
            ) as String
        }
        return "DeleteConfirmEvent(purchaseType=$purchaseType, data=$data)"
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
        // A null purchaseType adds 0, so the hash reduces to data.hashCode(). With a purchaseType
        // hash of 2 and a data hash of 7, the result is 2*31+7 = 69.
        var result = purchaseType?.hashCode() ?: 0
        result = 31 * result + data.hashCode()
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
        if (other !is DeleteConfirmEvent) return false

        if (purchaseType != other.purchaseType) return false
        // Uses ShopCartAbilityData's own equals; data is declared non-null, so only purchaseType
        // needs null handling.
        if (data != other.data) return false

        return true
    }

    companion object {
        // Hot-patch hook; calls are forwarded to it when a patch is installed
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
