/*
 * Carries a position and a flag marking whether that position is the last index. Each method
 * checks InstrumentAPI.support with its own id and surgeonFlag, and hands the call to
 * surgeon$dispatch when that returns true. Otherwise it reads, writes or compares the two fields
 * directly.
 */
package com.alibaba.wireless.workbench.event

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * isLastIndex has a default but comes first, so a caller that omits it must pass position by name,
 * e.g. DoneEvent(position = 3).
 */
data class DoneEvent(private var isLastIndex: Boolean = false, private var position: Int) {

    fun getPosition(): Int {
        if (InstrumentAPI.support(surgeonFlag,"3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this)) as Int
        }
        return position
    }

    fun isLastIndex(): Boolean {
        if (InstrumentAPI.support(surgeonFlag,"1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as Boolean
        }
        return isLastIndex
    }

    fun setLastIndex(isLastIndex: Boolean) {
        if (InstrumentAPI.support(surgeonFlag,"2")) {
            surgeonFlag!!.`surgeon$dispatch`("2",arrayOf(this,isLastIndex))
            // The dispatched path returns before the assignment, so isLastIndex stays unchanged
            // unless the handler sets it.
            return
        }
        this.isLastIndex = isLastIndex
    }

    fun setPosition(position: Int) {
        if (InstrumentAPI.support(surgeonFlag,"4")) {
            surgeonFlag!!.`surgeon$dispatch`("4",arrayOf(this,position))
            return
        }
        this.position = position
    }

    override fun equals(other: Any?): Boolean {
        if (InstrumentAPI.support(surgeonFlag,"10")) {
            return surgeonFlag!!.`surgeon$dispatch`("10",arrayOf(this,other)) as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is DoneEvent) {
            return false
        }
        if (isLastIndex != other.isLastIndex) {
            return false
        }
        return position == other.position
    }

    override fun hashCode(): Int {
        if (InstrumentAPI.support(surgeonFlag,"9")) {
            return surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any>(this)) as Int
        }
        // True maps to 1, so DoneEvent(true, 4) hashes to 35, the same as DoneEvent(false, 35);
        // equals still tells the two apart.
        return (if (isLastIndex) 1 else 0) * 31 + position
    }

    override fun toString(): String {
        if (InstrumentAPI.support(surgeonFlag,"8")) {
            return surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any>(this)) as String
        }
        return "DoneEvent(isLastIndex=$isLastIndex, position=$position)"
    }
    companion object {

    /**
     * Declared in the companion object, so one value applies to every DoneEvent.
     */
    @Transient private var surgeonFlag: ISurgeon? = null

    }
}
