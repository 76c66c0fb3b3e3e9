/*
 * Serves one item's request from FindSimilarAndSameStyleCacheManager. startOneRequest builds a key
 * from the item's pic field and looks up a cached object; on a hit it writes the object into the
 * item's fields as client_expand, together with its actionTip sub-object. requestFinish runs on
 * both a hit and a miss. When no key can be built, the method returns before requestFinish.
 */
package com.alibaba.wireless.orderlistV2.util

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.orderlistV2.getFields

class CacheRequestHandler(onePagePreAsyncRequestManager: OnePagePreAsyncRequestManager) : RequestHandler(onePagePreAsyncRequestManager) {

    override fun startOneRequest(itemModel: ItemModel) {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this, itemModel))
            return
        }
        val cacheKey = getCacheKey(itemModel) ?: return
        var cache = FindSimilarAndSameStyleCacheManager.getCache(cacheKey)
        if (cache != null) {
            val data = itemModel.data
            var expandJsonObj = getFields(itemModel)
            expandJsonObj?.put("client_expand", cache)
            // "actionTip".split(".") yields one segment, so the loop reads cache["actionTip"] when
            // cache is a JSONObject; a JSONArray is indexed only by an in-range numeric segment,
            // and anything else ends as null.
            var v: Any? = cache
            val arrays = "actionTip".split(".")
            for (it in arrays) {
                if (v is JSONObject) {
                    v = v[it]
                } else if (v is JSONArray) {
                    val i = it.toIntOrNull()
                    if (null != i && i in 0 until v.size) {
                        v = v[i]
                    } else {
                        v = null
                        break
                    }
                } else {
                    v = null
                    break
                }
            }
            // The actionTip key is always written, with null when the value found is not a
            // JSONObject (for example a string, an array or nothing).
            var expandAtObj = if (v is JSONObject) v else null
            expandJsonObj?.put("actionTip", expandAtObj)
            data?.let {
                itemModel.data = JSONObject(it)
            }

        }
        requestFinish()
    }

    private fun getCacheKey(itemModel: ItemModel): String? {
        var surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf(this, itemModel)) as String?
        }
        var v: Any? = getFields(itemModel)
        val arrays = "pic".split(".")
        for (it in arrays) {
            if (v is JSONObject) {
                v = v[it]
            } else if (v is JSONArray) {
                val i = it.toIntOrNull()
                if (null != i && i in 0 until v.size) {
                    v = v[i]
                } else {
                    v = null
                    break
                }
            } else {
                v = null
                break
            }
        }
        // The key is the pic value itself when it is a string, or its JSON text when it is an
        // object or array; for example, pic "a.jpg" gives the key "a.jpg", and a missing or
        // numeric pic gives null.
        if (v is JSONObject) {
            return JSONObject.toJSONString(v)
        } else if (v is JSONArray) {
            return JSONArray.toJSONString(v)
        } else if (v is String) {
            return v
        }
        return null
    }

    companion object {
        @Suppress("PropertyName")
        @JvmStatic
        private var `$surgeonFlag`: ISurgeon? = null

        const val FIND_CACHE = "find_cache"
    }
}
