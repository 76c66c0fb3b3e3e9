/*
 * Decides whether a full-link log is colored: whitelisted users and logs whose tcid starts with
 * "_" always pass, and otherwise the strategy registered under the log's exact tctp decides.
 */
package com.taobao.taobao.message.monitor.color

import app.monitor3.FullLinkLog

class FullLinkColorCenter {

    /**
     * Keys are tctp values; the map is filled only in init, so each lookup sees these three
     * entries.
     */
    private val customColorStrategy: MutableMap<String, IFullLinkCustomColor> = mutableMapOf()

    init {
        customColorStrategy["1"] = MessageFullLinkCustomColor()
        customColorStrategy["5"] = ALLColorStrategy()
        customColorStrategy["100"] = ALLColorStrategy()
    }

    fun isColored(param: FullLinkLog): Boolean {
        //测试小号全量日志
        if (!WhiteListColorStrategy.isWhiteListColored(param.usrId)) {   //白名单全部染色
            if (param.tcid.startsWith("_")) {   //若 tcid 以 _ 开头，则为测试日志，全量染色
                return true
            }
            // A tctp with no registered strategy is never colored.
            val color = customColorStrategy[param.tctp] ?: return false
            return color.isColored(param)
        }
        return true;
    }

}
