/*
 * Plain mutable holder for one menu button: its code, display name, icon name and expiry string,
 * all nullable.
 */
package com.alibaba.wireless.cbumessage.widget.chat.menu.bean

class MessageMenuItem {
    /** 按钮编码  */
    var code: String? = null
    var name: String? = null
    var icon: String? = null // 按钮图标名

    /**
     * 过期时间
     */
    var expireDTime: String? = null

}
