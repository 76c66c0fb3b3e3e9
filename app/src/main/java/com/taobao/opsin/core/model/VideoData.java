/*
 * Plain mutable holder for one camera frame: a pixel ByteBuffer, preview size, timestamp, camera
 * and texture ids, and rotation and orientation values.
 */
package com.taobao.opsin.core.model;

import java.nio.ByteBuffer;

public class VideoData implements IRawData {
    public ByteBuffer nv21ImageBuffer;
    public int previewImgW;
    public int previewImgH;
    public long timestamp;
    public int cameraId;
    public int textureId;
    public int rotation;
    public int cameraOrientation;
}
