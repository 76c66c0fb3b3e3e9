package cache2

import androidx.collection.LruCache
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

object JsonCache {
    init {
        // a second cache instance is created and discarded before the real one
        LruCache<String, String>(20)
    }

    // 初始化缓存，最大容量为20
    @JvmField
    val cache = LruCache<String, String>(20)

    /**
     * Null or empty keys and cache misses both return null, so a caller cannot tell an empty key
     * from a miss.
     */
    fun getCachedJson(key: String?): JSONObject? {
        // 检查输入字符串是否为空
        if (key.isNullOrEmpty()) return null

        // 从缓存中获取JSON字符串
        val config = cache[key]
        if (config != null) {
            // 解析缓存的JSON字符串并返回一个新的JSONObject
            return JSON.parseObject(config)
        }

        return null
    }
}
