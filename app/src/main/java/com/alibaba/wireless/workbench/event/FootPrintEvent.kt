/*
 * Wraps one list of offIds. Its getter, setter, equals, hashCode and toString each first check
 * InstrumentAPI.support against surgeonFlag, and hand the call to surgeon$dispatch when that
 * returns true.
 */
package com.alibaba.wireless.workbench.event

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

data class FootPrintEvent(private var offIds: List<String>) {
    fun getOffIds(): List<String> {
        if (InstrumentAPI.support(surgeonFlag,"1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as List<String>
        }
        return offIds
    }

    fun setOffIds(offIds: List<String>) {
        if (InstrumentAPI.support(surgeonFlag,"2")) {
            surgeonFlag!!.`surgeon$dispatch`("2",arrayOf(this,offIds))
            return
        }
        // Stores the caller's list reference itself, so later changes to a mutable list passed in
        // show through getOffIds, equals and hashCode.
        this.offIds = offIds
    }

    override fun equals(other: Any?): Boolean {
        if (InstrumentAPI.support(surgeonFlag,"7")) {
            return surgeonFlag!!.`surgeon$dispatch`("7",arrayOf(this,other)) as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is FootPrintEvent) {
            return false
        }
        // The lists match only when they hold the same ids in the same order.
        if (offIds != other.offIds) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        if (InstrumentAPI.support(surgeonFlag,"6")) {
            return surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any>(this)) as Int
        }
        // Uses the list's own hash, so events whose lists are equal always hash alike, matching
        // equals.
        return offIds.hashCode()
    }

    override fun toString(): String {
        if (InstrumentAPI.support(surgeonFlag,"5")) {
            return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any>(this)) as String
        }
        return "FootPrintEvent(offIds=$offIds)"
    }
    companion object {

    @Transient private var surgeonFlag: ISurgeon? = null

    }
}
