package com.alibaba.wukong.push;

import com.alibaba.wukong.WKListener;

import java.util.List;

/**
 * 推送监听
 */
public abstract class WKPushListener implements WKListener {

    /**
     * 推送数据回调
     *
     * @param datas 数据列表
     */
    public void onReceived(List<CustomData> datas) {
    }
}
