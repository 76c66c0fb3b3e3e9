/*
 * Records the version and template behind one view-type key of the adapter. Its equals, hashCode
 * and toString go through the same InstrumentAPI.support and surgeon$dispatch check, and otherwise
 * compare, hash or print both fields.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.model.Template

data class ViewType(var version: Int, var template: Template?) {

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    override fun equals(other: Any?): Boolean {
        val sf = surgeonFlag
        return if (InstrumentAPI.support(sf, "10")) {
            sf!!.`surgeon$dispatch`("10", arrayOf(this, other)) as Boolean
        } else {
            if (this === other) return true
            if (other !is ViewType) return false

            if (version != other.version) return false
            if (template != other.template) return false

            true
        }
    }

    override fun hashCode(): Int {
        val sf = surgeonFlag
        return if (InstrumentAPI.support(sf, "9")) {
            sf!!.`surgeon$dispatch`("9", arrayOf(this)) as Int
        } else {
            // For version 0x7e (126) and a null template the result is 126 * 31 = 3906. Because
            // version is a var, decrementing it changes the hash, and QuickComponentAdapter stores
            // ViewType only as a map value, never as a key.
            var result = version
            result = 31 * result + (template?.hashCode() ?: 0)
            result
        }
    }

    override fun toString(): String {
        val sf = surgeonFlag
        return if (InstrumentAPI.support(sf, "8")) {
            sf!!.`surgeon$dispatch`("8", arrayOf(this)) as String
        } else {
            "ViewType(version=$version, template=$template)"
        }
    }
}
