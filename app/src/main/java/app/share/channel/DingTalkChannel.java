/*
 * Share channel that sends links, text and images as DingTalk messages through the DDShare SDK.
 * Each share method passes through two hook checks. The first key dispatches the whole call in
 * place of the method. After the base class's share step, a second key ("4" for URLs, "6" for
 * text, "5" for images) can replace only the SDK send. Otherwise the method builds a media
 * message, wraps it in a SendMessageToDD.Req and sends it through a new IDDShareApi created for
 * that call. The channel reports the name "dingding" and answers true to both the direct-share and
 * the install checks.
 */
package app.share.channel;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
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

import app.share.token.ShareConfig;

public final class DingTalkChannel extends BaseShareChannel {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void shareUrl(Context context, ShareModel shareModel, ChannelSetting channelSetting, ShareCallBack shareCallBack) {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iAegisSurgeon, "1");
        if (z) {
            iAegisSurgeon.surgeon$dispatch("1", new Object[]{this, context, shareModel, channelSetting, shareCallBack});
            return;
        }
        // The base step always runs before the SDK send, unless hook "1" has already taken the
        // call.
        super.shareUrl(context, shareModel, channelSetting, shareCallBack);
        ISurgeon iAegisSurgeon2 = $surgeonFlag;
        boolean z2 = InstrumentAPI.support(iAegisSurgeon2, "4");
        // The second hook gets the context, model and setting but not shareCallBack.
        if (!z2) {
            Long l = ShareConfig.TOKEN_VALID_MILLIS;
            // A new API object is created on each share rather than kept on the instance.
            IDDShareApi createDDShareApi = DDShareApiFactory.createDDShareApi(context, "YOUR_DINGTALK_APP_ID", true);
            DDWebpageMessage dDWebpageMessage = new DDWebpageMessage();
            dDWebpageMessage.mUrl = shareModel.getShareUrl();
            DDMediaMessage dDMediaMessage = new DDMediaMessage();
            dDMediaMessage.mMediaObject = dDWebpageMessage;
            dDMediaMessage.mTitle = shareModel.getShareTitle();
            dDMediaMessage.mContent = shareModel.getShareContent();
            // The SDK fetches the thumbnail from this URL; no image bytes are loaded here.
            dDMediaMessage.mThumbUrl = channelSetting.getShareImageUrl(shareModel.getSharePicUrl());
            SendMessageToDD.Req req = new SendMessageToDD.Req();
            req.mMediaMessage = dDMediaMessage;
            createDDShareApi.sendReq(req);
            return;
        }
        iAegisSurgeon2.surgeon$dispatch("4", new Object[]{this, context, shareModel, channelSetting});
    }

    @Override
    public final String getChannelName() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(iAegisSurgeon, "7") ? iAegisSurgeon.surgeon$dispatch("7", new Object[]{this}) : "dingding");
    }

    @Override
    public final boolean isDirectShare() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iAegisSurgeon, "9");
        if (z) {
            return ((Boolean) iAegisSurgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        // With no hook, this channel is reported as a direct share, unlike the copy-link and SMS
        // channels.
        return true;
    }

    @Override
    public final boolean requiresInstall() {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z = InstrumentAPI.support(iAegisSurgeon, "8");
        if (z) {
            return ((Boolean) iAegisSurgeon.surgeon$dispatch("8", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public final void shareText(Context context, String str, boolean z) {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z2 = InstrumentAPI.support(iAegisSurgeon, "3");
        if (z2) {
            iAegisSurgeon.surgeon$dispatch("3", new Object[]{this, context, str, Boolean.valueOf(z)});
            return;
        }
        super.shareText(context, str, z);
        ISurgeon iAegisSurgeon2 = $surgeonFlag;
        boolean z3 = InstrumentAPI.support(iAegisSurgeon2, "6");
        if (!z3) {
            Long l = ShareConfig.TOKEN_VALID_MILLIS;
            IDDShareApi createDDShareApi = DDShareApiFactory.createDDShareApi(context, "YOUR_DINGTALK_APP_ID", true);
            DDTextMessage dDTextMessage = new DDTextMessage();
            dDTextMessage.mText = str;
            SendMessageToDD.Req req = new SendMessageToDD.Req();
            DDMediaMessage dDMediaMessage = new DDMediaMessage();
            dDMediaMessage.mMediaObject = dDTextMessage;
            req.mMediaMessage = dDMediaMessage;
            createDDShareApi.sendReq(req);
            return;
        }
        // Only the context and text reach this hook; the boolean flag is dropped.
        iAegisSurgeon2.surgeon$dispatch("6", new Object[]{this, context, str});
    }

    @Override
    public final void shareImage(Context context, String str, String str2, boolean z) {
        ISurgeon iAegisSurgeon = $surgeonFlag;
        boolean z2 = InstrumentAPI.support(iAegisSurgeon, "2");
        if (z2) {
            iAegisSurgeon.surgeon$dispatch("2", new Object[]{this, context, str, str2, Boolean.valueOf(z)});
            return;
        }
        super.shareImage(context, str, str2, z);
        ISurgeon iAegisSurgeon2 = $surgeonFlag;
        boolean z3 = InstrumentAPI.support(iAegisSurgeon2, "5");
        if (!z3) {
            Long l = ShareConfig.TOKEN_VALID_MILLIS;
            IDDShareApi createDDShareApi = DDShareApiFactory.createDDShareApi(context, "YOUR_DINGTALK_APP_ID", true);
            DDImageMessage dDImageMessage = new DDImageMessage();
            // A local file path is given to the SDK here, not a URL, so the file must already
            // exist when the request is sent.
            dDImageMessage.mImagePath = str;
            DDMediaMessage dDMediaMessage = new DDMediaMessage();
            dDMediaMessage.mMediaObject = dDImageMessage;
            SendMessageToDD.Req req = new SendMessageToDD.Req();
            req.mMediaMessage = dDMediaMessage;
            createDDShareApi.sendReq(req);
            return;
        }
        iAegisSurgeon2.surgeon$dispatch("5", new Object[]{this, context, str});
    }
}
