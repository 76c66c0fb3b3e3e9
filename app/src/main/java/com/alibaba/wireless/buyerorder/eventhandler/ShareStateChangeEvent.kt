/*
 * Holds a share-state flag and an optional JSONObject config as an immutable value, with value
 * equality, hashing, toString, destructuring and copy. Every member first asks
 * InstrumentAPI.support whether the companion's dispatcher handles that member's id string. If it
 * does, the call goes to surgeon$dispatch with this and any arguments, and the result is cast
 * back; otherwise the plain code runs. The other members read the properties through their
 * getters, so a patched getter also changes what they return.
 */
package com.alibaba.wireless.buyerorder.eventhandler

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.Transient

class ShareStateChangeEvent(
    isShareState: Boolean,
    shareConfig: JSONObject?
) {
    /**
     * Being in the companion, this one static value serves all instances. The ids "1" to "8" are
     * each used by only one member, so a new member needs an unused id.
     */
    companion object {
        // Patch dispatcher, looked up by name and never assigned here
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    val isShareState: Boolean = isShareState
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as Boolean
            }
            return field
        }

    val shareConfig: JSONObject? = shareConfig
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2")) {
                return surgeon!!.`surgeon$dispatch`("2", arrayOf(this)) as JSONObject?
            }
            return field
        }

    operator fun component1(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf(this)) as Boolean
        }
        return isShareState
    }

    operator fun component2(): JSONObject? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf(this)) as JSONObject?
        }
        return shareConfig
    }

    /**
     * The defaults are read through the getters, so they follow any patched value. Without a new
     * shareConfig, the copy holds the same JSONObject reference, not a copy of the JSON.
     */
    fun copy(
        isShareState: Boolean = this.isShareState,
        shareConfig: JSONObject? = this.shareConfig
    ): ShareStateChangeEvent {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", arrayOf(this, isShareState, shareConfig)) as ShareStateChangeEvent
        }
        return ShareStateChangeEvent(isShareState, shareConfig)
    }

    /**
     * Compares the flag first and then shareConfig. The config comparison uses the JSONObject's
     * own equals, and two null configs count as equal.
     */
    override fun equals(other: Any?): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            return surgeon!!.`surgeon$dispatch`("8", arrayOf(this, other)) as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is ShareStateChangeEvent) {
            return false
        }
        if (isShareState != other.isShareState) {
            return false
        }
        if (shareConfig != other.shareConfig) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            return surgeon!!.`surgeon$dispatch`("7", arrayOf(this)) as Int
        }
        // Example: true with a config whose hash is 5 gives 1*31+5 = 36. False with a null config
        // gives 0. Both fields feed the hash, matching what equals compares.
        var result = if (isShareState) 1 else 0
        result *= 31
        result += shareConfig?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            return surgeon!!.`surgeon$dispatch`("6", arrayOf(this)) as String
        }
        return "ShareStateChangeEvent(isShareState=$isShareState, shareConfig=$shareConfig)"
    }
}
