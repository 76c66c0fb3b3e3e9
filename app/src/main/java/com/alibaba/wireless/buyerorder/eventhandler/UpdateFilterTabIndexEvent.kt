/*
 * Wraps one mutable Int index as a value type with equality, hashing, toString, destructuring and
 * copy. Each getter, setter and method first checks InstrumentAPI.support for its own id string.
 * When that id is supported, it hands this and its arguments to the companion dispatcher and
 * returns the cast result; otherwise it runs the plain code.
 */
package com.alibaba.wireless.buyerorder.eventhandler

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.Transient

class UpdateFilterTabIndexEvent(index: Int) {
    companion object {
        // Patch dispatcher, looked up by name and never assigned here
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    var index: Int = index
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as Int
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            // When id "2" is dispatched, the setter returns without writing the field. The stored
            // index then stays as it was unless the dispatcher itself changes it.
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf(this, value))
                return
            }
            field = value
        }

    operator fun component1(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf(this)) as Int
        }
        return index
    }

    /**
     * The default index comes from the getter. The result is always a new instance, even when the
     * index is unchanged.
     */
    fun copy(index: Int = this.index): UpdateFilterTabIndexEvent {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf(this, index)) as UpdateFilterTabIndexEvent
        }
        return UpdateFilterTabIndexEvent(index)
    }

    override fun equals(other: Any?): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            return surgeon!!.`surgeon$dispatch`("7", arrayOf(this, other)) as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is UpdateFilterTabIndexEvent) {
            return false
        }
        if (index != other.index) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            return surgeon!!.`surgeon$dispatch`("6", arrayOf(this)) as Int
        }
        // The hash is the index itself, so index 3 hashes to 3. Since index is mutable, an object
        // changed after being put into a hash-based collection stays filed under its old hash.
        return index
    }

    override fun toString(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", arrayOf(this)) as String
        }
        return "UpdateFilterTabIndexEvent(index=$index)"
    }
}
