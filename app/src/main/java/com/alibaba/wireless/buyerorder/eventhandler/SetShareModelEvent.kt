package com.alibaba.wireless.buyerorder.eventhandler

import com.alibaba.wireless.share.model.ShareModel

/**
 * 设置分享数据事件
 */
data class SetShareModelEvent(var shareModel: ShareModel? = null)
