/*
 * Holds one action-bar entry's display and action fields, filled through plain mutable properties.
 */
package com.taobao.message.chat.component.composeinput.data

import androidx.annotation.Keep

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
class ActionBarItemVO {
    var id: String? = null
    var title: String? = null
    var accessibilityText: String? = null
    var iconType: Int = 0
    var iconUrl: String? = null
    var actionName: String? = null
    var uiActionName: String? = null
    var actionUrl: String? = null
    var minVersion: Int = 0
    var showRedDot: Boolean = false
}
