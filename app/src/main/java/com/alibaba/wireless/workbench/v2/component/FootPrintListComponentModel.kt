/*
 * Builds the next-page request for a footprint list whose items are either offer cards, where
 * cardData is an array of offers, or time cards, where cardData is an object holding actionTime.
 * loadMore advances pageIndex and takes the cursor fields lastOfferId and lastTime from the last
 * loaded item. It writes them into the "params" JSON of the request and then hands the request to
 * the repository.
 */
package com.alibaba.wireless.workbench.v2.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetDataListener
import java.util.Objects

/**
 * 足迹列表
 *
 */
class FootPrintListComponentModel(componentProtocol: ComponentProtocol) :
    ListComponentModel(componentProtocol) {

    /**
     * 加载更多，重新请求新的参数
     */
    override fun loadMore(
        repository: IRepository,
        paramsModel: ParamsModel,
        netDataListener: NetDataListener
    ) {


        pageIndex += 1
        val pm = ParamsModel(paramsModel)
        // params 内 分页参数
        pm["pageIndex"] = pageIndex.toString()
        //额外参数
        pm["extraParam"] = JSON.toJSONString(getExtraParam())
                    //重新构建 网络参数
                    val map = getComponentDataRequest(pm)

                    // With no items loaded, the request carries only the page index and the extra
                    // params.
                    if (listItemModels != null && listItemModels!!.isNotEmpty()) {
                    // Any cast or parse failure is swallowed, for example cardData not being an
                    // array or its last element not being an object. The request is then sent
                    // without the cursor fields.
                    try {
                        val lastItem = listItemModels!!.last()
                        val data = lastItem?.data
                        Objects.toString(data)
                        val cardData = data?.get("cardData")
                        val cardType = data?.get("cardType")
                        val params = JSON.parseObject(map?.get("params"))


                        if(cardType == "card_offer"){
                            // For an offer card, both cursors come from the last offer in its
                            // array, with empty strings when the fields are absent.
                            params?.put("lastOfferId", ((cardData as? JSONArray)?.last() as JSONObject).getString("offerId")?:"")
                            params?.put("lastTime", ((cardData as? JSONArray)?.last() as JSONObject).getString("actionTime")?:"")

                        }else if(cardType == "card_time"){
                            // For a time card, lastOfferId comes from the last offer of the item
                            // before it and is left out if the time card is the only item.
                            // lastTime comes from the time card itself.
                            if (listItemModels!!.size >= 2) {
                                //上个模组的数据
                                val oldItem = listItemModels!![listItemModels!!.lastIndex - 1]
                                val oldData = oldItem?.data
                                val old_cardData = oldData?.get("cardData")

                                params?.put("lastOfferId", ((old_cardData as? JSONArray)?.last() as JSONObject).getString("offerId")?:"")
                            }

                            //获取这个模组的time
                            params?.put("lastTime", (cardData as? JSONObject)?.getString("actionTime")?:"")
                        }


                        // Params are written back only if every step above succeeded.
                        params?.let { map?.put("params", it.toJSONString()) }
                    } catch (e: Exception) {
                    }
                    }


        //加载更多数据
        repository.loadComponent(this, map, netDataListener)
    }
}
