/*
 * Holds the seven values of one title entry: a unit, a name, an id, two picture URLs for the
 * unselected and selected states, and a left and a right icon. Only unit and id have setters; the
 * other five are fixed at construction and change only through copy, which builds a new instance.
 * Each accessor and each equality, hashing, printing and destructuring member first asks
 * InstrumentAPI.support whether the companion `$surgeonFlag` covers its id. If so, it returns the
 * cast result of surgeon$dispatch called with this and its arguments; otherwise it works on the
 * private backing fields, which equals, hashCode, toString, copy and componentN read directly.
 */
package com.alibaba.wireless.newsearch.result.view.filter

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * All seven parameters are nullable and have no defaults, so every constructor call must pass each
 * one.
 */
class SnTitleBean (
    unit: String?,
    name: String?,
    id: String?,
    unselectedPicUrl: String?,
    selectedPicUrl: String?,
    leftIcon: String?,
    rightIcon: String?) {

    /**
     * unitValue and idValue are var because unit and id have setters; changing either one changes
     * equals and hashCode, so a key held in a hashed collection must not be mutated.
     */
    private var unitValue: String? = unit
    private val nameValue: String? = name
    private var idValue: String? = id
    private val unselectedPicUrlValue: String? = unselectedPicUrl
    private val selectedPicUrlValue: String? = selectedPicUrl
    private val leftIconValue: String? = leftIcon
    private val rightIconValue: String? = rightIcon

    /**
     * This class has its own flag, separate from the one in SnChildBean. Its ids 1 to 20 are
     * numbered within this class alone, and the getter and setter of one property take different
     * ids, such as 1 and 2 for unit.
     */
    companion object {
        // Hot-patch hook: when a patch supports a method id, the call is routed to it.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    var unit: String?
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as String?
            }
            return unitValue
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2")) {
                // A dispatched set returns before unitValue is written; the handler gets this and
                // then the new value.
                surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, value))
                return
            }
            unitValue = value
        }

    /**
     * A val with a custom getter has no setter, so nameValue cannot change after construction.
     */
    val name: String?
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "3")) {
                return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as String?
            }
            return nameValue
        }

    var id: String?
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "4")) {
                return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as String?
            }
            return idValue
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, value))
                return
            }
            idValue = value
        }

    val unselectedPicUrl: String?
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "6")) {
                return surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this)) as String?
            }
            return unselectedPicUrlValue
        }

    val selectedPicUrl: String?
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "7")) {
                return surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this)) as String?
            }
            return selectedPicUrlValue
        }

    val leftIcon: String?
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "8")) {
                return surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this)) as String?
            }
            return leftIconValue
        }

    val rightIcon: String?
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "9")) {
                return surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this)) as String?
            }
            return rightIconValue
        }

    /**
     * component1 to component7 follow constructor order (unit, name, id, unselectedPicUrl,
     * selectedPicUrl, leftIcon, rightIcon) with dispatch ids 10 to 16. They read the backing
     * fields rather than the getters.
     */
    operator fun component1(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            return surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this)) as String?
        }
        return unitValue
    }

    operator fun component2(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            return surgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(this)) as String?
        }
        return nameValue
    }

    operator fun component3(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            return surgeon!!.`surgeon$dispatch`("12", arrayOf<Any?>(this)) as String?
        }
        return idValue
    }

    operator fun component4(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "13")) {
            return surgeon!!.`surgeon$dispatch`("13", arrayOf<Any?>(this)) as String?
        }
        return unselectedPicUrlValue
    }

    operator fun component5(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "14")) {
            return surgeon!!.`surgeon$dispatch`("14", arrayOf<Any?>(this)) as String?
        }
        return selectedPicUrlValue
    }

    operator fun component6(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "15")) {
            return surgeon!!.`surgeon$dispatch`("15", arrayOf<Any?>(this)) as String?
        }
        return leftIconValue
    }

    operator fun component7(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "16")) {
            return surgeon!!.`surgeon$dispatch`("16", arrayOf<Any?>(this)) as String?
        }
        return rightIconValue
    }

    /**
     * Each default is the current field, so copy is the only way to get a bean with a different
     * name, picture URL or icon; for example, copy(name = "x") keeps the other six values and
     * leaves the receiver unchanged.
     */
    fun copy(
        unit: String? = unitValue,
        name: String? = nameValue,
        id: String? = idValue,
        unselectedPicUrl: String? = unselectedPicUrlValue,
        selectedPicUrl: String? = selectedPicUrlValue,
        leftIcon: String? = leftIconValue,
        rightIcon: String? = rightIconValue
    ): SnTitleBean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "17")) {
            // The handler receives this followed by all seven arguments in constructor order.
            return surgeon!!.`surgeon$dispatch`("17",
                arrayOf<Any?>(this, unit, name, id, unselectedPicUrl, selectedPicUrl, leftIcon, rightIcon)) as SnTitleBean
        }
        return SnTitleBean(unit, name, id, unselectedPicUrl, selectedPicUrl, leftIcon, rightIcon)
    }

    /**
     * Uses the same seven fields as equals, with a null counting as 0, folded with the factor 31
     * in Int arithmetic that wraps on overflow. With unit "a" (hash 97) and every other field
     * null, the result is 97 times 31 to the sixth power, 86087857057, which wraps to 188511137.
     */
    override fun hashCode(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "19")) {
            return surgeon!!.`surgeon$dispatch`("19", arrayOf<Any?>(this)) as Int
        } else {
            var result = unitValue?.hashCode() ?: 0
            result = 31 * result + (nameValue?.hashCode() ?: 0)
            result = 31 * result + (idValue?.hashCode() ?: 0)
            result = 31 * result + (unselectedPicUrlValue?.hashCode() ?: 0)
            result = 31 * result + (selectedPicUrlValue?.hashCode() ?: 0)
            result = 31 * result + (leftIconValue?.hashCode() ?: 0)
            result = 31 * result + (rightIconValue?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Fields appear in constructor order; a null field prints as null.
     */
    override fun toString(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "18")) {
            return surgeon!!.`surgeon$dispatch`("18", arrayOf<Any?>(this)) as String
        } else {
            return "SnTitleBean(unit=$unitValue, name=$nameValue, id=$idValue, unselectedPicUrl=$unselectedPicUrlValue, selectedPicUrl=$selectedPicUrlValue, leftIcon=$leftIconValue, rightIcon=$rightIconValue)"
        }
    }

    override fun equals(other: Any?): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "20")) {
            return surgeon!!.`surgeon$dispatch`("20", arrayOf<Any?>(this, other)) as Boolean
        } else {
            // Equality is by value over all seven fields, compared with Kotlin ==, so two nulls
            // match; any object that is not an SnTitleBean, including null, gives false.
            if (this === other) return true
            if (other !is SnTitleBean) return false

            if (unitValue != other.unitValue) return false
            if (nameValue != other.nameValue) return false
            if (idValue != other.idValue) return false
            if (unselectedPicUrlValue != other.unselectedPicUrlValue) return false
            if (selectedPicUrlValue != other.selectedPicUrlValue) return false
            if (leftIconValue != other.leftIconValue) return false
            if (rightIconValue != other.rightIconValue) return false

            return true
        }
    }
}
