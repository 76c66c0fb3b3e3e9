/*
 * Shares text through an SMS app. share() builds the text from a generated token or from title
 * plus URL. shareToSMS then picks an intent by API level: above 18, a plain ACTION_SEND aimed at
 * the default SMS app; otherwise, ACTION_SENDTO on an "smsto:" URI with an sms_body extra. Both
 * helpers swallow launch errors and return a success boolean that shareToSMS ignores.
 */
package com.alibaba.wireless.share.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.mtop.ShareRequestApi;

public class ShareSMS implements IShare {

  /**
   * 通过短信分享
   *
   * @param context  {Context} 一般是Activity的上下文，以便分享界面返回时跳转
   * @param m        {ShareModel} 分享的具体内容参数
   * @param callBack {ShareCallBack} 分享结果回调接口
   */
  @Override
  public void share(final Context context, ShareModel m, ShareCallBack callBack) {
    // A null model or a non-Activity context returns without any callback.
    if (m == null || !(context instanceof Activity)) {
      return;
    }

    final Activity activity = (Activity) context;

    if (m.isUseToken()) {
      //调用token生成接口,走复制口令的分享流程
      ShareRequestApi.generateToken(m, new ShareCallBack() {
        @Override
        public void onSuccess(Object... args) {
          if (args != null && args[0] instanceof String) {
            String text = (String) args[0];
            shareToSMS(activity, text);
          }
        }

        @Override
        public void onFail() {
        }
      });
    } else {
      //复制内容，走复制文本的分享流程
      shareToSMS(activity, m.getShareTitle() + " " + m.getShareUrl());
    }
  }


  /**
   * 分享到短信
   *
   * @param context
   * @param smsText
   */
  public static void shareToSMS(Context context, String smsText) {
    // SDK_INT above 18 means level 19 and later, where Telephony.Sms.getDefaultSmsPackage exists;
    // lower levels take the older intent path.
    if (Build.VERSION.SDK_INT > 18) {
      shareSMSKitKatOrAfter(context, smsText);
    } else {
      shareSMSbeforeKitKat(context, smsText);
    }
  }

  @SuppressLint("NewApi")
  private static boolean shareSMSKitKatOrAfter(Context context, String smsText) {
    String defaultPackage = null;
    boolean send = false;

    try {
      // This can return null when no default SMS app is set; the intent is then left unpinned and
      // any plain-text handler may receive it.
      defaultPackage = Telephony.Sms.getDefaultSmsPackage(context);

      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, smsText);

      if (defaultPackage != null) {
        intent.setPackage(defaultPackage);
      }

      // Any exception, such as having no app to handle the intent, skips this assignment and
      // leaves send false.
      context.startActivity(intent);
      send = true;

    } catch (Exception e) {}

    return send;
  }

  private static boolean shareSMSbeforeKitKat(Context context, String smsText) {
    // "smsto:" with no number leaves the recipient empty for the user to fill in.
    Uri uri = Uri.parse("smsto:");
    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
    intent.putExtra("sms_body", smsText);

    boolean send = false;

    try {
      context.startActivity(intent);
      send = true;

    } catch (Exception localException) {}

    return send;
  }
}
