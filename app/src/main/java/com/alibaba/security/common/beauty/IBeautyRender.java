package com.alibaba.security.common.beauty;

import android.content.Context;

/**
 * Rendering callbacks for video frames: create, resize, draw per frame, then release.
 */
public interface IBeautyRender {

    /**
     * OpenGL渲染初始化
     *
     * @param context     Android平台Context对象
     * @param orientation 朝向
     * @param width       surface初始化长
     * @param height      surface初始化宽
     * @param previewType 视频帧数据类型
     */
    void onCreated(Context context, int orientation, int width, int height, int previewType);

    /**
     * surface 大小改变
     *
     * @param width  surface 切换后的长
     * @param height surface 切换后的宽
     */
    void onChanged(int width, int height);

    /**
     * 视频帧渲染
     *
     * @param data video data
     * @param stMatrix 纹理矩阵
     */
    void draw(byte[] data, float[] stMatrix);

    /**
     * 释放资源
     */
    void release();
}
