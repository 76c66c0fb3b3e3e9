/*
 * Decides whether a full-link log is colored. Whitelisted users and tcids starting with an
 * underscore always are; otherwise the strategy registered for the log's tctp decides.
 */
package app.monitor9

import app.monitor3.FullLinkLog
import com.taobao.taobao.message.monitor.color.IFullLinkCustomColor

internal class ColorDispatcher() {
    private val colorers: MutableMap<String, IFullLinkCustomColor?>

    init {
        this.colorers = LinkedHashMap()
        // Keys are tctp values: "1" checks for the isPrint extension, while "5" and "100" always
        // color.
        colorers.put("1", PrintFlagColor())
        colorers.put("5", AlwaysColorFilter())
        colorers.put("100", AlwaysColorFilter())
    }

    /*业务方自定义染色逻辑*/
    fun shouldColor(fullLinkParams: FullLinkLog): Boolean {
        if (MonitorWhiteList.whiteList.contains(fullLinkParams.usrId) ||
                fullLinkParams.tcid.startsWith("_")) {
            //白名单用户或以 _ 开头的 tcid,全量染色
            return true
        }
        val colorStrategy = colorers[fullLinkParams.tctp]
        if (colorStrategy != null) {
            return colorStrategy.isColored(fullLinkParams)
        }
        // A tctp with no registered strategy is never colored.
        return false
    }
}
