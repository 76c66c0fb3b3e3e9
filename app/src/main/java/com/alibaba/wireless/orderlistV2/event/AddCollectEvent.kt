/*
 * Carries a purchase type, an item model and a weak reference to a widget node as one event value.
 * toString, hashCode and equals follow the usual data-class shape. Each first checks the patch
 * hook under its own id ("8", "9", "10") and passes the receiver, plus the other object for
 * equals.
 */
package com.alibaba.wireless.orderlistV2.event

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.model.ItemModel
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

data class AddCollectEvent(
    val purchaseType: String,
    val itemModel: ItemModel,
    val widgetNode: WeakReference<DXWidgetNode>,
) {

    override fun toString(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            return surgeon!!.`surgeon$dispatch`(
                "8", arrayOf<Any?>(
                    this
                )
            ) as String
        }
        return "AddCollectEvent(purchaseType=$purchaseType, itemModel=$itemModel, widgetNode=$widgetNode)"
    }

    override fun hashCode(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon!!.`surgeon$dispatch`(
                "9", arrayOf<Any?>(
                    this
                )
            ) as Int
        }
        // Fields combine as (h(purchaseType)*31 + h(itemModel))*31 + h(widgetNode); for example,
        // hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        var result = purchaseType.hashCode()
        result = 31 * result + itemModel.hashCode()
        // WeakReference keeps Object's identity hashCode, so two events that wrap the same node in
        // separate references hash differently.
        result = 31 * result + widgetNode.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            return surgeon!!.`surgeon$dispatch`(
                "10", arrayOf<Any?>(
                    this, other
                )
            ) as Boolean
        }
        if (this === other) return true
        // A null other fails this is-check and returns false.
        if (other !is AddCollectEvent) return false

        if (purchaseType != other.purchaseType) return false
        if (itemModel != other.itemModel) return false
        // Compares the reference objects by identity, not the nodes they point to.
        if (widgetNode != other.widgetNode) return false

        return true
    }

    companion object {
        // Hot-patch hook; calls are forwarded to it when a patch is installed
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
