/*
 * Loads generated script texts for the smart script screen and shows them through ScriptAdapter in
 * SmartScriptView. On creation it builds the view and adapter. It then uses a locally cached
 * script.json if that has content; otherwise it requests the scripts from a remote widget service
 * and caches the response. Both paths end in setScriptText, which parses the JSON and either fills
 * the adapter or shows the empty view. The camera-video callback opens media selection and closes
 * the host activity.
 */
package com.alibaba.wireless.video.tool.practice.business.script

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.Handler_
import com.taobao.taopai.base.BasePresenter
import com.alibaba.wireless.video.tool.practice.business.albumcollect.AlbumCollectBean
import com.alibaba.wireless.video.tool.practice.business.offer.OfferStore
import com.alibaba.wireless.video.tool.practice.common.navigate.NavigateHelper
import com.alibaba.wireless.video.tool.practice.common.utils.FileUtils

class SmartScriptPresenter(context: Context, data: AlbumCollectBean, materialPath: String) : BasePresenter(context),SmartScriptView.ISmartScriptViewViewCallBack,IScriptItemViewListener{
    /**
     * These are lateinit and assigned in init(), because the constructor parameters with the same
     * names are not properties.
     */
    private lateinit var data: AlbumCollectBean
    private lateinit var mAdapter: ScriptAdapter
    internal lateinit var mSmartScriptView: SmartScriptView
    private  lateinit var materialPath:String

    /**
     * init() must run first, because both setScriptText and initData use mAdapter and
     * mSmartScriptView.
     */
    init {
        init(context,data,materialPath)
        val file = FileUtils.dir
        val script = FileUtils.readStringFromFile(file.absolutePath + "/script.json")
        //本地已缓存脚本时直接使用，否则请求网络
        if (TextUtils.isEmpty(script)) {
            initData()
        } else {
            setScriptText(script)
        }
    }
    private fun init(context: Context, data: AlbumCollectBean, materialPath:String) {
        this.materialPath= materialPath
        this.data = data
        mAdapter = ScriptAdapter(this)
        mSmartScriptView = SmartScriptView(context, mAdapter, this)
        //注意动态设置View属性
        mSmartScriptView.setTitle("智能脚本")
    }

    private fun initData() {
        val mtopApi = MtopApi()
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent"
        mtopApi.VERSION = "1.0"
        mtopApi.NEED_SESSION = false
        mtopApi.NEED_ECODE = false
        //必需 在widget后台编辑Mtop业务对应的Service名称，比如  demoService
        mtopApi["cid"] = "intelligentLongTextMaService:intelligentLongTextMaService"
        //必需 method example
        mtopApi["methodName"] = "execute"

        // offerId is sent only when OfferStore holds offer info; otherwise params goes out as an
        // empty map.
        val map: MutableMap<String, String> = HashMap()
        //设置widget需要的参数, 需要在widget后台进行设置。
        if (OfferStore.getInstance().getOfferInfo() != null) {
            val offerId = OfferStore.getInstance().getOfferInfo().offerId
            map["offerId"] = offerId
        }
        mtopApi["params"] = map

        //发起网络请求, 异步网络返回
        (ServiceManager.get(
            NetService::class.java
        ) as NetService).asynConnect(
            NetRequest(
                mtopApi,
                MtopResponseData::class.java
            ),
            object : NetDataListener {
                override fun onProgress(
                    name: String,
                    progress: Int,
                    total: Int
                ) {
                }

                override fun onDataArrive(netResult: NetResult?) {
                    //获取返回数据。
                    try {
                        if (netResult != null) {
                            // Both the transport and the API result must succeed. Any other
                            // outcome, a null result, or an exception thrown directly in this
                            // callback ends in the empty view.
                            if (netResult.isSuccess() && netResult.isApiSuccess()) {
                                Handler_.getInstance().post(Runnable {
                                    mSmartScriptView.hideLoadingView()
                                })
                                val responseData = netResult.data as? MtopResponseData
                                // A null data or model becomes an empty string. setScriptText
                                // ignores it, so the loading view is hidden and no rows appear.
                                val imgUrlList = responseData?.model?.toString() ?: ""
                                // 在UI线程中执行，请不要做复杂耗时操作
                                Handler_.getInstance().post(Runnable {
                                    // Parsing and caching run later on the handler, so exceptions
                                    // thrown there are not caught by the surrounding try.
                                    setScriptText(imgUrlList)
                                    FileUtils.saveToSDCard(
                                        mContext,
                                        "script.json",
                                        imgUrlList
                                    )
                                })
                            } else {
                                showLoadFailed()
                            }
                        } else {
                            showLoadFailed()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showLoadFailed()
                    }
                }
            })

        // The loading view stays until a successful response hides it; failures post showEmptyView
        // instead.
        mSmartScriptView.showLoadingView()
    }

    /**
     * The view change is posted through Handler_ rather than made directly on the network
     * callback.
     */
    private fun showLoadFailed() {
        Handler_.getInstance().post(Runnable {
            mSmartScriptView.showEmptyView()
        })
    }

    /**
     * Null or empty input returns without touching the view. Otherwise the JSON is parsed as
     * ScriptBaseInfo, and each longText.data item becomes a row with empty type and text and the
     * item's text as its template, so three items give three rows. A missing path or an empty list
     * shows the empty view.
     */
    internal fun setScriptText(scripts: String?) {
        if (TextUtils.isEmpty(scripts)) {
            return
        }
        val info = JSON.parseObject(scripts, ScriptBaseInfo::class.java)
        val dataBeans=info?.longText?.data
        if((dataBeans?.size ?:0) >0){
            val  listData =dataBeans?.map {
                ScriptCollectBean("","",it.text)
            }

            mAdapter.setData(listData!!)
        }else{
            mSmartScriptView.showEmptyView()
        }
    }

    override fun getView(): View {
        return mSmartScriptView
    }

    override fun onItemClick(data: ScriptCollectBean) {

    }


    /**
     * Passes the template and the material path on to media selection with true as the last
     * argument, then finishes the host. mContext must be an Activity for the cast to succeed.
     */
    override fun onCameraVideoClick() {
        NavigateHelper.toMediaSelectActivity(mContext, data, materialPath, true)
        (mContext as Activity).finish()
    }

    override fun onNextClick() {

    }

}
