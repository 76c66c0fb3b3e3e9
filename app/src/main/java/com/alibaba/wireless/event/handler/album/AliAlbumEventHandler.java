/*
 * Implements the marker interface IEventHandler and tags its three public methods with @Action
 * strings (photoPicker, uploadPhoto, savePhotos), each taking an EventContext; the private dialog,
 * album and camera helpers take the same context type.
 */
package com.alibaba.wireless.event.handler.album;

import com.alibaba.wireless.event.anno.Action;
import com.alibaba.wireless.event.core.EventContext;
import com.alibaba.wireless.event.handler.IEventHandler;

/**
 * HY相册选图上传图片业务类
 */
public class AliAlbumEventHandler implements IEventHandler {
    @Action(action = "photoPicker")
    public void photoPicker(final EventContext context) {
    }

    /**
     * 选择拍照还是选择从相册选择
     */
    private void showModeChooseDialog(final EventContext context) {
    }

    /**
     * 打开相册
     */
    private void choosePhoto(final EventContext context) {
    }

    /**
     * 调起相机
     */
    private void openCamera(final EventContext context) {
    }

    /**
     * 上传图片
     */
    @Action(action = "uploadPhoto")
    public void uploadPhoto(final EventContext context) {
    }

    /**
     * 保存图片
     */
    @Action(action = "savePhotos")
    public void savePhotos(final EventContext context) {
    }
}
