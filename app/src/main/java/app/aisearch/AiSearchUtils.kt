/*
 * Cleans up and converts AI search keywords. It trims keywords and joins them with single spaces,
 * and it splits space-separated query text back into tokens. It also converts keyword models and
 * keyword lists to and from JSON with fastjson, returning null instead of throwing on bad input. A
 * volatile flag lets one caller mark an AI search as pending so that a later caller can read it
 * and clear it with consumePendingFlag.
 */
package app.aisearch

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.search.aksearch.inputpage.model.AICpvInfosModel
import com.alibaba.wireless.search.aksearch.inputpage.model.AIKeywordModel
import kotlin.jvm.JvmStatic

/**
 * AI 搜索关键词相关的通用工具方法。
 */
object AiSearchUtils {

    @Volatile
    private var pendingAiSearch = false

    @JvmStatic
    fun isTrueValue(value: String?): Boolean {
        // Accepts "1" or "true" in any letter case, such as "TRUE"; null and every other value
        // give false.
        return "1" == value || "true".equals(value, ignoreCase = true)
    }

    @JvmStatic
    fun hasAiSearchParam(uri: Uri?, intent: Intent?): Boolean {
        // Either source is enough: a non-empty query parameter or a non-empty extra gives true,
        // and null uri or intent counts as absent.
        return !TextUtils.isEmpty(uri?.getQueryParameter("aiSearch")) ||
            !TextUtils.isEmpty(intent?.getStringExtra("aiSearch"))
    }

    @JvmStatic
    fun markPending() {
        pendingAiSearch = true
    }

    @JvmStatic
    fun consumePendingFlag(): Boolean {
        // Reads, then clears, so a second call after a single markPending returns false; the read
        // and the write are two separate steps.
        val pending = pendingAiSearch
        pendingAiSearch = false
        return pending
    }

    @JvmStatic
    fun joinKeywords(keyword: String?, aiKeywords: ArrayList<String>?): String? {
        val parts = mutableListOf<String>()
        // The main keyword comes first, then the AI keywords in list order, with blank entries
        // dropped; for example " red " with ["", " dress"] gives "red dress", and all-blank input
        // gives null.
        keyword?.trim()?.takeIf { it.isNotEmpty() }?.let(parts::add)
        aiKeywords?.forEach { word ->
            val trimmed = word.trim()
            if (trimmed.isNotEmpty()) {
                parts.add(trimmed)
            }
        }
        return parts.takeIf { it.isNotEmpty() }?.let { joinWithSpaces(it) }
    }

    @JvmStatic
    fun appendSpace(text: String): String {
        // Adds at most one trailing space, so passing "abc " returns it unchanged.
        return if (text.endsWith(" ")) text else "$text "
    }

    @JvmStatic
    fun parseKeywordModel(source: Any?): AIKeywordModel? {
        if (source == null) {
            return null
        }
        return try {
            // Any input that is not already a model goes through a JSON round trip; a blank string
            // gives null, and any parse exception also gives null.
            when (source) {
                is AIKeywordModel -> source
                is JSONObject -> JSON.parseObject(source.toJSONString(), AIKeywordModel::class.java)
                is String -> if (source.isNotBlank()) JSON.parseObject(source, AIKeywordModel::class.java) else null
                else -> JSON.parseObject(JSON.toJSONString(source), AIKeywordModel::class.java)
            }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun serializeKeywords(list: List<String>?): String? {
        // A null or empty list yields null rather than "[]".
        if (list.isNullOrEmpty()) {
            return null
        }
        return try {
            JSON.toJSONString(list)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun parseKeywordList(raw: String?): List<String>? {
        if (raw.isNullOrBlank()) {
            return null
        }
        return try {
            val list = JSON.parseArray(raw, String::class.java)
            // Entries are trimmed, and null or empty ones are dropped; if none remain, the result
            // is null, so [" a ", ""] gives ["a"].
            list?.mapNotNull { it?.trim()?.ifEmpty { null } }?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun extractCpvValues(cpvInfos: List<AICpvInfosModel>?): List<String> {
        val items = cpvInfos ?: emptyList()
        // Null input gives an empty list, never null, and entries with a missing or blank cpvValue
        // are skipped.
        return items.mapNotNull { cpv ->
            cpv.cpvValue?.trim()?.ifEmpty { null }
        }
    }

    @JvmStatic
    fun extractLastKeyword(query: String?): List<String>? {
        if (query.isNullOrBlank()) {
            return null
        }
        val normalized = query.trimStart()
        // Everything after the first space is the suggestion part; "shoes red  large" gives
        // ["red", "large"], and a query with no space gives null.
        val idx = normalized.indexOf(" ")
        if (idx < 0) {
            return null
        }
        val suggest = normalized.substring(idx + 1)
        return splitKeywords(suggest)
    }

    @JvmStatic
    fun extractAnchorRemainder(anchorMainKeyword: String, text: String): List<String>? {
        val trimmed = text.trimStart()
        val prefix = "$anchorMainKeyword "
        // The anchor must be followed by a space, so "shoes" alone or "shoesX" yields null.
        if (!trimmed.startsWith(prefix)) {
            return null
        }
        val remainder = trimmed.substring(prefix.length)
        return splitKeywords(remainder)
    }

    @JvmStatic
    fun joinWithSpaces(keywords: List<String>): String {
        // Blank entries are dropped so that no double spaces appear; non-blank entries are not
        // trimmed.
        val cleaned = keywords.filter { it.isNotBlank() }
        return cleaned.joinToString(" ")
    }

    @JvmStatic
    fun firstWord(text: String?): String? {
        if (text.isNullOrBlank()) {
            return null
        }
        val normalized = text.trimStart()
        val idx = normalized.indexOf(" ")
        // Example: "  red shoes" gives "red".
        val candidate = if (idx >= 0) normalized.substring(0, idx).trim() else normalized
        return candidate.ifEmpty { null }
    }

    private fun splitKeywords(text: String): List<String>? {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) {
            return null
        }
        // Splitting on a single space leaves empty tokens wherever spaces repeat, and the filter
        // removes them.
        val tokens = trimmed.split(" ")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        return tokens.takeIf { it.isNotEmpty() }
    }
}
