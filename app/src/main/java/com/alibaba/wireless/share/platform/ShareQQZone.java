/*
 * Mirrors ShareQQ for QZone. In shield mode it opens QQ after token generation. With useToken it
 * generates a token and then makes the same QZone share as the plain branch. Otherwise it shares
 * at once; false selects QZone.
 */
package com.alibaba.wireless.share.platform;

import android.content.Context;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.mtop.ShareRequestApi;

public class ShareQQZone implements IShare {

  @Override
  public void share(final Context context, ShareModel m, ShareCallBack shareCallBack) {
    if (m == null) {
      return;
    }

    if (ShareConfig.isIsQQshield()) {
      ShareRequestApi.generateToken(m, new ShareCallBack() {
        @Override
        public void onSuccess(Object... args) {
          ShareHelper.openQQ(context);
        }

        @Override
        public void onFail() {

        }
      });

    } else if (m.isUseToken()) {
      //调用token生成接口，成功后走QZone分享流程
      ShareRequestApi.generateToken(m, new ShareCallBack() {
        @Override
        public void onSuccess(Object... args) {
          // The token result is discarded and m is shared unchanged, so the request only has to
          // succeed before sharing proceeds.
          ShareHelper.shareToQQorQQZone(context, m, false);
        }

        @Override
        public void onFail() {

        }
      });

    } else {

      //调用QZone分享接口
      ShareHelper.shareToQQorQQZone(context, m, false);
    }
  }
}
