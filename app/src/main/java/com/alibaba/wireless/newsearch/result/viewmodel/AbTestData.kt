/*
 * Wraps an A/B test JSON payload in a sealed type whose only case, AbTestAll, holds a nullable
 * JSONObject.
 */
package com.alibaba.wireless.newsearch.result.viewmodel

import com.alibaba.fastjson.JSONObject

sealed class AbTestData {
    abstract val data: JSONObject?
    data class AbTestAll(override val data: JSONObject?): AbTestData() {

        // Equality and hash depend only on data; a null data hashes to 0 through Kotlin's nullable
        // hashCode.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AbTestAll) return false

            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            return data.hashCode()
        }

        override fun toString(): String {
            return "AbTestAll(data=$data)"
        }
    }
}
