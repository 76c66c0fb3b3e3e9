package com.alibaba.wireless.im.ui.chat.title;

import com.alibaba.wireless.wangwang.ui2.talking.mtop.ChattitlebarinfoResponseData;

/**
 * 设置title bar数据的callback
 */
public interface TitleCallBack {
    /**
     * 绑定数据
     */
    void onBindData(ChattitlebarinfoResponseData titleBarInfo);
}
