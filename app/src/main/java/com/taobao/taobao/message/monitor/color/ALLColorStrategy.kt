/*
 * Color strategy that marks every full-link log as colored, whatever its content.
 */
package com.taobao.taobao.message.monitor.color

import app.monitor3.FullLinkLog

class ALLColorStrategy : IFullLinkCustomColor {

    override fun isColored(param: FullLinkLog): Boolean {
        return true
    }

}
