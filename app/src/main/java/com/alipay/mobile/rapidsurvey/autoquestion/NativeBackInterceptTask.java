/*
 * Holds back a native back action or title-bar click while a page questionnaire invite is shown,
 * then uses the invite's result code to decide whether to replay that action. For back events, the
 * replay is onBackPressed() or finish() on the target activity; for title-bar clicks, it is the
 * original click listener. Both paths share the base task's question, activity reference and
 * optional external callback, which receives every result after any replay.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * 拦截触发方式
 */
public class NativeBackInterceptTask extends AbstractNativeBackTask {
    private static final String TAG = "[Questionnaire]NativeBackInterceptTask";

    /**
     * Hands both arguments to the base task; this subclass keeps no state of its own.
     */
    public NativeBackInterceptTask(PageQuestion question, Activity activity) {
        super(question, activity);
    }

    /**
     * The callback may fire after the activity is gone, so it re-reads the activity reference
     * instead of keeping the one checked here.
     */
    @Override
    protected boolean performBack(final BehaviorEvent event) {
        // Without a live activity there is nothing to show on, so the back proceeds unblocked.
        if (mTargetActivityRef.get() == null) {
            return false;
        }
        mQuestionInfo.invite(mTargetActivityRef.get(), new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult result) {
                LogUtil.info(TAG, event.action + "自动拦截问卷结果:" + result.code);
                // 101、102、107 时保持拦截，其余结果补发原返回动作
                if (result.code != 101
                        && result.code != 102
                        && result.code != 107) {
                    // Only an exact onBackPressed action is replayed as such; any other action
                    // string ends the page with finish() instead.
                    if ("android.app.Activity.onBackPressed()".equals(event.action)) {
                        Activity activity = mTargetActivityRef.get();
                        if (activity != null) {
                            LogUtil.info(TAG, "回调activity.onBackPressed():" + activity);
                            // The task is already stopped, so replaying back here is not
                            // intercepted again.
                            activity.onBackPressed();
                        }
                    } else {
                        Activity activity = mTargetActivityRef.get();
                        if (activity != null) {
                            LogUtil.info(TAG, "回调activity.finish():" + activity);
                            activity.finish();
                        }
                    }
                }

                if (mExternalCallback != null) {
                    mExternalCallback.onResult(result);
                }
            }
        });
        // Always consumes the original back event; it is replayed later from the callback if
        // needed.
        return true;
    }

    @Override
    public void onTitleBarClick(final View.OnClickListener origin, final View view) {
        // Returns nothing: the click is held back now, and any replay happens later from the
        // callback.
        mQuestionInfo.onInvite(mTargetActivityRef.get(), new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult result) {
                LogUtil.info(TAG, "titlebar自动拦截问卷结果:" + result.code);
                // Unlike the event path, only 101 and 102 suppress the original click; 107 lets it
                // through.
                if (result.code != 101 && result.code != 102) {
                    LogUtil.info(TAG, "回调原来OnClickListener:" + origin);
                    // A null original listener means the click is simply dropped.
                    if (null != origin)
                        origin.onClick(view);
                }

                if (mExternalCallback != null) {
                    mExternalCallback.onResult(result);
                }
            }
        });
    }
}
