/*
 * Submits one image composition task to the cloud service, then polls its status on the supplied
 * Handler and reports the outcome through the listener. submitTask resets the shared state
 * (current item, retry count, live subscription), sends the request and, once a task id comes
 * back, schedules the first check. checkResult queries the task and then reports success, reports
 * failure, or counts a retry and posts itself again. Only one task is tracked at a time: a new
 * submit or clearAll cancels any pending check and disposes the request in flight.
 */
package com.taobao.taopai.business.cloudcompositor.request;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;
import com.taobao.taopai.business.cloudcompositor.request.query.QueryRequestParams;
import com.taobao.taopai.business.cloudcompositor.request.submit.SubmitRequestParams;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai2.material.exception.ResponseDataException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Submits an image task and polls it until status "200" with outputs, status "500", or the retry
 * limit.
 */
class XimalayaComposeRequest implements ICloudComposeRequest {
    private static final String TAG = "XimalayaComposeRequest";

    private static final String CODE_CHECK_SUCCESS = "200";
    private static final String CODE_CHECK_FAIL = "500";

    private ICloudComposeRequestListener mRequestListener;
    private CloudComposeMediaItem mCurrentItem;
    private Handler mTaskHandler;
    private Runnable mDelayCheckTask;
    /**
     * Counts polls that returned neither success nor failure; it is reset by both submitTask and
     * clearAll.
     */
    private int mRetryCount;
    /**
     * Holds only the latest subscription, submit or query, so disposing it cancels whichever call
     * is in flight.
     */
    private Disposable mCurrentDis;
    private final int mMaxRetryCount;
    private final long mCheckStepTime;

    public XimalayaComposeRequest(ICloudComposeRequestListener listener, Handler handler) {
        // The runnable reads mCurrentItem when it runs, so a queued check always targets the item
        // of the most recent submit.
        mDelayCheckTask = () -> checkResult(mCurrentItem);
        mRequestListener = listener;
        mTaskHandler = handler;
        // Both polling limits come from OrangeUtil, with the class constants passed as the
        // arguments.
        mMaxRetryCount = OrangeUtil.getCloudComposeMaxCount(MAX_RETRY_COUNT);
        mCheckStepTime = OrangeUtil.getCloudComposeCheckTime(NEXT_CHECK_TIME);
    }

    // region ICloudComposeRequest
    @Override
    public void submitTask(CloudComposeMediaItem item, String imageUrl) {
        // 设置新请求
        mTaskHandler.removeCallbacks(mDelayCheckTask);
        // Disposing the earlier subscription stops its late response from posting checks or firing
        // callbacks after the new item has replaced it.
        if (mCurrentDis != null) {
            mCurrentDis.dispose();
        }
        mRetryCount = 0;
        mCurrentItem = item;
        SubmitRequestParams params = new SubmitRequestParams();
        params.bizLine = item.getBizLine();
        params.bizScene = item.getBizLine();
        // The play id is the source field parsed from the algorithm params JSON, not from
        // getComposeParams().
        params.playId = JSON.parseObject(item.getAlgorithmParams(), CloudComposeParams.class).source;
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(imageUrl);
        // The single image URL is sent as a JSON array string.
        params.imageResources = JSON.toJSONString(imageList);
        mCurrentDis = CloudComposeRequestImpl.submitTask(params).subscribe(responseModel -> {
            if (responseModel != null) {
                mCurrentItem.setRequestId(responseModel.taskId);
                // The first query runs 500 ms after the submit succeeds.
                mTaskHandler.postDelayed(mDelayCheckTask, 500); // 提交接口500ms后开始查接口
            } else {
                mRequestListener.onRequestComposeFail(item, "request", "request_empty", "success but data is null");
            }
        }, throwable -> {
            ResponseDataException exception = (ResponseDataException) throwable;
            mRequestListener.onRequestComposeFail(item, "request", exception.getErrorCode(), exception.getErrorInfo());
        });

    }

    @Override
    public void checkResult(CloudComposeMediaItem item) {
        QueryRequestParams params = new QueryRequestParams();
        params.bizLine = mCurrentItem.getBizLine();
        params.bizScene = mCurrentItem.getBizLine();
        params.taskId = mCurrentItem.getRequestId();
        // Reassigning mCurrentDis here lets clearAll or a new submit cancel a poll in progress.
        mCurrentDis = CloudComposeRequestImpl.queryTask(params).subscribe(responseModel -> {
            if (responseModel == null) {
                mRequestListener.onRequestComposeFail(mCurrentItem, "check", "check_fail", "empty data");
                return;
            }

            // Success needs status "200" and at least one output. Only the first output's URL is
            // used.
            if (TextUtils.equals(CODE_CHECK_SUCCESS, responseModel.status)
                    && responseModel.outputResources != null && responseModel.outputResources.size() > 0) {
                // 查询成功
                mRequestListener.onRequestComposeSuccess(mCurrentItem, responseModel.outputResources.get(0).url);
                // This removes any check still queued from an earlier poll so it cannot fire after
                // success.
                mTaskHandler.removeCallbacks(mDelayCheckTask);
            } else if (TextUtils.equals(CODE_CHECK_FAIL, responseModel.status)
                    || mRetryCount >= mMaxRetryCount) {
                // 查询失败
                mRequestListener.onRequestComposeFail(mCurrentItem, "check", responseModel.status, "");
            } else {
                // For example, with a limit of 3, three pending polls raise the count to 1, 2 and
                // 3. A fourth pending poll finds 3 >= 3 and reports failure with that status.
                mRetryCount = mRetryCount+1;
                mTaskHandler.postDelayed(mDelayCheckTask, mCheckStepTime);
                // Progress is the retry count capped at MAX_PROGRESS, so it stays at the cap while
                // polling continues.
                mRequestListener.onRequestComposeProgress(mCurrentItem, Math.min(mRetryCount, MAX_PROGRESS));
            }
        }, throwable -> {
            ResponseDataException exception = (ResponseDataException) throwable;
            mRequestListener.onRequestComposeFail(mCurrentItem, "check", exception.getErrorCode(), exception.getErrorInfo());
        });
    }

    @Override
    public void clearAll() {
        // No listener callback is made here, and mCurrentItem stays set until the next submit.
        mTaskHandler.removeCallbacks(mDelayCheckTask);
        mRetryCount = 0;
        if (mCurrentDis != null) {
            mCurrentDis.dispose();
        }
    }
    // endregion
}
