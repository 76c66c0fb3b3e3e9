package com.taobao.taobao.message.monitor.upload

import com.taobao.taobao.message.monitor.model.ILog

/**
 * Log上传的统一父类
 */
public interface ILogUpload<T : ILog> {
    /**
     * 上传一组Log到SLS
     * @param logs 待上传的日志
     * @param callback 上传完成的回调,参数表示一次上传结果,1000表示成功，2000表示失败
     */
    public fun upload(logs: List<T>, callback: ((Int, List<T>) -> Unit)?)
}
