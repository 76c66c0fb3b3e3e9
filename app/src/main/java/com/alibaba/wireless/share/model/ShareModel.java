/*
 * Holds everything one share action needs: link, text, title, images, button labels and links,
 * token switches, QR display info and per-channel settings. It is a serializable bean that callers
 * fill through setters. Only two methods do more than store a value. setSharePicUrl, when the
 * native-URL flag is on, uploads the picture and later fills the picture URL, share URL and
 * picture list from the upload callback, so setNativeUrl must be called before it. update merges a
 * server response into this model and into every channel setting, and only non-empty server values
 * overwrite local ones.
 */
package com.alibaba.wireless.share.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;


import app.share.token.TokenPrefs;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.ApplicationHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.alibaba.wireless.share.event.DynamicShareEvent;
import app.share5.ImageShareUploader;

public class ShareModel implements Serializable {
    /**
     * Fixes the Java serialization version so it is not computed from the class shape; changing
     * this number makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 9109171519273771469L;
    public static final String SHARE_TYPE_TEXT_PIC = "imgtext";
    public static final String SHARE_TYPE_WEB = "web";
    public static final String SHARE_TYPE_TEXT = "text";


    private String shareUrl;// 分享和二维码里的链接
    private String shareContent;// 分享文本内容
    private String shareTitle;
    private String webUrl;
    private String shareTemplate;//模板

    private String sharePicUrl;// 分享图片URL


    private List<String> sharePicUrls;// 分享动画图片URLs

    private Bitmap sharePic;// 分享图片

    private ShareExtraInfo shareExtraInfo;

    private String typeQr;
    private String shareAddress;

    private String leftButtonName;
    private String rightButtonName;


    private String leftButtonLink;
    private String rightButtonLink;

    private String companyName;// 企业名称
    private List<ChannelSetting> channelSettings;

    private String businessId;


    /**
     * Token switches start with token use on, the token attached to images on, and token copying
     * off until setCopyTokenEnable(true) is called.
     */
    private boolean isUseToken = true;
    private boolean isCopyTokenEnable = false; //是否使用拷贝令牌
    private boolean isImgWithToken = true;

    /**
     * Numeric share target read by isWechatShareScene; the default 0 makes that check return
     * false.
     */
    private int shareType;

    private String templateUrl;
    private String miniAppId;
    private String path;
    private String token;
    private String tokenContent;
    // 是否是原生url
    private boolean isNativeUrl = false;
    private String fromWhere;
    private String offerTag;

    private JSONObject newShareReqParams;//资源位

    private ShareQRDisplayInfo qrDisplayInfo;
    private boolean newBridge;
    private boolean forbidUrlShort;


    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    /**
     * Stores the picture URL directly, or starts an asynchronous upload when isNativeUrl is set;
     * the outcome then depends on which upload callback fires.
     */
    public void setSharePicUrl(String picUrl) {
        // On this branch nothing is assigned before the method returns, so a getSharePicUrl call
        // right after the setter still gives the previous value until the listener runs.
        if(isNativeUrl) {
            ImageShareUploader.uploadImage(picUrl, new FileUploader.ImageUploadListener() {
                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onProgress(long progress, long total) {
                    super.onProgress(progress, total);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    // On failure a fixed default image URL replaces the picture URL, the share URL
                    // and the picture list, so the share still carries an image; nothing is cached
                    // for the failed picUrl.
                    final List<String> images = new ArrayList<>();
                    images.add("https://cdn.example/cms/upload/default_share.png");
                    // These run inside the callback after this setter has already returned; the
                    // picture URL is assigned directly so the isNativeUrl check is not re-entered.
                    ShareModel.this.sharePicUrl = "https://cdn.example/cms/upload/default_share.png";
                    ShareModel.this.setShareUrl("https://cdn.example/cms/upload/default_share.png");
                    ShareModel.this.setSharePicUrls(images);
                }

                @Override
                public void onImageUrl(String url) {
                    // An empty URL from the uploader leaves every field as it was and writes
                    // nothing to TokenPrefs.
                    if(!TextUtils.isEmpty(url)){
                        // A new mutable list is built from the single URL, so later changes to the
                        // stored list are not blocked by the immutability of singletonList.
                        final List<String> images = new ArrayList<>(Collections.singletonList(url));
                        // The share URL is set to the uploaded image URL here, just as the picture
                        // URL is.
                        ShareModel.this.sharePicUrl = url;
                        ShareModel.this.setShareUrl(url);
                        ShareModel.this.setSharePicUrls(images);
                        // Caches the uploaded URL in TokenPrefs, keyed by the original picUrl the
                        // caller passed in, so that value can be matched to its uploaded copy
                        // later.
                        TokenPrefs.putString(ApplicationHolder.getApplication(),picUrl,url);
                    }
                }
            });
        }else{
            // Without the native flag the given value, null included, is stored unchanged and no
            // upload happens.
            this.sharePicUrl = picUrl;
        }
    }

    public Bitmap getSharePic() {
        return sharePic;
    }

    public void setSharePic(Bitmap sharePic) {
        this.sharePic = sharePic;
    }


    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public ShareExtraInfo getShareExtraInfo() {
        return shareExtraInfo;
    }

    public void setShareExtraInfo(ShareExtraInfo shareExtraInfo) {
        this.shareExtraInfo = shareExtraInfo;
    }

    public String getTypeQr() {
        return typeQr;
    }

    public void setTypeQr(String typeQr) {
        this.typeQr = typeQr;
    }

    public String getShareAddress() {
        return shareAddress;
    }

    public void setShareAddress(String shareAddress) {
        this.shareAddress = shareAddress;
    }

    public String getLeftButtonName() {
        return leftButtonName;
    }

    public void setLeftButtonName(String leftButtonName) {
        this.leftButtonName = leftButtonName;
    }

    public String getRightButtonName() {
        return rightButtonName;
    }

    public void setRightButtonName(String rightButtonName) {
        this.rightButtonName = rightButtonName;
    }

    public boolean isUseToken() {
        return isUseToken;
    }

    public void setUseToken(boolean useToken) {
        isUseToken = useToken;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public List<ChannelSetting> getChannelSettings() {
        return channelSettings;
    }

    public void setChannelSettings(List<ChannelSetting> channelSettings) {
        this.channelSettings = channelSettings;
    }

    public List<String> getSharePicUrls() {
        return sharePicUrls;
    }

    public void setSharePicUrls(List<String> sharePicUrls) {
        this.sharePicUrls = sharePicUrls;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getMiniAppId() {

        return miniAppId;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public String getPath() {

        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLeftButtonLink() {
        return leftButtonLink;
    }

    public void setLeftButtonLink(String leftButtonLink) {
        this.leftButtonLink = leftButtonLink;
    }

    public String getRightButtonLink() {
        return rightButtonLink;
    }

    public void setRightButtonLink(String rightButtonLink) {
        this.rightButtonLink = rightButtonLink;
    }


    public String getWebUrl() {

        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public boolean isCopyTokenEnable() {
        return isCopyTokenEnable;
    }

    public void setCopyTokenEnable(boolean copyTokenEnable) {
        isCopyTokenEnable = copyTokenEnable;
    }

    public boolean isImgWithToken() {
        return isImgWithToken;
    }

    public void setImgWithToken(boolean imgWithToken) {
        isImgWithToken = imgWithToken;
    }

    public String getShareTemplate() {
        return shareTemplate;
    }

    public void setShareTemplate(String shareTemplate) {
        this.shareTemplate = shareTemplate;
    }

    public String getFromWhere() {

        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getOfferTag() {
        return offerTag;
    }

    public void setOfferTag(String offerTag) {
        this.offerTag = offerTag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ShareQRDisplayInfo getQrDisplayInfo() {
        return qrDisplayInfo;
    }

    public void setQrDisplayInfo(ShareQRDisplayInfo qrDisplayInfo) {
        this.qrDisplayInfo = qrDisplayInfo;
    }

    public String getTokenContent() {
        return tokenContent;
    }

    public void setTokenContent(String tokenContent) {
        this.tokenContent = tokenContent;
    }

    public Uri getSharePicUri() {
        return sharePicUri;
    }

    public void setSharePicUri(Uri sharePicUri) {
        this.sharePicUri = sharePicUri;
    }

    /**
     * The picture as a Uri, kept apart from the Bitmap and URL forms; no method in this class
     * derives any of them from the others.
     */
    private Uri sharePicUri;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public boolean isNativeUrl() {
        return isNativeUrl;
    }

    /**
     * Must be set before setSharePicUrl, because that setter reads the flag when it is called, not
     * when the share runs.
     */
    public void setNativeUrl(boolean nativeUrl) {
        isNativeUrl = nativeUrl;
    }

    public JSONObject getNewShareReqParams() {
        return newShareReqParams;
    }

    public void setNewShareReqParams(JSONObject newShareReqParams) {
        this.newShareReqParams = newShareReqParams;
    }

    public boolean isNewBridge() {
        return newBridge;
    }

    public void setNewBridge(boolean newBridge) {
        this.newBridge = newBridge;
    }

    public boolean isForbidUrlShort() {
        return forbidUrlShort;
    }

    public void setForbidUrlShort(boolean forbidUrlShort) {
        this.forbidUrlShort = forbidUrlShort;
    }

    public boolean isWechatShareScene() {
        // True only for shareType 1 or 2; any other value, including the default 0, returns false.
        return (shareType == 2 || shareType == 1);
    }

    /**
     * Merges a server response into this model; a null event or a null dynamicShareModel returns
     * at once and leaves every field unchanged.
     */
    public void update(DynamicShareEvent shareInfo) {
        if (shareInfo == null) {
            return;
        }

        final DynamicShareModel fromServer = shareInfo.dynamicShareModel;
        if (fromServer == null) {
            return;
        }

        // channelSettings must be non-null here, because the loop reads it without a check; each
        // channel's shareInfo receives the same server model before the top-level fields change.
        for (ChannelSetting channelSetting : channelSettings) {
            channelSetting.shareInfo.update(fromServer);
        }

        // A short URL wins over the original one. With shortUrl "" and originalUrl "u", shareUrl
        // becomes "u". With both empty, the existing shareUrl stays.
        if (!TextUtils.isEmpty(fromServer.shortUrl)) {
            this.shareUrl = fromServer.shortUrl;
        } else if (!TextUtils.isEmpty(fromServer.originalUrl)) {
            this.shareUrl = fromServer.originalUrl;
        }

        // shareContent can be written twice: first from shareContentString, then from
        // pageContent.content below. If both are non-empty, the page content is the one kept.
        if (!TextUtils.isEmpty(fromServer.shareContentString)) {
            this.shareContent = fromServer.shareContentString;
        }

        // An empty server templateUrl keeps whatever template URL was set locally.
        if (!TextUtils.isEmpty(fromServer.templateUrl)) {
            this.templateUrl = fromServer.templateUrl;
        }

        // Page content fields are applied one at a time, so a response with only a title updates
        // the title and leaves the business id, content and picture alone.
        final DynamicPageContent pageContent = fromServer.pageContent;
        if (pageContent != null) {
            if (!TextUtils.isEmpty(pageContent.businessId)) {
                // The id is checked through the local pageContent reference but read again through
                // fromServer.pageContent; both point to the same object.
                this.businessId = fromServer.pageContent.businessId;
            }

            if (!TextUtils.isEmpty(fromServer.pageContent.title)) {
                this.shareTitle = fromServer.pageContent.title;
            }

            if (!TextUtils.isEmpty(fromServer.pageContent.content)) {
                this.shareContent = fromServer.pageContent.content;
            }

            // Only the first server picture is used, and it is assigned to the field directly, so
            // the native-URL upload path in setSharePicUrl is not triggered and sharePicUrls is
            // left unchanged.
            final ArrayList<String> picUrls = fromServer.pageContent.picUrls;
            if (picUrls != null && picUrls.size() > 0) {
                this.sharePicUrl = fromServer.pageContent.picUrls.get(0);
            }
        }
    }

    /**
     * Returns the fixed serialization version declared at the top of the class.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
