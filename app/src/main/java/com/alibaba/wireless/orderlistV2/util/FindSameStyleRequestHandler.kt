/*
 * Fetches same-style purchase offers for one order-list item and merges them into the item's data.
 * startOneRequest resolves the item's "fields" object by walking a dotted key path and gives it a
 * fresh "client_expand" object. It then takes offerId and skuId from that object and calls the
 * querysimilar mtop API asynchronously. When the response holds a
 * data.model.0.purchaseSimilarOffer object, that object is stored with a UI flag under
 * fields.client_expand and the item's data is reassigned; other responses are logged through
 * LogSLSUtils. The same path walk is repeated inline for each lookup, and isErrorItem uses it to
 * decide whether a response lacks the offer object.
 */
package com.alibaba.wireless.orderlistV2.util

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService

/**
 * Takes the OnePagePreAsyncRequestManager only to pass it on to RequestHandler; each call to
 * startOneRequest issues at most one network request.
 */
class FindSameStyleRequestHandler constructor(onePagePreAsyncRequestManager: OnePagePreAsyncRequestManager) : RequestHandler(onePagePreAsyncRequestManager) {
    companion object{
        const val FIND_SAME_STYLE = "find_same_style"
    }
    override fun startOneRequest(itemModel: ItemModel) {
        // Items without data are skipped, with no request and no requestFinish call.
        val itemData = itemModel.data ?: return
        // Splitting a path that has no dot yields the single key "fields", so this walk resolves
        // only itemData.fields.
        val list = "fields".split(".")
        var target: Any? = itemData
        var dataObject: JSONObject? = null

        var loop = true
        // Path walk: a JSONObject step looks the key up, and a JSONArray step parses the key as an
        // index, yielding null when it is not a number or is out of range. Any other value yields
        // null, and a String or Number stops the walk early. Only a path that ends on a JSONObject
        // gives a non-null dataObject, so a missing or scalar field leaves it null.
        for (item in list) {
            if (!loop) {
                break
            }
            if (null == target) {
                loop = false
                break
            }
            target = if (target is JSONObject) {
                (target as JSONObject)[item]
            } else if (target is JSONArray) {
                try {
                    val index = item.toInt()
                    val jsonArray = target as JSONArray
                    if (index < 0 || index >= jsonArray.size) {
                        loop = false
                        null
                    } else {
                        jsonArray[index]
                    }
                } catch (e: java.lang.Exception) {
                    loop = false
                    null
                }
            } else {
                null
            }

            if (target is String || target is Number) {
                dataObject = null
                loop = false
            }
        }
        if (target is JSONObject) {
            dataObject = target as JSONObject
        }


        // When fields exists, any earlier client_expand is replaced with an empty object; when it
        // does not exist, nothing is written.
        dataObject?.put("client_expand",JSONObject())

        // Resolves fields.client_expand.purchaseSimilarOffer; if it is already a JSONObject, the
        // item counts as filled and no request is sent.
        val list1 = "fields.client_expand.purchaseSimilarOffer".split(".")
        var target1: Any? = itemData
        var dataObject1: JSONObject? = null

        var loop1 = true
        for (item in list1) {
            if (!loop1) {
                break
            }
            if (null == target1) {
                loop1 = false
                break
            }
            target1 = if (target1 is JSONObject) {
                (target1 as JSONObject)[item]
            } else if (target1 is JSONArray) {
                try {
                    val index = item.toInt()
                    val jsonArray = target1 as JSONArray
                    if (index < 0 || index >= jsonArray.size) {
                        loop1 = false
                        null
                    } else {
                        jsonArray[index]
                    }
                } catch (e: java.lang.Exception) {
                    loop1 = false
                    null
                }
            } else {
                null
            }

            if (target1 is String || target1 is Number) {
                dataObject1 = null
                loop1 = false
            }
        }
        if (target1 is JSONObject) {
            dataObject1 = target1 as JSONObject
        }

        if (dataObject1 != null) {
            return
        }

        // Walks the same single-key path again to get the fields object that later receives the
        // response.
        var target2: Any? = itemData
        var dataObject2: JSONObject? = null

        var loop2 = true
        for (item in list) {
            if (!loop2) {
                break
            }
            if (null == target2) {
                loop2 = false
                break
            }
            target2 = if (target2 is JSONObject) {
                (target2 as JSONObject)[item]
            } else if (target2 is JSONArray) {
                try {
                    val index = item.toInt()
                    val jsonArray = target2 as JSONArray
                    if (index < 0 || index >= jsonArray.size) {
                        loop2 = false
                        null
                    } else {
                        jsonArray[index]
                    }
                } catch (e: java.lang.Exception) {
                    loop2 = false
                    null
                }
            } else {
                null
            }

            if (target2 is String || target2 is Number) {
                dataObject2 = null
                loop2 = false
            }
        }
        if (target2 is JSONObject) {
            dataObject2 = target2 as JSONObject
        }

        // Both ids must be present in fields; if fields or either id is missing, the method
        // returns before any request is made.
        val offerId = dataObject2?.getString("offerId") ?: return
        val skuId = dataObject2.getString("skuId") ?: return

        val mtopApi = MtopApi()
        mtopApi.API_NAME = "mtop.1688.buycenter.MtopPurchaseService.querysimilar"
        mtopApi.VERSION = "1.0"
        mtopApi.put("offerId", offerId)
        mtopApi.put("skuId", skuId)
        // The similarType parameter is the same for every request this handler sends.
        mtopApi.put("similarType", "stock");

        val netService = ServiceManager.get<NetService>(NetService::class.java)
        // Runs the request asynchronously and asks for the body as a JSONObject; fields is updated
        // only inside this callback, after startOneRequest has returned.
        netService.asynConnect(NetRequest(mtopApi, JSONObject::class.java), object : NetDataListener {
            override fun onProgress(desc: String?, size: Int, total: Int) {}
            override fun onDataArrive(result: NetResult?) {
                // A null result returns without logging and without calling requestFinish.
                if (result == null) {
                    return
                }
                if (result.isApiSuccess && result.data != null) {
                    // isErrorItem already walks the same path; the walk below repeats it to obtain
                    // the object itself.
                    if (!isErrorItem(result.data as JSONObject)) {
                        // Example: for {"data":{"model":[{"purchaseSimilarOffer":{...}}]}}, the
                        // walk goes to data, then model, then index 0 of the array, then the offer
                        // object.
                        val similarList = "data.model.0.purchaseSimilarOffer".split(".")
                        var target2: Any? = result.data
                        var similar_dataObject2: JSONObject? = null

                        var loop2 = true
                        for (item in similarList) {
                            if (!loop2) {
                                break
                            }
                            if (null == target2) {
                                loop2 = false
                                break
                            }
                            target2 = if (target2 is JSONObject) {
                                (target2 as JSONObject)[item]
                            } else if (target2 is JSONArray) {
                                try {
                                    val index = item.toInt()
                                    val jsonArray = target2 as JSONArray
                                    if (index < 0 || index >= jsonArray.size) {
                                        loop2 = false
                                        null
                                    } else {
                                        jsonArray[index]
                                    }
                                } catch (e: java.lang.Exception) {
                                    loop2 = false
                                    null
                                }
                            } else {
                                null
                            }

                            if (target2 is String || target2 is Number) {
                                similar_dataObject2 = null
                                loop2 = false
                            }
                        }
                        if (target2 is JSONObject) {
                            similar_dataObject2 = target2 as JSONObject
                        }
                        if(null == similar_dataObject2){
                            return
                        }
                        // The new client_expand replaces the empty one placed earlier and holds
                        // the offer object plus isExchangeSupplyNewUI set to true.
                        val new_data = JSONObject()
                            new_data.put("purchaseSimilarOffer" , similar_dataObject2)
                            new_data.put("isExchangeSupplyNewUI" , true)
                        dataObject2?.put("client_expand" , new_data)
                        // Assigns a new JSONObject instance built from itemData back to the model,
                        // so the model's data reference changes after the merge.
                        itemModel.data = JSONObject(itemData)
                    } else {
                        // A successful response without the offer object is logged with the whole
                        // body as extra text.
                        LogSLSUtils.trackSLSError(mtopApi, result, result.data.toString())
                    }
                }else{
                    LogSLSUtils.trackSLSError(mtopApi,result)
                }
                // Called after either logging branch or after a successful merge, but not on the
                // earlier returns in this callback.
                requestFinish()
            }

        })

    }

    /**
     * Returns true for a null or empty body, and for any body where
     * data.model.0.purchaseSimilarOffer does not end on a JSONObject, for example an empty model
     * array or a string in that slot.
     */
    private fun isErrorItem(data: JSONObject?): Boolean {
        if (data == null || data.isEmpty()) {
            return true
        }
        val list = "data.model.0.purchaseSimilarOffer".split(".")
        var target: Any? = data
        var dataObject: JSONObject? = null

        var loop = true
        for (item in list) {
            if (!loop) {
                break
            }
            if (null == target) {
                loop = false
                break
            }
            target = if (target is JSONObject) {
                (target as JSONObject)[item]
            } else if (target is JSONArray) {
                try {
                    val index = item.toInt()
                    val jsonArray = target as JSONArray
                    if (index < 0 || index >= jsonArray.size) {
                        loop = false
                        null
                    } else {
                        jsonArray[index]
                    }
                } catch (e: java.lang.Exception) {
                    loop = false
                    null
                }
            } else {
                null
            }

            if (target is String || target is Number) {
                dataObject = null
                loop = false
            }
        }
        if (target is JSONObject) {
            dataObject = target as JSONObject
        }
        return dataObject == null
    }
}
