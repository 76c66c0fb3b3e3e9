/*
 * Colors a log when the "infos" list in its tileExt holds a FullLinkMsgInfo whose extension has an
 * isPrint key. The list is walked in order, and the first element that is not a FullLinkMsgInfo
 * ends the walk with false.
 */
package app.monitor9

import app.monitor3.FullLinkLog
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkMsgInfo
import com.taobao.taobao.message.monitor.color.IFullLinkCustomColor

internal class PrintFlagColor : IFullLinkCustomColor {
    override fun isColored(param: FullLinkLog): Boolean {
        val tileExt = param.tileExt
        if (tileExt != null) {
            val obj = tileExt.get("infos")
            if (obj is List<*>) {
                val it = obj.iterator()
                while (it.hasNext()) {
                    val next = it.next()
                    if (next is FullLinkMsgInfo) {
                        val extension = next.getExtension()
                        if (extension != null && extension.containsKey("isPrint")) {
                            return true
                        }
                        continue
                    }
                    return false
                }
            }
        }
        // Also reached when tileExt is null, when "infos" is not a List, or when no element
        // matched.
        return false
    }
}
