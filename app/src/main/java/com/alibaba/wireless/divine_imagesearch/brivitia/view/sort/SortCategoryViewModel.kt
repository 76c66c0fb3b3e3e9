/*
 * Turns a search response's sort tabs and categories into two observable lists, keeps track of
 * which sort and category the user picks, and reports exposures and clicks. convertData fills the
 * lists and the shared trackInfo on a worker thread. The click handlers then change list items in
 * place on the main thread and re-emit the same list so observers redraw. Each tracking event
 * takes its spm-cnt from trackInfo's spmd, so events sent before convertData finishes carry an
 * empty spm-cnt and no expo data.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.sort

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.UTLog

@Keep
class SortCategoryViewModel : ViewModel() {
    companion object {
        /**
         * Values of sortType; sortItemClick flips between these two and resets unselected
         * switchable tabs to SORT_ASC.
         */
        const val SORT_DESC = "desc"
        const val SORT_ASC = "asc"
    }
    //trackName
    private val SORT_CLICK_NAME_TRACK : String = "ise_sort_item"
    private val SORT_EXPO_NAME_TRACK : String = "ise_sort_item"
    private val CATEGORY_CLICK_NAME_TRACK : String = "ise_category_item"
    private val CATEGORY_EXPO_NAME_TRACK : String = "ise_category_item"

    private val SORT_C_POINT : String = "sort"
    private val CATEGORY_C_POINT : String = "category"

    /**
     * Backing lists whose items the click handlers change in place; only the read-only views below
     * are exposed.
     */
    private val _sortList = MutableLiveData<List<ImageSortBean>>()
    private val _categoryList = MutableLiveData<List<CategoryBean>>()

    /**
     * Written on the worker thread in convertData and read by every tracking method; it is null
     * until a response with trackInfo arrives.
     */
    private var trackInfo : TrackInfoDo? = null

    val sortList: LiveData<List<ImageSortBean>> = _sortList

    val categoryList: LiveData<List<CategoryBean>> = _categoryList

    /**
     * Parses the track info and the "tabs"/"categories" lists of the response
     * on a worker thread and posts them to the live data.
     */
    fun convertData(data : JSONObject?) {
        // Parsing runs off the main thread, which is why the lists are published with postValue
        // rather than setValue.
        AliThreadPool.runNow {
            try {
                data?.getJSONObject("trackInfo")?.apply {
                    trackInfo = JSONObject.parseObject(toJSONString(), TrackInfoDo::class.java)
                }
                // Without a "data" object nothing is posted and the lists keep their previous
                // values.
                data?.getJSONObject("data")?.apply {
                    val tabsJsonArr = get("tabs") as? JSONArray
                    val categoriesJsonArr = get("categories") as? JSONArray
                    // A missing or empty array posts null, so observers must treat null as having
                    // no tabs or no categories.
                    val sortList : List<ImageSortBean>? = if (tabsJsonArr.isNullOrEmpty()) null else JSONArray.parseArray(tabsJsonArr.toJSONString(), ImageSortBean::class.java)
                    val categoryList : List<CategoryBean>? = if (categoriesJsonArr.isNullOrEmpty()) null else JSONArray.parseArray(categoriesJsonArr.toJSONString(), CategoryBean::class.java)
                    _sortList.postValue(sortList)
                    _categoryList.postValue(categoryList)
                }
            }catch (e : Exception){
                // A parse failure is swallowed and the lists are left unchanged; the stack trace
                // is printed only in debug builds.
                if (Global.isDebug()){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Single choice: the clicked category flips its checked state and every other one is
     * unchecked, so at most one stays checked and clicking the checked one leaves none. Matching
     * uses equals, so the bean passed in must equal an item of the current list.
     */
    fun categoryItemClick(itemBean : CategoryBean, position: Int){
        _categoryList.value?.apply {
            forEach {
                if (it == itemBean){
                    it.isChecked = !it.isChecked
                } else {
                    it.isChecked = false
                }
            }
        }
        //set livedata value whether data changed confirmed.
        _categoryList.value = _categoryList.value
        // Tracked after the toggle, so "selected" reports the new state.
        categoryItemClickTrack(itemBean, position)
    }

    //if sort data changed, return true, else return false.
    fun sortItemClick(itemBean : ImageSortBean, position: Int) : Boolean{
        // Clicking an unselected tab selects it and returns true; clicking the selected switchable
        // tab whose sortType is desc sets asc and returns true; clicking the selected tab that
        // cannot switch changes nothing and returns false.
        var hasChanged = false
        _sortList.value?.apply {
            forEach{
                if (it == itemBean){
                    if (it.isSelected){
                        if(it.isCanSwitchTrend){
                            if (it.sortType == SORT_DESC){
                                it.sortType = SORT_ASC
                            } else {
                                it.sortType = SORT_DESC
                            }
                            hasChanged = true
                        }
                    } else {
                        it.isSelected = true
                        hasChanged = true
                    }
                } else {
                    // Every other tab is deselected and, if switchable, reset to ascending, so
                    // selecting it again later starts from asc.
                    it.isSelected = false
                    if (it.isCanSwitchTrend){
                        it.sortType = SORT_ASC
                    }
                }
            }
        }
        //set livedata value whether data changed confirmed.
         _sortList.value = _sortList.value
        sortItemClickTrack(itemBean, position)
        return hasChanged
    }

    //view expose
    private fun sortItemExpose(sortBean : ImageSortBean, position: Int){
        // The flag lives on the bean, so each bean is reported once; a new list from convertData
        // brings new beans that are reported again.
        if (sortBean.isExposed) {
            return
        } else {
            sortBean.isExposed = true
        }
        val properties = HashMap<String, String>()
        properties["sort_name"] = sortBean.title ?: ""
        properties["sort_type"] = sortBean.type ?: ""
        properties["sort_asc_desc"] = sortBean.sortType ?: ""
        properties["sort_position"] = "$position"

        val cnt = trackInfo?.spmd?.let { getSpmCnt(it, SORT_C_POINT, "0") } ?: ""
        trackInfo?.expoData?.let {
            properties.put("expo_data",it)
        }
        UTLog.viewExposeWithSpm(SORT_EXPO_NAME_TRACK, cnt, properties)

    }

    //view click
    private fun sortItemClickTrack(sortBean : ImageSortBean, position: Int){
        //click sort

        val properties = HashMap<String, String>()
        properties["sort_name"] = sortBean.title ?: ""
        properties["sort_type"] = sortBean.type ?: ""
        properties["sort_asc_desc"] = sortBean.sortType ?: ""
        properties["sort_position"] = "$position"
        properties["selected"] = if (sortBean.isSelected) "true" else "false"
        //spm-cnt
        val cnt = trackInfo?.spmd?.let { getSpmCnt(it, SORT_C_POINT, "0") } ?:""
        properties["spm-cnt"] = cnt
        // Generic click args go in first and click_sort args second, so on a shared key the
        // specific one wins; either can overwrite the spm-cnt set above.
        trackInfo?.getClickArgs("click")?.let {
            if (it.isNotEmpty()){
                properties.putAll(it)
            }
        }
        trackInfo?.getClickArgs("click_sort")?.let {
            if (it.isNotEmpty()){
                properties.putAll(it)
            }
        }
        DataTrack.getInstance().viewClick("", SORT_CLICK_NAME_TRACK, properties)

    }

    //view expose
    fun categoryItemExpose(categoryBean : CategoryBean, position: Int){
        if (categoryBean.isExposed) {
            return
        } else {
            categoryBean.isExposed = true
        }
        val properties = HashMap<String, String>()
        val categoryName = categoryBean.name ?: ""
        properties["category_name"] = categoryName
        val categoryId = categoryBean.id ?: ""
        properties["category_id"] = categoryId
        properties["category_position"] = "$position"
        val cnt = trackInfo?.spmd?.let { getSpmCnt(it, CATEGORY_C_POINT, "0") } ?: ""
        trackInfo?.expoData?.let {
            properties.put("expo_data",it)
        }
        UTLog.viewExposeWithSpm(CATEGORY_EXPO_NAME_TRACK, cnt, properties)
    }

    //view click
    private fun categoryItemClickTrack(categoryBean : CategoryBean, position: Int){
        //click category
        val properties = HashMap<String, String>()
        val categoryName = categoryBean.name ?: ""
        properties["category_name"] = categoryName
        val categoryId = categoryBean.id ?: ""
        properties["category_id"] = categoryId
        properties["category_position"] = "$position"
        properties["selected"] = if (categoryBean.isChecked) "true" else "false"
        val cnt = trackInfo?.spmd?.let { getSpmCnt(it, CATEGORY_C_POINT, "0") } ?: ""
        properties["spm-cnt"] = cnt
        trackInfo?.getClickArgs("click")?.let {
            if (it.isNotEmpty()){
                properties.putAll(it)
            }
        }
        // Same order as in the sort click: click_category args override the generic click args.
        trackInfo?.getClickArgs("click_category")?.let {
            if (it.isNotEmpty()){
                properties.putAll(it)
            }
        }
        DataTrack.getInstance().viewClick("", CATEGORY_CLICK_NAME_TRACK, properties)
    }

    //cnt
    private fun getSpmCnt(spmd : String, cPoint: String, dPoint: String) : String{
        // Keeps the first two dot-separated parts of spmd and adds cPoint and dPoint, e.g.
        // "a.b.c.d" with "sort" and "0" gives "a.b.sort.0"; with two or fewer parts a fixed
        // default prefix is used.
        val splitList = spmd.split(".")
        //spm-cnt
        return if (splitList.isNullOrEmpty() || splitList.size <= 2){
            "a262eq.28111344/similarSearch.$cPoint.$dPoint"
        } else {
            val mutableSplitList = splitList.toMutableList()
            "${mutableSplitList[0]}.${mutableSplitList[1]}.$cPoint.${dPoint}"
        }
    }

    /**
     * The index in the given list becomes the reported position; beans already exposed are
     * skipped.
     */
    fun sortAllExpose(sortList : List<ImageSortBean>){
        //只曝光一次
        sortList.forEachIndexed { index, imageSortBean ->
            sortItemExpose(imageSortBean, index)
        }
    }

}
