/*
 * Wraps a channel callback so that a successful response is first handed to InetPush with the
 * stored context, collection type, command id, payload and current time, and only then reported to
 * the wrapped callback. Failures bypass InetPush and go straight to the wrapped callback with
 * their error code and payload. The second constructor accepts an InetIO and a request id but
 * keeps neither.
 */
package com.alibaba.mobileim.channel.service;

import com.taobao.codetrack.sdk.util.ReportUtil;

class WXIMAsycCallbackWrapper implements IIChannelCallback {
  private IIChannelCallback mCallback;
  private int mCollectionType;
  private WXContextDefault mWxContext;
  private IImageMsgPacker mPacker;

  static {
    ReportUtil.addClassCallTime(-806042849);
    ReportUtil.addClassCallTime(-1678978150);
  }
  
  WXIMAsycCallbackWrapper(IIChannelCallback callback,WXContextDefault wxContext, int collectionType) {
    mCallback = callback;
    mCollectionType = collectionType;
    mWxContext = wxContext;
  }
  
  WXIMAsycCallbackWrapper(IIChannelCallback callback, WXContextDefault wxContext, InetIO inetIO, int collectionType,
      int requestId) {
    this(callback, wxContext, collectionType);
  }

  void setImageMsgPacker(IImageMsgPacker packer) {
    mPacker = packer;
  }

  @Override
  public void ResponseSuccess(int cmdId, byte[] response) {
    long currentTime = System.currentTimeMillis();
    InetPush.getInstance().doAction(mWxContext, mCollectionType, cmdId, response, currentTime, true);

    // 业务回调
    if (mCallback != null) {
      // The wrapped callback gets a null payload; the response bytes are passed only to InetPush.
      mCallback.ResponseSuccess(cmdId, null);
    }
  }
  
  @Override
  public void ResponseFail(int cmdId, int errCode, byte[] response) {
    // 业务回调
    if (mCallback != null) {
      mCallback.ResponseFail(cmdId, errCode, response);
    }
  }
}
