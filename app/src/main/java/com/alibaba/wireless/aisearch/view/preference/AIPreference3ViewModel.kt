/*
 * Holds the state of the AI search preference bar and panel as LiveData. initData splits a
 * response's content object into bar data, panel data and an extra-info object carrying hitCache
 * and mode, then publishes them in a posted task. updateData later rebuilds the bar's tag list and
 * selected count from the panel tabs, and writes those tabs back into the panel data.
 * postPanelChange relays the repository's submit result into panelChangeSuccess until onCleared
 * detaches it and resets every field through clearData.
 */
package com.alibaba.wireless.aisearch.view.preference

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelTabModel
import com.alibaba.wireless.aisearch.repository.AISearchDataRepository
import com.alibaba.wireless.newsearch.result.log.QLogger
import com.alibaba.wireless.util.Handler_

class AIPreference3ViewModel : ViewModel() {
    private val aiRepository = AISearchDataRepository()
    
    private val _preferenceBarData = MutableLiveData<JSONObject>()
    val preferenceBarData: LiveData<JSONObject> get() = _preferenceBarData
    
    private val _preferencePanelData = MutableLiveData<JSONObject>()
    val preferencePanelData: LiveData<JSONObject> get() = _preferencePanelData
    
    // 偏好面板处理后的数据
    private val _preferenceBarList = MutableLiveData<List<AISearchPreferencePanelChoiceItemModel>>()
    val preferenceBarList: LiveData<List<AISearchPreferencePanelChoiceItemModel>> get() = _preferenceBarList

    // 额外信息
    private val _extraInfo = MutableLiveData<JSONObject>()
    val extraInfo: LiveData<JSONObject> get() = _extraInfo

    // 记录选中的偏好数量
    private val _selectNum = MutableLiveData<Int>()
    val selectNum: LiveData<Int> get() = _selectNum

    // 偏好面板的变化结果
    private val _panelChangeSuccess = MutableLiveData<Boolean>()
    val panelChangeSuccess: LiveData<Boolean> get() = _panelChangeSuccess

    // 偏好面板的变化结果
    private var preferencePanelChangeSuccess: LiveData<Boolean>? = null
    /**
     * Copies each result from the repository's LiveData into panelChangeSuccess, so the UI
     * observes one stable LiveData across submits.
     */
    private val preferencePanelChangeObserver = Observer<Boolean> {
        _panelChangeSuccess.value = it
    }

    fun initData(data: JSONObject?) {
        try {
            val contentJson = data?.getJSONObject("content")
            // 偏好柱
            val preferenceBarData = contentJson?.getJSONObject("scorerBarData")
            // 偏好面板
            val preferencePanelData = contentJson?.getJSONObject("scorerPanelData")
            val hitCache = contentJson?.getString("hitCache")
            val mode = contentJson?.getString("mode")
            val originalJson = JSONObject()
            originalJson.put("hitCache", hitCache)
            originalJson.put("mode", mode)

            // Null or key-less bar data is only logged; the values are still published below.
            if (preferenceBarData.isNullOrEmpty()) {
                QLogger.preferenceBarDataInvalid(mapOf("errMsg" to "AIPreference3ViewModel barData is null or empty"))
            }
            // The three values are set together inside one posted task, so they reach observers
            // after initData returns rather than during it.
            Handler_.getInstance().post {
                _preferenceBarData.value = preferenceBarData
                _preferencePanelData.value = preferencePanelData
                _extraInfo.value = originalJson
            }
        } catch (e: Exception) {
            QLogger.preferenceBarDataInvalid(mapOf("errMsg" to "AIPreference3ViewModel parse error: ${e.message}"))
        }
    }
    
    fun postPanelChange(keyword: String?,pageLifecycleId: String?, data: String) {
        preferencePanelChangeSuccess = aiRepository.postPreferencePanelChange(keyword,pageLifecycleId, data)
        // observeForever has no lifecycle owner, so the observer stays attached until onCleared
        // removes it from the stored LiveData.
        preferencePanelChangeSuccess?.observeForever(preferencePanelChangeObserver)
    }

    // 更新偏好面板的数据
    fun updateData(tabModelList: List<AISearchPreferencePanelTabModel>) {
        // 处理偏好柱数据
        val newList = mutableListOf<AISearchPreferencePanelChoiceItemModel>()
        val selectedList = mutableListOf<AISearchPreferencePanelChoiceItemModel>()
        val unselectedList = mutableListOf<AISearchPreferencePanelChoiceItemModel>()
        var selectedCount = 0
        // Only items under data entries of type tagChoice count, and an item is selected only when
        // its selected field is the string "true". Example: items A(true), B(false), C(true) give
        // the list [A, C, B] and a count of 2.
        tabModelList.forEach { tab ->
            val tabData = tab.dataList
            for (i in 0 until (tabData?.size ?: 0)) {
                val data = tab.dataList?.get(i)
                if (data?.type == "tagChoice") {
                    data?.itemList?.forEach {
                        if (it.selected == "true") {
                            selectedCount++
                            selectedList.add(it)
                        } else {
                            unselectedList.add(it)
                        }
                    }
                }
            }
        }
        // 选中项在前，未选中项在后
        newList.addAll(selectedList)
        newList.addAll(unselectedList)

        _preferenceBarList.value = newList
        _selectNum.value = selectedCount
        // 设置偏好面板的数据
        val panelData = _preferencePanelData.value
        // The tab list is written into the existing panel object, and that same object is set
        // again so observers fire; if no panel data was published yet, nothing is stored.
        panelData?.put("tabList", tabModelList)
        _preferencePanelData.value = panelData
    }

    override fun onCleared() {
        super.onCleared()
        preferencePanelChangeSuccess?.removeObserver(preferencePanelChangeObserver)
        clearData()
    }

    /**
     * Resets every LiveData to an empty value; selectNum becomes -1, which updateData never
     * produces since its count starts at 0.
     */
    fun clearData(){
        // 当前偏好面板数据
        _preferenceBarData.value = JSONObject()
        _preferencePanelData.value = JSONObject()
        // 偏好面板处理后的数据
        _preferenceBarList.value = mutableListOf()
        // 记录选中的偏好数量
        _selectNum.value = -1
        // 偏好面板的变化结果
        _panelChangeSuccess.value = false
        // 额外信息
        _extraInfo.value = JSONObject()
    }

}
