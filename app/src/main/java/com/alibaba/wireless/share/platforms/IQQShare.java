/*
 * Adds a step to the shared share flow for one app. Card sharing is switched off here and image
 * sharing stays on. After the base image, text or card step runs (each is empty in IShare), the
 * app is brought to the front by its launch intent. Subclasses still supply channelName and
 * getSceneId.
 */
package com.alibaba.wireless.share.platforms;

import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;

public abstract class IQQShare extends IShare {

    /**
     * Returning false means share() skips cardShare for these channels and falls through to the
     * mini-app, image or text checks, unless a subclass returns true again.
     */
    @Override
    protected boolean supportCardShare() {
        return false;
    }

    @Override
    protected boolean supportImageShare() {
        return true;
    }

    @Override
    protected void imageShare(Context context, String path, String content, boolean useSystem) {
        super.imageShare(context, path, content, useSystem);
        openQQ(context);
    }

    @Override
    protected void textShare(Context context, String content, boolean useSystem) {
        super.textShare(context, content, useSystem);
        openQQ(context);
    }

    @Override
    protected void cardShare(Context context, ShareModel shareModel, ChannelSetting channelSetting, ShareCallBack shareCallBack) {
        super.cardShare(context, shareModel, channelSetting, shareCallBack);
        openQQ(context);

    }

    /**
     * A null context starts nothing. getLaunchIntentForPackage returns null when the package is
     * not installed, and that value is passed on to IntentPackageAdapter as it is.
     */
    protected void openQQ(Context context) {
        if (context != null) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            IntentPackageAdapter.startActivity(context, intent);
        }
    }

    protected abstract int getSceneId();

}
