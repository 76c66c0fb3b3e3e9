package com.taobao.message.kit.regular

import android.content.Context

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.URLUtil

import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmStatic

object Registry {
    val mData = JSONObject()
    const val TAG = "Registry"
    // 返回第一条匹配规则的值
    @JvmStatic
    @Synchronized
    fun get(key:String?,context:Map<String,Any>): String? {
        MessageLog.e(TAG, "get: $key")
        if (CollectionUtil.isEmpty(mData)) {
            init(Env.getApplication())
        }
        val value = mData.get(key)
        if (value is JSONArray) {
            for (i in 0..value.size-1) {
                val model = value.getObject(i, RegularModel::class.java)
                //未绑定的参数替换为default
                val rStr = URLUtil.`bindParamWith$`(model.r, context, true, "default")
                if (ExpressionPredicate.test(rStr)) {
                    return model.v
                }
            }
        }
        return null
    }
    // 返回所有匹配规则的值
    @JvmStatic
    @Synchronized
    fun match(key:String?,context:Map<String,Any>):List<String>{
        val valueList = mutableListOf<String>()
        val value = mData.get(key)
        if (value is JSONArray) {
            for (i in 0..value.size-1) {
                val model = value.getObject(i, RegularModel::class.java)
                //未绑定的参数替换为default
                val rStr = URLUtil.`bindParamWith$`(model.r, context, true, "default")
                if (ExpressionPredicate.test(rStr)) {
                    valueList.add(model.v)
                }
            }
        }
        return valueList
    }

     @JvmStatic
     @Synchronized
    fun getBatch(key:List<String>,context:Map<String,Any>):Map<String,String?>{
        val map = mutableMapOf<String, String?>()
        key.forEach {
            map[it] = get(it, context)
        }
        return map
    }

    @JvmStatic
    @Synchronized
    fun matchBatch(key:List<String>,context:Map<String,Any>):Map<String,List<String>>{
        val map = mutableMapOf<String, List<String>>()
            key.forEach {
            map[it] = match(it, context)
        }
        return map
    }

    @JvmStatic
    @Synchronized
    fun updateData(jsonObject:JSONObject) {
        mData.clear()
        mData.putAll(jsonObject.innerMap)
    }

    @JvmStatic
    @Synchronized
    fun addData(jsonObject:JSONObject) {
        MessageLog.e(TAG, "addData")
        mData.putAll(jsonObject.innerMap)
    }
    private val sflag = AtomicBoolean(false)
    @JvmStatic
    fun init(context: Context) {
        if (sflag.compareAndSet(false, true)) {
            val jsonStr: String? = loadJSONFromAsset(context)
            addData(JSON.parseObject(jsonStr))
        }
    }
    private fun loadJSONFromAsset(context: Context): String? {
        var json: String? = null
        try {
            val `is`: InputStream = context.assets.open("mpm_registry.json")
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = buffer.toString()
            val charset = Charset.forName("UTF-8")
            json = String(buffer, charset)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }
}
