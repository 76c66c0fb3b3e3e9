/*
 * Pairs a template with a mutable version number and serves as the values of the adapter's
 * _viewTypeMap, where updateItemViewType lowers version in place. Equality, hashing and the string
 * form cover both fields, and each is first offered to `$surgeonFlag` through
 * InstrumentAPI.support.
 */
package com.alibaba.wireless.cyber.v2.adapter

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.model.Template

data class ViewType(var version : Int,
                    var template : Template?) {
    companion object {
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun equals(other: Any?): Boolean {
        val instrumentType = "10"
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, instrumentType)) {
            return surgeon!!.`surgeon$dispatch`(instrumentType, arrayOf<Any?>(this, other)) as Boolean
        }
        if (this === other) return true
        if (other !is ViewType) return false

        // Two ViewTypes are equal only when both versions match and the templates are equal by
        // Template.equals, with two null templates counting as equal.
        if (version != other.version) return false
        if (template != other.template) return false

        return true
    }

    override fun hashCode(): Int {
        val instrumentType = "9"
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, instrumentType)) {
            return surgeon!!.`surgeon$dispatch`(instrumentType, arrayOf<Any?>(this)) as Int
        }
        // Example: version 126 with a null template gives 31 * 126 + 0 = 3906; because version is
        // a var, the hash changes whenever version is changed.
        var result = version
        result = 31 * result + (template?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val instrumentType = "8"
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, instrumentType)) {
            return surgeon!!.`surgeon$dispatch`(instrumentType, arrayOf<Any?>(this)) as String
        }
        return "ViewType(version=$version, template=$template)"
    }
}
