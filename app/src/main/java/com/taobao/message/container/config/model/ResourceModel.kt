package com.taobao.message.container.config.model

/**
 * 云端下发的设计文件
 */
data class ResourceModel constructor(
    val scene: Scene,
    val resAddress: String,
    var resJson: String?,
    val identity: String,
    val version: Int,
    val expireTime: Long
)
