/*
 * Holds AI search preference state as two LiveData lists: the bar items shown outside, and a panel
 * of titled groups. It also holds a selected count and a request parameter object. initData parses
 * a response in an AliThreadPool task, builds the panel groups, and posts the lists and the count
 * back through Handler_. Selection changes flow both ways: bar clicks are copied into panel
 * children, and panel changes are copied onto bar items before the count and params are rebuilt.
 * Matching entries are mutated in place and the same lists are posted again. Click and exposure
 * events go to trackModel, which stays null until initTrackModel runs.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.aisearch.model.AIPreferenceBean
import com.alibaba.wireless.aisearch.model.AIPreferenceTitleBean
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.util.Handler_

class AIPreferenceViewModel(private val paramsRequestDo: FilterManager.FilterModel?) : ViewModel() {
    /**
     * Parsed price object from the panel. It is reset at the start of each initData and read by
     * assemblingPanelData to build the price group.
     */
    private var priceOptions: AIPreferenceBean? = null
    /**
     * Tracking info from the last initData response, assigned together with the posted lists and
     * passed to every tracking call.
     */
    private var trackInfoDo: TrackInfoDo? = null
    /**
     * Null until initTrackModel runs; every tracking call uses a safe call, so events are skipped
     * while it is null.
     */
    private var trackModel: AiPreferenceTrackModel? = null
    /**
     * Titles given to the panel groups built by assemblingPanelData.
     */
    private val PRODUCT_PREFERENCE_TITLE = "选品建议"
    private val PRICE_PREFERENCE_TITLE = "价格区间"
    private val SERVICE_PREFERENCE_TITLE = "服务建议"
    private val USERDEFINE_PREFERENCE_TITLE = "添加偏好"
    private val _outerPreferenceList = MutableLiveData<List<AIPreferenceBean>?>()
    val outerPreferenceList: LiveData<List<AIPreferenceBean>?> get() = _outerPreferenceList

    private val _rightPreferenceList = MutableLiveData<List<AIPreferenceTitleBean>?>()
    val rightPreferenceList: LiveData<List<AIPreferenceTitleBean>?> get() = _rightPreferenceList

    private val _rightSelectNum = MutableLiveData<Int>()
    val rightSelectNum: LiveData<Int> get() = _rightSelectNum

    /**
     * Selected preferences grouped by type. It is posted only when at least one selection exists,
     * so it keeps its previous value when the count drops to zero.
     */
    private val _preferenceParams = MutableLiveData<JSONObject>()
    val preferenceParams: LiveData<JSONObject> get() = _preferenceParams

    /**
     * Must run before selection changes or exposure for any tracking to be sent; it takes the
     * filter model's keywords when present.
     */
    fun initTrackModel(pageLifecycleId: String?) {
        trackModel = AiPreferenceTrackModel(pageLifecycleId, paramsRequestDo?.keywords)
    }

    fun initData(data: JSONObject?) {
        AliThreadPool.runNow {
            var result: List<AIPreferenceBean>? = null
            var panelResult: List<AIPreferenceTitleBean>? = null
            var newTrackInfo: TrackInfoDo? = null
            // Cleared first so a response without a price object yields the default price group
            // instead of the previous one.
            priceOptions = null
            // Any parsing failure is swallowed; whatever result and panelResult held at that
            // point, possibly null, is still posted below.
            try {
                if (null != data) {
                    val content: JSONObject? = data.getJSONObject("content")
                    val trackInfoObj: JSONObject? = data.getJSONObject("trackInfo")
                    if (null != trackInfoObj) {
                        newTrackInfo = JSONObject.parseObject(
                            trackInfoObj.toJSONString(),
                            TrackInfoDo::class.java
                        )
                    }
                    val preferenceBarJson: JSONArray? = content?.getJSONArray("preferenceBar")
                    result =
                        preferenceBarJson?.let {
                            JSONObject.parseArray(
                                it.toJSONString(),
                                AIPreferenceBean::class.java
                            )
                        }
                    val preferencePanel: JSONObject? = content?.getJSONObject("preferencePanel")
                    val itemArray: JSONArray? = preferencePanel?.getJSONArray("item")
                    val itemsOptions: List<AIPreferenceBean>? =
                        itemArray?.let {
                            JSONObject.parseArray(
                                it.toJSONString(),
                                AIPreferenceBean::class.java
                            )
                        }
                    val serviceArray: JSONArray? = preferencePanel?.getJSONArray("service")
                    val serviceOptions: List<AIPreferenceBean>? =
                        serviceArray?.let {
                            JSONObject.parseArray(
                                it.toJSONString(),
                                AIPreferenceBean::class.java
                            )
                        }
                    val defineArray: JSONArray? = preferencePanel?.getJSONArray("userDefine")
                    val defineOptions: List<AIPreferenceBean>? =
                        defineArray?.let {
                            JSONObject.parseArray(
                                it.toJSONString(),
                                AIPreferenceBean::class.java
                            )
                        }
                    // Must be parsed before assemblingPanelData, which reads priceOptions for the
                    // price group.
                    preferencePanel?.getJSONObject("price")?.let {
                        priceOptions = JSONObject.parseObject(
                            it.toJSONString(),
                            AIPreferenceBean::class.java
                        )
                    }
                    panelResult = assemblingPanelData(itemsOptions, serviceOptions, defineOptions)
                } else {
                    // With no data the panel still gets the default price group and a custom group
                    // with null children.
                    panelResult = assemblingPanelData(null, null, null)
                }
            }catch (e:Exception){
            }
            // 切回主线程再赋值
            Handler_.getInstance().post {
                // Shared state is assigned inside the posted block, so observers see lists, count
                // and tracking info from the same response.
                trackInfoDo = newTrackInfo
                _outerPreferenceList.value = result
                _rightPreferenceList.value = panelResult
                // The count is computed only after the panel list is set, since
                // rightPreferenceSelectNumber reads _rightPreferenceList.
                _rightSelectNum.value =
                    if (panelResult?.isNotEmpty() == true) {
                        rightPreferenceSelectNumber()
                    } else {
                        0
                    }
            }
        }
    }

    /**
     * Returns the texts of the bar items, dropping null texts; the result is empty when no list
     * has been posted.
     */
    fun getPreferenceBarTextList():List<String>{
        val preferenceList = _outerPreferenceList.value
        return preferenceList?.mapNotNull { it.text } ?: emptyList()
    }

    private fun assemblingPanelData(
        itemsOptions: List<AIPreferenceBean>?,
        serviceOptions: List<AIPreferenceBean>?,
        defineOptions: List<AIPreferenceBean>?
    ): List<AIPreferenceTitleBean>? {
        // Groups appear in a fixed order: product, price, service, custom. Product and service are
        // added only when non-empty, while price and custom are always added, so the result has at
        // least two entries.
        val result = ArrayList<AIPreferenceTitleBean>()
        // 选品建议
        if (!itemsOptions.isNullOrEmpty()) {
            val widget = AIPreferenceTitleBean()
            widget.type = "item"
            widget.title = PRODUCT_PREFERENCE_TITLE
            widget.children = itemsOptions
            result.add(widget)
        }
        // 价格区间
        val widget = AIPreferenceTitleBean()
        widget.type = "price"
        widget.title = PRICE_PREFERENCE_TITLE
        // Without a parsed price object, min and max are empty strings and the operator defaults
        // to "ai", which the count treats as no price selected.
        widget.min = priceOptions?.priceStart ?: ""
        widget.priceOperator = priceOptions?.operator ?: "ai"
        widget.max = priceOptions?.priceEnd ?: ""
        widget.children = mutableListOf()
        result.add(widget)
        // 服务建议
        if (!serviceOptions.isNullOrEmpty()) {
            val widget = AIPreferenceTitleBean()
            widget.type = "service"
            widget.title = SERVICE_PREFERENCE_TITLE
            widget.children = serviceOptions
            result.add(widget)
        }
        // 添加偏好
        val define = AIPreferenceTitleBean()
        define.type = "userDefine"
        define.title = USERDEFINE_PREFERENCE_TITLE
        define.children = defineOptions
        result.add(define)
        return result
    }

    /**
     * Copies panel changes onto bar items when any are given, then rebuilds the count and params
     * from the panel. A reset posts zero and skips the click track, but the params rebuild still
     * runs; it posts params only for a non-zero count.
     */
    fun rightPreferenceSelectChange(isReset:Boolean,changeList: ArrayList<AIPreferenceBean>){
        if(changeList.isNotEmpty()){
            val outList = rightSelectChangeSyncOut(changeList)
            _outerPreferenceList.value = outList
        }
        val selectCount = updateSelectNumberAndPreferenceParams()
        if(isReset){
            _rightSelectNum.value = 0
        }else{
            trackModel?.submitPreferencePanelClickTrack(_rightPreferenceList.value,trackInfoDo)
            _rightSelectNum.value = selectCount
        }
    }

    /**
     * Sends the click track, then copies the bar item's state into the panel; the count and params
     * are not recomputed here.
     */
    fun outPreferenceSelectChange(changeBean: AIPreferenceBean){
        trackModel?.preferenceBarItemClickTrack(changeBean,trackInfoDo)
        val rightData = outSelectChangeSyncRight(changeBean)
        _rightPreferenceList.value = rightData
    }

    /**
     * Children are mutated in place and the same list is posted again; matching needs both text
     * and type. The matched panel entry takes the bar item's selection state.
     */
    private fun outSelectChangeSyncRight(changeBean: AIPreferenceBean):List<AIPreferenceTitleBean>?{
        if(_rightPreferenceList.value != null){
            _rightPreferenceList.value?.forEach {
                val children = it.children
                if(children != null){
                    children.forEach { inner ->
                        if(inner.text == changeBean.text && inner.type == changeBean.type){
                            inner.operator = changeBean.operator
                            inner.isSelected = changeBean.isSelected
                        }
                    }
                }
            }
        }
        return _rightPreferenceList.value
    }

    /**
     * Unlike the reverse sync, matching is by text only. Every bar item whose text equals a
     * changed entry takes that entry's operator and selection, whatever its type.
     */
    private fun rightSelectChangeSyncOut(changeList: ArrayList<AIPreferenceBean>):List<AIPreferenceBean>?{
        if(_outerPreferenceList.value != null){
            _outerPreferenceList.value?.forEach {
                changeList.forEach { inner ->
                    if(it.text == inner.text){
                        it.operator = inner.operator
                        it.isSelected = inner.isSelected
                    }
                }
            }
        }
        return _outerPreferenceList.value
    }

    /**
     * 获取点击的个数
     */
    private fun rightPreferenceSelectNumber():Int{
        // Counts one for the price group when min or max parses above zero, and one per selected
        // child elsewhere. Example: min "10", max "" gives 1; min "abc" parses to 0.0 and counts
        // nothing.
        var num = 0
        _rightPreferenceList.value?.forEach {
            if("price" == it.type){
                val min = if(TextUtils.isEmpty(it.min ?: "")) 0.0 else try{it.min!!.toDouble()} catch (e:Exception){0.0}
                val max = if(TextUtils.isEmpty(it.max ?: "")) 0.0 else try{it.max!!.toDouble()} catch (e:Exception){0.0}
                if(min > 0.0 || max > 0.0){
                    num++
                }
            }else{
                val children = it.children
                children?.forEach { child ->
                    if(child.isSelected){
                        num++
                    }
                }
            }
        }
        return num
    }

    /**
     * Result keys are "price" for the price object and each selected child's own type for arrays
     * of children, so children from different groups sharing a type land in one array.
     */
    private fun updateSelectNumberAndPreferenceParams():Int{
        val result = JSONObject()
        var num = 0
        _rightPreferenceList.value?.forEach {
            if("price" == it.type){
                val min = if(TextUtils.isEmpty(it.min ?: "")) 0.0 else try{it.min!!.toDouble()} catch (e:Exception){0.0}
                val max = if(TextUtils.isEmpty(it.max ?: "")) 0.0 else try{it.max!!.toDouble()} catch (e:Exception){0.0}
                if(min > 0.0 || max > 0.0){
                    num++
                    val priceObj = JSONObject()
                    priceObj["priceStart"] = it.min
                    // A lower bound with no upper bound sends an empty priceEnd. For example, min
                    // "10", max "0" gives priceStart "10" and priceEnd "", while min "", max "50"
                    // keeps both strings unchanged.
                    priceObj["priceEnd"] = if(min > 0.0 && max <= 0.0) "" else it.max
                    priceObj["type"] = it.type
                    priceObj["operator"] = it.priceOperator
                    result[it.type] = priceObj
                }
            }else{
                val children = it.children
                children?.forEach { child ->
                    if(child.isSelected){
                        num++
                        if(result.containsKey(child.type)){
                            result.getJSONArray(child.type).add(child)
                        }else{
                            val list = JSONArray()
                            list.add(child)
                            result[child.type] = list
                        }
                    }
                }
            }
        }
        if(num != 0){
            _preferenceParams.value = result
        }
        return num
    }

    /**
     * Reports exposure of the current panel list along with the last tracking info.
     */
    fun preferencePanelExpose(){
        trackModel?.exposePreferencePanel(_rightPreferenceList.value,trackInfoDo)
    }
}
