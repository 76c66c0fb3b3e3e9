/*
 * Carries the outcome of one upload: the file id and URL given to the constructor, plus item id,
 * cover and title that a caller copies in afterwards.
 */
package com.taobao.taopai.business.qianniu.upload;

import com.alibaba.wireless.belrevia.Dog;

public class UploadResultModel {
    //itemId
    public String mItemId;

    //videoFileId 底层 Uploader 返回
    public String mVideoFileId;

    //视频地址
    public String mVideoUrl;

    //视频封面
    public String mCoverUrl;

    //视频标题
    public String mTitle;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    public UploadResultModel(String videoFileId, String videoUrl) {
        mVideoFileId = videoFileId;
        mVideoUrl = videoUrl;
    }
}
