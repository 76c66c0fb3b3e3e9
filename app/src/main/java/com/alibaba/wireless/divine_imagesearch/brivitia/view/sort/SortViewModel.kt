/*
 * Holds the sort options, category filters and AI tabs of a search-results screen as LiveData, and
 * reports clicks and exposures of them to tracking. parseAsync hands a response to parseResponse
 * on a background executor, which fills trackInfo and posts the three lists. The click handlers
 * then change selection flags on those same list objects and re-set them so observers redraw, and
 * then send a click event. Every method first asks the surgeon hook whether it handles that
 * method's id; if so, it dispatches the call to the hook and skips its own body. Tracking reads
 * trackInfo, so reports sent before parsing finishes carry an empty spm and no extra click or expo
 * args.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.sort

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.divine_imagesearch.brivitia.view.aitab.AITabBean
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog
import logging.GlobalFlags
import logging.TaskExecutor2

/**
 * 更多排序的ViewModel
 */
class SortViewModel : ViewModel() {
    /**
     * Each list is null until parsing posts it, and stays null when the response's array is
     * missing or empty. The matching *Live field refers to the same object and is handed out
     * through its getter.
     */
    private val sortItems = MutableLiveData<List<ImageSortBean>?>()
    private val sortItemsLive = sortItems
    private val categories = MutableLiveData<List<CategoryBean>?>()
    private val categoriesLive = categories
    private val aiTabs = MutableLiveData<List<AITabBean>?>()
    private val aiTabsLive = aiTabs
    /**
     * Set from the background parse thread and read by every tracking method; while it is null,
     * spm values are empty and no click or expo data is added.
     */
    private var trackInfo: TrackInfoDo? = null
    /**
     * Sort and category events use the same name for clicks and exposures; only the DataTrack or
     * UTLog call tells them apart.
     */
    private val sortClickEvent = "ise_sort_item"
    private val sortExposeEvent = "ise_sort_item"
    private val categoryClickEvent = "ise_category_item"
    private val categoryExposeEvent = "ise_category_item"
    /**
     * Page name used for both AI tab clicks and exposures, passed in trackAiTab where the other
     * reports pass an event name.
     */
    private val aiTabPage = "1688_search_image.secondary_search.tab"
    private val sortKey = "sort"
    private val categoryKey = "category"

    /**
     * 异步解析排序、类目等数据
     */
    fun parseAsync(result: JSONObject?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, result))
            return
        }
        // Parsing runs off the caller's thread, so the lists arrive later through postValue rather
        // than by the time this returns.
        TaskExecutor2.execute { parseResponse(result, this) }
    }

    /**
     * 类目点击
     */
    fun onCategoryClick(itemBean: CategoryBean, position: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(this, itemBean, position))
            return
        }
        // Single-choice toggle: the element equal to itemBean flips its isChecked and every other
        // element is unchecked. At most one category stays checked, and clicking the checked one
        // leaves none checked.
        val oldValue = categories.value
        oldValue?.let { list ->
            for (bean in list) {
                if (bean == itemBean) {
                    bean.isChecked = !bean.isChecked
                } else {
                    bean.isChecked = false
                }
            }
        }

        // Re-assigning the same mutated list makes LiveData notify observers again; as a setValue
        // call, this must run on the main thread.
        categories.value = oldValue
        // This second hook check comes after the selection change, so when the hook handles "13"
        // the state is already updated but no click is reported here.
        val trackSurgeon = `$surgeonFlag`
        if (InstrumentAPI.support(trackSurgeon, "13")) {
            trackSurgeon!!.`surgeon$dispatch`("13", arrayOf<Any?>(this, itemBean, position))
            return
        }
        //点击上报
        val arg = HashMap<String, String>()
        arg["category_name"] = itemBean.name ?: ""
        arg["category_id"] = itemBean.id ?: ""
        arg["category_position"] = position.toString()
        // Read after the toggle, so it reports the new state.
        arg["selected"] = if (itemBean.isChecked) "true" else "false"
        val spm = trackInfo?.spmd?.let {
            buildSpm(it, categoryKey)
        } ?: ""
        arg[""] = spm
        // Generic "click" args go in first and "click_category" args after, so a key present in
        // both takes the latter's value; either map can also overwrite the category fields set
        // above.
        val clickForArgs = trackInfo?.getClickArgs("click")
        clickForArgs?.let {
            if (it.isNotEmpty()) {
                arg.putAll(it)
            }
        }

        val clickCategoryArg = trackInfo?.getClickArgs("click_category")
        clickCategoryArg?.let {
            if (it.isNotEmpty()) {
                arg.putAll(it)
            }
        }

        // Sends the click through DataTrack.viewClick with the category click event.
        DataTrack.getInstance().viewClick("", categoryClickEvent, arg)
    }

    /**
     * AI标签点击
     */
    fun onAiTabClick(item: AITabBean, spmArgs: Map<String, String>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, item, spmArgs))
            return
        }
        // Same single-choice toggle as for categories, but checked is a string: "true" becomes
        // "false", and anything else, including null, becomes "true".
        val oldValue = aiTabs.value
        oldValue?.let { list ->
            for (bean in list) {
                if (bean == item) {
                    bean.checked = (bean.checked != "true").toString()
                } else {
                    bean.checked = "false"
                }
            }
        }
        aiTabs.value = oldValue
        //点击上报
        trackAiTab(item, spmArgs, false)
    }

    private fun trackAiTab(
        aiTabBean: AITabBean,
        spmArgs: Map<String, String>,
        isExpo: Boolean
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, aiTabBean, spmArgs, isExpo))
            return
        }
        // Starts from a copy of spmArgs, so the caller's map is left unchanged.
        val arg = HashMap<String, String>(spmArgs)
        trackInfo?.spmd?.let {
            if (it.isNotBlank()) {
                arg[""] = it
            }
        }
        // expoStr is an '&'-separated list of key=value pairs, split at the first '=' only:
        // "a=1&b=x=y&c" adds a→"1" and b→"x=y" and drops c. These pairs override spmArgs and spmd
        // entries with equal keys.
        aiTabBean.expoStr?.split('&')?.forEach {
            val datas = it.split('=', limit = 2)
            if (datas.size == 2 && datas[0].isNotBlank()) {
                arg[datas[0]] = datas[1]
            }
        }

        // Exposure goes through viewExpose; the click branch adds is_selected as "1" or "0" from
        // checked, which onAiTabClick has already toggled.
        if (isExpo) {
            //曝光上报
            DataTrack.getInstance().viewExpose("", aiTabPage, 0, arg)
        } else {
            //点击上报
            arg["is_selected"] = if (aiTabBean.checked == "true") "1" else "0"
            arg["arg1_none_prefix"] = "1"
            DataTrack.getInstance().viewClick("", aiTabPage, arg)
        }
    }

    /**
     * 排序条目点击
     */
    fun onSortClick(itemBean: ImageSortBean, position: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`("9", arrayOf<Any?>(this, itemBean, position)) as Boolean
            return
        }
        // Clicking an unselected item selects it. Clicking the selected item flips its sortType
        // between "desc" and "" if it can switch trend ("desc"→"", "asc" or null→"desc"). Every
        // other item is deselected and, if trend-switchable, its sortType is reset to "".
        val oldValue = sortItems.value
        //更新数据
        oldValue?.let { list ->
            for (bean in list) {
                if (bean == itemBean) {
                    if (bean.isSelected) {
                        //已经选中
                        if (bean.isCanSwitchTrend) {
                            bean.sortType = if (bean.sortType == "desc") "" else "desc"
                        }
                    } else {
                        //选中
                        bean.isSelected = true
                    }
                } else {
                    bean.isSelected = false
                    //重置升序降序
                    if (bean.isCanSwitchTrend) {
                        bean.sortType = ""
                    }
                }
            }
        }

        sortItems.value = oldValue
        //点击上报
        val trackSurgeon = `$surgeonFlag`
        // As on the category path, if the hook handles "11" the selection is already changed but
        // no report is sent.
        if (InstrumentAPI.support(trackSurgeon, "11")) {
            trackSurgeon!!.`surgeon$dispatch`("11", arrayOf<Any?>(this, itemBean, position))
            return
        }

        val arg = HashMap<String, String>()
        arg["sort_name"] = itemBean.title ?: ""
        arg["sort_type"] = itemBean.type ?: ""
        // Read after the update, so sort_asc_desc and selected describe the state after this
        // click.
        arg["sort_asc_desc"] = itemBean.sortType ?: ""
        arg["sort_position"] = position.toString()
        arg["selected"] = if (itemBean.isSelected) "true" else "false"
        val spm = trackInfo?.spmd?.let {
            buildSpm(it, sortKey)
        } ?: ""
        arg[""] = spm
        // "click" args first, then "click_sort" args; the later map wins on equal keys and can
        // overwrite the sort fields above.
        val clickForArgs = trackInfo?.getClickArgs("click")
        clickForArgs?.let {
            if (it.isNotEmpty()) {
                arg.putAll(it)
            }
        }
        val clickSortArg = trackInfo?.getClickArgs("click_sort")
        clickSortArg?.let {
            if (it.isNotEmpty()) {
                arg.putAll(it)
            }
        }

        DataTrack.getInstance().viewClick("", sortClickEvent, arg)
    }

    /**
     * 曝光类目
     */
    fun onCategoryExpose(categoryBean: CategoryBean, position: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon!!.`surgeon$dispatch`("12", arrayOf<Any?>(this, categoryBean, position))
            return
        }
        // The bean's own isExposed flag limits each category to one exposure report for as long as
        // that bean object is kept; beans from a later parse are new objects.
        if (categoryBean.isExposed) {
            return
        }
        categoryBean.isExposed = true
        //曝光上报
        val arg = HashMap<String, String>()
        arg["category_name"] = categoryBean.name ?: ""
        arg["category_id"] = categoryBean.id ?: ""
        arg["category_position"] = position.toString()
        val spm = trackInfo?.spmd?.let {
            buildSpm(it, categoryKey)
        } ?: ""

        // expo_data is added only when trackInfo carries it; unlike the click path, no click args
        // are merged.
        val expoData = trackInfo?.expoData
        expoData?.let {
            arg["expo_data"] = it
        }
        // Sends the exposure through UTLog with the spm passed separately, not as a map entry.
        UTLog.viewExposeWithSpm(categoryExposeEvent, spm, arg)
    }

    /**
     * 曝光AI标签
     */
    fun onAiTabExpose(aiTabBean: AITabBean, spmArgs: Map<String, String>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, aiTabBean, spmArgs))
            return
        }
        // Same per-bean deduplication as for categories before the shared trackAiTab report.
        if (aiTabBean.isExposed) {
            return
        }
        aiTabBean.isExposed = true
        //曝光上报
        trackAiTab(aiTabBean, spmArgs, true)
    }

    private fun buildSpm(pageSpm: String, key: String): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "14")) {
            return surgeon!!.`surgeon$dispatch`("14", arrayOf<Any?>(this, pageSpm, key, "0")) as String
        }
        // Keeps the first two dot-separated parts of the page spm and appends the key and "0":
        // "a.b.c.d" with "sort" gives "a.b.sort.0". With fewer than three parts, e.g. "a.b", the
        // fixed fallback prefix plus the key is returned.
        val spmData = pageSpm.split(".")
        if (spmData.isNotEmpty() && spmData.size > 2) {
            return spmData[0] + "." + spmData[1] + "." + key + ".0"
        }
        return "a262eq.28111344/similarSearch.$key.0"
    }

    /**
     * 曝光排序条目
     */
    fun exposeSortItems(sortList: List<ImageSortBean>) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon!!.`surgeon$dispatch`("15", arrayOf<Any?>(this, sortList))
            return
        }
        // The reported position is the index within sortList. If the hook handles "10" for an
        // item, only that item is skipped here.
        for ((index, item) in sortList.withIndex()) {
            val itemSurgeon = `$surgeonFlag`
            if (InstrumentAPI.support(itemSurgeon, "10")) {
                itemSurgeon!!.`surgeon$dispatch`("10", arrayOf<Any?>(this, item, index))
                continue
            }
            // Already-exposed beans are skipped, so repeated calls with the same list report each
            // item at most once.
            if (item.isExposed) {
                continue
            }
            item.isExposed = true
            //曝光上报
            val arg = HashMap<String, String>()
            arg["sort_name"] = item.title ?: ""
            arg["sort_type"] = item.type ?: ""
            arg["sort_asc_desc"] = item.sortType ?: ""
            arg["sort_position"] = index.toString()
            val spm = trackInfo?.spmd?.let {
                buildSpm(it, sortKey)
            } ?: ""

            val expoData = trackInfo?.expoData
            expoData?.let {
                arg["expo_data"] = it
            }
            UTLog.viewExposeWithSpm(sortExposeEvent, spm, arg)
        }
    }

    /**
     * Returns the backing MutableLiveData under the read-only LiveData type.
     */
    fun getSortItemsLive(): LiveData<List<ImageSortBean>?> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as LiveData<List<ImageSortBean>?>
        }
        return sortItemsLive
    }

    fun getCategoriesLive(): LiveData<List<CategoryBean>?> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as LiveData<List<CategoryBean>?>
        }
        return categoriesLive
    }

    fun getAiTabsLive(): LiveData<List<AITabBean>?> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this)) as LiveData<List<AITabBean>?>
        }
        return aiTabsLive
    }

    companion object {
        /**
         * Hook consulted at the start of each method; the local code runs whenever
         * InstrumentAPI.support reports the method's id unsupported.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        fun parseResponse(result: JSONObject?, model: SortViewModel) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "16")) {
                surgeon!!.`surgeon$dispatch`("16", arrayOf<Any?>(result, model))
                return
            }

            try {
                // trackInfo is copied into TrackInfoDo by serializing and re-parsing it, and is
                // assigned before any list is posted.
                val trackInfo = result?.getJSONObject("trackInfo")
                trackInfo?.let {
                    model.trackInfo = JSON.parseObject(it.toJSONString(), TrackInfoDo::class.java)
                }

                val resultData = result?.getJSONObject("data")
                resultData?.let { data ->

                    val tabs = data["tabs"] as? JSONArray
                    val aiCategories = data["categories"] as? JSONArray
                    val aiTabs = data["aiTabs"] as? JSONArray

                    // A missing, non-array or empty array yields null, which is then posted as
                    // null rather than as an empty list.
                    val sortItems =
                        if (tabs != null && tabs.isNotEmpty()) JSON.parseArray(
                            tabs.toJSONString(),
                            ImageSortBean::class.java
                        ) else null

                    val categories =
                        if (aiCategories != null && aiCategories.isNotEmpty()) JSON.parseArray(
                            aiCategories.toJSONString(),
                            CategoryBean::class.java
                        ) else null

                    val aiTabBeans =
                        if (aiTabs != null && aiTabs.isNotEmpty()) JSON.parseArray(
                            aiTabs.toJSONString(),
                            AITabBean::class.java
                        ) else null
                    // postValue is used because this runs on the executor thread; the three lists
                    // are posted independently.
                    model.aiTabs.postValue(aiTabBeans)
                    model.sortItems.postValue(sortItems)
                    model.categories.postValue(categories)
                }
            } catch (e: Exception) {
                // Any parse failure is swallowed, possibly leaving trackInfo set while no list is
                // posted; the stack trace is printed only in debuggable builds.
                if (GlobalFlags.isDebuggable()) {
                    e.printStackTrace()
                }
            }
        }
    }
}
