/*
 * Runs one Mvap compose job at a time. submitTask sends the video path with the item's compose
 * params, stores the returned request id on the item, then starts polling through checkResult. A
 * poll that returns data ends the job with success or failure, depending on whether its algorithm
 * error code is "0". A "TASK_UNFINISH" reply schedules another poll on the shared handler and
 * reports progress. Submitting again, or calling clearAll, resets the retry count, removes the
 * pending poll and disposes of the current subscription.
 */
package com.taobao.taopai.business.cloudcompositor.request;

import android.os.Handler;
import android.text.TextUtils;

import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;
import com.taobao.taopai.business.cloudcompositor.request.asynccall.AsyncCallRequestParams;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.utils.StringUtils;
import com.taobao.taopai2.material.exception.ResponseDataException;

import io.reactivex.disposables.Disposable;

class MvapComposeRequest implements ICloudComposeRequest {
    private static final String TAG = "MvapComposeRequest";

    private static final int MAX_RETRY_COUNT = 360;
    private static final long NEXT_CHECK_TIME = 1000;

    private static final int MAX_PROGRESS = 50;
    private final int mMaxRetryCount;
    private final long mCheckStepTime;

    private int mRetryCount;
    private ICloudComposeRequestListener mRequestListener;
    private CloudComposeMediaItem mCurrentItem;
    private Handler mTaskHandler;
    private Runnable mDelayCheckTask;
    private Disposable mCurrentDis;

    public MvapComposeRequest(ICloudComposeRequestListener listener, Handler handler) {
        // The delayed poll reads mCurrentItem when it runs, so it always follows the item
        // submitted most recently.
        mDelayCheckTask = () -> checkResult(mCurrentItem);
        mRequestListener = listener;
        mTaskHandler = handler;

        // 增加Orange配置
        mMaxRetryCount = OrangeUtil.getCloudComposeMaxCount(MAX_RETRY_COUNT);
        // The retry limit and the step time come from OrangeUtil, with the class constants as
        // fallbacks. The step time is the postDelayed delay in milliseconds.
        mCheckStepTime = OrangeUtil.getCloudComposeCheckTime(NEXT_CHECK_TIME);
    }

    // region ICloudComposeRequest
    @Override
    public void submitTask(CloudComposeMediaItem item, String videoPath) {
        // 清理上一个请求
        clearAll();

        // 设置新请求
        mCurrentItem = item;
        // 100843 is passed as the default argument of StringUtils.getInt for the source.
        AsyncCallRequestParams params = new AsyncCallRequestParams(item.getBizLine(),
            StringUtils.getInt(item.getComposeParams().source, 100843),
            item.getComposeParams().append(videoPath));
        mCurrentDis = CloudComposeRequestImpl.submitAsyncCall(params).subscribe(responseModel -> {
            if (responseModel != null) {
                mCurrentItem.setRequestId(responseModel.requestId);
                checkResult(mCurrentItem);
            } else {
                mRequestListener.onRequestComposeFail(item, "request", "request_empty", "success but data is null");
            }
        }, throwable -> {
            // The error is cast to ResponseDataException to read its error code and info.
            ResponseDataException exception = (ResponseDataException)throwable;
            mRequestListener.onRequestComposeFail(item, "request", exception.getErrorCode(), exception.getErrorInfo());
        });
    }

    @Override
    public void checkResult(CloudComposeMediaItem item) {
        mCurrentDis = CloudComposeRequestImpl.checkResult(mCurrentItem.getBizLine(), mCurrentItem.getRequestId()).subscribe(responseModel -> {
            if (responseModel != null && responseModel.data != null) {
                if (TextUtils.equals(responseModel.data.algoErrCode, "0")) {
                    mRequestListener.onRequestComposeSuccess(mCurrentItem, responseModel.parseVideoPath());
                } else {
                    mRequestListener.onRequestComposeFail(mCurrentItem, "check", responseModel.data.algoErrCode, responseModel.data.algoErrMsg);
                }
            } else {
                // Retries only while the server says the task is unfinished. With the defaults of
                // 360 and 1000 ms, polling gives up after 360 such replies, about six minutes.
                if (TextUtils.equals(responseModel.errCode, "TASK_UNFINISH") && mRetryCount < mMaxRetryCount) {
                    mRetryCount = mRetryCount+1;
                    mTaskHandler.postDelayed(mDelayCheckTask, mCheckStepTime);
                    // Progress is the retry count capped at this class's MAX_PROGRESS. For
                    // example, it reports 1, 2, … up to 50 and then stays at 50.
                    mRequestListener.onRequestComposeProgress(mCurrentItem, Math.min(mRetryCount, MAX_PROGRESS));
                } else {
                    mRequestListener.onRequestComposeFail(mCurrentItem, "check", "check_fail", "empty data");
                }
            }
        }, throwable -> {
            ResponseDataException exception = (ResponseDataException)throwable;
            mRequestListener.onRequestComposeFail(mCurrentItem, "check", exception.getErrorCode(), exception.getErrorInfo());
        });
    }

    @Override
    public void clearAll() {
        // Disposing an already disposed subscription does nothing in RxJava, so calling clearAll
        // repeatedly causes no harm.
        mRetryCount = 0;
        mTaskHandler.removeCallbacks(mDelayCheckTask);
        if (mCurrentDis != null) {
            mCurrentDis.dispose();
        }
    }

    // endregion

}
