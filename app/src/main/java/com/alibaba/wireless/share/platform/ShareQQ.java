/*
 * Shares to QQ by one of three routes, tried in order. When ShareConfig reports QQ as shielded, a
 * token is generated and QQ is simply opened. Otherwise, with useToken set, the token text is sent
 * to QQ's JumpActivity as plain text. Otherwise ShareHelper's QQ share is called, with true
 * selecting QQ (ShareQQZone passes false). Token failures are ignored.
 */
package com.alibaba.wireless.share.platform;

import android.content.Context;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.mtop.ShareRequestApi;

public class ShareQQ implements IShare {

    @Override
    public void share(final Context context, ShareModel m, ShareCallBack shareCallBack) {

        if (m == null) {
            return;
        }


        // The shield check comes first, so it wins even when useToken is false.
        if (ShareConfig.isIsQQshield()) {
            ShareRequestApi.generateToken(m, new ShareCallBack() {
                @Override
                public void onSuccess(Object... args) {
                    // The generated token is not used here: args are ignored and only QQ is
                    // opened.
                    ShareHelper.openQQ(context);
                }

                @Override
                public void onFail() {

                }
            });

        } else if (m.isUseToken()) {
            //调用token生成接口，生成新的分享内容,走QQ的分享文本流程
            ShareRequestApi.generateToken(m, new ShareCallBack() {
                @Override
                public void onSuccess(Object... args) {
                    if (args != null && args[0] instanceof String) {
                        String text = (String) args[0];
                        // The explicit package and activity names send the text straight to QQ's
                        // entry screen.
                        ShareHelper.shareToText(context, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", text);
                    }
                }

                @Override
                public void onFail() {

                }
            });
        } else {
            //调用QQ分享接口
            ShareHelper.shareToQQorQQZone(context, m, true);
        }

    }
}
