/*
 * Tracks whether an H5 page has left its trigger page and come back, using the two Nebula page
 * actions registered in the constructor. A URL load that no longer matches the trigger page while
 * at home calls onHomeLeave. A load or resume that matches the trigger page after leaving calls
 * onHomeReturn. The inherited mIsHome flag decides which transition applies, and every event is
 * then handed to the ExperienceTask handler.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * h5页面的体验问卷
 */
public class H5ExperienceTask extends ExperienceTask {
    private static final String TAG = "[Questionnaire]H5ExperienceTask";

    public H5ExperienceTask(PageQuestion question, Activity activity) {
        super(question, activity);
        // These two actions are the only ones onEvent branches on here.
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageDoLoadUrl");
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageResume");
    }

    @Override
    public boolean onEvent(final BehaviorEvent event) {
        if ("com.alipay.mobile.nebula.h5PageDoLoadUrl".equals(event.action)) {// 监听url加载事件：如果url首次发生改变，那么判定为有操作
            LogUtil.info(TAG, "收到页面加载事件:" + event);
            if (mTriggerPage.match(event.value)) {
                LogUtil.info(TAG, "LOAD_URL, url匹配到首页，url是否曾经变过:" + !mIsHome);
                // Loading the home URL again while still at home does nothing; only a load after
                // having left counts as a return.
                if (!mIsHome) {
                    onHomeReturn();
                }
            } else {
                LogUtil.info(TAG, "url发生改变，认定为有操作");
                // Only the first non-matching URL seen while at home counts as leaving; later
                // navigation away is ignored until the page returns.
                if (mIsHome) {
                    LogUtil.info(TAG, "url首次从首页发生改变");
                    onHomeLeave();
                }
            }
        } else if ("com.alipay.mobile.nebula.h5PageResume".equals(event.action)) {// 监听h5页面的resume事件
            // A resume can only signal a return, never a leave, because non-matching resumes are
            // not checked.
            if (mTriggerPage.match(event.value)) {// 切换到首页了
                LogUtil.info(TAG, "PAGE_RESUME, url匹配到首页，url是否曾经变过:" + !mIsHome);
                if (!mIsHome) {
                    onHomeReturn();
                }
            }
        }
        return super.onEvent(event);
    }

}
