/*
 * Receives video input as frames or textures; OpSinEngine implements both with empty bodies.
 */
package com.taobao.opsin.core.callback;

import com.taobao.opsin.core.model.VideoData;

public interface IVideoDataAvailable {
    void onFrameAvailable(VideoData videoData);

    void onTextureAvailable(VideoData videoData);
}
