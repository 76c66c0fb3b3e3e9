/*
 * Answers WindVane JavaScript bridge calls from H5 pages shown around the offer detail screen.
 * execute parses the JSON params once, picks a branch by action name, and answers through the
 * callback with a WvResult serialised to a string. Data comes from the detail context exposed by
 * mContext when it implements DetailContextProvider, and from the shared LayoutCache, MemCache,
 * JsonCache and SkuInfoStore. Some actions post EventBus events, start the share screen or refresh
 * the page instead. Most branches reuse one shared result object, so each call resets its data and
 * message first.
 */
package com.alibaba.wireless.detail_ng.event

import android.content.Intent
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.service.IAddCartPopNotice
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.user.AliMemberService
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ToastUtils
import com.alibaba.wireless.zenlarex.AliWvApiPlugin
import com.alibaba.wireless.zenlarex.AliWvJsInterface
import com.alibaba.wireless.zenlarex.core.AliWvContext
import com.taobao.application.common.a_2

import de.greenrobot.event.EventBus

import app.webview.WvResult
import app.url.OfferUtil
import app.track.OfferDetailTracker
import order.SkuInfoStore
import app.memory.AppConfigHelper
import app.jsoncache.JsonCache
import com.alibaba.wireless.detail_ng.utils.cache.MemCache as DetailCacheManager
import app.jsoncache.LayoutCache
import service.ServiceLocator
import registry.ServiceRegistry
import app.addcart.reminder.CalendarNoticeAction
import app.record.RecordHolder
import events.PhoneCallEvent
import com.alibaba.wireless.detail_ng.event.ExpandDetailEvent

open class OfferDetailJsBridge : AliWvApiPlugin(), AliWvJsInterface {
    /**
     * Shared by most execute branches and by getDetailComponentData; its success flag is not reset
     * between calls, so every branch sets it explicitly before answering.
     */
    private val result = WvResult()

    /**
     * 获取各组件数据
     *
     * @param componentName 组件名
     * @return 组件数据
     */
    private fun getComponentData(componentName: String?, offerId: String?, needSpm: Boolean, isNeedLoginId: Boolean): JSONObject? {
        // The result always carries an spm entry, so a non-empty name never yields an empty
        // object; for "all" the whole layout model is used, and any other name is filled from the
        // MemCache entry "od_universal_popUp" and stored under that name.
        if (TextUtils.isEmpty(componentName)) {
            return null
        }
        val data = JSONObject()
        if ("all" == componentName) {
            val detailContext = if (mContext is DetailContextProvider) (mContext as DetailContextProvider).detailContext else null
            var layoutDate = detailContext?.model
            // The layout is taken from the live detail context first and from LayoutCache by
            // offerId only when that model is empty; if both are empty, the miss is tracked and no
            // component entry is added.
            if (OfferUtil.isEmpty(layoutDate)) {
                layoutDate = LayoutCache.getInstance().getLayoutData(offerId)
            }
            if (!OfferUtil.isEmpty(layoutDate)) {
                data.put(componentName, layoutDate)
            } else {
                OfferDetailTracker.trackNullDetailData()
            }
        } else {
            val dataObject = DetailCacheManager.getInstance().getCache("od_universal_popUp")
            if (dataObject is JSONObject && !dataObject.isEmpty()) {
                data.put(componentName, dataObject)
            }
        }
        // The login id is added only on request and only when ServiceLocator returns a member
        // service.
        if (isNeedLoginId) {
            val memberService = ServiceLocator.get(AliMemberService::class.java)
            if (memberService != null) {
                data.put("loginId", memberService.getLoginId())
            }
        }
        val spm: String?
        spm = if (mContext is DetailContextProvider) {
            val detailContext = (mContext as DetailContextProvider).detailContext
            detailContext?.url
        } else {
            "a262eq.8239380/24V2.0.0"
        }
        data.put("spm", spm)
        val topActivity = a_2.f()
        val currentSpm = topActivity.intent.getStringExtra("spm")
        val url = topActivity.intent.getStringExtra("jump_url")
        // The spm and jump_url extras are read from the activity returned by a_2.f() but are added
        // only when it is a DetailActivity.
        if (topActivity is DetailActivity) {
            data.put("spm-url", currentSpm)
            data.put("url", url)
        }
        return data
    }

    /**
     * @return key为data1与data2的交集，value为data1与data2的共由部分
     */
    private fun getDataByKey(data1: JSONObject, data2: JSONObject): JSONObject {
        val data = JSONObject()
        for ((key1, value1) in data1) {
            if (data2.containsKey(key1)) {
                if (value1 is JSONObject) {
                    val key2Object = data2.getJSONObject(key1)
                    val passData = JSONObject()
                    for ((key11, value11) in value1) {
                        if (key2Object != null && key2Object.containsKey(key11)) {
                            passData[key11] = key2Object[key11]
                        }
                    }
                    data[key1] = passData
                } else {
                    data[key1] = data2[key1]
                }
            }
        }
        return data
    }

    private fun getDetailComponentData(wvJsonObject: JSONObject, context: WVCallBackContext) {
        val offerId = wvJsonObject.getString("offerId")
        val componentName = wvJsonObject.getString("componentName")
        val activity = a_2.f()
        // Checks run in order: the activity must be a DetailActivity, a detail context must exist,
        // offerId must match its offerKey, and componentName must be present; each failure answers
        // with an error and stops.
        if (activity !is DetailActivity) {
            val errorObject = JSONObject()
            errorObject.put("errorMessage", "当前页面非OD页面")
            context.error(errorObject.toJSONString())
            return
        }
        val detailContext = if (mContext is DetailContextProvider) (mContext as DetailContextProvider).detailContext else null
        detailContext ?: return context.error()
        // offerId 与当前页面一致时才返回组件数据
        if (TextUtils.isEmpty(offerId) || offerId != detailContext.offerKey) {
            val errorObject = JSONObject()
            errorObject.put("errorMessage", "offerId与当前页面offerId不匹配")
            context.error(errorObject.toJSONString())
            return
        }
        if (TextUtils.isEmpty(componentName)) {
            val errorObject = JSONObject()
            errorObject.put("errorMessage", "组件名不能为空")
            context.error(errorObject.toJSONString())
            return
        }
        val cyberContext =  detailContext.cyberContext
        val protocol = cyberContext?.protocol
        if (cyberContext != null && protocol != null) {
            // Matching is by substring, and the first protocol key containing the name wins; e.g.
            // "title" matches "detail_od_title_24v2". Only that component's data is returned.
            for ((key, value) in protocol.component) {
                if (key.contains(componentName)) {
                    result.data = value.data
                    result.success = true
                    context.success(result.toString())
                    return
                }
            }
        }
        val errorObject = JSONObject()
        errorObject.put("errorMessage", "未找到组件数据")
        context.error(errorObject.toJSONString())
    }

    public override fun execute(action: String, params: String?, context: WVCallBackContext): Boolean {
        // Clears fields left by the previous call on the shared result; success is set in each
        // branch.
        result.data = null
        result.message = null
        var wvJsonObject: JSONObject? = null
        if (!TextUtils.isEmpty(params)) {
            try {
                // A parse failure is only logged and leaves the object null, so the branches that
                // need parsed params fall through to the final false.
                wvJsonObject = JSON.parseObject(params)
            } catch (e: JSONException) {
                Log.e(javaClass.getSimpleName(), e.message.toString())
            }
        }
        // This branch re-parses params itself, so a parse failure here reaches its own catch and
        // answers "H5DataModel is error".
        if ("getOfferH5Data" == action && params != null) {// 供h5的javaBridge调用
            try {
                val wvJsonObjectInner = JSON.parseObject(params)
                wvJsonObjectInner.getString("__offerKey__")
                val model = h5DataModel
                if (model != null) {
                    result.success = true
                    if (model.containsKey("video3D") && model.getJSONObject("video3D") != null) {
                        // The low-memory flag from AppConfigHelper is written into the video3D
                        // entry under canShow3DModel before the model is sent.
                        val lowMemory = AppConfigHelper.isLowMemory(mContext)
                        model.getJSONObject("video3D").put("canShow3DModel", lowMemory)
                    }
                    result.data = model
                    context.success(result.toString())
                } else {
                    result.success = false
                    result.message = "H5DataModel is null"
                    context.error(result.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                result.success = false
                result.message = "H5DataModel is error"
                context.error(result.toString())
            }
        } else if ("getContractOfferH5Data" == action && wvJsonObject != null) {// 供h5的javaBridge调用
            val offerId = wvJsonObject.getString("offerId")
            val layoutData = LayoutCache.getInstance()
                    .getLayoutData(offerId)
            // Only the layout's "protocol" object is returned, and the layout is looked up in
            // LayoutCache by offerId alone.
            if (layoutData != null) {
                result.success = true
                result.data = layoutData.getJSONObject("protocol")
                context.success(result.toString())
            } else {
                result.success = false
                result.message = "Id is error"
                context.error(result.toString())
            }
        } else if ("serviceComponent" == action) {
            val offerId = wvJsonObject?.getString("offerId")
            val layoutData = LayoutCache.getInstance()
                    .getLayoutData(offerId)
            if (layoutData != null) {
                val layoutProtocol = layoutData.getJSONObject("protocol")
                if (layoutProtocol != null) {
                    val layoutComponent = layoutProtocol.getJSONObject("component")
                    // Takes the first component key containing "detail_od_product_service" whose
                    // data.data chain can be read; a failure on one key moves on to the next. When
                    // nothing matches, the code after the loop answers with an error.
                    for (key in layoutComponent.keys) {
                        if (key != null && key.contains("detail_od_product_service")) {
                            try {
                                val dataModel = layoutComponent.getJSONObject(key).getJSONObject("data").getJSONObject("data")
                                result.data = dataModel
                                result.success = true
                                context.success(result.toString())
                                return true
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            result.message = "layoutProtocol is null"
            result.success = false
            context.error(result.toString())
        } else if ("getData" == action && wvJsonObject != null) { // 供h5页面调用
            val offerId = wvJsonObject.getString("offerId")
            val componentName = wvJsonObject.getString("componentName")
            // The spm and isLoginId flags default to false when absent, because getBooleanValue is
            // used; an empty result is answered with "No Data."
            val dataParmas = getComponentData(componentName, offerId, wvJsonObject.getBooleanValue("spm"), wvJsonObject.getBooleanValue("isLoginId"))
            if (dataParmas != null && !dataParmas.isEmpty()) {
                result.data = dataParmas
                result.success = true
                context.success(result.toString())
            } else {
                result.message = "No Data."
                result.success = false
                context.error(result.toString())
            }
        } else if ("notify" == action) { // 供h5页面调用
            // Only stores the flag "true" under h5OnODPagerChange in MemCache for other readers;
            // nothing else is returned.
            DetailCacheManager.getInstance().cacheData("h5OnODPagerChange", "true")
            context.success()
        } else if ("getLightOfferOrderData" == action && wvJsonObject != null) {
            val offerId = wvJsonObject.getString("offerId")
            val parsedJson = JsonCache.getParsedJson(offerId)
            val result = WvResult()
            // A local WvResult is used, and the answer goes through success both when data is
            // found and when it is not; the page must read the success flag inside the result.
            if (parsedJson == null || parsedJson.isEmpty()) {
                result.success = false
                result.message = "No Data."
            } else {
                result.data = parsedJson
                result.success = true
            }
            context.success(result.toString())
        } else if ("showShare" == action && wvJsonObject != null) {
            val shareModel = ODUtils.buildShareModel(wvJsonObject)
            if (shareModel != null) {
                // The share screen is started by action name, limited to this app's package; a
                // null share model from ODUtils gives an error answer.
                val intent = Intent("com.alibaba.android.share.ShareActivity")
                intent.setPackage(AppUtil.getPackageName())
                intent.putExtra("shareModel", shareModel)
                IntentPackageAdapter.startActivity(getContext(), intent)
                context.success()
            } else {
                context.error()
            }
        } else if ("setCalendar" == action && wvJsonObject != null) {//设置提醒
            val noticeTimesStamp = wvJsonObject.getString("noticeTime")
            val noticeTitle = wvJsonObject.getString("title")
            val contentString = wvJsonObject.getString("content")
            val jumpUrl = wvJsonObject.getString("toastTitle")
            // The reminder fields from the page are copied into a RecordHolder: title, content and
            // time go into its detail, toastTitle goes into its name, and the holder is handed to
            // the registered CalendarNoticeAction service.
            val addCartNoticeService: IAddCartPopNotice = ServiceRegistry.getInstance().get(
                CalendarNoticeAction::class.java)
            val recordHolder = RecordHolder()
            val detail = RecordHolder.Detail()
            recordHolder.detail = detail
            recordHolder.name = jumpUrl
            detail.first = noticeTitle
            detail.second = contentString
            detail.third = noticeTimesStamp
            addCartNoticeService.execute(mContext, recordHolder)
            context.success()
        } else if ("WTODPhoneCall" == action && wvJsonObject != null) {//h5自定义电话服务
            val offerId = wvJsonObject.getString("offerId")
            EventBus.getDefault().post(PhoneCallEvent(offerId))
            context.success()
        } else if ("saveSkuInfo" == action && wvJsonObject != null) {
            val offerId = wvJsonObject.getString("offerId")
            val skuParams = wvJsonObject.getJSONObject("skuInfo")
            SkuInfoStore.getInstance().saveSkuInfo(skuParams, offerId)
            // Answers with an empty JSON object, so the page gets a parseable reply with no data.
            context.success("{}")
        } else if ("getSkuInfo" == action && wvJsonObject != null) {// 获取数据
            val offerId = wvJsonObject.getString("offerId")
            // notOD defaults to false when absent; a missing or empty SKU record answers with "No
            // Data."
            val skuInfoData = SkuInfoStore.getInstance().getSkuInfo(offerId, wvJsonObject.getBooleanValue("notOD"))
            val result = WvResult()
            if (skuInfoData != null && !skuInfoData.isEmpty()) {
                result.success = true
                result.data = skuInfoData
                context.success(result.toString())
            } else {
                result.message = "No Data."
                result.success = false
                context.error(result.toString())
            }
        } else if ("getDetailComponentData" == action && wvJsonObject != null) {// 获取当前组件数据
            getDetailComponentData(wvJsonObject, context)
        } else if ("refreshPage" == action) {
            // Outside a detail context nothing is refreshed, but success is still answered; inside
            // one, a null detailContext throws.
            if (mContext is DetailContextProvider) {
                (mContext as DetailContextProvider).detailContext!!.helper.refresh()
            }
            context.success(WvResult().toString())
        } else if ("refreshComponent" == action && wvJsonObject != null) {
            wvJsonObject.getString("componentName")
            // The component name is read but not used; the whole page is refreshed, as in
            // refreshPage.
            if (mContext is DetailContextProvider) {
                (mContext as DetailContextProvider).detailContext!!.helper.refresh()
            }
            context.success()
        } else if ("expandDetail" == action && wvJsonObject != null) {
            val offerId = wvJsonObject.getString("offerId")
            EventBus.getDefault().post(ExpandDetailEvent(getContext(), offerId))
            context.success()
        } else if ("toast" == action && wvJsonObject != null) {  //h5自定义toast信息回调
            val toastString = wvJsonObject.getString("content")
            // A blank content string shows nothing, yet the call still succeeds.
            if (!TextUtils.isEmpty(toastString)) {
                ToastUtils.showToastSafe(Toast.LENGTH_SHORT, toastString, false)
            }
            context.success()
        } else {
            // Unknown actions, and actions whose params were missing or did not parse, return
            // false.
            return false
        }
        return true
    }

    /**
     * h5 java bridge
     *
     * @return H5数据模块
     */
    val h5DataModel: JSONObject?
        get() {
            // Returns null unless mContext is a DetailContextProvider whose model holds
            // detailModel; the h5DataModel inside detailModel may itself be null.
            var data: JSONObject? = null
            if (mContext is DetailContextProvider) {
                val model = (mContext as DetailContextProvider).detailContext!!.model
                if (model != null && model.containsKey("detailModel")) {
                    data = model.getJSONObject("detailModel").getJSONObject("h5DataModel")
                }
            }
            return data
        }

    override fun handler(context: AliWvContext, vararg params: String): WvResult? {
        return null
    }
}
