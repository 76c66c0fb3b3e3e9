/*
 * Shares cards, images and text to DingTalk through its share SDK under the channel name dingding.
 * Each of the three share overrides calls the base implementation first and then a private helper.
 * The helper creates a new IDDShareApi for ShareConfig.DDSHAREAPPId, wraps a webpage, image or
 * text object in a DDMediaMessage and sends it as a SendMessageToDD.Req. No state is kept between
 * calls, and isSystem does not change the path taken.
 */
package com.alibaba.wireless.share.platforms;

import android.content.Context;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ChannelSetting;
import com.alibaba.wireless.share.model.ShareModel;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public class ShareDD extends IShare {
    public static final String CHANNEL_NAME = "dingding";

    @Override
    protected boolean supportCardShare() {
        return true;
    }

    @Override
    protected boolean supportImageShare() {
        return true;
    }

    @Override
    protected void cardShare(Context activity, ShareModel shareModel, ChannelSetting errorPicUrl, ShareCallBack callBack) {
        super.cardShare(activity, shareModel, errorPicUrl, callBack);
        // Only the context, model and channel setting are passed on; callBack does not reach the
        // helper.
        shareToDingTalkWeb(activity, shareModel, errorPicUrl);
    }

    @Override
    protected void imageShare(Context activity, String imagePath, String errorPicUrl, boolean isSystem) {
        super.imageShare(activity, imagePath, errorPicUrl, isSystem);
        // The path goes to the SDK exactly as given, with no empty check or Uri conversion, unlike
        // the image path in IWXShare.
        shareToDingTalkImage(activity, imagePath);
    }

    @Override
    protected void textShare(Context activity, String shareText, boolean isSystem) {
        super.textShare(activity, shareText, isSystem);
        shareToDingTalkText(activity, shareText);
    }

    private void shareToDingTalkWeb(Context context, ShareModel shareModel, ChannelSetting channelPicModel) {
        // A fresh API object is created for every send, and each helper here passes true as the
        // third argument.
        IDDShareApi api = DDShareApiFactory.createDDShareApi(context, ShareConfig.DDSHAREAPPId, true);
        DDWebpageMessage message = new DDWebpageMessage();
        message.mUrl = shareModel.getShareUrl();

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = message;
        mediaMessage.mTitle = shareModel.getShareTitle();
        mediaMessage.mContent = shareModel.getShareContent();
        // The thumbnail goes to the SDK as a URL chosen by the channel setting from the model's
        // picture URL, so nothing is downloaded here, unlike the card path in IWXShare.
        mediaMessage.mThumbUrl = channelPicModel.getShareImageUrl(shareModel.getSharePicUrl());

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        api.sendReq(req);
    }

    private void shareToDingTalkImage(Context context, String imagePath) {
        IDDShareApi api = DDShareApiFactory.createDDShareApi(context, ShareConfig.DDSHAREAPPId, true);
        DDImageMessage message = new DDImageMessage();
        message.mImagePath = imagePath;

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = message;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        api.sendReq(req);
    }

    private void shareToDingTalkText(Context context, String text) {
        IDDShareApi api =
                DDShareApiFactory.createDDShareApi(context, ShareConfig.DDSHAREAPPId,
                        true);
        // A text share carries only the text object; no title or content is set on the media
        // message.
        DDTextMessage textObj = new DDTextMessage();
        textObj.mText = text;
        SendMessageToDD.Req textMessage = new SendMessageToDD.Req();
        DDMediaMessage message = new DDMediaMessage();
        message.mMediaObject = textObj;
        textMessage.mMediaMessage = message;
        api.sendReq(textMessage);
    }

    @Override
    public String channelName() {
        return CHANNEL_NAME;
    }
}
