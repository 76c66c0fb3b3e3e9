/*
 * Opens the share panel for a video through ShareBusiness with a fixed list of twelve share
 * targets. The five-argument overload delegates to the six-argument one with the business id
 * "tbshipin", and that one builds the ShareContent and starts the share.
 */
package com.taobao.avplayer;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.avplayer.common.IDWShareAdapter;
import com.ut.share.business.ShareBusiness;
import com.ut.share.business.ShareContent;
import com.ut.share.business.ShareTargetType;
import com.ut.share.business.WWMessageType;

import java.util.ArrayList;

public class DWTBShareAdapter implements IDWShareAdapter {
    @Override
    public void shareVideoByType(Activity activity,String title,String desc,String logoUrl,String targetUrl) {
        shareVideoByType(activity,title,desc,logoUrl,targetUrl,"tbshipin");
    }
    @Override
    public void shareVideoByType(Activity activity, String title, String desc, String logoUrl, String targetUrl,String businessId) {
        ShareContent mShareContent = new ShareContent();
        mShareContent.businessId = businessId;
        mShareContent.description = "剁手党无法抵抗的视频，你还不来看吗？";
        mShareContent.imageUrl = logoUrl;
        // A null or empty targetUrl leaves ShareContent's url at whatever it holds by default
        // instead of setting an empty value.
        if (!TextUtils.isEmpty(targetUrl)){
            mShareContent.url = targetUrl;
        }
        // Uses the default WW message type and leaves returning to the client enabled.
        mShareContent.wwMsgType = WWMessageType.WWMessageTypeDefault;
        mShareContent.disableBackToClient = false;
        // The targets go to ShareBusiness in the order they are added: copy, QR code and scan code
        // first, then the chat, social, payment and messaging apps.
        ArrayList<String> target = new ArrayList<String>();
        target.add(ShareTargetType.Share2Copy.getValue());
        target.add(ShareTargetType.Share2QRCode.getValue());
        target.add(ShareTargetType.Share2ScanCode.getValue());
        target.add(ShareTargetType.Share2Weixin.getValue());                 //微信
        target.add(ShareTargetType.Share2QQ.getValue());
        target.add(ShareTargetType.Share2WeixinTimeline.getValue());        //微信朋友圈
        target.add(ShareTargetType.Share2Qzone.getValue());
        target.add(ShareTargetType.Share2SinaWeibo.getValue());
        target.add(ShareTargetType.Share2IShopping.getValue());             //每日必逛
        target.add(ShareTargetType.Share2DingTalk.getValue());    //钉钉
        target.add(ShareTargetType.Share2Alipay.getValue());                //支付宝
        target.add(ShareTargetType.Share2Wangxin.getValue());               //旺信
        ShareBusiness.share(activity, target, mShareContent);
    }
}
