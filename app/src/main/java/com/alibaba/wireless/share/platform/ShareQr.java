/*
 * Opens a QR-code share screen for the model, chosen by m.getTypeQr(). "imgtext" opens the
 * picture-and-text activity, "web" navigates to the model's web URL, and any other value,
 * including null, opens the text activity. Only a non-null model with an Activity context gets
 * through.
 */
package com.alibaba.wireless.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;

public class ShareQr  implements IShare {

  /**
   * 通过二维码分享
   *
   * @param context  {Context} 一般是Activity的上下文，以便分享界面返回时跳转
   * @param m        {ShareModel} 分享的具体内容参数
   * @param callBack {ShareCallBack} 分享结果回调接口
   */
  @Override
  public void share(Context context, ShareModel m, ShareCallBack callBack) {

    if (m == null || !(context instanceof Activity)) {
      return;
    }

    Activity activity = (Activity) context;

    shareToQr(activity, m);

  }

  /**
   * 按二维码类型打开对应的分享页面
   *
   * @param context
   * @param m
   */
  private void shareToQr(Context context, ShareModel m) {

    // The constant-first equals keeps a null type from throwing and sends it to the final branch.
    if ("imgtext".equals(m.getTypeQr())) {
      Intent intent = new Intent("com.alibaba.android.share.SharePictureAndTextActivity");
      intent.putExtra("shareModel", m);
      // setPackage limits the implicit intent to this app, so the action must resolve to an
      // activity inside this package or startActivity fails.
      intent.setPackage(context.getPackageName());
      context.startActivity(intent);

    } else if ("web".equals(m.getTypeQr())) {

      // This branch ignores both the context and the model extras; only the web URL is used.
      Nav.from(null).to(Uri.parse(m.getWebUrl()));

    } else {

      Intent intent = new Intent("com.alibaba.android.share.ShareTextActivity");
      intent.putExtra("shareModel", m);
      intent.setPackage(context.getPackageName());
      context.startActivity(intent);

    }

  }

}
