/*
 * Base for the survey activities: it reads the question id and caller process name from the intent
 * and takes a one-shot result callback from RapidSurveyHelper. callback(code) sends each result
 * code either over IPC, as a Message, or straight to the stored callback when the caller is the
 * main process. onDestroy clears the shared IPC messenger unless a subclass sets mIsClearMessenger
 * to false.
 */
package com.alipay.mobile.rapidsurvey.ui;

import android.os.Bundle;
import android.os.Message;

import com.alipay.mobile.columbus.common.AdapterActivity;
import com.alipay.mobile.columbus.common.IpcResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;

public abstract class BaseQuestionActivity extends AdapterActivity {
    protected String mQuestionId;
    protected String mCallProcessName; //调用该activity的进程
    protected boolean mIsClearMessenger = true; //关闭页面时是否清除Messenger

    protected RapidSurveyCallback mCallback; //进程间不传回调对象，通过进程通信

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mQuestionId = getIntent().getStringExtra("questionId");
        mCallProcessName = getIntent().getStringExtra("processName");
        // The pending callback is taken and then cleared, so only the first activity created after
        // it was stored receives it.
        mCallback = RapidSurveyHelper.getQuestionCallback();
        RapidSurveyHelper.updateQuestionCallback(null);//用完后置为null
        LogUtil.info("[questionnaire]", "onCreate, CallProcessName:" + mCallProcessName);
    }

    protected void callback(int code)
    {
        // A null processName never equals the main process name, so a missing extra also takes the
        // IPC path. That path ignores mCallback entirely.
        if (!ProcessResolver.getMainProcessName().equals(mCallProcessName))
        {
            LogUtil.info("[questionnaire]", "需要回调给子进程结果:" + mCallProcessName);
            Bundle data = new Bundle();
            data.putString("questionId", mQuestionId);
            data.putInt("code", code);
            Message msg = Message.obtain();
            msg.setData(data);
            // The reply carries questionId and code in a Bundle and goes out on the shared
            // messenger under the "Questionnaire" key.
            IpcResolver.reply(IpcResolver.getMessenger(), "Questionnaire", msg);
        }
        else if (mCallback != null)
        {
            LogUtil.info("[questionnaire]", "在当前进程回调结果:" + mCallback);
            RapidSurveyResult result = new RapidSurveyResult(mQuestionId);
            result.code = code;
            mCallback.onResult(result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsClearMessenger) {
            IpcResolver.updateMessenger(null);
        }
    }
}
