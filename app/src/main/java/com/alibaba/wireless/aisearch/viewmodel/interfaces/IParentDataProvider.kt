/*
 * Declares what a parent page supplies to its children: sub-page protocol data, header models by
 * type, the initial tab code, keyword, trace and lifecycle ids, AB info and readiness flags.
 */
package com.alibaba.wireless.aisearch.viewmodel.interfaces

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.aisearch.model.bean.AISearchHeaderModel
import com.alibaba.wireless.aisearch.model.bean.AISearchSRPPageProtocol

public interface IParentDataProvider {
    val subPageData:AISearchSRPPageProtocol?
    fun getHeaderData(type:String?):AISearchHeaderModel?
    fun getInitialTabCode():String?
    val isMainDataReady:Boolean
    fun getKeyWords():String?
    fun getRespondTraceId():String?
    fun getPageLifecycleId():String?
    fun getSmartRefreshExp():String?
    fun getAppAbInfo():JSONObject?
    fun isShowAIEntry():Boolean
}
