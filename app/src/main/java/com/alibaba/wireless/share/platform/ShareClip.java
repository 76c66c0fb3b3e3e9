/*
 * Copies share content to the clipboard. share() checks the model and context, then either
 * requests a generated token from ShareRequestApi and copies the returned string, or copies the
 * title and URL joined directly. Both paths end in shareToClip, which writes the clipboard and
 * shows a success toast.
 */
package com.alibaba.wireless.share.platform;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.util.ToastUtil;

public class ShareClip implements IShare {

  /**
   * 复制内容到粘贴板
   *
   * @param context  {Context} 一般是Activity的上下文，以便分享界面返回时跳转
   * @param m        {ShareModel} 分享的具体内容参数
   * @param callBack {ShareCallBack} 分享结果回调接口
   */
  @Override
  public void share(final Context context, ShareModel m, ShareCallBack callBack) {
    // A null model or a non-Activity context ends the call silently, and callBack is never invoked
    // on any path here.
    if (m == null || !(context instanceof Activity)) {
      return;
    }

    final Activity activity = (Activity) context;

    if (m.isUseToken()) {
      //调用token生成接口,走复制口令的分享流程
      ShareRequestApi.generateToken(m, new ShareCallBack() {
        @Override
        public void onSuccess(Object... args) {
          // Only a non-null args whose first element is a String leads to a copy; any other result
          // is dropped without a toast.
          if (args != null && args[0] instanceof String) {
            String text = (String) args[0];
            shareToClip(activity, text);
          }
        }

        @Override
        public void onFail() {
          ToastUtil.show(activity, "复制失败");
        }
      });
    } else {
      //复制内容，走复制文本的分享流程
      shareToClip(activity, m.getShareTitle() + m.getShareUrl());
    }
  }

  /**
   * 分享到粘贴板
   *
   * @param context
   * @param text
   */
  public static void shareToClip(Context context, String text) {

    ClipboardUtil.setClipboardText(context, text);
    ToastUtil.showToast("复制成功");//非默认提示

  }
}
