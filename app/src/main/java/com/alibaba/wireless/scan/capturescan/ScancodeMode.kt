/*
 * Holds an ordered, duplicate-free set of scan code types, with a shared default that covers seven
 * types.
 */
package com.alibaba.wireless.scan.capturescan

import androidx.annotation.Keep

import com.alibaba.wireless.scan.common.ScancodeType

@Keep
data class ScancodeMode constructor(
    private val types: LinkedHashSet<ScancodeType> = LinkedHashSet()
) {
    companion object {
        /**
         * Built once on first access and shared by all callers, so an addTypes call on it changes
         * what every later getDefaultMode caller sees.
         */
        private val MODE_DEFAULT: ScancodeMode by lazy {
            ScancodeMode()
                .apply {
                    addTypes(
                        ScancodeType.PRODUCT,
                        ScancodeType.QR,
                        ScancodeType.ANTI_FAKE,
                        ScancodeType.EXPRESS,
                        ScancodeType.MEDICINE,
                        ScancodeType.TB_4G,
                        ScancodeType.GEN3
                    )
                }
        }

        fun getDefaultMode(): ScancodeMode {
            return MODE_DEFAULT
        }
    }

    fun getTypes(): Set<ScancodeType> {
        return types
    }

    /**
     * The LinkedHashSet keeps the first insertion order and ignores repeats.
     */
    fun addTypes(vararg mTypes: ScancodeType) {
        types.addAll(mTypes.asList())
    }
}
