/*
 * Holds the category filter state for a search result page: tracking info, two category strings,
 * and the first-level and professional second-level lists. Each getter and setter first asks
 * InstrumentAPI whether the companion ISurgeon supports its key, using keys "1" to "10" in getter
 * and setter pairs. If it does not, the field is read or written directly; otherwise the call goes
 * to the ISurgeon and the local field is not touched. CategoryComponent builds one of these on
 * each update and hands it to FilterManager.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto.ComponentTrackInfo

class CategoryFilter {
    // 埋点
    private var trackInfo: ComponentTrackInfo? = null

    private var querycate: String? = null
    private var gallopcate: String? = null

    // 一级分类
    private var normalCatList: List<Any?>? = null

    // 专业二级
    private var profCatList: List<Any?>? = null

    /**
     * The flag is copied into a local once, so the support check and the dispatch use the same
     * ISurgeon reference.
     */
    fun getTrackInfo(): ComponentTrackInfo? {
        val surgeon = `$surgeonFlag`
        return if (!InstrumentAPI.support(surgeon, "1")) trackInfo else surgeon!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as ComponentTrackInfo?
    }

    fun setTrackInfo(trackInfo: ComponentTrackInfo?) {
        val surgeon = `$surgeonFlag`
        // The dispatched arguments use an Any? array because the value may be null.
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.trackInfo = trackInfo
            return
        }
        surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, trackInfo))
    }

    fun getQuerycate(): String? {
        val surgeon = `$surgeonFlag`
        return if (!InstrumentAPI.support(surgeon, "3")) querycate else surgeon!!.`surgeon$dispatch`("3", arrayOf<Any>(this)) as String?
    }

    fun setQuerycate(querycate: String?) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "4")) {
            this.querycate = querycate
            return
        }
        surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, querycate))
    }

    fun getGallopcate(): String? {
        val surgeon = `$surgeonFlag`
        return if (!InstrumentAPI.support(surgeon, "5")) gallopcate else surgeon!!.`surgeon$dispatch`("5", arrayOf<Any>(this)) as String?
    }

    fun setGallopcate(gallopcate: String?) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "6")) {
            this.gallopcate = gallopcate
            return
        }
        surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, gallopcate))
    }

    /**
     * In practice this holds Category entries, because CategoryComponent stores its first-level
     * list here.
     */
    fun getNormalCatList(): List<Any?>? {
        val surgeon = `$surgeonFlag`
        return if (!InstrumentAPI.support(surgeon, "7")) normalCatList else surgeon!!.`surgeon$dispatch`("7", arrayOf<Any>(this)) as List<Any?>?
    }

    fun setNormalCatList(normalCatList: List<Any?>?) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "8")) {
            this.normalCatList = normalCatList
            return
        }
        surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, normalCatList))
    }

    /**
     * CategoryComponent stores a copy of its child list here before trimming that list for
     * display. This keeps the full set, including any trailing 查看全部 entry.
     */
    fun getProfCatList(): List<Any?>? {
        val surgeon = `$surgeonFlag`
        return if (!InstrumentAPI.support(surgeon, "9")) profCatList else surgeon!!.`surgeon$dispatch`("9", arrayOf<Any>(this)) as List<Any?>?
    }

    fun setProfCatList(profCatList: List<Any?>?) {
        val surgeon = `$surgeonFlag`
        if (!InstrumentAPI.support(surgeon, "10")) {
            this.profCatList = profCatList
            return
        }
        surgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, profCatList))
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
