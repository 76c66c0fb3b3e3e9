/*
 * Holds mutable, nullable fields shared by input and result search scenes, which copy several of
 * them into tracking arguments.
 */
package com.alibaba.wireless.cbukmmcommon.search.scene

open class Scene(
    // 用于写入到 track tab 字段
    var name: String? = null,
    var source: String? = null,
    var subScene: String? = null,
    var tabCode: String? = null,
    // 货盘标志
    var verticalProductFlag: String? = null,
    var originalUrl: String? = null,
    // 后端透传协议字段
    var passParams: String? = null
)
