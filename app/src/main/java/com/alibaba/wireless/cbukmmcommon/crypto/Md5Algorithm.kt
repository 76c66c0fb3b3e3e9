/*
 * Provides a factory lambda that builds this CryptoBase subclass, plus a private table of 64
 * sine-based integer constants.
 */
package com.alibaba.wireless.cbukmmcommon.crypto

import kotlin.math.absoluteValue
import kotlin.math.sin

class Md5Algorithm : CryptoBase() {

    companion object {

        val create: () -> CryptoBase = { Md5Algorithm() }

        /**
         * Sine-derived round constants: abs(sin(i + 1)) * 2^32, truncated
         */
        private val buffer = IntArray(64) { i -> ((sin((i + 1).toDouble()).absoluteValue) * 4294967296L).toLong().toInt() }
    }
}
