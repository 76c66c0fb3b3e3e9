/*
 * Converts nullable booleans to integer column values and back, using -1 for null, 0 for false and
 * 1 for true.
 */
package com.taobao.taobao.message.monitor.store

class DBUtil {
    companion object {
        public const val INT_NULL = -1
        public const val INT_FALSE = 0
        public const val INT_TRUE = 1
        /**
         * Any value other than 0 or 1, including -1, reads back as null.
         */
        public fun transformDB2Bool(dbValue: Int): Boolean? {
            var value: Boolean? = null
            when (dbValue) {
                INT_FALSE -> value = false
                INT_TRUE -> value = true
            }
            return value
        }
        public fun transform2DBInt(value: Boolean?): Int {
            return when (value) {
                null -> INT_NULL
                else -> if (value) {
                    INT_TRUE
                } else {
                    INT_FALSE
                }
            }
        }
    }
}
