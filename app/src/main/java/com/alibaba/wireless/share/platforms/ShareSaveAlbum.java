/*
 * Declares a save-to-album channel that handles only images. Image sharing goes through the
 * parent's imageShare unchanged, and text and card sharing are reported as unsupported.
 */
package com.alibaba.wireless.share.platforms;

import android.content.Context;

/**
 * 保存到本地相册，分享只针对图片，分享到自身相册即实现保存相册功能
 */
public class ShareSaveAlbum extends IShare {
    public static final String CHANNEL_SAVE = "savealbum";

    @Override
    protected void imageShare(Context context, String imgUrl, String description, boolean showToast) {
        // 走父类保存流程
        super.imageShare(context, imgUrl, description, showToast);
    }

    @Override
    protected boolean supportTextShare() {
        return false;
    }

    @Override
    protected boolean supportCardShare() {
        return false;
    }

    @Override
    protected boolean supportImageShare() {
        return true;
    }

    @Override
    protected String channelName() {
        return CHANNEL_SAVE;
    }

    /**
     * Returns 1 for single and multiple images alike; how the tip code is interpreted is left to
     * the parent.
     */
    @Override
    protected int shareImgTip(boolean multiImg) {
        return 1;
    }
}
