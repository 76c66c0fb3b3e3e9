package com.alibaba.wireless.cyber.repository

import com.alibaba.fastjson.JSONObject

/**
 * 本地缓存接口
 * 同步/异步读写等
 */
interface ILocalCache {

    /**
     * 同步方式获取字符串类型的值
     * @param key [String] Key
     * @param defaultValue [String] 默认值
     * @return [String] 缓存中的值，可能是默认值
     */
    fun getString(key: String, defaultValue: String? = null): String?

    /**
     * 异步方式获取String类型的值
     */
    fun getStringAsync(key: String, defaultValue: String?, callback: AsyncGetCallback<String>?)

    /**
     * 同步方式写入字符串
     * @param key [String] Key
     * @param value [String] Value
     */
    fun putString(key: String, value: String?)

    /**
     * 异步方式写入字符串
     */
    fun putStringAsync(key: String, value: String?, callback: AsyncPutCallback?)

    /**
     * 同步方式获取Boolean类型的值
     * @param key [String] Key
     * @param defaultValue [Boolean] 默认值
     * @return [Boolean] 缓存中的值，可能是默认值
     */
    fun getBoolean(key: String, defaultValue: Boolean?): Boolean?

    /**
     * 同步方式写入Boolean
     * @param key [String] Key
     * @param value [Boolean] Value
     */
    fun putBoolean(key: String, value: Boolean)

    /**
     * 同步方式获取Int类型的值
     * @param key [String] Key
     * @param defaultValue [Int] 默认值
     * @return [Int] 缓存中的值，可能是默认值
     */
    fun getInt(key: String, defaultValue: Int?): Int?

    /**
     * 同步方式写入Int
     * @param key [String] Key
     * @param value [Int] Value
     */
    fun putInt(key: String, value: Int)

    /**
     * 同步方式获取Long类型的值
     * @param key [String] Key
     * @param defaultValue [Long] 默认值
     * @return [Long] 缓存中的值，可能是默认值
     */
    fun getLong(key: String, defaultValue: Long?): Long?

    /**
     * 同步方式写入Long
     * @param key [String] Key
     * @param value [Long] Value
     */
    fun putLong(key: String, value: Long)

    /**
     * 同步方式获取JSONObject类型的值
     * @param key [String] Key
     * @param defaultValue [JSONObject] 默认值
     * @return [JSONObject] 缓存中的值，可能是默认值
     */
    fun getJsonObject(key: String, defaultValue: JSONObject? = null): JSONObject?

    /**
     * 异步方式获取JSONObject类型的值
     */
    fun getJsonObjectAsync(key: String, defaultValue: JSONObject?, callback: AsyncGetCallback<JSONObject>?)

    /**
     * 同步方式写入JSONObject
     * @param key [String] Key
     * @param value [JSONObject] Value
     */
    fun putJSONObject(key: String, value: JSONObject?)

    /**
     * 异步方式写入JSONObject
     */
    fun putJSONObjectAsync(key: String, value: JSONObject?, callback: AsyncPutCallback?)

    /**
     * 根据key值删除缓存
     * @param key [String] Key
     */
    fun remove(key: String)

    /**
     * 异步删除缓存
     */
    fun removeAsync(key: String, callback: AsyncRemoveCallback?)

    /**
     * 清空所有缓存
     */
    fun clear()

    /**
     * 清空内存的缓存数据
     */
    fun clearMemory()

    /**
     * Receives the result of the async getters; value is nullable because the supplied default may
     * itself be null. The callback parameter is nullable, so a caller may pass null when it does
     * not need the result.
     */
    interface AsyncGetCallback<T> {
        fun onGet(key: String, value: T?)
    }

    /**
     * Receives the outcome of an async write; success reports whether the write took effect, so
     * callers should not assume the value is stored before this fires.
     */
    interface AsyncPutCallback {
        fun onPut(key: String, success: Boolean)
    }

    /**
     * Receives the outcome of an async delete, keyed by the same key that was passed to
     * removeAsync, so one callback can serve several keys.
     */
    interface AsyncRemoveCallback {
        fun onRemove(key: String, success: Boolean)
    }
}
