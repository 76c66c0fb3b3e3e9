// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.VideoModel: a video layer of a
// template script; its source, seek time, mute, alpha and scale type are those of every media layer.
// It builds on the tree's script models (BaseModel, VisualBaseModel, MediaModel), so it sits beside them here rather than in stubs/.
package com.taobao.ugcvision.core.script.models;

public class VideoModel extends MediaModel {
    public VideoModel(float frameRate) {
        super(frameRate);
        this.isVideo = true;
    }
}
