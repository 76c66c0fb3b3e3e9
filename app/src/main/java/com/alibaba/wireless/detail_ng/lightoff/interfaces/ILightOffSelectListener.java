package com.alibaba.wireless.detail_ng.lightoff.interfaces;

/**
 * 暗灯弹层 子View选择回调的接口
 */
public interface ILightOffSelectListener {
    /**
     * 子view点击后消失的回调
     */
    void itemSelect(int position);
}
