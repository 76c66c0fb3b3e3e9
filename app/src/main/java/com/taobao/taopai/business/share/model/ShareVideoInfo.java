/*
 * Holds the fields of one video post as public, serializable data. The shape is kept as width and
 * height; setAspectRatio can set these to a small ratio, and getAspect renders them as text.
 * Equality rests on the local cover path alone. The upload timing fields are transient, so they
 * are not serialized.
 */
package com.taobao.taopai.business.share.model;

import com.taobao.taopai.business.request.location.LocationInfo;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareVideoInfo implements Serializable {

    /**
     * The fixed id keeps serialized copies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -727433472766565251L;

    public static final int VIDEO_TYPE_DEFAULT = 0;
    public static final int VIDEO_TYPE_MATERIAL = 1;
    public String coverUrl;
    public String fileUrl;
    public String fileId;
    public String itemIds;  //商品Id， 英文逗号分隔
    public String cpcItemIds;
    public String recommondIds;
    public AudioTrack audioTrack;
    public boolean aiRecommend;
    public String session;
    public int width;
    public int height;
    public String mLocalVideoPath;
    public String mLocalVideoCoverPath;
    public String mTitle;
    public String mContent;
    public LocationInfo locationInfo;
    /**
     * Starts at 0, which equals VIDEO_TYPE_DEFAULT.
     */
    public int videoType;
    public String videoId;
    public List<String> mTags;
    public String topicBizId;
    public String topicBizType;
    public String topicId;
    public String activityId;
    public String shareUrl;
    public String mUploadVideoBizCode;
    public String mBizType;
    public String contentBitCode;
    public String srcScene;
    public String bizScene;
    /**
     * Starts empty, so callers can add entries without a null check.
     */
    public HashMap<String,String> extendParams=new HashMap<>();
    public Map<String, String> urlParams;
    public String templateId = "";
    public String rippleType = "itemRelation";
    public String tagName = "";

    public int mDuration;

    public boolean uploadCover = true;
    public boolean publishWeitao = false;

    public String getAspect(){
        // Both sides must be positive, e.g. 1080 and 1920 give "1080:1920"; a zero or negative
        // side falls back to "1:1".
        if (width>0 && height>0){
            return width+":"+height;
        }else {
            return "1:1";
        }

    }

    @Deprecated
    public void setAspectRatio(int aspectRatioMode){
        if (2 == aspectRatioMode) {
            width = 1;
            height = 1;
        } else if (1 == aspectRatioMode) {
            width = 9;
            height = 16;
        } else if (4 == aspectRatioMode) {
            width = 16;
            height = 9;
        } else if (8 == aspectRatioMode) {
            width = 3;
            height = 4;
        }

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        ShareVideoInfo that = (ShareVideoInfo) obj;

        // Two infos with the same cover path are equal whatever their other fields, and two with
        // no cover path are equal too; hashCode follows the same rule, so hashed collections
        // agree.
        return mLocalVideoCoverPath != null ? mLocalVideoCoverPath.equals(that.mLocalVideoCoverPath) : that.mLocalVideoCoverPath == null;
    }

    @Override
    public int hashCode() {
        return mLocalVideoCoverPath != null ? mLocalVideoCoverPath.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints only the two local paths and videoId.
        return "ShareVideoInfo{" +
                "mLocalVideoPath='" + mLocalVideoPath + '\'' +
                ", mLocalVideoCoverPath='" + mLocalVideoCoverPath + '\'' +
                ", videoId='" + videoId + '\'' +
                '}';
    }

    /**
     * Transient, so these read back as 0 after deserialization.
     */
    public transient long videoUploadStartTime;
    public transient long posterUploadStartTime;
    public transient long publishStartTime;
}
