package com.alibaba.wireless.anchor;

/**
 * 推流监听，用来检测推流结束后的操作处理
 *
 */
public interface IPushFinish {

    /**
     * 监听本地推流结束
     */
    void onArtcPushFinish();
}
