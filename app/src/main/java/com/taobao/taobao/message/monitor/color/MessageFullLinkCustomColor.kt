/*
 * Colors a full-link log only when its tileExt map holds an "infos" list in which a
 * FullLinkMsgInfo has an extension containing the key "isPrint"; the key's value is not checked.
 */
package com.taobao.taobao.message.monitor.color

import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkMsgInfo
import app.monitor3.FullLinkLog

class MessageFullLinkCustomColor: IFullLinkCustomColor {

    override fun isColored(param: FullLinkLog): Boolean {
        val extractInfo = param.tileExt
        var hit = false
        extractInfo?.let {
            val infoList = it["infos"]
            if (infoList != null && infoList is List<*>) {
                for (info in infoList) {
                    // Scanning stops at the first element that is not a FullLinkMsgInfo, so
                    // entries after it are never examined.
                    if (info !is FullLinkMsgInfo) {
                        break
                    }
                    val extension = info.extension;
                    if (extension != null && extension.containsKey("isPrint")) {
                        hit = true
                        break
                    }
                }
            }
        }
        return hit
    }

}
