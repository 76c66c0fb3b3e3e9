/*
 * Holds four mutable String fields, title, jumpUrl, key and orderId, each defaulting to the empty
 * string. It gives them value equality, hashing, toString, destructuring in constructor order and
 * copy. Every accessor and method checks InstrumentAPI.support for its own id string. When
 * supported, it forwards this and its arguments to the companion dispatcher and casts the result;
 * otherwise the plain code runs. Getters use odd ids 1 to 7, each setter takes the next even id,
 * the components take 9 to 12, then copy 13, toString 14, hashCode 15 and equals 16.
 */
package com.alibaba.wireless.buyerorder.popup

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.Transient

class MoreOperateData(
    title: String = "",
    jumpUrl: String = "",
    key: String = "",
    orderId: String = ""
) {
    /**
     * One static dispatcher serves all instances. The ids it is asked about are distinct within
     * this class, so a new member needs an unused one.
     */
    companion object {
        // Patch dispatcher, looked up by name and never assigned here
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    var title: String = title
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as String
            }
            return field
        }
        set(value) {
            // A dispatched setter returns without touching the field. The same pattern holds for
            // jumpUrl, key and orderId under ids 4, 6 and 8.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf(this, value))
                return
            }
            field = value
        }

    var jumpUrl: String = jumpUrl
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "3")) {
                return surgeon!!.`surgeon$dispatch`("3", arrayOf(this)) as String
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon!!.`surgeon$dispatch`("4", arrayOf(this, value))
                return
            }
            field = value
        }

    var key: String = key
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "5")) {
                return surgeon!!.`surgeon$dispatch`("5", arrayOf(this)) as String
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon!!.`surgeon$dispatch`("6", arrayOf(this, value))
                return
            }
            field = value
        }

    var orderId: String = orderId
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "7")) {
                return surgeon!!.`surgeon$dispatch`("7", arrayOf(this)) as String
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon!!.`surgeon$dispatch`("8", arrayOf(this, value))
                return
            }
            field = value
        }

    /**
     * component1 to component4 follow constructor order, so destructuring binds by position, not
     * by name. Each reads through its getter and so sees a patched value.
     */
    operator fun component1(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon!!.`surgeon$dispatch`("9", arrayOf(this)) as String
        }
        return title
    }

    operator fun component2(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            return surgeon!!.`surgeon$dispatch`("10", arrayOf(this)) as String
        }
        return jumpUrl
    }

    operator fun component3(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            return surgeon!!.`surgeon$dispatch`("11", arrayOf(this)) as String
        }
        return key
    }

    operator fun component4(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            return surgeon!!.`surgeon$dispatch`("12", arrayOf(this)) as String
        }
        return orderId
    }

    /**
     * The defaults come from the getters, so copy(orderId = x) keeps the other three current
     * values and builds a fresh instance. Strings are immutable, so later setter calls on one
     * object never show in the other.
     */
    fun copy(
        title: String = this.title,
        jumpUrl: String = this.jumpUrl,
        key: String = this.key,
        orderId: String = this.orderId
    ): MoreOperateData {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "13")) {
            return surgeon!!.`surgeon$dispatch`("13", arrayOf(this, title, jumpUrl, key, orderId)) as MoreOperateData
        }
        return MoreOperateData(title, jumpUrl, key, orderId)
    }

    /**
     * Fields are compared in declaration order, and the first mismatch returns false. All four use
     * String equality, so the comparison is case-sensitive.
     */
    override fun equals(other: Any?): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "16")) {
            return surgeon!!.`surgeon$dispatch`("16", arrayOf(this, other)) as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is MoreOperateData) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (jumpUrl != other.jumpUrl) {
            return false
        }
        if (key != other.key) {
            return false
        }
        if (orderId != other.orderId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "15")) {
            return surgeon!!.`surgeon$dispatch`("15", arrayOf(this)) as Int
        }
        // Polynomial hash over the four fields: with string hashes 1, 2, 3 and 4,
        // ((1*31+2)*31+3)*31+4 = 31810. Int overflow wraps silently. Because the fields are
        // mutable, setting any of them changes the hash of an object already stored in a
        // hash-based collection.
        var result = title.hashCode()
        result = result * 31 + jumpUrl.hashCode()
        result = result * 31 + key.hashCode()
        result = result * 31 + orderId.hashCode()
        return result
    }

    override fun toString(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "14")) {
            return surgeon!!.`surgeon$dispatch`("14", arrayOf(this)) as String
        }
        // Builds the text from the getters, so a dispatched getter's value appears here too.
        return "MoreOperateData(title=$title, jumpUrl=$jumpUrl, key=$key, orderId=$orderId)"
    }
}
