/*
 * Bundles a PelriTo engine, a template downloader and a view lifecycle object into one value that
 * is compared, hashed and printed by those three properties. Each override first offers the call
 * to the surgeon hook under its own id and returns the hook's result when that id is supported.
 */
package com.alibaba.wireless.cyber.v2.component

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.android.dinamicx.PelriToEngine

data class DXRenderResource(val dxEngine: PelriToEngine, val templateDownloader: DXTemplateDownloader, val dxViewLifeCycle: DXViewLifeCycle) {
    override fun equals(other: Any?): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "10")) {
            return surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, other)) as Boolean
        }
        // The same reference returns true at once; any other type, null included, is unequal.
        if (this === other) return true
        if (other !is DXRenderResource) return false

        if (dxEngine != other.dxEngine) return false
        if (templateDownloader != other.templateDownloader) return false
        if (dxViewLifeCycle != other.dxViewLifeCycle) return false

        return true
    }

    override fun hashCode(): Int {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this)) as Int
        }
        // Combines the three hashes in property order with a multiplier of 31, so objects that are
        // equal by equals() hash the same; for example, hashes 1, 2 and 3 give (1*31+2)*31+3 =
        // 1026.
        var result = dxEngine.hashCode()
        result = result * 31 + templateDownloader.hashCode()
        result = result * 31 + dxViewLifeCycle.hashCode()
        return result
    }

    override fun toString(): String {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "8")) {
            return surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this)) as String
        }
        return "DXRenderResource(dxEngine=$dxEngine, templateDownloader=$templateDownloader, dxViewLifeCycle=$dxViewLifeCycle)"
    }

    companion object {
        /**
         * One hook, held in the companion, is shared by all instances.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
