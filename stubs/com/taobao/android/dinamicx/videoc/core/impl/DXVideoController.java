// Stand-in for the DinamicX video-control SDK class DXVideoController (com.taobao.android.dinamicx.videoc.core.impl, not in
// the tree): only the contract of its play validators, which decide whether a video may start playing in its container.
package com.taobao.android.dinamicx.videoc.core.impl;

import com.taobao.android.dinamicx.videoc.core.IDXVideoManager;

public class DXVideoController {
    public interface VideoPlayValidator<VideoData, VideoContainer> {
        boolean onValidateVideoPlay(VideoContainer videoContainer, IDXVideoManager.VideoExtraData<VideoData> videoExtraData);
    }
}
