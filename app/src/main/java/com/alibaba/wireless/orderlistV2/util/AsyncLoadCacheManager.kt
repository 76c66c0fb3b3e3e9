/*
 * Keeps one JSON snapshot per purchase type in the "async_load" SharedPreferences file and
 * overlays stored fields onto newly loaded components. saveAsyncLoadCacheData stores a whole
 * JSONObject under mPurchaseType. Both merge overloads look up each component by its tag and id in
 * that snapshot and copy the snapshot's "fields" into the component's own "fields". With a null
 * context nothing is saved or merged.
 */
package com.alibaba.wireless.orderlistV2.util

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel

class AsyncLoadCacheManager(val mContext: Context?, val mPurchaseType: String?) {

    private val mSp: SharedPreferences? = mContext?.getSharedPreferences(ASYNC_LOAD, Context.MODE_PRIVATE)

    fun saveAsyncLoadCacheData(model: JSONObject){
        var editor = mSp?.edit()
        if(editor == null){
            return
        }
        if(TextUtils.isEmpty(mPurchaseType)){
            return
        }

        // The snapshot replaces any earlier one for this purchase type; apply() commits in the
        // background.
        editor?.putString(mPurchaseType, model.toString())
        editor?.apply()
    }


    fun mergeAsyncLoadCacheData(cacheListData: JSONArray?){
        if(cacheListData == null){
            return
        }
        if(cacheListData.isEmpty()){
            return
        }

        // Proceeds only when a snapshot exists for mPurchaseType; the block then rereads and
        // parses it.
        mPurchaseType?.takeIf {
            mSp?.getString(it, null) != null
        }?.apply {
            val cache = mSp!!.getString(mPurchaseType, null)
            val current = JSONObject.parseObject(cache)
            // Entries that are not JSONObjects are skipped. For example, a component with tag
            // "shop" and id "12" looks up key "shop_12". That entry's fields overwrite same-named
            // keys in the component's fields, and a component without its own fields object is
            // left unchanged.
            cacheListData.mapNotNull {
                if(it is JSONObject){
                    return@mapNotNull  it
                }
                null
            }.forEachIndexed { index, jsonObject ->
                val addTrackObj = current.getJSONObject(jsonObject.getString("tag") + "_" + jsonObject.getString("id"))
                if(addTrackObj != null ){
                    if(addTrackObj.getJSONObject("fields") != null){
                        jsonObject.getJSONObject("fields")
                            ?.putAll(addTrackObj.getJSONObject("fields"))
                    }
                }
            }

        }


    }

    /**
     * A null list becomes an empty array, which the JSONArray overload ignores.
     */
    fun mergeAsyncLoadCacheData(itemModelList: List<out ItemModel>?){
        var array = JSONArray()
        itemModelList?.forEach {
            array.add(it.data)
        }
        mergeAsyncLoadCacheData(array)
    }

    companion object{
        const val ASYNC_LOAD = "async_load"
    }
}
