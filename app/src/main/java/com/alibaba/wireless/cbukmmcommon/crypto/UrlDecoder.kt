/*
 * Reverses URL percent-encoding. Each %XX pair becomes one byte, '+' becomes a space, and ASCII
 * characters are copied as they are. Other characters are re-encoded as UTF-8, and all collected
 * bytes are decoded as UTF-8 in one step at the end.
 */
package com.alibaba.wireless.cbukmmcommon.crypto

/**
 * url pattern: i.e. %e5%8f%b0%e7%81%a3
 */
internal object UrlDecoder {

    fun decode(input: String): String {
        val inputLen = input.length
        if (inputLen == 0) return ""
        // Each input char yields at most three bytes, so 3 * inputLen bytes always suffice.
        val out = ByteArray(inputLen * 3)
        var outLen = 0
        var i = 0
        while (i < inputLen) {
            var ch = input[i]
            when (ch) {
                '%' -> if (i + 2 < inputLen) {
                    // next two chars is hex
                    out[outLen++] = (16 * hexValue(input[++i]) + hexValue(input[++i])).toByte()
                } else {
                    // A '%' that is not followed by two more characters is kept as a literal '%'
                    // byte.
                    out[outLen++] = ch.code.toByte()
                }

                '+' -> out[outLen++] = 0X20.toByte() // ' '
                else -> if (ch.code < 0x80) {
                    out[outLen++] = ch.code.toByte()
                } else {
                    // A high surrogate followed by its low surrogate is encoded together, so the
                    // pair becomes a single 4-byte UTF-8 sequence rather than two broken ones.
                    val end = if (ch.isHighSurrogate() && i + 1 < inputLen && input[i + 1].isLowSurrogate()) i + 2 else i + 1
                    val bytes = input.substring(i, end).encodeToByteArray()
                    bytes.copyInto(out, outLen)
                    outLen += bytes.size
                    // Moves i to the last character consumed, so the shared i++ below steps past
                    // the whole character or pair.
                    i = end - 1
                }
            }
            i++
        }
        val decodedBytes = ByteArray(outLen - 0)
        System.arraycopy(out, 0, decodedBytes, 0 - 0, outLen - (0 - 0))
        return decodedBytes.decodeToString()
    }

    /**
     * Maps one hex digit in either case to 0..15. Any other character counts as 0, so "%zz"
     * decodes to byte 0.
     */
    private fun hexValue(ch: Char): Int {
        val retVal = when (ch) {
            in 'a'..'f' -> ch - 'a' + 10
            in 'A'..'F' -> ch - 'A' + 10
            in '0'..'9' -> ch - '0'
            else -> 0
        }
        return retVal
    }
}
