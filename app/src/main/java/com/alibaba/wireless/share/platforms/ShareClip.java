/*
 * Copy-link channel named copyurl. It supports neither card nor image share, and for text share it
 * copies the text to the clipboard after the base call, whatever isSystem says.
 */
package com.alibaba.wireless.share.platforms;

import android.content.Context;

import com.alibaba.wireless.share.util.ClipboardUtil;

public class ShareClip extends IShare {
    public static final String CHANNEL_NAME = "copyurl";
    @Override
    public String channelName() {
        return CHANNEL_NAME;
    }

    @Override
    protected boolean supportCardShare() {
        return false;
    }

    @Override
    protected boolean supportImageShare() {
        return false;
    }

    @Override
    protected void textShare(Context activity, String shareText, boolean isSystem) {
        super.textShare(activity, shareText, isSystem);

       ClipboardUtil.setClipboardText(activity.getApplicationContext(), shareText);
    }
}
