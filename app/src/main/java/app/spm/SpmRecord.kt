/*
 * Holds an SPM identifier split into A to D segments, each with a version, plus an arg1 value, on
 * top of Item's id, name and desc. Equality and hash cover only the A, B and C segments and their
 * versions; D, arg1 and the Item fields are ignored. toString builds a JSON-style string by
 * inserting each value directly between quotes.
 */
package app.spm

import model.item.Item

open class SpmRecord : Item() {
    /**
     * All segment fields default to empty strings and are declared non-null.
     */
    var spmA = ""
    var spmAVersion = ""
    var spmB = ""
    var spmBVersion = ""
    var spmC = ""
    var spmCVersion = ""
    var spmD = ""
    var spmDVersion = ""
    var spmABCDArg1: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpmRecord) return false

        if (spmA != other.spmA) return false
        if (spmAVersion != other.spmAVersion) return false
        if (spmB != other.spmB) return false
        if (spmBVersion != other.spmBVersion) return false
        if (spmC != other.spmC) return false
        if (spmCVersion != other.spmCVersion) return false

        return true
    }

    /**
     * Uses the six fields equals compares, each step multiplying by 31, so equal records always
     * hash alike.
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

    /**
     * Values are inserted as they are.
     */
    override fun toString(): String {
        return "{\"id\":\"$id\", \"name\":\"$name\", \"desc\":\"$desc\", \"spmA\":\"$spmA\", " +
            "\"spmAVersion\":\"$spmAVersion\", \"spmB\":\"$spmB\", \"spmBVersion\":\"$spmBVersion\", " +
            "\"spmC\":\"$spmC\", \"spmCVersion\":\"$spmCVersion\", \"spmD\":\"$spmD\", " +
            "\"spmDVersion\":\"$spmDVersion\", \"arg1\":\"${spmABCDArg1}\"}"
    }
}
