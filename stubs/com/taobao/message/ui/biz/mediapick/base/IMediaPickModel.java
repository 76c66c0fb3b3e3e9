// Stand-in for the message SDK interface com.taobao.message.ui.biz.mediapick.base.IMediaPickModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.ui.biz.mediapick.base;

import com.taobao.message.uikit.media.query.bean.ImageBucket;
import java.util.List;

public interface IMediaPickModel {
    void loadBucketMore();
    void loadMediaMore(int p0);
    void onDestroy();
    void setEnableVideo(boolean p0);
    void setOnLoadDataLisenter(OnLoadDataLisenter p0);
    public interface OnLoadDataLisenter {
        void OnCheckChanged();
        void onLoadNormalBucketMore(ImageBucket p0);
        void onLoadData(List<ImageBucket> p0);
    }
}
