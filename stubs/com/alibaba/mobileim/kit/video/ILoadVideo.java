// Stand-in for the IM SDK interface ILoadVideo (com.alibaba.mobileim.kit.video.ILoadVideo): only the members that the app calls.
package com.alibaba.mobileim.kit.video;

public interface ILoadVideo {
    void onLoadImage(String url, String videoid);

    void notfiyProgress(int percent, String key);

    void notifyError(int code, String throwable, String videoid);
}
