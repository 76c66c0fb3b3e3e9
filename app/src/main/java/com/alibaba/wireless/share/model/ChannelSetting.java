/*
 * Describes how one share channel presents a share: a style string, an optional image type and a
 * nested DynamicShareModel. The is* methods compare those strings against fixed literals. The
 * getters read through shareInfo and return null or a fallback when it is absent.
 */
package com.alibaba.wireless.share.model;

import com.alibaba.wireless.util.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelSetting implements Serializable {

    private static final long serialVersionUID = -6595962266332573427L;
    //渠道名
    public String channelName;
    //分享样式
    public String shareStyle;
    public DynamicShareModel shareInfo;
    public String image;
    //图片类型
    public String shareImageType;
    //小程序id
    public String miniAppId;
    /** Values of shareStyle. */
    public static final class ShareStyle {
        /** Plain text: none of the image, mini program or card styles. */
        public static final String STYLE_TEXT = "text";
    }

    /** Values of shareImageType. */
    public static final class ShareType {
        public static final String TYPE_SCREENSHOT = "screenshot";
    }

    public ChannelSetting() {}

    public String getMiniAppId() {
        return miniAppId;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    /**
     * Uses the first entry of shareInfo.pageContent.picUrls; if shareInfo, pageContent or the list
     * is null or empty it returns defaultImage, e.g. picUrls [a, b] gives a, while null gives the
     * default.
     */
    public String getShareImageUrl(String defaultImage) {
        String url = defaultImage;
        if (shareInfo != null && shareInfo.pageContent != null) {
            ArrayList<String> imageUrls = shareInfo.pageContent.picUrls;
            if (!ListUtil.isEmpty(imageUrls)) {
                url = imageUrls.get(0);
            }
        }
        return url;
    }

    public String getShareContent() {
        if (shareInfo != null) {
            return shareInfo.shareContentString;
        }
        return null;

    }

    /**
     * The comparison is called on the literal, so a null shareStyle yields false rather than
     * throwing.
     */
    public boolean isShareImage() {
        return "image".equals(shareStyle);
    }

    public String getShareStyle() {
        return shareStyle;
    }

    public boolean isShareMiniApp() {
        return "miniApp".equals(shareStyle);
    }

    public boolean isShareCard() {
        return "card".equals(shareStyle);
    }

    /**
     * Both checks must pass, shareStyle "image" and shareImageType "imageUrl"; the screenshot
     * check below follows the same pattern.
     */
    public boolean isSharePicUrl() {
        return isShareImage() && "imageUrl".equals(shareImageType);
    }

    public boolean isShareScreenshot() {
        return isShareImage() && "screenshot".equals(shareImageType);
    }
    /**
     * 是否使用token
     * @return
     */
    public  boolean isUseToken(){
        // False whenever shareInfo is null, whatever zhiToken holds.
        return shareInfo!=null&&shareInfo.useZhiToken;
    }
    //获取token信息
    public String getShareToken(){
        if(shareInfo==null)return  null;
        return  shareInfo.zhiToken;
    }
    /**
     * 是否使用系统分享
     */
    public  boolean isUseSystemShare(){
        return shareInfo!=null&&shareInfo.useSystemShare;
    }
}
