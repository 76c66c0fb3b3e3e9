/*
 * Handles WeChat SDK callbacks: onCreate hands the launching intent to the shared API, which calls
 * onReq or onResp, and both close the activity, with onReq first opening an in-app view of a
 * request's extra URI.
 */
package com.alibaba.wireless.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.ut.DataTrack;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends AlibabaBaseLibActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero resources disable the transition, so no open animation plays.
        overridePendingTransition(0, 0);
        api = ShareConfig.getWXApi();
        // The SDK dispatches the intent's request or response to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

        if (null == baseReq) {
            finish();
            return;
        }
        //小程序返回1688
        if (baseReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req msg = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMsg = msg.message;
            if (wxMsg != null) {
                String messageExt = wxMsg.messageExt;
                // Only a non-empty messageExt is parsed as a URI; otherwise nothing opens.
                if (!TextUtils.isEmpty(messageExt)) {
                    DataTrack.getInstance().customEvent("Page_Share", "ali_1688_android_share_from_miniApp");
                    Intent intent = new Intent("android.alibaba.action.home");
                    intent.setAction(Intent.ACTION_VIEW);
                    // Limits the VIEW intent to this app's own activities.
                    intent.setPackage(getPackageName());
                    Uri uri = Uri.parse(messageExt);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }
        // Runs for every non-null request, whether or not navigation happened.
        finish();

    }

    @Override
    public void onResp(BaseResp baseResp) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so closing also skips the animation.
        overridePendingTransition(0, 0);
    }
}
