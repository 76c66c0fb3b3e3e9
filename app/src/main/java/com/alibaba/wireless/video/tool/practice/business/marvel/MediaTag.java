/*
 * Holds one replaceable slot of a template, parsed from a JSON tag object or built directly from a
 * description and a duration. Missing numeric fields default to -1 or 0, and the delta duration
 * falls back to the plain duration.
 */
package com.alibaba.wireless.video.tool.practice.business.marvel;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.video.tool.practice.common.utils.ValueUtils;

import java.io.Serializable;

public class MediaTag implements Serializable{
    public long mMediaType;
    public float mDurationF;
    public long mDurationL;
    public String mTargetClip;
    public String mDesc;
    public String mCropRatio;
    public String mAlgorithm;
    public String mPlaceHolder;
    public String mOpenCameraTitle;
    public String mRelatedClipGroup;
    public float mSpeed;
    public long mDeltaDuration;
    public boolean mIsMute;
    public String mImageUrl;
    public boolean isUploadLite;
    public String mAttachImgUrl;

    /**
     * Sets only the description and the whole duration, and leaves every other field at its Java
     * default.
     */
    public MediaTag(String desc, long durationL) {
        this.mDesc        = desc;
        this.mDurationL   = durationL;
    }

    MediaTag(JSONObject jsonTagObject) {
        this.mTargetClip         = ValueUtils.getString("", jsonTagObject, "target", "target");
        this.mDurationF          = ValueUtils.getFloatValue(-1.F, jsonTagObject, "attachInfo", "duration");
        // Truncated toward zero, so 2.9 becomes 2, and a missing duration stays -1.
        this.mDurationL          = (long) this.mDurationF;
        this.mIsMute             = ValueUtils.getBooleanValue(false, jsonTagObject, "attachInfo", "mute");
        this.mAlgorithm          = ValueUtils.getString("", jsonTagObject, "attachInfo", "algorithm");
        this.mMediaType          = ValueUtils.getLong(0, jsonTagObject, "attachInfo", "mediaType");
        this.mDesc               = ValueUtils.getString("", jsonTagObject, "attachInfo", "desc");
        this.mRelatedClipGroup   = ValueUtils.getString("", jsonTagObject, "relatedClipGroup");
        // Truncated the same way. A missing value becomes -1 and is then replaced by the check
        // below.
        this.mDeltaDuration        = (long) ValueUtils.getFloatValue(-1.F, jsonTagObject, "attachInfo", "deltaDuration");
        this.mSpeed                = ValueUtils.getFloatValue(-1.F, jsonTagObject, "attachInfo", "velocity");
        // Any value that is zero or negative takes mDurationL. For example, a missing
        // deltaDuration of -1 with a duration of 3000 becomes 3000.
        if (this.mDeltaDuration <= 0) {
            // 兼容下
            this.mDeltaDuration         = this.mDurationL;
        }
        this.mCropRatio          = ValueUtils.getString("", jsonTagObject, "attachInfo", "cropRatio");
    }
}
