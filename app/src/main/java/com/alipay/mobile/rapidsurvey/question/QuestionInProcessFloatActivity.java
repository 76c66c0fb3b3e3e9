/*
 * Shows the invitation float layer for one survey and reports each outcome through callback codes:
 * -2 when the survey is missing, -5 on an exception, 101 once shown, 102 on accept and 105 on
 * close. onCreate reads the type and target page from the intent, resolves the Question, and
 * builds the view only after the lookup succeeds. Accepting opens the survey page and records an
 * answer, while cancel or back records a close. Both paths end with finish without a transition
 * animation.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.ui.BaseQuestionActivity;
import com.alipay.mobile.rapidsurvey.ui.FloatLayerInflator;

import java.util.HashMap;

/**
 * 展示流程中问卷的Activity
 */
public class QuestionInProcessFloatActivity extends BaseQuestionActivity {
    private static final String TAG = "[Questionnaire]InProcessFloatActivity";
    private Question mQuestionInfo;

    /**
     * Types 1 and 10001 look the survey up by id alone; any other type uses the trigger page as
     * well.
     */
    private static final int TYPE_PROMPT_OPEN_QUESTIONNAIRE = 1;
    private static final int TYPE_PROMPT_OPEN_QUESTIONNAIRE_IN_MINI_APP = 10001;
    private int mType;
    private String mTriggerPage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //固定竖屏
        try {
            // When the intent carries no type extra, the default of 1 selects lookup by id.
            mType = getIntent().getIntExtra("type", 1);
            mTriggerPage = getIntent().getStringExtra("targetpage");
            getQuestionInfo();
            LogUtil.info(TAG, "questionId：" + mQuestionId + ", mQuestionInfo:" + mQuestionInfo);
            // A missing id or a failed lookup finishes the activity before any layout is set, so
            // later methods can rely on mQuestionInfo being non-null.
            if (TextUtils.isEmpty(mQuestionId) || mQuestionInfo == null) {
                // 问卷不存在
                callback(-2);
                finish();
                return;
            }
        } catch (Throwable t) {
            LogUtil.warn(TAG, "展示流程中问卷浮层异常！", t);
            callback(-5);
            finish();
            return;
        }

        setContentView(R.layout.question_in_process_floatlayer);
        initView();
        initStyle();
        // The impression is counted before code 101 is reported, so the caller sees the updated
        // counters.
        mQuestionInfo.onImpresion();
        callback(101);
        LogUtil.logBehavor("UC-QTN-180101-02", "inviteshow", mQuestionId);
    }

    private void getQuestionInfo() {
        if (mType == TYPE_PROMPT_OPEN_QUESTIONNAIRE || mType == TYPE_PROMPT_OPEN_QUESTIONNAIRE_IN_MINI_APP) {
            mQuestionInfo = Questionnaire.getInstance().getQuestion(mQuestionId);
        } else {
            mQuestionInfo = Questionnaire.getInstance().getAutoQuestionInfo(mTriggerPage, mQuestionId);
        }
    }

    private void initView() {
        // An empty title keeps whatever text the layout provides.
        if (!TextUtils.isEmpty(mQuestionInfo.title)) {
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setText(mQuestionInfo.title);
        }
        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserAccept(QuestionInProcessFloatActivity.this, mQuestionInfo);
                // The flag is set before finish() so that it is already in place when the accept
                // path closes the activity.
                mIsClearMessenger = false;  //不由本Activity清除mMessenger
                finish();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserCancel();
            }
        });
    }

    /**
     * 用户选择立即填写的动作
     */
    private void onUserAccept(Activity activity, Question info) {
        LogUtil.info(TAG, "用户选择打开问卷");
        // The map is empty, so no extra query parameters are added to the url.
        HashMap<String, String> addQuery = new HashMap<String, String>();
        String url = SurveyUtil.addExternalQuerys(info.url, addQuery);

        // The callback is registered before the survey activity starts, so that activity reports
        // to the same receiver.
        RapidSurveyHelper.updateQuestionCallback(mCallback);
        RapidSurveyHelper.startQuestionActivity(activity, info, url, 1, mCallProcessName);
        // The float layer is removed from the activity passed in, which here is this activity
        // itself.
        FloatLayerInflator.removeSurvey(activity); //关闭邀请浮层
        // Recording the answer ends the exclusive period and makes the survey unavailable for
        // later invites.
        info.onAnswer();
        callback(102);
        LogUtil.logBehavor("UC-QTN-180101-05", "qtnaccept", info.questionId);
    }

    /**
     * 用户点击关闭
     */
    private void onUserCancel() {
        mQuestionInfo.onClose();
        callback(105);
        LogUtil.logBehavor("UC-QTN-180101-03", "inviteclose", mQuestionId);
        finish();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            // Any exception thrown by the framework is logged and swallowed, so onCreate continues
            // to the lookup.
            super.setRequestedOrientation(requestedOrientation);
        } catch (Exception ex) {
            LogUtil.warn(TAG, ex);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the layer without a transition.
        overridePendingTransition(0, 0);
    }

    //设置透明状态栏
    private void initStyle() {
        // Status bar colour control exists only from Lollipop on; a colour of 0 makes the bar
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and treated the same as tapping cancel, so the close is recorded.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onUserCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
