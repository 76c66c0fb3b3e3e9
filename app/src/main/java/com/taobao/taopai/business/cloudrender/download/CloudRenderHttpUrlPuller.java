/*
 * Polls an MTOP endpoint for the record result of one stream and reports either the download URL
 * or a failure to its Callback. checkRecordResult sends the first request, and each response is
 * sorted by dataStatus. A status other than no_data or done is requested again after two seconds,
 * up to MAX_TRY_COUNT times. Request errors map to error 1 for ResponseDataException and to -1 for
 * anything else. cancel disposes the pending request and removes any scheduled retry.
 */
package com.taobao.taopai.business.cloudrender.download;

import android.text.TextUtils;

import com.taobao.taopai.business.cloudrender.CloudRenderStat;
import com.taobao.taopai.business.cloudrender.Error;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai2.material.exception.ResponseDataException;
import com.taobao.taopai2.material.request.RequestBuilder;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * 视频渲染下载地址拉取器，内部会定时拉取视频渲染的下载地址
 */
public class CloudRenderHttpUrlPuller {
    /**
     * Built by checkRecordResult and reused by every retry of that check.
     */
    private CloudRenderUrlParams mRenderUrlParams;
    /**
     * Reset by each checkRecordResult call, so every stream gets its own retry budget.
     */
    private int mRetryCount = 0;
    private Callback mCallback;
    private Disposable mRequestDis;
    /**
     * Counts retries after the first request, so one check sends at most three requests: at counts
     * 0 and 1 the response schedules a retry, and at count 2 it fails.
     */
    private static final int MAX_TRY_COUNT = 2;
    /**
     * Posted for retries so they run two seconds apart on the UI poster.
     */
    private Runnable mCheckTask = new Runnable() {
        @Override
        public void run() {
            requestUrl();
        }
    };
    public interface Callback {
        void onSuccess(String url);

        void onFail(Error error);
    }

    public CloudRenderHttpUrlPuller(Callback callback) {
        mCallback = callback;
    }

    public void checkRecordResult(String userId, String streamId) {
        mRenderUrlParams = new CloudRenderUrlParams(streamId, userId);
        mRetryCount = 0;
        requestUrl();
    }

    private void requestUrl() {
        // Only the latest subscription is kept, and that is the one cancel disposes.
        mRequestDis = request(mRenderUrlParams).subscribe(urlResponseModel -> {
            // A null body or no_data fails at once, with no retry.
            if (urlResponseModel == null || TextUtils.equals(urlResponseModel.dataStatus, "no_data")) {
                mCallback.onFail(new Error(5, "response is null"));
                CloudRenderStat.statError(5, "1","response is null");
            } else if (TextUtils.equals(urlResponseModel.dataStatus, "done")) {
                mCallback.onSuccess(urlResponseModel.downloadUrl);
            } else if (MAX_TRY_COUNT > mRetryCount) {
                mRetryCount++;
                UIPoster.postDelayed(mCheckTask, 2000);
            } else {
                // Out of retries; same error code 5 as no_data but a different message.
                mCallback.onFail(new Error(5, "获取视频下载地址失败"));
            }
        }, throwable -> {
            if (throwable instanceof ResponseDataException) {
                ResponseDataException cause = (ResponseDataException)throwable;
                // Server-side errors put their code and info into the message, joined as "code |
                // info".
                mCallback.onFail(new Error(1, cause.getErrorCode() + " | " + cause.getErrorInfo()));
                CloudRenderStat.statError(5, cause.getErrorCode(),cause.getErrorInfo());
                Log.i("ARTC_DOWNLOAD ","Check url info fail = "+cause.getErrorInfo());
            } else {
                mCallback.onFail(new Error(-1, throwable.getMessage()));
                CloudRenderStat.statError(5, "0","");
            }

        });
    }

    public void cancel() {
        if (this.mRequestDis != null && !this.mRequestDis.isDisposed()) {
            this.mRequestDis.dispose();
        }
        UIPoster.removeCallbacks(mCheckTask);
    }

    /**
     * POSTs the params with a session and without an ECode to the API named by the params at
     * version 1.0, then takes the data field out of the response wrapper.
     */
    private Single<CloudRenderUrlResponseModel> request(CloudRenderUrlParams urlParams) {
        return new RequestBuilder<>(urlParams, CloudRenderUrlResponseModel.UrlResponse.class)
                .setTarget(urlParams.getAPI(), "1.0")
                .useMethod(MethodEnum.POST)
                .withoutECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }
}
