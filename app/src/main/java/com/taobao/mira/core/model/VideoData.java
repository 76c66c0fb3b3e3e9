package com.taobao.mira.core.model;

import java.nio.ByteBuffer;

/**
 * Frame of previewImgW by previewImgH pixels in NV21 layout, with its camera and rotation values.
 */
public class VideoData implements IRawData {
    public ByteBuffer nv21ImageBuffer; //NV21格式码流
    public int previewImgW; //nv21图像的宽度
    public int previewImgH; //nv21图像的高度
    public int cameraOrientation;//相机类型,前置 后置等
    public int rotation; //视频图像实际显示的值
    public long timestamp; //画面数据生成时的时间戳
    public int cameraId; //相机Id
    public int textureId;
}
