package com.taobao.gpuviewx.view;

import com.taobao.gpuviewx.base.ImageMedia;

/**
 * 对外提供图片以及视频等渲染的接口.
 */
public interface IMediaView {
    /**
     * 设置图像数据源.
     * @param media 图像数据源.
     */
    void setImageMedia(ImageMedia media);
}
