/*
 * Holds the inputs for one video upload as public, serializable string fields. Equality and
 * hashing use four fields: business code, biz type, local path and item id. Cover and title are
 * carried along but ignored by equals and hashCode.
 */
package com.taobao.taopai.business.qianniu.upload;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class UploadParams implements Serializable {

    //上传使用的业务码
    public String mUploadVideoBizCode;

    //视频bizType
    public String mBizType;

    //上传的本地视频地址
    public String mLocalVideoPath;

    //itemId
    public String mItemId;

    //视频封面
    public String mCoverUrl;

    //视频标题
    public String mTitle;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UploadParams that = (UploadParams)o;

        // Each field is compared null-safely: two nulls match, and a null never matches a
        // non-null.
        if (mUploadVideoBizCode != null ? !mUploadVideoBizCode.equals(that.mUploadVideoBizCode) :
            that.mUploadVideoBizCode != null) {
            return false;
        }

        if (mBizType != null ? !mBizType.equals(that.mBizType) : that.mBizType != null) {
            return false;
        }

        if (mLocalVideoPath != null ? !mLocalVideoPath.equals(that.mLocalVideoPath) : that.mLocalVideoPath != null) {
            return false;
        }
        return mItemId != null ? mItemId.equals(that.mItemId) : that.mItemId == null;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the usual 31-multiplier scheme, a null
        // field adding 0, so objects that are equal always share a hash.
        int result = mUploadVideoBizCode != null ? mUploadVideoBizCode.hashCode() : 0;
        result = 31 * result + (mBizType != null ? mBizType.hashCode() : 0);
        result = 31 * result + (mLocalVideoPath != null ? mLocalVideoPath.hashCode() : 0);
        result = 31 * result + (mItemId != null ? mItemId.hashCode() : 0);
        return result;
    }
}
