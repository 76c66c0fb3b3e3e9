/*
 * Holds one collect event: a list of offIds, a fastjson tag array, a single offId and an action
 * string that defaults to empty. Every accessor and the equals, hashCode and toString overrides
 * first call InstrumentAPI.support with surgeonFlag and the method's own string id. When that
 * returns true, the call goes to surgeonFlag.surgeon$dispatch with this and any argument, and the
 * plain body is skipped.
 */
package com.alibaba.wireless.workbench.event

import com.alibaba.fastjson.JSONArray
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * All four fields are private vars, so outside code reads and changes them only through the
 * getters and setters below.
 */
data class CollectEvent(private var offIds: List<String>, private var tags: JSONArray, private var offId: String, private var action: String = "")
{
    fun getOffIds(): List<String> {
        // Ids 1 to 8 pair the getters and setters by field, and 14 to 16 serve toString, hashCode
        // and equals. A dispatched result is cast with as, so a value of another type throws
        // ClassCastException.
        if (InstrumentAPI.support(surgeonFlag,"1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as List<String>
        }
        return offIds
    }

    fun setOffIds(offIds: List<String>) {
        if (InstrumentAPI.support(surgeonFlag,"2")) {
            // On the dispatched path the setter returns without assigning, so the field keeps its
            // old value unless the handler changes it.
            surgeonFlag!!.`surgeon$dispatch`("2",arrayOf(this,offIds))
            return
        }
        this.offIds = offIds
    }

    fun getTags(): JSONArray {
        if (InstrumentAPI.support(surgeonFlag,"3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this)) as JSONArray
        }
        return tags
    }

    fun setTags(tags: JSONArray) {
        if (InstrumentAPI.support(surgeonFlag,"4")) {
            surgeonFlag!!.`surgeon$dispatch`("4",arrayOf(this,tags))
            return
        }
        this.tags = tags
    }

    fun getOffId(): String {
        if (InstrumentAPI.support(surgeonFlag,"5")) {
            return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any>(this)) as String
        }
        return offId
    }

    fun setOffId(offId: String) {
        if (InstrumentAPI.support(surgeonFlag,"6")) {
            surgeonFlag!!.`surgeon$dispatch`("6",arrayOf(this,offId))
            return
        }
        this.offId = offId
    }

    fun getAction(): String {
        if (InstrumentAPI.support(surgeonFlag,"7")) {
            return surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any>(this)) as String
        }
        return action
    }

    fun setAction(action: String) {
        if (InstrumentAPI.support(surgeonFlag,"8")) {
            surgeonFlag!!.`surgeon$dispatch`("8",arrayOf(this,action))
            return
        }
        this.action = action
    }

    override fun equals(other: Any?): Boolean {
        if (InstrumentAPI.support(surgeonFlag,"16")) {
            return surgeonFlag!!.`surgeon$dispatch`("16",arrayOf(this,other)) as Boolean
        }
        // Fields are compared directly, not through the getters, so a dispatched getter cannot
        // change the result here; the offIds lists match only with the same elements in the same
        // order.
        if (this === other) {
            return true
        }
        if (other !is CollectEvent) {
            return false
        }
        if (offIds != other.offIds) {
            return false
        }
        if (tags != other.tags) {
            return false
        }
        if (offId != other.offId) {
            return false
        }
        if (action != other.action) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        if (InstrumentAPI.support(surgeonFlag,"15")) {
            return surgeonFlag!!.`surgeon$dispatch`("15", arrayOf<Any>(this)) as Int
        }
        // The fields are chained with multiplier 31 in the same order equals checks them. For
        // example, field hashes 1, 2, 3 and 4 give ((1*31+2)*31+3)*31+4 = 31810.
        return ((offIds.hashCode() * 31 + tags.hashCode()) * 31 + offId.hashCode()) * 31 + action.hashCode()
    }

    override fun toString(): String {
        if (InstrumentAPI.support(surgeonFlag,"14")) {
            return surgeonFlag!!.`surgeon$dispatch`("14", arrayOf<Any>(this)) as String
        }
        return "CollectEvent(offIds=$offIds, tags=$tags, offId=$offId, action=$action)"
    }
    companion object {

    /**
     * Declared in the companion object, so a single value is checked by every CollectEvent
     * instance.
     */
    @Transient private var surgeonFlag: ISurgeon? = null

    }
}
