// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.VideoFrame: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model;

public class VideoFrame {
    public android.graphics.Bitmap frameBitmap;
    public int frameIndex;
    public int innerIndex;
    public android.graphics.Bitmap thumbnail;
    public int videoMaterialIndex;
    public VideoFrame() { }
}
