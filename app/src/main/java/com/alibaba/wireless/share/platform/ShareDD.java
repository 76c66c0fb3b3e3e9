/*
 * Sends share content to DingTalk through its share SDK, using one of three paths. With useToken
 * set, it waits for a generated token and sends that as a text message. Otherwise an empty picture
 * URL sends title and URL as text, and a picture URL sends a webpage card with title, content and
 * thumbnail. Both senders create a new API object per call and wrap the payload in a
 * DDMediaMessage inside a SendMessageToDD.Req.
 */
package com.alibaba.wireless.share.platform;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.mtop.ShareRequestApi;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public class ShareDD implements IShare {

  /**
   * 通过钉钉分享
   *
   * @param context  {Context} 一般是Activity的上下文，以便分享界面返回时跳转
   * @param m        {ShareModel} 分享的具体内容参数
   * @param callBack {ShareCallBack} 分享结果回调接口
   */
  @Override
  public void share(final Context context, ShareModel m, ShareCallBack callBack) {
    // Any Context is accepted here, not only an Activity; only a null model stops the call.
    if (m == null) {
      return;
    }

      if (m.isUseToken()) {
        //调用token生成接口,走复制口令的分享流程
        ShareRequestApi.generateToken(m, new ShareCallBack() {
          @Override
          public void onSuccess(Object... args) {
            if (args != null && args[0] instanceof String) {
              String text = (String) args[0];
              shareToDingTalkText(context, text);
            }
          }

          // A token failure is ignored, so nothing is sent and the caller's callBack is not told.
          @Override
          public void onFail() {
          }
        });
      } else {
        if (TextUtils.isEmpty(m.getSharePicUrl())) {
          //复制内容，走文本分享流程
          shareToDingTalkText(context, m.getShareTitle() + " " + m.getShareUrl());
        } else {
          shareToDingTalkWeb(context, m);
        }
      }


  }


  public static void shareToDingTalkWeb(Context context, ShareModel mShareModel) {
    // A null model returns before any SDK object is created.
    if (mShareModel == null) {
      return;
    }
    // A fresh API instance is built on every call; nothing is kept between shares.
    IDDShareApi mIDDShareApi = DDShareApiFactory.createDDShareApi(context, ShareConfig.DDSHAREAPPId, true);

    DDWebpageMessage webpage = new DDWebpageMessage();
    webpage.mUrl = mShareModel.getShareUrl();
    DDMediaMessage webMessage = new DDMediaMessage();
    webMessage.mMediaObject = webpage;
    webMessage.mTitle = mShareModel.getShareTitle();
    webMessage.mContent = mShareModel.getShareContent();

    // The thumbnail is handed over as a URL, so no picture is loaded here.
    webMessage.mThumbUrl = mShareModel.getSharePicUrl();

    // 构造一个Req
    SendMessageToDD.Req req = new SendMessageToDD.Req();
    req.mMediaMessage = webMessage;

    // 调用api接口，发送数据到钉钉
    mIDDShareApi.sendReq(req);
  }

  /**
   * This path has no null check, so the text is placed into mText exactly as given.
   */
  public static void shareToDingTalkText(Context context, String text) {
    IDDShareApi iddShareApi = DDShareApiFactory.createDDShareApi(context, ShareConfig.DDSHAREAPPId, true);
    DDTextMessage medium = new DDTextMessage();
    medium.mText = text;

    SendMessageToDD.Req webReq = new SendMessageToDD.Req();
    DDMediaMessage media = new DDMediaMessage();
    media.mMediaObject = medium;

    webReq.mMediaMessage = media;
    iddShareApi.sendReq(webReq);
  }
}
