package com.taobao.messagesdkwrapper.messagesdk.host;

import androidx.annotation.Keep;

/**
 * 注册accs服务接口
 *
 */
@Keep
public interface IAccsProxy {
    /* *
     * 注册服务
     * @param serviceID
     * @return
     */
    boolean registerService(String serviceID);

    /**
     * 取消注册服务
     *
     * @param serviceID
     * @return
     */
    boolean unRegisterService(String serviceID);
}
