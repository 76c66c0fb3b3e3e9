// Stand-in for the message SDK class com.taobao.message.uikit.media.RequestBuilder (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// Builds the Intent that the media picker (MultiPickGalleryActivity) and the image viewer (ImageDetailFragment,
// InteractiveDetailDomain) read, under the extra names those screens read; the caller sets the target class.
package com.taobao.message.uikit.media;

import android.content.Intent;
import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.io.Serializable;
import java.util.ArrayList;

public class RequestBuilder {
    /** Largest image (bytes) the picker sends as it is. */
    public static long MAX_IMAGE_SIZE = 10L * 1024 * 1024;
    /** Images larger than this (bytes) are previewed from a thumbnail. */
    public static final long MAX_PREVIEW_IMAGE_SIZE = 5L * 1024 * 1024;
    /** Largest video (bytes) the picker accepts. */
    public static long MAX_VIDEO_SIZE = 100L * 1024 * 1024;

    private final Intent mIntent = new Intent();
    private ImageBucket mImageBucket;
    private Serializable mTarget;
    private String mIdentity;

    public Intent build() {
        return new Intent(mIntent);
    }

    public RequestBuilder setType(int type) {
        mIntent.putExtra("EXTRA_SOURCE_TYPE", type);
        return this;
    }

    public RequestBuilder setIdentity(String identity) {
        mIdentity = identity;
        mIntent.putExtra("MESSAGE_PARAM_IDENTIFY", identity);
        mIntent.putExtra("MEDIA_IDENTIFY", identity);
        return this;
    }

    public RequestBuilder setDataSource(String dataSource) {
        mIntent.putExtra("MESSAGE_PARAM_DATASOURCE", dataSource);
        mIntent.putExtra("MEDIA_DATASOURCE", dataSource);
        return this;
    }

    public RequestBuilder setBizType(int bizType) {
        mIntent.putExtra("MESSAGE_PARAM_BIZTYPE", bizType);
        return this;
    }

    public RequestBuilder setPageName(String pageName) {
        mIntent.putExtra("MESSAGE_PARAM_PAGENAME", pageName);
        return this;
    }

    public RequestBuilder setTarget(Serializable target) {
        mTarget = target;
        mIntent.putExtra("MESSAGE_PARAM_TARGET", target);
        return this;
    }

    public RequestBuilder setMessage(Message message) {
        mIntent.putExtra("MEDIA_CHOOSE_ORI_MESSAGE", message);
        return this;
    }

    public RequestBuilder setImageBucket(ImageBucket imageBucket) {
        mImageBucket = imageBucket;
        mIntent.putExtra("ALUBM_PARAM_BUCKET", imageBucket);
        return this;
    }

    public RequestBuilder setCurIndex(int curIndex) {
        mIntent.putExtra("ALUBM_PARAM_CUR_INDEX", curIndex);
        return this;
    }

    public RequestBuilder setSelectedList(ArrayList selectedList) {
        mIntent.putExtra("MEDIA_PRE_CHECKED_LIST", selectedList);
        return this;
    }

    public RequestBuilder setMaxCount(int maxCount) {
        mIntent.putExtra("MEDIA_MAXCOUNT", maxCount);
        return this;
    }

    public RequestBuilder setMaxToast(String maxToast) {
        mIntent.putExtra("MEDIA_MAX_TOAST", maxToast);
        return this;
    }

    public RequestBuilder setMaxImageSize(long maxImageSize) {
        mIntent.putExtra("MEDIA_MAX_IMAGE_SIZE", maxImageSize);
        return this;
    }

    public RequestBuilder setMaxVideoSize(long maxVideoSize) {
        mIntent.putExtra("MEDIA_MAX_VIDEO_SIZE", maxVideoSize);
        return this;
    }

    public RequestBuilder setDefaultImageResId(int resId) {
        mIntent.putExtra("MEDIA_DEFAULT_IMAGE_RESID", resId);
        return this;
    }

    public RequestBuilder setEnableVideo(boolean enable) {
        mIntent.putExtra("MEDIA_ENABLE_VIDEO", enable);
        return this;
    }

    public RequestBuilder setEnableEditImage(boolean enable) {
        mIntent.putExtra("MEDIA_ENABLE_EDITIMAGE", enable);
        return this;
    }

    public RequestBuilder setEnableOriginal(boolean enable) {
        mIntent.putExtra("MEDIA_ENABLE_ORIGINAL", enable);
        return this;
    }

    public RequestBuilder setChooseOriginal(boolean chooseOriginal) {
        mIntent.putExtra("MEDIA_CHOOSE_ORIGINAL", chooseOriginal);
        return this;
    }

    public RequestBuilder setChooseExpressionMessage(boolean choose) {
        mIntent.putExtra("MEDIA_CHOOSE_EXPRESSION_MESSAGE", choose);
        return this;
    }

    public RequestBuilder setChooseVideoMessage(boolean choose) {
        mIntent.putExtra("MEDIA_CHOOSE_VIDEO_MESSAGE", choose);
        return this;
    }

    public RequestBuilder setTopCenterText(String text) {
        mIntent.putExtra("MEDIA_TOP_CENTER_TEXT", text);
        return this;
    }

    public RequestBuilder setTitleRightText(String text) {
        mIntent.putExtra("MEDIA_TOP_RIGHT_TEXT", text);
        return this;
    }

    public RequestBuilder setRightBottomText(String text) {
        mIntent.putExtra("MEDIA_RIGHT_BOTTOM_TEXT", text);
        return this;
    }
}
