package com.alibaba.wireless.jarvan4.velo

/**
 * Response headers given to a pre-cached HTML page.
 */
class PreCacheHtmlHeaders : HashMap<String, String>() {
    init {
        put("content-type", "text/html; charset=utf-8")
        put("Access-Control-Allow-Origin", "*")
    }
}
