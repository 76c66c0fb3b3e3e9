/*
 * Holds one flag saying whether a protocol is a page protocol, with value equality. Each accessor
 * and the toString, equals and hashCode overrides first ask the shared companion dispatcher about
 * their own id and return its answer if it supports that id. Otherwise they read or write the
 * flag.
 */
package com.alibaba.wireless.home.datasource

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * The flag defaults to false and is private, so outside code reaches it only through the accessors
 * below.
 */
data class ExtraProtocolInfo(private var isPageProtocol: Boolean = false) {
    fun isPageProtocol(): Boolean {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as Boolean
        }
        return isPageProtocol
    }

    fun setPageProtocol(isPageProtocol: Boolean) {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf(this, isPageProtocol))
        } else {
            this.isPageProtocol = isPageProtocol
        }
    }

    override fun toString(): String {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", arrayOf(this)) as String
        }
        return "ExtraProtocolInfo(isPageProtocol=" + isPageProtocol + ')'
    }

    override fun equals(other: Any?): Boolean {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            return surgeon!!.`surgeon$dispatch`("7", arrayOf(this, other)) as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is ExtraProtocolInfo) {
            return false
        }
        // Only the flag is compared, so any two instances holding the same flag are equal.
        val extraProtocolInfo = other as ExtraProtocolInfo
        return isPageProtocol == extraProtocolInfo.isPageProtocol
    }

    override fun hashCode(): Int {
        var surgeon = `$surgeonFlag`
        val support = InstrumentAPI.support(surgeon, "6")
        var i = 1
        if (support) {
            return surgeon!!.`surgeon$dispatch`("6", arrayOf(this)) as Int
        }
        // The hash is 0 for false and 1 for true: false gives pageProtocolHash 0, which is
        // returned as is; true gives 1, and the else branch returns i, also 1.
        val pageProtocolHash: Int = if (isPageProtocol) 1 else 0
        return if (pageProtocolHash == 0) pageProtocolHash else i
    }

    companion object {
        // Hotpatch dispatcher: a method whose id it supports delegates the call to it.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
