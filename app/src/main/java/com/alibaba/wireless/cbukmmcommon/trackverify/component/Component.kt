/*
 * Holds the four spm segments A to D, each with an optional version, plus arg1, on top of Model's
 * id, name and desc. The map constructor copies only the non-blank entries, so a missing or blank
 * key keeps the empty default. getSpm joins the segments into one dotted string. toString renders
 * every field as a JSON-like object. Equality and hashing use only segments A to C and their
 * versions.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.component

import com.alibaba.wireless.cbukmmcommon.trackverify.struct.Model

 open class Component(

    var spmA: String = "",

    var spmAVersion: String = "",

    var spmB: String = "",

    var spmBVersion: String = "",

    var spmC: String = "",

    var spmCVersion: String = "",

    var spmD: String = "",

    var spmDVersion: String = "",

    var arg1: String = ""
) : Model() {

    /**
     * Starts from the all-empty defaults, then overwrites each spm field whose key holds a
     * non-blank value; a value of only spaces counts as blank and is skipped. arg1 is never read
     * from the map, and a null id leaves id as Model set it.
     */
    constructor(spmMap: Map<String, String>, id: String?) : this() {

        if (spmMap.containsKey("spmA") && spmMap["spmA"]?.isNotBlank() == true) {
            spmA = spmMap["spmA"].toString()
        }

        if (spmMap.containsKey("spmAVersion") && spmMap["spmAVersion"]?.isNotBlank() == true) {
            spmAVersion = spmMap["spmAVersion"].toString()
        }

        if (spmMap.containsKey("spmB") && spmMap["spmB"]?.isNotBlank() == true) {
            spmB = spmMap["spmB"].toString()
        }

        if (spmMap.containsKey("spmBVersion") && spmMap["spmBVersion"]?.isNotBlank() == true) {
            spmBVersion = spmMap["spmBVersion"].toString()
        }

        if (spmMap.containsKey("spmC") && spmMap["spmC"]?.isNotBlank() == true) {
            spmC = spmMap["spmC"].toString()
        }

        if (spmMap.containsKey("spmCVersion") && spmMap["spmCVersion"]?.isNotBlank() == true) {
            spmCVersion = spmMap["spmCVersion"].toString()
        }

        if (spmMap.containsKey("spmD") && spmMap["spmD"]?.isNotBlank() == true) {
            spmD = spmMap["spmD"].toString()
        }

        if (spmMap.containsKey("spmDVersion") && spmMap["spmDVersion"]?.isNotBlank() == true) {
            spmDVersion = spmMap["spmDVersion"].toString()
        }
        if (id != null) {
            this.id = id
        }
    }

    override fun toString(): String {
        return "{\"id\":\"${this.id}\", \"name\":\"${this.name}\", \"desc\":\"${this.desc}\", \"spmA\":\"${this.spmA}\", \"spmAVersion\":\"${this.spmAVersion}\", "
            .plus("\"spmB\":\"${this.spmB}\", \"spmBVersion\":\"${this.spmBVersion}\", ")
            .plus("\"spmC\":\"${this.spmC}\", \"spmCVersion\":\"${this.spmCVersion}\", ")
            .plus("\"spmD\":\"${this.spmD}\", \"spmDVersion\":\"${this.spmDVersion}\", ")
            .plus("\"arg1\":\"${this.arg1}\"")
            .plus("}")
    }

    /**
     * There are always three dots, so empty segments leave adjacent dots. Example: spmA "a",
     * spmAVersion "1", spmB "b" and everything else empty give "a/1.b..".
     */
    fun getSpm(): String {
        return "${spmA}${getSpmVersion(spmAVersion)}.${spmB}${getSpmVersion(spmBVersion)}.${spmC}${getSpmVersion(spmCVersion)}.${spmD}${getSpmVersion(spmDVersion)}"
    }

    /**
     * Null, empty or whitespace-only versions add nothing; any other version is prefixed with a
     * slash.
     */
    fun getSpmVersion(version: String?): String {
        return if (version.isNullOrBlank()) "" else "/${version}"
    }

    // spmD 和 spmDVersion 不参与比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The check is is-Component, not exact class, so subclasses can compare equal to a plain
        // Component. arg1, id, name and desc are also ignored.
        if (other !is Component) return false

        if (spmA != other.spmA) return false
        if (spmAVersion != other.spmAVersion) return false
        if (spmB != other.spmB) return false
        if (spmBVersion != other.spmBVersion) return false
        if (spmC != other.spmC) return false
        if (spmCVersion != other.spmCVersion) return false

        return true
    }

    /**
     * Mixes the same six fields that equals compares, so equal components always share a hash
     * code.
     */
    override fun hashCode(): Int {
        var result = spmA.hashCode()
        result = 31 * result + spmAVersion.hashCode()
        result = 31 * result + spmB.hashCode()
        result = 31 * result + spmBVersion.hashCode()
        result = 31 * result + spmC.hashCode()
        result = 31 * result + spmCVersion.hashCode()
        return result
    }
}
