/*
 * Callback by which a chain node passes a fetched UserAllInfo, or a failure, upward.
 */
package com.alibaba.wireless.im.storage.consume

import com.alibaba.wireless.im.init.mtop.UserAllInfo

interface IUserInfoConsumer {

    /**
     * 成功获取该媒介生产的新数据
     */
    fun onNewResult(result: UserAllInfo)

    /**
     * 无法获取该媒介生产的新数据
     * 需要兜底处理
     */
    fun onFailure(reason: String, errorInfo: Any?)

}
