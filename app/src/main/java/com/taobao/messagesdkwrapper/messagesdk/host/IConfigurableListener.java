package com.taobao.messagesdkwrapper.messagesdk.host;

import androidx.annotation.Keep;

/**
 * 定义配置变更监听协议
 */
@Keep
public interface IConfigurableListener {
    /* *
     * 配置变更时业务侧会回调该方法
     */
    void onConfigChanged();
}
