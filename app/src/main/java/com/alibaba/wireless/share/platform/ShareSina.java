/*
 * Shares to Weibo by writing the title and URL into the model's content, then handing the model to
 * ShareHelper's multi-picture share aimed at Weibo's composer activity.
 */
package com.alibaba.wireless.share.platform;

import android.content.Context;

import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;

public class ShareSina implements IShare {

  /**
   * 通过微博分享
   *
   * @param context  {Context} 一般是Activity的上下文，以便分享界面返回时跳转
   * @param m        {ShareModel} 分享的具体内容参数
   * @param callBack {ShareCallBack} 分享结果回调接口
   */
  @Override
  public void share(Context context, ShareModel m, ShareCallBack callBack) {

    if (m == null) {
      return;
    }
    // This overwrites the caller's model in place, so "ab" and "cd" become the content "ab cd";
    // the callback is not passed on (null).
    m.setShareContent(m.getShareTitle() + " " + m.getShareUrl());

    ShareHelper.shareMultiPics(context, "com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity", m, null);
  }
}
