package com.ut.mini.module;

import android.content.Context;

/**
 * 连接状态变更监听接口
 */
public interface IUTOnConnectionChangeListener {
    
    /**
     * 当前连接状态发生变更
     * @param context 上下文
     * @param apiID 连接API
     * @param status 当前状态
     */
    void onConnectionChange(Context context, String apiID, String status);
}
