/*
 * Holds the eight values of one child entry: a name, an id, a selected flag, a min and a max, an
 * image, a pinyin string and a detail description. Every value except the flag is nullable. Every
 * accessor, componentN function, copy, equals, hashCode and toString first asks
 * InstrumentAPI.support whether the shared companion `$surgeonFlag` handles that member's string
 * id. If it does, the call and its arguments go to surgeon$dispatch and the cast result is
 * returned; otherwise the private backing field is used. The fallback paths of equals, hashCode,
 * componentN and copy read the backing fields directly, so a dispatched getter does not change
 * equality, hashing or destructuring.
 */
package com.alibaba.wireless.newsearch.result.view.filter

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * selected defaults to false but sits between id and min, so a caller can only leave it out by
 * passing min and the later arguments by name.
 */
class SnChildBean(
    name: String?,
    id: String?,
    selected: Boolean = false,
    min: String?,
    max: String?,
    img: String?,
    pinyin: String?,
    detailDescription: String?) {

    /**
     * Every backing field is a var, so the setters below change an instance in place, and that
     * also changes its equals and hashCode results; an instance used as a hash key or set element
     * must not be mutated while stored.
     */
    private var nameValue: String? = name
    private var idValue: String? = id
    private var selectedValue: Boolean = selected
    private var minValue: String? = min
    private var maxValue: String? = max
    private var imgValue: String? = img
    private var pinyinValue: String? = pinyin
    private var detailDescriptionValue: String? = detailDescription

    /**
     * One flag serves the whole class and every instance; each member below passes its own id
     * string, from 1 to 28, together with this.
     */
    companion object {
        // Hot-patch hook: when a patch supports a method id, the call is routed to it.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    var name: String?
        get() {
            // The flag is read once into a local, so the support check and the dispatch use the
            // same reference even if the companion field is reassigned in between; the !! relies
            // on support passing only a non-null surgeon.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                // The handler's result is cast to String?, so a null from the handler comes back
                // as null.
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as String?
            }
            return nameValue
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2")) {
                // A dispatched set returns without writing nameValue; the handler receives the
                // instance and then the new value.
                surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, value))
                return
            }
            nameValue = value
        }

    var id: String?
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "3")) {
                return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as String?
            }
            return idValue
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, value))
                return
            }
            idValue = value
        }

    var selected: Boolean
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "5")) {
                // The cast is to a non-nullable Boolean, so a handler for id 5 must return a
                // Boolean; a null would throw here.
                return surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this)) as Boolean
            }
            return selectedValue
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, value))
                return
            }
            selectedValue = value
        }

    var min: String?
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "7")) {
                return surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this)) as String?
            }
            return minValue
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, value))
                return
            }
            minValue = value
        }

    var max: String?
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "9")) {
                return surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this)) as String?
            }
            return maxValue
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, value))
                return
            }
            maxValue = value
        }

    var img: String?
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "11")) {
                return surgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(this)) as String?
            }
            return imgValue
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "12")) {
                surgeon!!.`surgeon$dispatch`("12", arrayOf<Any?>(this, value))
                return
            }
            imgValue = value
        }

    var pinyin: String?
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "13")) {
                return surgeon!!.`surgeon$dispatch`("13", arrayOf<Any?>(this)) as String?
            }
            return pinyinValue
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "14")) {
                surgeon!!.`surgeon$dispatch`("14", arrayOf<Any?>(this, value))
                return
            }
            pinyinValue = value
        }

    var detailDescription: String?
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "15")) {
                return surgeon!!.`surgeon$dispatch`("15", arrayOf<Any?>(this)) as String?
            }
            return detailDescriptionValue
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "16")) {
                surgeon!!.`surgeon$dispatch`("16", arrayOf<Any?>(this, value))
                return
            }
            detailDescriptionValue = value
        }

    /**
     * Destructuring follows constructor order: component1 to component8 give name, id, selected,
     * min, max, img, pinyin and detailDescription, using ids 17 to 24, which are separate from the
     * getter ids 1, 3, 5 and so on.
     */
    operator fun component1(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "17")) {
            return surgeon!!.`surgeon$dispatch`("17", arrayOf<Any?>(this)) as String?
        }
        // This reads nameValue rather than the name getter, so a dispatched getter for id 1 does
        // not affect destructuring.
        return nameValue
    }

    operator fun component2(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "18")) {
            return surgeon!!.`surgeon$dispatch`("18", arrayOf<Any?>(this)) as String?
        }
        return idValue
    }

    operator fun component3(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "19")) {
            return surgeon!!.`surgeon$dispatch`("19", arrayOf<Any?>(this)) as Boolean
        }
        return selectedValue
    }

    operator fun component4(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "20")) {
            return surgeon!!.`surgeon$dispatch`("20", arrayOf<Any?>(this)) as String?
        }
        return minValue
    }

    operator fun component5(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "21")) {
            return surgeon!!.`surgeon$dispatch`("21", arrayOf<Any?>(this)) as String?
        }
        return maxValue
    }

    operator fun component6(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "22")) {
            return surgeon!!.`surgeon$dispatch`("22", arrayOf<Any?>(this)) as String?
        }
        return imgValue
    }

    operator fun component7(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "23")) {
            return surgeon!!.`surgeon$dispatch`("23", arrayOf<Any?>(this)) as String?
        }
        return pinyinValue
    }

    operator fun component8(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "24")) {
            return surgeon!!.`surgeon$dispatch`("24", arrayOf<Any?>(this)) as String?
        }
        return detailDescriptionValue
    }

    /**
     * Each default is the current backing field, so copy() with no arguments returns a distinct
     * but equal instance, and copy(selected = true) keeps the other seven values.
     */
    fun copy(
        name: String? = nameValue,
        id: String? = idValue,
        selected: Boolean = selectedValue,
        min: String? = minValue,
        max: String? = maxValue,
        img: String? = imgValue,
        pinyin: String? = pinyinValue,
        detailDescription: String? = detailDescriptionValue
    ): SnChildBean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "25")) {
            // The dispatch array carries this first, then all eight arguments in constructor
            // order, with any defaults already filled in.
            return surgeon!!.`surgeon$dispatch`("25",
                arrayOf<Any?>(this, name, id, selected, min, max, img, pinyin, detailDescription)) as SnChildBean
        }
        // The new instance receives the same String references; only the holder object is new, and
        // the receiver stays unchanged.
        return SnChildBean(name, id, selected, min, max, img, pinyin, detailDescription)
    }

    /**
     * Combines the same eight fields that equals compares, so equal instances hash alike; a null
     * contributes 0 and selected contributes 1 or 0. With every String null and selected true, the
     * value is 1 after the flag and then becomes 31, 961, 29791, 923521 and finally 28629151.
     */
    override fun hashCode(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "27")) {
            return surgeon!!.`surgeon$dispatch`("27", arrayOf<Any?>(this)) as Int
        } else {
            var result = nameValue?.hashCode() ?: 0
            result = 31 * result + (idValue?.hashCode() ?: 0)
            result = 31 * result + (if (selectedValue) 1 else 0)
            result = 31 * result + (minValue?.hashCode() ?: 0)
            result = 31 * result + (maxValue?.hashCode() ?: 0)
            result = 31 * result + (imgValue?.hashCode() ?: 0)
            result = 31 * result + (pinyinValue?.hashCode() ?: 0)
            result = 31 * result + (detailDescriptionValue?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Prints the backing fields in constructor order; a null field appears as the text null.
     */
    override fun toString(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "26")) {
            return surgeon!!.`surgeon$dispatch`("26", arrayOf<Any?>(this)) as String
        } else {
            return "SnChildBean(name=$nameValue, id=$idValue, selected=$selectedValue, min=$minValue, max=$maxValue, img=$imgValue, pinyin=$pinyinValue, detailDescription=$detailDescriptionValue)"
        }
    }

    override fun equals(other: Any?): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "28")) {
            return surgeon!!.`surgeon$dispatch`("28", arrayOf<Any?>(this, other)) as Boolean
        } else {
            // The identity check short-circuits; any other type, and null, yields false.
            if (this === other) return true
            if (other !is SnChildBean) return false

            // Fields are compared with Kotlin ==, which calls equals and treats two nulls as
            // equal; the first mismatch ends the check.
            if (nameValue != other.nameValue) return false
            if (idValue != other.idValue) return false
            if (selectedValue != other.selectedValue) return false
            if (minValue != other.minValue) return false
            if (maxValue != other.maxValue) return false
            if (imgValue != other.imgValue) return false
            if (pinyinValue != other.pinyinValue) return false
            if (detailDescriptionValue != other.detailDescriptionValue) return false

            return true
        }
    }
}
