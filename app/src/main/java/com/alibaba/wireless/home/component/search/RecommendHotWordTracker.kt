/*
 * Sends tracking events for recommended hot words. reportClick builds its arguments from the
 * item's tracking data, and reportExposure sends at most one exposure per index until reset clears
 * the set. Both events use an spm built from the first three dot-separated parts of trackInfo's
 * spmd with a fixed suffix, or a fixed fallback spm. Track info comes from the item itself or,
 * failing that, from its nested word object.
 */
package com.alibaba.wireless.home.component.search

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.home.newb.v2.view.RecommendHotWordsView
import com.alibaba.wireless.ut.DataTrack

/**
 * indexOffset is added to each position before duplicates are checked, so equal positions under
 * different offsets count as different indexes.
 */
class RecommendHotWordTracker(private val indexOffset: Int) {
    private val exposedIndexes = hashSetOf<Int>()

    fun reset() {
        exposedIndexes.clear()
    }

    /**
     * Returns the same spm that it puts into spm-cnt.
     */
    fun reportClick(item: JSONObject): String {
        val spm = getSpm(item)
        // The fixed keys are put after the copied values, so they override any entries of the same
        // name taken from the item.
        val args = getClickArgs(item).apply {
            put("spm-cnt", spm)
            put("keyword", RecommendHotWordsView.wordText(item))
            put("arg1_none_prefix", "true")
        }
        DataTrack.getInstance().viewClick("", TRACK_EVENT, args)
        return spm
    }

    fun reportExposure(item: JSONObject, position: Int) {
        val exposedIndex = position + indexOffset
        // HashSet.add returns false for an index already seen; for example, with offset 10,
        // position 2 reported twice sends one exposure for index 12.
        if (!exposedIndexes.add(exposedIndex)) {
            return
        }

        val properties = hashMapOf<String, String>().apply {
            put("spm-cnt", getSpm(item))
            put("keyword", RecommendHotWordsView.wordText(item))
            put("arg1_none_prefix", "true")
            getTrackInfo(item)?.getString("expoData")?.takeIf { it.isNotEmpty() }?.let {
                put("expoData", it)
            }
        }
        DataTrack.getInstance().viewExpose("", TRACK_EVENT, 0, properties)
    }

    private fun getSpm(item: JSONObject): String {
        val spmd = getTrackInfo(item)?.getString("spmd").orEmpty()
        val segments = spmd.split(".")
        // For example, spmd "a.b.c.d" gives "a.b.c.aikeyword", while "a.b" has only two parts and
        // falls back, as does a missing spmd.
        return if (segments.size >= 3) {
            "${segments[0]}.${segments[1]}.${segments[2]}.aikeyword"
        } else {
            FALLBACK_SPM
        }
    }

    private fun getClickArgs(item: JSONObject): HashMap<String, String> {
        val args = hashMapOf<String, String>()

        // The click args from uiTrackInfo are copied first and the word object's fields second, so
        // word fields win on key clashes; null values become empty strings.
        appendStringValues(
            args,
            getTrackInfo(item)
                ?.getJSONObject("uiTrackInfo")
                ?.getJSONObject("home_search_hot_a_word_click")
                ?.getJSONObject("args")
        )

        (item["word"] as? JSONObject)?.let { appendStringValues(args, it) }
        return args
    }

    private fun appendStringValues(target: HashMap<String, String>, source: JSONObject?) {
        if (source == null) return
        source.forEach { key, value ->
            target[key] = value?.toString().orEmpty()
        }
    }

    private fun getTrackInfo(item: JSONObject): JSONObject? {
        return item.getJSONObject("trackInfo")
            ?: (item["word"] as? JSONObject)?.getJSONObject("trackInfo")
    }

    companion object {
        private const val TRACK_EVENT = "home_newb_page_search_aikeyword"
        private const val FALLBACK_SPM = "a262eq.12498934.779263104759.aikeyword"
    }
}
