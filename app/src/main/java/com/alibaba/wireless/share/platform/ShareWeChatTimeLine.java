/*
 * Shares to the WeChat timeline. In token or shield mode with no pictures, it hands off to
 * ShareHelper.share with code 8. With pictures, it generates a token, writes it into the model's
 * content and opens WeChat's timeline screen through the multi-picture share. Otherwise it uses
 * the WeChat share with false, selecting the timeline.
 */
package com.alibaba.wireless.share.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.util.CollectionUtil;

public class ShareWeChatTimeLine implements IShare {

  /*
      m.isUseToken()为true，走口令分享流程（有图片时生成token后走朋友圈多图分享）
      m.isUseToken()为false，走朋友圈分享流程
      isIsWXshield()为true，同m.isUseToken()为true
  */
  @Override
  public void share(final Context context, final ShareModel m, final ShareCallBack callBack) {

    if (m == null || !(context instanceof Activity)) {
      return;
    }

    if (m.isUseToken() || ShareConfig.isIsWXshield()) {

      // Both the picture list and the single picture URL must be empty for the token-only path;
      // either one present takes the picture path.
      if (CollectionUtil.isEmpty(m.getSharePicUrls()) && TextUtils.isEmpty(m.getSharePicUrl())) {

        ShareHelper.share((Activity) context, m, 8);

      } else {
//        调用token生成接口，生成新的分享内容（token）
        ShareRequestApi.generateToken(m, new ShareCallBack() {
          @Override
          public void onSuccess(Object... args) {
            if (args != null && args[0] instanceof String) {

              // This overwrites the model's content so the token text travels with the pictures.
              m.setShareContent((String) args[0]);

              ShareHelper.shareMultiPics(context, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", m, callBack);

            }
          }

          @Override
          public void onFail() {

          }
        });

      }



    } else {
      // Unlike ShareWeChat, this branch forwards the caller's callBack.
      ShareHelper.shareToWechatOrTimeLine(context, m, false,callBack);

    }

  }

}
