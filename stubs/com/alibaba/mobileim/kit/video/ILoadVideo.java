// Stand-in for the IM SDK interface ILoadVideo (com.alibaba.mobileim.kit.video.ILoadVideo): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.kit.video;

public interface ILoadVideo {
    void onLoadImage(String url, String videoid);

    void notfiyProgress(int percent, String key);

    void notifyError(int code, String throwable, String videoid);
}
