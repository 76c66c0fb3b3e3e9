package com.alibaba.wireless.flipper.utils

import com.alibaba.wireless.net.NetResult

/**
 * 请求错误
 */
interface ServiceFail
{
    /**
     * 请求失败
     */
    fun fail(result : NetResult?)
}
