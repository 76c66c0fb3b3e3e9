/*
 * Watches a native Activity for a back action chosen by the question's interceptPoint: an
 * onBackPressed event, a finish event, or a tap on the title bar's back button through a replaced
 * click listener. When the event comes from the same Activity instance the task was built for, or
 * the button is tapped, the task stops itself and then calls the subclass hook, performBack or
 * onTitleBarClick. Any other action goes to the base onDestroy handling.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.WidgetResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.SurveyReflector;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * 原生返回事件监控抽象类
 */
public abstract class AbstractNativeBackTask extends AbstractPageTask {
    private static final String TAG = "[Questionnaire]NativeBackTask";

    protected RapidSurveyCallback mExternalCallback;

    public AbstractNativeBackTask(PageQuestion question, Activity activity) {
        super(question, activity);
        initInterceptPoint(activity);
    }

    private void initInterceptPoint(Activity activity) {
        // Only one point is registered. An interceptPoint matching none of the three strings, or
        // "titlebar" with a null activity, registers no back action, so only onDestroy can end the
        // task.
        if ("onBackPress".equals(mQuestionInfo.interceptPoint)) {
            LogUtil.info(TAG, "注册onBackPress切面");
            mEventFilter.addEvent("android.app.Activity.onBackPressed()");
        } else if ("finish".equals(mQuestionInfo.interceptPoint)) {
            LogUtil.info(TAG, "注册finish切面");
            mEventFilter.addEvent("android.app.Activity.finish()");
        } else if ("titlebar".equals(mQuestionInfo.interceptPoint)
                && activity != null) {
            // The title bar view is looked up and changed on the UI thread by posting through
            // runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hookTitlebar();
                }
            });
        }
    }

    private void hookTitlebar() {
        Activity activity = mTargetActivityRef.get();
        // By the time the posted runnable runs, the Activity may be gone or finishing; in that
        // case the task stops instead of hooking a dead view.
        if (activity == null || activity.isFinishing()) {
            stop();
            return;
        }
        LogUtil.info(TAG, "替换titlebar返回按钮");
        View titlebarBackButton = WidgetResolver.getTitlebarBackButton(activity);
        // If no back button is found, nothing is replaced and the task stays registered until
        // onDestroy.
        if (titlebarBackButton != null) {
            replaceOnClickListener(titlebarBackButton);
        }
    }

    public void setExternalCallback(RapidSurveyCallback callback) {
        mExternalCallback = callback;
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("android.app.Activity.onBackPressed()".equals(event.action) || "android.app.Activity.finish()".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity 后退事件:" + event);
            // This compares by identity with the weakly held Activity, so back events from other
            // Activities are ignored and do not stop the task.
            if (mTargetActivityRef.get() == event.activity) {
                stop();
                return performBack(event);
            }
        } else {
            return super.onEvent(event);
        }
        return false;
    }

    private void replaceOnClickListener(View titlebarBackButton) {
        // The current listener is read first through SurveyReflector so the subclass can still run
        // the original back behaviour; it may be null.
        final View.OnClickListener origin = SurveyReflector.getInstance().getOnClickListener(titlebarBackButton);
        titlebarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping before delegating takes the task out of the engine, even though the
                // wrapping listener stays on the button.
                stop();
                onTitleBarClick(origin, v);
            }
        });
    }

    /**
     * 点击返回按钮
     *
     * @param origin 原始的onClickListener
     * @param view
     */
    public abstract void onTitleBarClick(View.OnClickListener origin, View view);

    /**
     * 处理事件
     *
     * @param event
     * @return true只表示阻断了event, false需要event继续处理
     */
    protected abstract boolean performBack(BehaviorEvent event);
}
