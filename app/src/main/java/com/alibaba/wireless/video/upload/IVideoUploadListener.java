/*
 * Callbacks for one upload: start, progress percent, error, or completion.
 */
package com.alibaba.wireless.video.upload;

public interface IVideoUploadListener {

    void onStart();

    void onProgress(int percent);

    void onError();

    void onComplete(VideoInfo videoUrl);
}
