package com.alibaba.wireless.flipper.utils

/**
 * 请求成功
 */
interface ServiceSuccess <T>
{
    /**
     * 请求成功
     * @param data 业务层级数据 对象
     */
    fun success(data : T)
}
