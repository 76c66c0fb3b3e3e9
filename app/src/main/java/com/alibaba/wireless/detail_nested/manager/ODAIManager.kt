/*
 * Decides whether a floating AI entry view is shown on a detail page, and drives its hint banner
 * as the list scrolls. Binding a list starts one network query keyed by offerId; a successful
 * reply is stored as the per-component config and, when its "show" flag is true and the global
 * close switch is off, the entry is shown on the main thread and a prefetch is started. After
 * that, scrolling checks which list component sits under the entry's center and may expand a
 * banner for that component, limited by a per-component show counter that lives in the stored
 * config.
 */
package com.alibaba.wireless.detail_nested.manager

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.detail_dx.util.ODJSONUtil
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter
import com.alibaba.wireless.roc.track.ExposeHelper
import com.alibaba.wireless.ut.session.SessionTrackManager
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.melvitro.core.AIMelvitroPrefetch
import com.alibaba.wireless.melvitro.entry.EntryFloatView
import com.alibaba.wireless.melvitro.entry.EntryManager
import com.taobao.orange.OrangeConfig
import com.taobao.uikit.feature.view.TRecyclerView

/**
 * Host, listeners and the context are fixed at construction; the host may be null, in which case
 * nothing is shown and most calls do nothing.
 */
class ODAIManager(
    context: Context,
    mHost: EntryFloatView?,
    mListener: OnAIShowListener?,
    moveListener: OnAIMoveListener?
) {

    interface OnAIShowListener {
        fun onAIShow()
    }

    interface OnAIMoveListener {
        fun onAIMove(moveY: Float, moveType: String, componentConfig: JSONObject?)
    }

    var context = context
    val mHost = mHost
    val mListener = mListener
    val moveListener = moveListener
    /**
     * Reply data as a JSONObject, keyed by component type plus "default" and "dynamicEntrance"; it
     * stays null until a successful reply, which blocks all banner triggers.
     */
    var componentConfig: JSONObject? = null
    var recyclerView: RecyclerView? = null

    /**
     * Starts empty, so the first scroll over any component counts as a change.
     */
    var currentComponentName: String = ""

    /**
     * Must be set before bindRecyclerView, since the request is skipped when it is empty.
     */
    var offerId: String? = null

    /**
     * Source for the key paths in appendBizParam; it is read when the request is built, so it
     * should be set before binding.
     */
    var detailData: JSONObject? = null

    /**
     * Taken from dynamicEntrance.show in the reply and may become null; every check uses "==
     * true", so null acts like false.
     */
    var newFloatTag: Boolean? = false

    /**
     * Only the first list is kept and only one request is sent; later calls return early, even
     * with a different list or spmb.
     */
    fun bindRecyclerView(view: RecyclerView, spmb: String?) {
        if (this.recyclerView != null) {
            return
        }
        this.recyclerView = view

        AliThreadPool.instance()
        this.requestMtop(offerId, spmb)
    }

    /**
     * Runs on the main thread from the reply handler and only after mHost passed a null check,
     * which later non-null assertions on mHost rely on.
     */
    private fun showFloatIcon() {
        if (mHost == null) return

        mHost!!.visibility = View.VISIBLE
        mHost!!.setActionUpListener(object : EntryFloatView.IActionListener {
            override fun onActionUp(event: MotionEvent): Boolean {
                return false
            }

            override fun onActionMove(event: MotionEvent) {
                mHost!!.closeBanner()
            }

        })

        // Forwards drag coordinates along with the config held at call time, which can be null.
        mHost!!.setActionCoordinateListener { moveY, moveType ->
            moveListener?.onAIMove(
                moveY as Float,
                moveType as String,
                this@ODAIManager.componentConfig
            );
        }

        // The scroll listener is added here and not at binding, so hints start only after the
        // entry is visible.
        this.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy == 0) return
                checkFloatViewPosition(true)
            }
        })
        //悬浮窗配置
        var layoutParam = mHost!!.layoutParams
        // New style uses a 76dp square; otherwise 62dp with a 9dp right margin, which needs the
        // host's params to be MarginLayoutParams.
        if (newFloatTag == true) {
            layoutParam.width = DisplayUtil.dipToPixel(76f)
            layoutParam.height = DisplayUtil.dipToPixel(76f)
        } else {
            layoutParam.width = DisplayUtil.dipToPixel(62f)
            layoutParam.height = DisplayUtil.dipToPixel(62f)
            var marginLayout = mHost!!.layoutParams as ViewGroup.MarginLayoutParams
            marginLayout.rightMargin = DisplayUtil.dipToPixel(9f)
            mHost!!.layoutParams = marginLayout
        }
        mHost!!.setScene("od")
        mHost!!.setFlotDataV2()
    }

    /**
     * Maps the entry's center to an adapter position, unwraps a header adapter to reach the
     * RocBaseAdapter, and fires a trigger only when the component type under the entry changes.
     * The index check drops -1, which covers both no child and RecyclerView.NO_POSITION. It
     * returns false in all cases.
     */
    private fun checkFloatViewPosition(triggerFromScroll: Boolean): Boolean {
        val x = mHost!!.centerX.toFloat()
        val y = mHost!!.centerY.toFloat()
        val index = this.findChildIndexUnder(x, y, this.recyclerView!!)

        var adapter = this@ODAIManager.recyclerView?.adapter
        if (adapter is TRecyclerView.HeaderViewAdapter) {
            adapter = adapter.wrappedAdapter
        }

        if (adapter is RocBaseAdapter && index > -1 && index < (adapter as RocBaseAdapter).getComponents().size) {
            var roComponent = (adapter as RocBaseAdapter).components[index] as RocUIComponent
            //触发条件：滚动触发且所在组件发生变化
            if (triggerFromScroll == true && this@ODAIManager.currentComponentName != roComponent.componentType) {
                this@ODAIManager.currentComponentName = roComponent.componentType as String
                triggerFromScroll(this@ODAIManager.currentComponentName)
            }
        }
        return false
    }

    /**
     * Returns false, meaning a hint may show, only when the component's hintTextShowTimes is above
     * zero, and it then lowers the stored count in place. With a count of 2, two calls return
     * false and leave 0, and the third returns true. A missing key or count, read by getIntValue
     * as 0, returns true.
     */
    private fun checkFatigue(componentName: String): Boolean {
        // hintTextShowTimes
        if (this.componentConfig != null && this.componentConfig!!.containsKey(componentName)) {
            var componentConfig = this.componentConfig!!.getJSONObject(componentName)
            var hintTextShowTimes = componentConfig?.getIntValue("hintTextShowTimes")
            if (hintTextShowTimes != null) {
                if (hintTextShowTimes > 0) {
                    hintTextShowTimes--

                    componentConfig?.put("hintTextShowTimes", hintTextShowTimes)
                    return false
                }
            }
        }
        return true
    }

    /**
     * The counter is decremented even when newFloatTag or the close switch then stops the banner
     * from expanding.
     */
    private fun triggerFromScroll(componentName: String) {
        if (this.componentConfig != null) {
            if (!checkFatigue(componentName) && this.componentConfig!!.containsKey(componentName)) {
                if (this.newFloatTag != true && !EntryManager.AI_CLOSE_CONFIG) {
                    this.mHost?.expandBannerWithData(componentName)
                }
            }
        }
    }

    /**
     * Same gating as the scroll trigger, but always for the "area_detail" entry and with no change
     * check, so each call uses up one show.
     */
    fun triggerFromDetail() {
        if (this.componentConfig != null) {
            if (!checkFatigue("area_detail")) {
                if (this.newFloatTag != true && !EntryManager.AI_CLOSE_CONFIG) {
                    this.mHost?.expandBannerWithData("area_detail")
                }
            }
        }
    }

    /**
     * Null when there is no host, so callers must tell null apart from false.
     */
    fun consumeBackPress(): Boolean? {
        return this.mHost?.consumeBackPress()
    }

    private fun findChildIndexUnder(x: Float, y: Float, recyclerView: RecyclerView): Int {
        val child = recyclerView.findChildViewUnder(x, y) ?: return -1
        return recyclerView.getChildAdapterPosition(child)
    }

    /**
     * Sends an asynchronous POST with scene, offerId, spmb and a bizParamMap serialized to a
     * string. The Orange-supplied key-path map is optional; a parse or cast failure is logged and
     * the request still goes out without odKnowledgeInfo.
     */
    private fun requestMtop(offerId: String?, spmb: String?) {
        if (TextUtils.isEmpty(offerId)) {
            return
        }
        var mtopApi = MtopApi()
        mtopApi.API_NAME = "mtop.alibaba.cbu.ai.native.entrance.query"
        mtopApi.VERSION = "1.0"
        mtopApi["scene"] = "od"
        mtopApi["offerId"] = offerId
        mtopApi["spmb"] = spmb
        var bizParamMap = JSONObject()
        bizParamMap.put(
            "cbu_session_stack",
            SessionTrackManager.getInstance().activityFullListInfo
        )
        var keyPathMapStr = OrangeConfig.getInstance()
            .getConfig("melvitro_ai_config", "ODKeyPathMap", "")
        if (!keyPathMapStr.isNullOrEmpty()) {
            try {
                var keyPathMap = JSON.parseObject(keyPathMapStr)
                appendBizParam(bizParamMap, keyPathMap)
            } catch (e: Exception) {
                Log.e("parseError", e.stackTrace.toString())
            }
        }
        mtopApi["bizParamMap"] = bizParamMap.toJSONString()
        if (EntryManager.AI_CLOSE_CONFIG) {
            mtopApi["closeAiTemporary"] = "true"
        }

        var netRequest = NetRequest(mtopApi, MtopResponseData::class.java)
        netRequest.setMethodPost(true)
        (ServiceManager.get(NetService::class.java) as NetService).also {
            it.asynConnect(netRequest, object : NetDataListener {
                override fun onProgress(
                    netRequestString: String?,
                    total: Int,
                    current: Int
                ) {
                }
                // Non-success results and null data are ignored, so the entry stays hidden.
                override fun onDataArrive(netResult: NetResult) {
                    if (netResult.isSuccess && netResult.data != null) {
                        val mtopResponseData: MtopResponseData =
                            netResult.data as MtopResponseData
                        // Read from the raw map before conversion; only a real Boolean true passes
                        // the check below, and a string value does not.
                        val showResult = (mtopResponseData.data as HashMap<*,*>).get("show")
                        var componentMap =
                            JSON.parseObject(JSON.toJSONString(mtopResponseData.data))
                        if (componentMap != null) {
                            // The whole reply replaces any earlier config, resetting every show
                            // counter to the server values.
                            this@ODAIManager.componentConfig = componentMap

                            // put entry default data
                            if (mHost != null) {
                                // Needs a "default" object in the reply; without it getJSONObject
                                // returns null and getString throws inside this callback.
                                mHost!!.defaultUrl =
                                    (this@ODAIManager.componentConfig as JSONObject).getJSONObject("default")
                                        .getString("linkUrl")
                            }
                            if (mHost != null) {
                                mHost!!.config = this@ODAIManager.componentConfig
                            }
                            // newFloatTag
                            var dynamicEntrance = componentMap.getJSONObject("dynamicEntrance")
                            if (dynamicEntrance != null) {
                                this@ODAIManager.newFloatTag =
                                    dynamicEntrance.get("show") as Boolean?
                            }
                        }

                        if (showResult is Boolean && showResult as Boolean &&
                            (!EntryManager.AI_CLOSE_CONFIG)
                        ) {
                            // View changes are posted to the main handler because this callback
                            // may run off the UI thread.
                            Handler_.getInstance().post(Runnable {
                                showFloatIcon()
                                if (mListener != null) {
                                    mListener!!.onAIShow()
                                }
                                // 触发预请求
                                var contextData = JSONObject()
                                contextData.put("scene", "od")
                                contextData.put(
                                    "botInstanceCode",
                                    (mtopResponseData.data as HashMap<*,*>)["botInstanceCode"]
                                )
                                contextData.put(
                                    "botContentId",
                                    (mtopResponseData.data as HashMap<*,*>)["botContentId"]
                                )
                                contextData.put(
                                    "botInstanceParam",
                                    (mtopResponseData.data as HashMap<*,*>)["botInstanceParam"]
                                )
                                // The bot fields are copied from the raw reply map and may be null
                                // when missing.
                                AIMelvitroPrefetch.prefetch(contextData)
                            })
                        }
                    }
                }

            })

        }
    }

    /**
     * Resolves each value in keyPathMap as a key path into detailData and stores it under the same
     * key. For example, {"t":"a.b"} gives {"t": value at a.b} in detailMap, which is nested as a
     * JSON string. A non-string path throws ClassCastException, which the caller catches.
     */
    private fun appendBizParam(bizParamMap: JSONObject, keyPathMap: JSONObject) {
        val detailMap = JSONObject()
        for ((k, v) in keyPathMap) {
            val key = k
            val keyPath = v as String
            val value = ODJSONUtil.getValueByKeyPath(
                detailData,
                keyPath
            )
            detailMap.put(key, value)
        }
        bizParamMap.put("odKnowledgeInfo", detailMap.toJSONString())
    }

    private fun utExpose(componentType: String) {
        var componentObject = componentConfig?.getJSONObject(componentType)
        var trackInfo =
            componentObject?.getObject("trackInfo", TrackInfoDo::class.java)
        ExposeHelper.exposeComponentImmediately(
            if (componentType == "default") "od_ai_entry_expose" else "od_ai_hint_expose",
            trackInfo
        )
    }

    /**
     * Reports the host's current visibility, so it reads true only after showFloatIcon has run.
     */
    fun isAIShow(): Boolean {
        return if (mHost == null) false else mHost!!.getVisibility() == View.VISIBLE
    }

    fun onDestroy() {
        if (mHost != null) {
            mHost!!.onDestroy()
        }
    }
}
