/*
 * Classifies integer message types: a fixed set of plain kinds counts as normal, anything above
 * 10000 counts as custom, and null counts as neither.
 */
package com.alibaba.wireless.im.util

object MsgTypeManager {

    private const val CUSTOM_MSG_TYPE_THRESHOLD = 10000

    //普通消息类型
    private const val TEXT_TYPE = 101
    private const val IMAGE_TYPE = 102
    private const val AUDIO_TYPE = 104
    private const val VIDEO_TYPE = 105
    //系统消息
    const val SYSTEM_TYPE = 106
    //千牛样式的文件消息
    const val QIANNIU_FILE_TYPE = 107

    //地图消息类型
    private const val LOCATION_TYPE = 116
    //商卡消息类型
    const val POLYMORPHIC_CARD_TYPE = 129
    //BC模版
    const val BC_TEMPLATE_TYPE = 503
    //组合卡片
    const val COMBINED_TYPE = 504

    fun isNormalMsg(msgType: Int?): Boolean {
        return msgType == TEXT_TYPE || msgType == LOCATION_TYPE || msgType == IMAGE_TYPE ||
                msgType == AUDIO_TYPE || msgType == VIDEO_TYPE
    }

    /**
     * The check is strictly greater, so 10000 itself is not custom but 10001 is. The types 106,
     * 107, 129, 503 and 504 fall in neither group.
     */
    fun isCustomMsg(msgType: Int?): Boolean {
        return msgType != null && msgType > CUSTOM_MSG_TYPE_THRESHOLD
    }


}
