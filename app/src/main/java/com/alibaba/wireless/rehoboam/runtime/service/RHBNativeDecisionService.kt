/*
 * Reads page-visit features generated for the decision engine from BufsTask and turns the packed
 * result into a JSON array with one object per visit. The raw data row holds a pipe-separated key
 * list at index 1 and '#'-separated records of pipe-separated values at index 2.
 * parseOriginFeature zips these into objects, then checkAndFormat fills in and retypes fields in
 * place. getFeatureWithSceneAndOffset and getFeatures both read through it.
 */
package com.alibaba.wireless.rehoboam.runtime.service

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.behavior.BehaviorManager
import com.alibaba.wireless.dai.bufstask.BufsTask

/**
 * 本地决策服务
 */

object RHBNativeDecisionService {


    /**
     * 获取决策引擎的特征值 -- 获取第二次最后一条特征值
     * 第i＋1次进入某个页面，在进入第i＋1次该页面之前，之前进入的最后一条页面就是i次进入的该页面
     */
    fun getFeatureWithScene(scene: String): JSONObject {
        return getFeatureWithSceneAndOffset(scene, 1)
    }

    fun getFeatureWithSceneAndOffset(scene: String, offset: Int): JSONObject {
        var offset = offset
        val serviceCodeStr = "rhb.decision.service"
        val tripleCodeStr = "RHBEngine"
        val featureResultStr = BufsTask.getFeatureGenerated(serviceCodeStr, tripleCodeStr, "")
        val features: JSONArray = parseOriginFeature(featureResultStr)
        if (features.isEmpty()) {
            return JSONObject()
        }

        // When the newest entry is a different scene, the current visit is not yet recorded, so
        // the offset shrinks by one. For example, with five entries and offset 1, a different last
        // scene returns index 4 - 0 = 4, the newest entry, while the same scene returns index 3.
        if (scene != features.getJSONObject(features.lastIndex).getString("scene")) {
            //上次特征不是该次特征才offset - 1
            --offset
        }
        // An offset that reaches before the first entry yields an empty object rather than an
        // index error.
        return if (features.lastIndex - offset < 0) {
            JSONObject()
        } else features.getJSONObject(features.lastIndex - offset)
    }


    fun getFeatures(): JSONArray {
        val serviceCodeStr = "rhb.decision.service"
        val tripleCodeStr = "RHBEngine"
        val featureResultStr = BufsTask.getFeatureGenerated(
            serviceCodeStr,
            tripleCodeStr,
            ""
        )
        val features: JSONArray = parseOriginFeature(featureResultStr)
        return if (features.isEmpty()) {
            JSONArray()
        } else features
    }

    /**
     * 解析
     */
    fun parseOriginFeature(featureResultStr: String): JSONArray {
        // Empty or null input gives an empty array without any parsing.
        if (TextUtils.isEmpty(featureResultStr)) {
            return JSONArray()
        }
        val jsonObject: JSONObject = JSON.parseObject(featureResultStr)
        // Only the first row of data is read; any other rows are ignored.
        if (jsonObject.containsKey("data") && jsonObject["data"] is JSONArray
            && jsonObject.getJSONArray("data").isNotEmpty()) {
            val dataArray: JSONArray = jsonObject.getJSONArray("data").getJSONArray(0)
            // A row needs at least three elements, since the keys sit at index 1 and the records
            // at index 2.
            if (dataArray.isEmpty() || dataArray.size < 3) {
                return JSONArray()
            }
            val keys: List<String> = dataArray.getString(1).split("|")
            val resultList= JSONArray(keys.size)

            dataArray.getString(2).split("#").forEach { listString ->
                val json = JSONObject()
                val values: List<String> = listString.split("|")
                // Records whose value count differs from the key count are left out, so the result
                // can be shorter than the number of records.
                if(values.size!=keys.size) {

                }else {
                    keys.forEachIndexed { index, s ->
                       json[s] = values[index]
                    }
                    resultList.add(json)
                }
            }


            // The list is formatted in place before it is returned.
            checkAndFormat(resultList);
            return resultList
        } else {
            return JSONArray()
        }
    }

    /**
     * 解析
     */
    fun parseOriginFeaturesOneScene(featureResultStr: String): JSONArray {
        if (TextUtils.isEmpty(featureResultStr)) {
            return JSONArray()
        }
        val jsonObject: JSONObject = JSON.parseObject(featureResultStr)
        if (jsonObject.containsKey("data") && jsonObject["data"] is JSONArray) {
            val dataTopArray: JSONArray = jsonObject.getJSONArray("data")
            val results = JSONArray();
            // Unlike parseOriginFeature, every row of data becomes one object built from a single
            // pipe-separated value list, and keys with no matching value get an empty string.
            dataTopArray.forEachIndexed { index, any ->
                val dataArray: JSONArray = dataTopArray.getJSONArray(index);
                val keys: List<String> = dataArray.getString(1).split("|")
                val values: List<String> = dataArray.getString(2).split("|")
                val json = JSONObject()
                keys.forEachIndexed { keyIndex, s ->
                    val isExist = keyIndex < values.size
                    json[s] = if (isExist) values[keyIndex] else "";
                }
                results.add(json)
            }
            return results;
        } else {
            return JSONArray()
        }
    }

    /**
     * 格式化和兼容
     */
    private fun checkAndFormat(features: JSONArray) {
        // Runs from newest to oldest. The newest entry takes its stayDur from now minus its
        // enterTime, so the next branch can only reach older entries, which use the following
        // entry's enterTime.
        for (i in features.lastIndex downTo 0) {
            //拿不到停留时长的清洗数据兼容
            if (i == features.lastIndex && true == TextUtils.isEmpty(features.getJSONObject(i).getString("stayDur"))) {
                val enterTime: Long = features.getJSONObject(i).getString("enterTime").toLong()
                features.getJSONObject(i).put("stayDur", (System.currentTimeMillis() - enterTime).toString())
            }

            //没有停留时长时，用下一条的进入时间计算
            if (true == TextUtils.isEmpty(features.getJSONObject(i).getString("stayDur"))) {
                val nextEnterTime: Long = features.getJSONObject(i + 1).getString("enterTime").toLong()
                val cuEnterTime: Long = features.getJSONObject(i).getString("enterTime").toLong()
                // Example: an enterTime of 1000 and a next enterTime of 4000 give a stayDur of
                // 3000.
                features.getJSONObject(i).put("stayDur", nextEnterTime - cuEnterTime)
            }

            //enterTime 特征数据类型需要是long
            features.getJSONObject(i).put("enterTime", features.getJSONObject(i).getString("enterTime").toLong())
            //stayDur 数据类型是long
            features.getJSONObject(i).put("stayDur", features.getJSONObject(i).getString("stayDur").toLong())
            //没有点击位置时默认为 -1
            if (true == TextUtils.isEmpty(features.getJSONObject(i).getString("lastTapIndex"))) {
                features.getJSONObject(i).put("lastTapIndex", "-1")
            }
            //lastTapIndex 数据类型是int
            features.getJSONObject(i).put("lastTapIndex", features.getJSONObject(i).getString("lastTapIndex").toInt())
            //scene 和 fromScene 统一为 unifyPageName
            val sence : String? = features.getJSONObject(i).getString("scene");
            // Scene names are replaced by the unified page name only when one is returned;
            // otherwise the raw value stays.
            val senceUnity : String? =  BehaviorManager.getInstance().getUnifyPageName(sence)

            val fromSence : String? = features.getJSONObject(i).getString("fromScene");
            val fromSenceUnity : String? =  BehaviorManager.getInstance().getUnifyPageName(fromSence)
            if (!TextUtils.isEmpty(senceUnity)){
                features.getJSONObject(i).put("scene", senceUnity)
            }
            if (!TextUtils.isEmpty(fromSenceUnity)){
                features.getJSONObject(i).put("fromScene", fromSenceUnity)
            }
        }
    }
}
