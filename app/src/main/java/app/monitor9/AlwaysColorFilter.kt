/*
 * Colors every full-link log; ColorDispatcher registers it for the tctp values "5" and "100".
 */
package app.monitor9

import app.monitor3.FullLinkLog
import com.taobao.taobao.message.monitor.color.IFullLinkCustomColor

/**
 * 业务方颜色配置
 */
internal class AlwaysColorFilter : IFullLinkCustomColor {
    override fun isColored(param: FullLinkLog): Boolean {
        return true
    }
}
