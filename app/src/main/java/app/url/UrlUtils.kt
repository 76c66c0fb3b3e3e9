/*
 * Static helpers that read and rewrite URL query strings with android.net.Uri. parseQueryMap wraps
 * toQueryMap with null, blank and exception handling, and appendQueryParams uses parseQueryMap to
 * merge new parameters into an existing query while keeping any #fragment. Every method first
 * passes the surgeon field and its own string id to InstrumentAPI.support. When that succeeds, it
 * returns the hook's dispatch result instead of running its own body.
 */
package app.url

import android.net.Uri
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

object UrlUtils {

    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    /**
     * 给指定url 添加参数
     */
    @JvmStatic
    fun appendQueryParams(
        url: String?,
        params: Map<String, String>,
        overwrite: Boolean
    ): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(url, params, overwrite)) as String?
        }
        //surgeon end

        if (url != null && "" != url) {
            var fragment = ""
            // Everything from the first '#' is set aside and appended unchanged after the rebuilt
            // query.
            val index = url.indexOf("#")
            if (index > -1) {
                fragment = url.substring(index)
            }
            val original: MutableMap<String, String> = parseQueryMap(url).toMutableMap()
            // Map plus keeps the right-hand value on a key clash. With original {a=1} and params
            // {a=2,b=3}, overwrite=true gives {a=2,b=3} and false gives {a=1,b=3}.
            var effective = if (overwrite) original + params else params + original
            val builder = Uri.parse(url.substringBefore("#")).buildUpon()
            // The old query is cleared because effective already holds every original key. A key
            // that was repeated comes back once, with the value parseQueryMap kept.
            builder.clearQuery()
            for ((key, value) in effective) {
                builder.appendQueryParameter(key, value)
            }
            // Leading '/' and '#' characters are trimmed from the rebuilt string before the saved
            // fragment is re-attached.
            return builder.toString().trimStart('/', '#') + fragment
        }
        return url
    }

    /**
     * 去除链接的?,#,后面的参数部分
     */
    @JvmStatic
    fun stripQueryAndFragment(url: String?): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", arrayOf<Any?>(url)) as String?
        }
        //surgeon end
        if (url != null && "" != url) {
            val uri = Uri.parse(url)
            return uri.scheme + "://" + uri.host + "/" + uri.path?.trimStart('/')
        }
        return url
    }

    /**
     * uri中query部分的所有参数
     */
    @JvmStatic
    fun toQueryMap(uri: Uri): Map<String, String> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(uri)) as Map<String, String>
        }
        //surgeon end
        val map = HashMap<String, String>()
        // Each distinct name is copied once with getQueryParameter's value, the first occurrence,
        // and names whose value comes back null are skipped.
        for (name in uri.queryParameterNames) {
            uri.getQueryParameter(name)?.let {
                map[name] = it
            }
        }
        return map
    }

    /**
     * 获取URL query部分的所有参数
     */
    @JvmStatic
    fun parseQueryMap(url: String?): Map<String, String> {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(url)) as Map<String, String>
        }
        //surgeon end
        if (url.isNullOrBlank()) return HashMap()

        return try {
            toQueryMap(Uri.parse(url))
        } catch (e: Exception) {
            HashMap()
        }
    }

    /**
     * 获取URL得offerId
     */
    @JvmStatic
    fun getOfferId(url: String?): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "6")) {
            // This hook call passes the parameter name "offerId" as an extra argument alongside
            // the url.
            return surgeon!!.`surgeon$dispatch`("6", arrayOf<Any?>(url, "offerId")) as String?
        }
        //surgeon end
        if (url != null && "" != url) {
            val uri = Uri.parse(url)
            // Gives null when the url has no offerId parameter; null or empty input also ends in
            // null below.
            return uri.getQueryParameter("offerId")
        }
        return null
    }
}
