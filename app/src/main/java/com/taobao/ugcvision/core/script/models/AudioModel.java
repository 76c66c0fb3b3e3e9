// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.AudioModel: an audio layer of a
// template script: its source file and the seek time (ms) at which it starts playing.
// It builds on the tree's BaseModel (brought here into the build with it, since the app's IDecoration names the models), so it
// sits beside it rather than in stubs/.
package com.taobao.ugcvision.core.script.models;

public class AudioModel extends BaseModel {
    public String src;
    public long seekTime;

    public AudioModel() { }
}
