package com.alibaba.wireless.launch.channel

/**
 * Tells whether a Message was pushed to the app or fetched by a request.
 */
enum class MessageSource {
    PUSH,  // 推送
    PULL // 拉取
}
