/*
 * Declares one no-argument callback method for implementers to receive.
 */
package com.alibaba.wireless.detail_ng.lightoff.interfaces;

/**
 * 大图预览，当前View被gone之前触发的回调
 */
public interface IPhotoStateListener {
    void viewDismiss();
}
