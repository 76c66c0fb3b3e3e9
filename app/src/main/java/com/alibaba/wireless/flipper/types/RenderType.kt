/*
 * Lists the supported render types and turns strings into them without regard to case.
 */
package com.alibaba.wireless.flipper.types

enum class RenderType {
    UNDEFINED,
    WEEX,
    H5,
    CYBERT,
    NATIVE;

    /**
     * A null type gives false.
     */
    fun isSameType(type: String?): Boolean = name.equals(type, ignoreCase = true)

    companion object {
        @JvmStatic
        fun from(type: String): RenderType = parse(type)

        fun parse(type: String): RenderType {
            // Upper-casing first lets "h5" or "Weex" match, and any unknown string maps to
            // UNDEFINED instead of throwing.
            return when (type.uppercase()) {
                "NATIVE" -> NATIVE
                "H5" -> H5
                "WEEX" -> WEEX
                "CYBERT" -> CYBERT
                else -> UNDEFINED
            }
        }
    }
}
