/*
 * Checks a raw JSON prerender config and turns it into an immutable value, or fails on the first
 * broken rule with IllegalArgumentException from require. parse reads url, prerender type, spm
 * values, query ignores, usage strategy, delay and ttl in that order. It fills defaults for absent
 * fields before checking ranges.
 */
package com.alibaba.wireless.jarvan4.velo.prerender

import com.alibaba.fastjson.JSONObject
import java.net.URI
import java.util.Locale

data class VeloPrerenderConfig(
    val url: String,
    val spmBValues: List<String>,
    val queryIgnores: List<String>,
    val usageStrategy: String,
    val delayNextTime: Long,
    val ttl: Long
) {
    companion object ConfigParser {
        internal const val DEFAULT_TTL = 5L * 60L * 1000L
        internal const val MIN_TTL = 10L * 1000L
        internal const val MAX_TTL = 30L * 60L * 1000L

        fun parse(config: JSONObject): VeloPrerenderConfig {
            val url = config.getString("url")?.trim().orEmpty()
            require(url.isNotEmpty()) { "url must not be empty" }
            val uri = URI.create(url)
            // Kotlin's nullable equals returns false for a null scheme, and a null or blank host
            // also fails; URI.create itself throws IllegalArgumentException on malformed syntax,
            // so callers catch one exception type.
            require(uri.scheme.equals("https", ignoreCase = true) && !uri.host.isNullOrBlank()) {
                "url must be a valid HTTPS URL"
            }

            // Absent or blank means "client", and case is ignored, so "CLIENT" passes while any
            // other type is rejected.
            val preRenderType = config.getString("preRenderType")?.trim()?.lowercase(Locale.ROOT)
                .orEmpty()
                .ifEmpty { "client" }
            require(preRenderType == "client") {
                "only client preRenderType is supported"
            }

            val spmBValues = parseStringList(config, "spmBValues")
            require(spmBValues.isNotEmpty()) { "spmBValues must not be empty" }
            // Unlike spmBValues, an absent or all-blank queryIgnores list is accepted as empty.
            val queryIgnores = parseStringList(config, "queryIgnores")

            // This value is not lowercased, so "Once" is rejected.
            val usageStrategy = config.getString("usageStrategy")?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?: "once"
            require(usageStrategy == "once" || usageStrategy == "newAfterUse") {
                "unsupported usageStrategy"
            }
            // -1 marks an absent delay, and "once" accepts any value unchecked.
            val delayNextTime = if (config.containsKey("delayNextTime")) {
                config.getLongValue("delayNextTime")
            } else {
                -1L
            }
            // For example, "newAfterUse" with delayNextTime missing gets -1 here and fails.
            require(usageStrategy != "newAfterUse" || delayNextTime > 0L) {
                "newAfterUse requires delayNextTime > 0"
            }

            // Absent ttl defaults to 300000 ms; for example a ttl of 5000 ms is below the 10000 ms
            // minimum and fails.
            val ttl = if (config.containsKey("ttl")) {
                config.getLongValue("ttl")
            } else {
                DEFAULT_TTL
            }
            // Both bounds are inclusive.
            require(ttl in MIN_TTL..MAX_TTL) {
                "ttl must be between $MIN_TTL and $MAX_TTL ms"
            }

            return VeloPrerenderConfig(
                url,
                spmBValues,
                queryIgnores,
                usageStrategy,
                delayNextTime,
                ttl
            )
        }

        /**
         * An absent key gives an empty list; entries are trimmed, nulls and blanks dropped, and
         * duplicates removed in first-seen order, so [" a", "a", "", null] becomes ["a"].
         */
        private fun parseStringList(config: JSONObject, key: String): List<String> {
            return config.getJSONArray(key)
                ?.mapNotNull { it?.toString()?.trim()?.takeIf { value -> value.isNotEmpty() } }
                ?.distinct()
                ?: emptyList()
        }
    }
}
