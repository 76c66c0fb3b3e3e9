// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.embed.video.video.VideoModel: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.embed.video.video;

public class VideoModel {
    public Object apFilePath;
    public Object duration;
    public Object height;
    public Object size;
    public Object width;
}
