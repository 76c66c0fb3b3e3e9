/*
 * Declares the single callback that receives sync error details: tag, key, message and code.
 */
package com.alibaba.wireless.dcenter.dsync;

public interface IDsyncSubscriber {

    /**
     * 想要获取同步错误请实现该接口
     */
    void onSyncError(String tag, String key, String msg, String errorCode);
}
