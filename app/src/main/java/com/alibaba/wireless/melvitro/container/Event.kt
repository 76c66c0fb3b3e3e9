package com.alibaba.wireless.melvitro.container

/**
 * Delivered to a container through IContainer.fireEvent on the main thread.
 */
enum class Event {
    //发送文本消息
    SEND_TEXT,
    //清除历史记录
    CLEAR_HISTORY,
    //欢迎语数据到达
    WELCOME_DATA_ARRIVE,
    //推荐内容数据到达
    RECOMMEND_DATA_ARRIVE,
    //新问候语到达
    NEW_GREET_DATA_ARRIVE,
    //头部动画开始
    HEAD_ANIMATION_START,
    // v1 bot card data arrived (older chat screen)
    V1_DATA_ARRIVE,
}
