/*
 * Builds a sticker container view and, as soon as the presenter is constructed, fetches a fixed
 * list of image-text sticker materials over MTOP and binds it into that container. Construction
 * runs in declaration order: listener, then container, then the init block that starts the
 * request, so the container exists before any response can reach it. A successful response is
 * converted to ImageTextStickerListModel, turned into item models by genImageTextStickerModel and
 * handed to the container through Handler_.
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
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.model.ImageTextStickerListModel
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter.ICommonActionListener
import com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.view.ImageTextStickersContainer

class ImageTextStickerPresenter(context: Context,listener: ICommonActionListener) :BasePresenter(context){

    var listener: ICommonActionListener = listener

    override fun getView(): View {
        return container
    }

    /**
     * Created with mContext from BasePresenter and the same listener, so item actions inside the
     * container reach the caller's ICommonActionListener.
     */
    val container = ImageTextStickersContainer(mContext, listener)


    init {
        requestData()
    }

    /**
     * Every query value is a hard-coded string; page is always 1 and pageSize 50, so only the
     * first page is ever requested here.
     */
    private fun requestData() {
        val mtopApi = MtopApi()
        mtopApi.API_NAME = "mtop.alibaba.tspeditor.material.extend.material.list"
        mtopApi.VERSION = "1.0"
        mtopApi.NEED_SESSION = false
        mtopApi.NEED_ECODE = false

        // request parameters are stored on the api object itself
        mtopApi["methodName"] = "execute"
        mtopApi["pageSize"] = "50"
        mtopApi["materialCategoryId"] = "538001"
        mtopApi["materialGroupId"] = "138001"
        mtopApi["bizLine"] = "video_plus"
        mtopApi["version"] = "670"
        mtopApi["page"] = "1"
        mtopApi["bizScene"] = "qinpai"
        mtopApi["clientVer"] = "207"
        mtopApi["materialType"] = "8"
        val netService = ServiceManager.get<NetService>(NetService::class.java)
        netService.asynConnect(
            NetRequest(
                mtopApi,
                MtopResponseData::class.java
            ), object : NetDataListener {
                override fun onDataArrive(netResult: NetResult) {
                    // A failed transport, a failed API result or a null payload is dropped
                    // silently, leaving the container as it was built.
                    if (netResult.isSuccess && netResult.isApiSuccess && netResult.data != null) {
                        val responseData = netResult.data as MtopResponseData
                        val data = responseData.model
                        if (data != null) {
                            val res = netResult.data as MtopResponseData
                            // Round-tripping the untyped model through a JSON string lets fastjson
                            // map it onto the typed ImageTextStickerListModel.
                            val model =
                                JSON.parseObject(JSON.toJSONString(res.model), ImageTextStickerListModel::class.java) as ImageTextStickerListModel

                            // Binding is posted through Handler_ instead of running inside the
                            // network callback.
                            Handler_.getInstance().post { bindData(model) }
                        }
                    }
                }

                override fun onProgress(s: String, progress: Int, total: Int) {
                }
            })
    }

    private fun bindData(model: ImageTextStickerListModel) {
        container.bindData(ImageTextStickerListModel.genImageTextStickerModel(model))
    }
}
