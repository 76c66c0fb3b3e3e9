/*
 * Declares a check for whether a FullLinkLog counts as colored.
 */
package com.taobao.taobao.message.monitor.color

import app.monitor3.FullLinkLog

interface IFullLinkCustomColor {
    fun isColored(log: FullLinkLog) : Boolean
}
