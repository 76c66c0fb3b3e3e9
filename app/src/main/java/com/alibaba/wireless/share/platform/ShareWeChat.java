/*
 * Shares to a WeChat chat. When the model asks for a token, or ShareConfig reports WeChat as
 * shielded, it hands off to ShareHelper.share with code 8, the ShareToken code in ShareFactory.
 * Otherwise it calls the WeChat share with true, selecting a chat rather than the timeline. The
 * caller's callback is not passed on.
 */
package com.alibaba.wireless.share.platform;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;

public class ShareWeChat implements IShare {

  /*
    m.isUseToken()为true，走口令分享流程
    m.isUseToken()为false，走微信分享流程
    isIsWXshield()为true，走口令分享流程
 */
  @Override
  public void share(Context context, ShareModel m, ShareCallBack shareCallBack) {
    if (m == null || !(context instanceof Activity)) {
      return;
    }

    Activity activity = (Activity) context;

    if (m.isUseToken() || ShareConfig.isIsWXshield()) {
      ShareHelper.share(activity, m, 8);
    } else {
      ShareHelper.shareToWechatOrTimeLine(activity, m, true, null);
    }
  }
}
