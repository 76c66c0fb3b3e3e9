/*
 * Loads the shopping-cart page on top of a serial base strategy. load() gets a LiveData of the
 * network result from the page model and observes it, and each emission runs dealNetResult, which
 * splits the protocol into main and extra parts, patches the bottom-bar margin, notifies page and
 * components, and stores a capacity tag. Components of the two guess types are held back as extra
 * until firstLoadExtraComponent raises enableLoadExtraComponent; results arriving while that flag
 * is set send an empty-component copy of the main protocol as the extra protocol and clear the
 * flag. parseTimeStamp persists across results to throttle capacity events.
 */
package com.alibaba.wireless.orderlistV2.model

import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.loadstrategy.ILoadStrategyCallback
import com.alibaba.wireless.cyber.loadstrategy.SerialPageLoadStrategy
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.orderlist.page.fragment.OrderMainFragment
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.MessageDialogUtil
import de.greenrobot.event.EventBus
import app.ordermodel.CapacityChangedEvent
import app.cart.event.PlusCardDefault
import app.order2.OrderPrefs
import app.tracking2.ErrorMonitor
import app.tracking2.ResultChecker
import app.cart3.MtopTracker
import cyber.monitor.CyberPageMonitor
import java.util.concurrent.atomic.AtomicBoolean

class ShopCartLoadStrategy(
    lifecycleOwner: LifecycleOwner,
    pageModel: PageModel,
    cyberLoadMonitor: CyberPageMonitor,
    repository: IRepository,
    iLoadStrategyCallback: ILoadStrategyCallback,
    private val purchaseTypeProvider: () -> String?
) : SerialPageLoadStrategy(
    lifecycleOwner,
    pageModel,
    cyberLoadMonitor,
    repository,
    iLoadStrategyCallback
) {

    /**
     * Elapsed-realtime millis of the last posted capacity event; starting at 0 lets the first
     * parse pass the one-second check.
     */
    private var parseTimeStamp = 0L


    /**
     * Only reports bad render params and never stops the load; a non-String ultronParam makes the
     * cast throw, which is reported as exceptedError.
     */
    private fun checkUltronParam(pageModel: PageModel) {
        try {
            val params = pageModel.paramsModel
            if (params.isEmpty() || (params["ultronParam"] as String?).isNullOrEmpty()) {
                ErrorMonitor.report("renderParamsError", params["ultronParam"].toString())
            }
        } catch (e: Exception) {
            ErrorMonitor.report("exceptedError", e.toString())
        }
    }

    /**
     * Synchronized because each emission overwrites mainPageProtocol and extraPageProtocol, which
     * later steps read back.
     */
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    private fun dealNetResult(netResult: NetResult?) {
        // A null result, an API failure or an unexpected data type all take the same error path,
        // ending in onRequestError(false).
        if (netResult == null || !netResult.isApiSuccess || netResult.data !is PageProtocolResponse) {
            MtopTracker.trackCartRender(getErrorInfo(netResult))
            cyberLoadMonitor.onPageLoadFailed(
                pageModel,
                "net result is null or api is not success or data is not PageProtocolResponse"
            )
            iLoadStrategyCallback.onRequestError(false)
        } else {
            ResultChecker.ApiTrackHelper.track(netResult, "render")

            val pageProtocolResponse = netResult.data as PageProtocolResponse
            val pageProtocol = pageProtocolResponse.data
            cyberLoadMonitor.onPageProtocolLoadSucceed(pageProtocol)

            val result = departPageProtocol(pageProtocol)
            mainPageProtocol = result.first
            extraPageProtocol = result.second

            // True when the freshly split main protocol equals the one the page model already
            // holds; the same flag goes to both the protocol and component callbacks.
            val cacheFirst = pageModel.pageProtocol == mainPageProtocol
            // Runs before onPageProtocolReceived so the balance component's data already carries
            // the margin when the page sees it.
            setBottomBarMargin()
            onPageProtocolReceived(mainPageProtocol, cacheFirst)
            //通知组件加载
            notifyComponentModelsLoad(cacheFirst)

            if (purchaseTypeProvider() == "main_purchase_type") {
                EventBus.getDefault().post(PlusCardDefault.DEFAULT)
            }

            //额外组件已开启加载时，用清空组件的主协议副本通知额外协议
            if (enableLoadExtraComponent.get() && extraPageProtocol != null) {
                // The copy gets its own empty list, so the real main protocol keeps its components
                // while the extra side is told that loading has begun.
                val tempPageProtocol = mainPageProtocol?.copy()
                tempPageProtocol?.components = arrayListOf()

                onExtraPageProtocolReceived(tempPageProtocol, false)
                enableLoadExtraComponent.set(false)
            }

            parseCapacityInfo(mainPageProtocol)

            try {
                // 缺少 ultronData 时弹出带 traceid 的提示
                if (pageProtocolResponse is ShopCartPageProtocolResponseData && pageProtocolResponse.data?.ultronData == null) {
                    MessageDialogUtil.showToastSafe(
                        0,
                        "数据异常, " + JSON.toJSONString(netResult.headerFields?.get("eagleeye-traceid")),
                        false
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the error payload for the tracker, e.g.
     * {"errCode":...,"errDescription":...,"data":...,"responseCode":...}, with an empty string for
     * null data.
     */
    private fun getErrorInfo(netResult: NetResult?): String {
        if (netResult == null) {
            return "result is null"
        }
        val extra = JSONObject()
        extra["errCode"] = netResult.errCode
        extra["errDescription"] = netResult.errDescription
        extra["data"] = netResult.data?.toString() ?: ""
        extra["responseCode"] = netResult.responseCode
        val extraMsg = extra.toJSONString()
        return extraMsg
    }

    private fun parseCapacityInfo(mainPageProtocol: PageProtocol?) {
        // Skips everything, including the prefs write, within 1000 ms of the last event: an event
        // at 5000 ms skips a parse at 5600 but not one at 6200.
        if (SystemClock.elapsedRealtime() - parseTimeStamp < 1000) {
            return
        }
        try {
            var displayTags =
                (mainPageProtocol as? ShopCartPageProtocol)?.ultronData?.data?.getJSONObject("fields")
                    ?.getJSONArray("displayTags")
            var iconUrl = ""
            if (displayTags != null
                && !displayTags.isEmpty()
                && displayTags.get(0) is JSONObject
            ) {
                iconUrl = displayTags.getJSONObject(0).getString("iconUrl")
            }
            // The timestamp moves only when an event is posted; an empty iconUrl is still saved
            // below, overwriting any earlier tag.
            if (iconUrl.isNotEmpty()) {
                parseTimeStamp = SystemClock.elapsedRealtime()
                EventBus.getDefault().post(CapacityChangedEvent())
            }
            OrderPrefs.putString(
                AppUtil.getApplication(),
                "capacityTag",
                iconUrl
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Finds the first component whose type contains purchase_car_balance and resolves the dotted
     * path "fields" in its componentData. Object keys are looked up by name, and array steps need
     * a numeric key in range. If the target is a JSONObject, bottomBarMargin is written into it in
     * place.
     */
    private fun setBottomBarMargin() {
        mainPageProtocol ?: return
        mainPageProtocol?.components?.firstOrNull {
            it.componentType != null && it.componentType!!.contains("purchase_car_balance")
        }?.let {
            "fields".split(".").fold(it.componentData as Any?) { acc, key ->
                when (acc) {
                    is JSONObject -> {
                        acc[key]
                    }

                    is JSONArray -> {
                        key.toIntOrNull().takeIf {
                            it?.let {
                                it >= 0 && it < acc.size
                            } ?: false
                        }?.let(acc::get)
                    }

                    else -> null
                }
            }
        }?.let {
            it as? JSONObject
        }?.let {
            it.put("bottomBarMargin", OrderMainFragment.bottomBarMargin)
        }
    }

    /**
     * Components of these two types are split into the extra protocol, not the main one.
     */
    override fun filterExtraComponentCondition(componentProtocol: ComponentProtocol): Boolean {
        return componentProtocol.componentType == "v8_guess_prefer_tab" ||
                componentProtocol.componentType == "guess_header_common_1688"
    }

    override fun firstLoadExtraComponent() {
        // Set before the null check so a result that arrives later can still signal the extra
        // side.
        enableLoadExtraComponent.set(true)
        if (extraPageProtocol != null) {
            // The cache flag is true when the extra protocol equals the one the page model already
            // holds.
            onExtraPageProtocolReceived(extraPageProtocol, pageModel.extraPageProtocol == extraPageProtocol)
            notifyExtraComponentModelsLoad(pageModel.extraPageProtocol == extraPageProtocol)
        }
    }

    /**
     * The observer is tied to lifecycleOwner, so dealNetResult runs for every emission while that
     * owner is active.
     */
    override fun load() {
        cyberLoadMonitor.onNormalPageLoadStarted()
        val protocolResult = pageModel.load(repository)
        checkUltronParam(pageModel);
        if (protocolResult != null) {
            protocolResult.observe(
                lifecycleOwner,
                Observer { dealNetResult(it) })
        } else {
            // A null LiveData is treated as a failed load and reported the same way as a failed
            // network result.
            cyberLoadMonitor.onPageLoadFailed(pageModel, "liveData is null")
            iLoadStrategyCallback.onRequestError(false)
        }
    }
}
