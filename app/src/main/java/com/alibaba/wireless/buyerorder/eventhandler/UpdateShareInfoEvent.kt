/*
 * Holds a single non-null JSONObject as an immutable wrapper with value equality, hashing,
 * toString, destructuring and copy. Every member checks InstrumentAPI.support for its own id, "1"
 * to "6", and forwards to the companion dispatcher when supported. Otherwise it reads subData
 * through its getter.
 */
package com.alibaba.wireless.buyerorder.eventhandler

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.Transient

class UpdateShareInfoEvent(subData: JSONObject) {
    companion object {
        // Patch dispatcher, looked up by name and never assigned here
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * The constructor's JSONObject is kept by reference, so later changes to that object show up
     * in subData, equals, hashCode and toString.
     */
    val subData: JSONObject = subData
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as JSONObject
            }
            return field
        }

    operator fun component1(): JSONObject {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf(this)) as JSONObject
        }
        return subData
    }

    /**
     * Called without arguments, this returns a new wrapper around the same JSONObject instance.
     */
    fun copy(subData: JSONObject = this.subData): UpdateShareInfoEvent {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf(this, subData)) as UpdateShareInfoEvent
        }
        return UpdateShareInfoEvent(subData)
    }

    override fun equals(other: Any?): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            return surgeon!!.`surgeon$dispatch`("6", arrayOf(this, other)) as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is UpdateShareInfoEvent) {
            return false
        }
        // Equality goes to JSONObject's equals, so wrappers around two distinct but equal JSON
        // objects compare equal.
        if (subData != other.subData) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", arrayOf(this)) as Int
        }
        // The hash is the JSON object's own hash, so it shifts if the wrapped object is mutated
        // after construction.
        return subData.hashCode()
    }

    override fun toString(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf(this)) as String
        }
        return "UpdateShareInfoEvent(subData=$subData)"
    }
}
