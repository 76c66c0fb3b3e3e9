/*
 * Generates a share token for the model and, on success, shows ShareHelper's copy dialog with the
 * token text and the caller's callback. Failures are ignored.
 */
package com.alibaba.wireless.share.platform;

import android.content.Context;

import com.alibaba.wireless.share.ShareHelper;
import com.alibaba.wireless.share.listener.ShareCallBack;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.share.mtop.ShareRequestApi;

public class ShareToken implements IShare {

  @Override
  public void share(final Context context, ShareModel m, ShareCallBack callBack) {
    if (m == null) {
      return;
    }

    ShareRequestApi.generateToken(m, new ShareCallBack() {
      @Override
      public void onSuccess(Object... args) {
        // The length check keeps args[0] from throwing on an empty array.
        if (args == null || args.length < 1) {
          return;
        }

        if (args[0] instanceof String) {
          String text = (String) args[0];
          // Only this success path hands the caller's callBack onward.
          ShareHelper.showCopyDialog(context, text,callBack);
        }

      }

      @Override
      public void onFail() {

      }
    });
  }

}
