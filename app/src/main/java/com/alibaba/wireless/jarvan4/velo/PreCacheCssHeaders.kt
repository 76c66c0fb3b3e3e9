package com.alibaba.wireless.jarvan4.velo

/**
 * Response headers given to a pre-cached stylesheet.
 */
class PreCacheCssHeaders : HashMap<String, String>() {
    init {
        put("content-type", "text/css; charset=utf-8")
        put("Access-Control-Allow-Origin", "*")
        put("Timing-Allow-Origin", "*") // 启用详细的性能时间信息
        put("Cache-Control", "max-age=7200,s-maxage=3600")
        put("Content-Encoding", "gzip")
    }
}
