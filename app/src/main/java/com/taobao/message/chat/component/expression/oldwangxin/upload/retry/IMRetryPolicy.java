/*
 * Decides after each failed segment upload whether to try again, returning a delay in
 * milliseconds, 0 after a successful token refresh, or -1 to stop. Each policy object keeps its
 * own retry counter, backoff delay and one-shot token-refresh flag. A 410 response bypasses the
 * counter and triggers one blocking token refresh. In that refresh, the nested callback parses the
 * reply, stores the token in HttpTokenManager and releases a latch that dealTokenError waits on.
 * Failures reach the IUploadExceptionHandler passed into retry as UploadException objects with
 * code 410 or 65445.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.retry;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.exception.IUploadExceptionHandler;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusProvider;
import com.alibaba.sharkupload.core.retry.AbRetryPolicy;
import com.alibaba.sharkupload.core.retry.TrafficWatcher;
import com.alibaba.sharkupload.core.upload.IUploader;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.net.http.HttpTokenManager;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.ext.wx.utils.WxConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class IMRetryPolicy extends AbRetryPolicy {

    /**
     * Taken from the request's upload extra. The cast throws if that extra is not a String, and a
     * null account disables the token refresh.
     */
    private String mAccount;

    public IMRetryPolicy(UploadRequest request) {
        super(request);
        mAccount = (String) request.getUploadExtra();
    }

    /**
     * Retries are granted while this is 0 to 4. So at most MaxRetryTimes, that is 5, delays are
     * handed out by the counted path.
     */
    public int curRetryTime = 0;
    public static final long MinDelay = 500;
    public static final long MaxDelay = 30000;
    public static final int MaxRetryTimes = 5;

    @Override
    public long retry(FileSegment uploadSegment, IUploader.UploadInfo info, IUploader.UploadResult result, IUploadExceptionHandler handler) {
        // Cancellation is checked first, so a canceled request stops even when a token error is
        // pending.
        if (uploadRequest.isCanceled()) {
            return -1;
        }
        if (result != null) {
            // Token expiry is handled before the retry limit. It therefore still works after five
            // ordinary retries and does not use one up.
            if (result.getResponseCode() == 410) { // token过期
                return dealTokenError(handler);
            }
        }
        if (curRetryTime >= MaxRetryTimes) {//重试次数超过最大
            // Once retries run out, an offline device is reported as code 65445 so the handler can
            // tell the user. Running out while online stops silently.
            if (NetworkStatusProvider.getNetworkStatus() == NetworkStatusProvider.NetworkStatus.STATUS_NONET) {
                handler.handle(UploadException.generateAndHandleExceptionByCode(65445));
            }
            return -1;
        }

        curRetryTime++;

        // Offline attempts still count toward the limit and still back off, but they skip the
        // traffic check below.
        if (NetworkStatusProvider.getNetworkStatus() == NetworkStatusProvider.NetworkStatus.STATUS_NONET) {
            WxLog.d("cbq@emotion","IMRetryPolicy decideDelay() 上传无网络");
            return decideDelay();
        }
        TrafficWatcher.TrafficRecord record = TrafficWatcher.getInstance().provide(uploadSegment);
        // A missing traffic record, or either over-limit flag being true, ends retrying at once
        // whatever retries remain.
        if (record == null || record.isOverMNVT() || record.isOverMSNVT()) {
            return -1;//超过最大重试速度
        } else {
            return decideDelay();//通知调度
        }
    }

    /**
     * Doubles the stored delay, clamps it to 500 to 30000 ms, and stores the result. Since delay
     * starts at MinDelay, the first call yields 1000, not 500: 500 is not below 500, and 1000 is
     * under 30000, so it doubles. Five calls give 1000, 2000, 4000, 8000 and 16000; a sixth would
     * give 30000, since 32000 is not under the cap.
     */
    private long decideDelay() {
        if (delay <= 0 || delay < MinDelay) {
            delay = MinDelay;
        } else {
            if (delay < MaxDelay && delay * 2 < MaxDelay) {
                delay *= 2;
            } else {
                delay = MaxDelay;
            }
        }
        WxLog.d("cbq@emotion","decideDelay() delay=" + delay);
        return delay;
    }

    /**
     * Public and mutable. Any value of 0 or below, or under 500, resets to 500 on the next
     * decideDelay call.
     */
    public long delay = MinDelay;

    /**
     * Set on the first token error, so the refresh is tried only once per policy object.
     */
    private boolean isRetry = false;

    private void recordTokenError(IUploadExceptionHandler handler,String message) {
        handler.handle(new UploadException(410, message));
    }

    private long dealTokenError(IUploadExceptionHandler handler) {
        // A second 410 after a refresh means the new token was also rejected. The failure is
        // reported with the account and the current time, then retrying stops.
        if (isRetry) { //重试后还是失败，不再尝试
            WxLog.d("cbq@emotion","dealTokenError fail");
            //记录dump
            if (mAccount != null) {
                recordTokenError(handler,"获取token无效 userid="+mAccount+",time="+System.currentTimeMillis());
            }
            return -1;
        }
        // Set before the account check, so a refresh skipped for a null account still uses up the
        // single attempt.
        isRetry = true;
        if (mAccount == null) {
            return -1;
        }
        //异步去获取最新的token
        WxLog.d("cbq@emotion","start dealTokenError");
        // The latch and flag are shared with the callback. The callback sets the flag before
        // counting down, so the value read after await is the one it stored.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicBoolean isSuccess = new AtomicBoolean(false);
        final WXGetWebTokenCallback callback = new WXGetWebTokenCallback(mAccount, countDownLatch, isSuccess, handler);
        GlobalContainer.getInstance().get(CascProtocolService.class)
                .getToken(mAccount, WxConstant.WXAppTokenType.signToken.getValue(), null, new RequestCallbackWrapper<String>() {
                    @Override
                    public void onSuccess(String result) {
                        //成功
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        //失败
                        callback.onError(code, msg);
                    }
                });
        try {
            // Blocks the retrying thread for up to 11 seconds. On timeout, await returns without
            // error and the flag is still false, so the result is -1.
            countDownLatch.await(11, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return -1;
        }
        // Returns 0 only when a token was stored before the wait ended; otherwise it returns -1.
        return isSuccess.get() ? 0 : -1;
    }


    /**
     * Carries the token reply back to the waiting dealTokenError call. Each onSuccess or onError
     * call ends in exactly one countDown, either after storing a token or through onError.
     */
    public static class WXGetWebTokenCallback implements IWxCallback {
        private String mAccount;
        private CountDownLatch countDownLatch;
        private AtomicBoolean isSuccess;
        private IUploadExceptionHandler uploadExceptionHandler;

        public WXGetWebTokenCallback(String mAccount, CountDownLatch countDownLatch, AtomicBoolean isSuccess, IUploadExceptionHandler uploadExceptionHandler) {
            this.mAccount = mAccount;
            this.countDownLatch = countDownLatch;
            this.isSuccess = isSuccess;
            this.uploadExceptionHandler = uploadExceptionHandler;
        }

        @Override
        public void onSuccess(Object... result) {
            // Only a single, non-empty string element is accepted as a reply; anything else is
            // routed to onError.
            if (result == null || result.length != 1) {
                onError(0, "返回的数据不对");
                return;
            }
            String msg = (String) result[0];
            if (TextUtils.isEmpty(msg)) {
                onError(0, "返回的数据不对");
                return;
            }
            try {
                JSONObject object = JSON.parseObject(msg);
                if (object == null) {
                    onError(0, "返回的数据不对 msg=" + msg);
                    return;
                }
                // Two reply shapes are accepted. A wx_web_token field is stored as a web token;
                // uniqkey plus token is stored as a sign key and token. wx_web_token wins if both
                // appear, and getIntValue yields 0 when expire is absent.
                if (object.containsKey("wx_web_token")) {
                    String token = object.getString("wx_web_token");
                    int expire = object.getIntValue("expire");
                    HttpTokenManager.getInstance().setWxWebToken(mAccount, token, expire);
                    isSuccess.set(true);
                    countDownLatch.countDown();
                } else if (object.containsKey("uniqkey") && object.containsKey("token")) {
                    String uniqKey = object.getString("uniqkey");
                    String token = object.getString("token");
                    int expire = object.getIntValue("expire");
                    HttpTokenManager.getInstance().setSignKeyAndToken(mAccount, uniqKey, token, expire);
                    isSuccess.set(true);
                    countDownLatch.countDown();
                } else {
                    onError(0, "返回的数据不对 msg=" + msg);
                }


            } catch (JSONException e) {
                // Malformed JSON is logged and then handled like any other bad reply.
                WxLog.e("cbq@emotion",e.getMessage(), e);
                onError(0, "返回的数据不对 msg=" + msg);
            }


        }

        @Override
        public void onError(int code, String info) {
            // Reports the failure as a 410 exception, clears the flag and releases the waiting
            // thread. The report is skipped when the account is null.
            recordTokenError(uploadExceptionHandler, info);
            isSuccess.set(false);
            countDownLatch.countDown();
        }

        @Override
        public void onProgress(int value) {

        }

        private void recordTokenError(IUploadExceptionHandler uploadExceptionHandler, String info) {
            if (mAccount == null) {
                return;
            }
            uploadExceptionHandler.handle(new UploadException(410, info));
        }
    }

}
