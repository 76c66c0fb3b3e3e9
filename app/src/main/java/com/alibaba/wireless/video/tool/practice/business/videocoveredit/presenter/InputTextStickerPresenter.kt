/*
 * Fetches short-text sticker suggestions for the current offer through an MTOP widget-service call
 * and binds them into an InputTextStickersContainer, which getView exposes. The panel property is
 * initialized before the init block at the bottom of the class, so it already exists when
 * requestData starts the asynchronous call. The response is converted into
 * InputTextStickerListModel, reshaped by parseData and delivered to the panel via Handler_;
 * nothing happens on failure.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.presenter

import android.content.Context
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
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.TextStickerCollectActivity
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.model.InputTextStickerListModel
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.ICommonActionListener
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view.InputTextStickersContainer

class InputTextStickerPresenter(var context: Context, var listener: ICommonActionListener) : BasePresenter(context) {

    /**
     * Built from mContext and the shared listener so taps inside the panel go to the caller.
     */
    private val inputTextStickerPanel = InputTextStickersContainer(mContext, listener)

    private fun requestData() {
        // The offer id is read only when the presenter was created with a
        // TextStickerCollectActivity; any other context, or a null offerId, sends an empty string
        // instead.
        var offerId  = (context as? TextStickerCollectActivity)?.offerId ?: ""

        val mtopApi = MtopApi()
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent"
        mtopApi.VERSION = "1.0"
        mtopApi.NEED_SESSION = false
        mtopApi.NEED_ECODE = false
        // request parameters are stored on the api object itself
        mtopApi["cid"] = "intelligentShortTextService:intelligentShortTextService"

        mtopApi["methodName"] = "execute"
        val params = HashMap<String, String>()
        params["offerId"] = offerId
        mtopApi["params"] = params

        val netService = ServiceManager.get<NetService>(NetService::class.java)
        netService.asynConnect(
            NetRequest(
                mtopApi,
                MtopResponseData::class.java
            ), object : NetDataListener {
                override fun onDataArrive(netResult: NetResult?) {
                    // netResult may be null here, so the safe call makes a null result fail the
                    // check like any other error.
                    if (netResult?.isSuccess == true && netResult.isApiSuccess && netResult.data != null) {
                        val responseData = netResult.data as MtopResponseData
                        val data = responseData.model
                        if (data != null) {
                            val res = netResult.data as MtopResponseData
                            val model =
                                JSON.parseObject(JSON.toJSONString(res.model), InputTextStickerListModel::class.java) as InputTextStickerListModel

                            Handler_.getInstance().post { bindData(model) }
                        }
                    }
                }

                override fun onProgress(s: String, progress: Int, total: Int) {
                }
            })
    }

    private fun bindData(data: InputTextStickerListModel) {

        inputTextStickerPanel.bindData(InputTextStickerListModel.parseData(data))

    }


    override fun getView(): View {
        return inputTextStickerPanel
    }

    init {
        requestData()
    }

}
