/*
 * Downloads files over HttpChannel's synchronous GET, writes the bytes with WXFileTools, and
 * reports the outcome through an IWxCallback. The message variant runs on the calling thread and
 * picks the URL by message subtype. It also mirrors progress onto the message and stores the
 * download and read state in the messages content provider. The URL variant only fetches and
 * writes, and it runs on the shared thread pool. setCurrentAccount must be called before a message
 * download, because the account's id is used for logging and the database update.
 */
package com.alibaba.mobileim.lib.presenter.conversation;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWFileManager;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class YWFileManagerImpl extends YWFileManager {
  /**
   * Its id names the database for message updates and appears in logs; it is null until
   * setCurrentAccount runs.
   */
  private Account mWxAccount;

  static {
    ReportUtil.addClassCallTime(-1377401088);
  }
  
  public void setCurrentAccount(Account account) {
    this.mWxAccount = account;
  }

  @Override
  public void downloadFile(final YWMessage message, final String targetFilePath, final String taregetFileName, final IWxCallback callback) {
    // Missing arguments fail at once with error code 6, and no request is made.
    if (message == null || TextUtils.isEmpty(targetFilePath) || TextUtils.isEmpty(taregetFileName)) {
      if (callback != null) {
        callback.onError(6, "message 或者 targetFilePath 或者 taregetFileName 为空");
      }
      WxLog.e("@audioplay", "returned because message == null || TextUtils.isEmpty(targetFilePath)|| TextUtils.isEmpty(taregetFileName)");
      return;
    }
    // The message must be an instance of Message, or the cast throws ClassCastException.
    final Message msg = (Message) message;
    msg.setDownloadProgress(0);
    String url;
    // sub type 1: image, 4: image body with original resolution, otherwise the content is the url
    if(msg.getSubType() == 1) {
      url = msg.getImagePreUrl();
    } else if(msg.getSubType() == 4) {
      url = ((YWImageMessageBody)msg.getMessageBody()).getContent(YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE);
    } else {
      url = msg.getContent();
    }
    if(TextUtils.isEmpty(url)) {
      if (callback != null) {
        callback.onError(0, "文件地址为空");
      }
      WxLog.e("@audioplay", "returned because url is Empty");
      return;
    }
    // A one-element array lets the anonymous callback record an HTTP error, since captured locals
    // must be effectively final. The failure branch later checks it so the caller gets only one
    // error.
    final boolean[] httpErrorReported = new boolean[1];
    // Blocks the current thread until the request ends. It returns the body bytes, and the code
    // treats null as failure.
    final byte[] data = HttpChannel.getInstance().syncGetRequest(url, new IWxCallback() {
      @Override
      public void onSuccess(Object... result) {
        // The callback's onSuccess runs once, after the file is saved.
      }
      
      @Override
      public void onProgress(int progress) {
        msg.setDownloadProgress(progress);
        if(callback != null) {
          callback.onProgress(progress);
        }
      }
      
      @Override
      public void onError(int errorCode, String description) {
        httpErrorReported[0] = true;
        if(callback != null) {
          // Every HTTP-level error reaches the caller as code 1, with the original code dropped
          // and the description kept.
          callback.onError(1, description);
        }
      }
    });
    if (null != data) {
      // A short audio download is only logged; the bytes are still written and the message is
      // marked successful.
      if(msg.getSubType() == 2 
          && data.length < msg.getFileSize()) {//音频文件流获取不完整
        WxLog.e("@audioplay", 
            "downloaded audio file not complete,supposed length = " + msg.getFileSize() + ",and actual length = "+ data.length +",and audio url = "+ url+", and message from " + message.getAuthorId() + " to " + mWxAccount.getLid());
      }
      WXFileTools.writeFile(targetFilePath, taregetFileName, data);
      msg.setHasDownload(YWMessageType.DownloadState.success);
      WxLog.e("@audioplay", 
          "downloaded audio success ,url is " + url+", and message from " + message.getAuthorId() + " to " + mWxAccount.getLid());
      // Audio (subtype 2) keeps its read state after downloading, while every other subtype is
      // marked read.
      if(msg.getSubType() != 2) {
        msg.setHasRead(YWMessageType.ReadState.read);
      }
      // The row is matched on message id, sender id and conversation id, and the message's current
      // content values are written, including the download and read state set above.
      DataBaseUtils.updateValue(IMChannel.getApplication(), Constract.Messages.CONTENT_URI,mWxAccount.getLid(),
          "messageId=? and sendId=? and conversationId=?", new String[]{String.valueOf(msg.getMsgId()),msg.getAuthorId(),msg.getConversationId()}, msg.getContentValues());
      // Progress reaches 100 only after the file write and the database update, and onSuccess
      // follows it.
      msg.setDownloadProgress(100);
      if (null != callback) {
        callback.onSuccess();
      }
    } else {
      if(msg.getSubType() == 2){
        WxLog.e("@audioplay", 
            "downloaded audio file fail because data null,supposed length = " + msg.getFileSize() + ",and actual length = 0,and audio url = "+ url+", and message from " + message.getAuthorId() + " to " + mWxAccount.getLid());
      }
      // The failed state is stored as well, so the stored row reflects the failure.
      msg.setHasDownload(YWMessageType.DownloadState.fail);
      DataBaseUtils.updateValue(IMChannel.getApplication(), Constract.Messages.CONTENT_URI,mWxAccount.getLid(),
          "messageId=? and sendId=? and conversationId=?", new String[]{String.valueOf(msg.getMsgId()),msg.getAuthorId(),msg.getConversationId()}, msg.getContentValues());
      // Code 8 is reported only when no HTTP error was already passed on, so a failure never
      // reaches the caller twice.
      if (null != callback && !httpErrorReported[0]) {
        callback.onError(8, "下载文件失败");
      }
    }
  }

  @Override
  public void downloadFile(final String url, final String targetFilePath, final String taregetFileName, final IWxCallback callback) {
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(targetFilePath) || TextUtils.isEmpty(taregetFileName)) {
      if (callback != null) {
        callback.onError(6, "url 或者 targetFilePath 或者 taregetFileName 为空");
      }

      return;
    }
    // The blocking request runs on the pool, so this method returns before the download ends and
    // all callbacks arrive on a pool thread.
    WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
      @Override
      public void run() {
        // HTTP progress and errors are passed to the caller's callback; the outcome below is
        // reported only once.
        final boolean[] httpErrorReported = new boolean[1];
        byte[] data = HttpChannel.getInstance().syncGetRequest(url, new IWxCallback() {
          @Override
          public void onSuccess(Object... result) {
          }

          @Override
          public void onProgress(int progress) {
            if (callback != null) {
              callback.onProgress(progress);
            }
          }

          @Override
          public void onError(int errorCode, String description) {
            httpErrorReported[0] = true;
            if (callback != null) {
              // Unlike the message variant, it passes the HTTP error code on unchanged.
              callback.onError(errorCode, description);
            }
          }
        });
        if (null != data) {
          WXFileTools.writeFile(targetFilePath, taregetFileName, data);
          if (null != callback) {
            callback.onSuccess();
          }
        } else {
          if (null != callback && !httpErrorReported[0]) {
            callback.onError(8, "下载文件失败");
          }
        }
      }
    });
  }

  @Override
  public boolean copyFile(File sourceFile, File targetFile) {
    // Both file operations delegate directly to WXFileTools.
    return WXFileTools.copyFile(sourceFile, targetFile);
  }

  @Override
  public void deleteFile(File file) {
    WXFileTools.deleteFile(file);
    
  }

}
