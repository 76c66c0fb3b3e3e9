package com.alibaba.wireless.detail_ng.lightoff.interfaces;

/**
 * 暗灯Fragment显示和消失的监听器
 */
public interface ILightOffStateListener {
    /**
     * 暗灯 弹层消失的时候
     */
    void dismiss(int position,boolean scrollAllow);

    /**
     * 暗灯 弹层显示时的回调
     */
    void show(int index);
}
